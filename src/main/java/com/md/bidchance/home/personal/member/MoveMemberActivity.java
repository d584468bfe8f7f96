/*
 * Lets the user buy a membership tier. The tier list and coupons come from the payload stored by
 * MemberManager, and picking a row records the tier id, price, payability and name, then refreshes
 * the coupon count and price. The coupon row opens a picker (request 2), and the amount it returns
 * is subtracted from the list price. The next button fetches service details, stores them through
 * MemberDetailManager and opens the detail screen (request 12), after which the user info is
 * fetched again. Nothing can go on until a row is picked, because groupId and groupName start out
 * null.
 */
package com.md.bidchance.home.personal.member;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.home.openmember.OpenMemberActivity;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.proinfo.model.CouponEntity;
import com.md.bidchance.view.MyListView;
import com.md.bidchance.view.title.MyTitle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 购买会员
 */
public class MoveMemberActivity extends BaseActivity implements View.OnClickListener{
    private MyTitle myTitle ;
    private MyListView mlv_list ;
    private MemberAdapter adapter ;
    private  List<MemberEntity> list ;
    private TextView tv_coupon_num ;//优惠卷数字
    private List<CouponEntity> datas = new ArrayList<CouponEntity>();
    private TextView tv_used ;//是否使用 字符串显示
    private TextView tv_money ;//金额
    private TextView tv_free ;//抵减卷 的显示
    private RelativeLayout rl_coupon_entity ;//跳转的显示
    private TextView tv_next ;
    /**
     * Amount passed to the detail screen: the tier price when a row is picked, then the discounted
     * price once a coupon is chosen.
     */
    private String money ;//钱 下一步需要的钱
    /**
     * Undiscounted tier price, used as the base for coupon subtraction. Picking coupons one after
     * another therefore always subtracts from the list price, not from an earlier discounted
     * amount.
     */
    private String showMoney ;//显示的钱 需要的钱
    private String groupId ;//用户的组ID
    private String groupName ;//用户的组名
    private List<CouponEntity> coupons ;//优惠卷
    private boolean canPay ;//是否能够付款 true:能够付款进行下一步；false：不能付款 给出提示
    /**
     * Coupon chosen in the picker. It is cleared whenever the tier changes, so a coupon picked for
     * the old tier is not sent along.
     */
    private String couponId ;//优惠卷ID
    public static void startSelf(Context context){
        Intent intent = new Intent(context ,MoveMemberActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_member);
        myTitle = (MyTitle) findViewById(R.id.mt_move);
        mlv_list = (MyListView) findViewById(R.id.mlv_list);
        tv_coupon_num = (TextView) findViewById(R.id.tv_coupon_num) ;
        tv_used = (TextView) findViewById(R.id.tv_used);
        tv_money = (TextView) findViewById(R.id.tv_money) ;
        tv_free = (TextView) findViewById(R.id.tv_free) ;
        rl_coupon_entity = (RelativeLayout) findViewById(R.id.rl_coupon_entity) ;
        tv_next = (TextView) findViewById(R.id.tv_next) ;

        initSet();
        myTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myTitle.setTitleName(getResources().getString(R.string.buy_phone_member));
        myTitle.setRightButton(R.drawable.phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneConfirm();
            }
        });

        // Both lists are read only from stored data. If setMemberList never ran or the payload is
        // bad, the list stays empty and no row can be picked.
        list = MemberManager.getInstance().getMemberList(this);
        coupons = MemberManager.getInstance().getCouponList(this);
        adapter = new MemberAdapter(this,list) ;
        mlv_list.setAdapter(adapter);


        mlv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected is ignored, so a repeat tap does not
                // reset the price or a chosen coupon.
                if (adapter.getIsSelect() != position) {
                    adapter.setIsSelect(position);
                    adapter.notifyDataSetChanged();
                    // Selection state is copied from the tapped entity before updateCouponFree
                    // runs, because that method reads the group name and price and resets the
                    // coupon.
                    groupId = list.get(position).getGroupId();
                    money = list.get(position).getPrice() ;
                    canPay = list.get(position).isCanPay() ;
                    groupName = list.get(position).getGroupName() ;
                    //更新优惠卷的数量和抵减的金额
                    updateCouponFree(groupName,money);
                }
            }
        });
        tv_next.setOnClickListener(this);
        rl_coupon_entity.setOnClickListener(this);
    }

    /**
     * 初始化设置
     */
    private void initSet(){
        //优惠卷数量
        tv_coupon_num.setVisibility(View.GONE);
        //是否使用优惠卷
        tv_used.setText(getResources().getString(R.string.no_use));
        //需要支付的金额
        tv_money.setText("￥0.00");

    }
    /**
     *设置部分TextView 颜色
     */
    private void setTv(String text,int start,int end,TextView temp,int xcolor) {
        // Colours the characters from start (inclusive) to end (exclusive). With
        // SPAN_EXCLUSIVE_EXCLUSIVE the colour does not spread to text inserted at either edge. The
        // indexes must lie within the text.
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(xcolor);
        style.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        temp.setText(style);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_coupon_entity://优惠卷
                // The picker filters coupons by tier name, so it opens only after a tier has been
                // picked; otherwise a toast is shown.
                if (TextUtils.isEmpty(groupName)){
                    Toast.makeText(MoveMemberActivity.this,getResources().getString(R.string.error_no_member),Toast.LENGTH_SHORT).show();
                }else {
                    //可用优惠卷列表
                    Intent intent = new Intent(this,OpenMemberActivity.class);
                    intent.putExtra("groupName",groupName);
                    startActivityForResult(intent,2);
                }
                break ;
            case R.id.tv_next://下一步
                getMemberDetail();
                break ;
        }
    }
    /**
     * Has three outcomes: with no tier picked it shows a toast; for a tier whose canPay is false
     * it shows the dialog; otherwise it sends the user token and group id. The error callback does
     * nothing, so a failed request leaves the screen as it was.
     */
    private void getMemberDetail() {
        if(TextUtils.isEmpty(groupId)){
            baseActivity.showToast(baseActivity.getString(R.string.error_no_member));
        }else {
            if (canPay == false ){
                //不支持支付
                showPayErrorDialog();
            }else {
                String strUrl = Protocol.GROUPSERVICELIST;

                HashMap<String, String> map = new HashMap<>();
                map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
                map.put("groupId", groupId);
                doRequestJson(strUrl, map, new RequestResult() {
                    @Override
                    public void onResponse(String response) {
                        //解析
                        MemberDetailManager.getInstance().setMemberData(baseActivity, response);
                        // Started only after the response is stored, so the detail screen can read
                        // the data MemberDetailManager now holds.
                        startMemberDetailActivity();
                    }

                    @Override
                    public void onErrResponse(VolleyError error, String msg) {

                    }
                });
            }
        }
    }

    /**
     * 自定义对话框
     */
    public void showPayErrorDialog() {
        final View dialogCopyView = View.inflate(baseActivity, R.layout.dialog_custom_max, null);
        TextView tv_confirm =  dialogCopyView.findViewById(R.id.tv_confirm);
        TextView tishi2 = dialogCopyView.findViewById(R.id.tishi2) ;
        // The message template is filled with the group from the stored user data, which is the
        // user's current group, not the tier picked here.
        String error = String.format(getString(R.string.error_pay),UserDataManager.getInstance().getUserData(baseActivity).getGroup()) ;
        tishi2.setText(error);
        final Dialog dialog = new Dialog(baseActivity, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogCopyView);
        // The dialog is shown on the UI thread. The confirm listener is attached afterwards and
        // only closes the dialog.
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });


        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }




    /**
     * 跳转到 会员详情页面
     */
    private void startMemberDetailActivity(){
        // Passes the amount (discounted if a coupon was applied), the tier name and id, and the
        // coupon id. The coupon id is null when no coupon has been chosen since the last tier
        // change.
        Intent intent = new Intent(this, MemberDetailActivity.class);
        intent.putExtra("money",""+money);
        intent.putExtra("name",groupName);
        intent.putExtra("groupId",groupId);
        intent.putExtra("couponId",couponId);
        startActivityForResult(intent,12);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored for both request codes; this happens, for example, when
        // the opened screen closes without setting one.
        if (data != null){
            switch (requestCode){
                case 2:
                    //优惠卷返回

                    String money = data.getStringExtra("money") ;
                    String couponId = data.getStringExtra("couponId") ;

                    // The returned "money" is the coupon amount, not a price; it is subtracted
                    // from showMoney.
                    updateCouponFreeToResult(money,couponId);
                    break ;
                // After the detail screen returns, the user data is fetched again so the stored
                // group and permissions reflect any purchase. This runs for any returned intent,
                // whatever the resultCode.
                case 12://支付返回
                    //获取用户信息，更新权限
                    getUserInfo();
                    break ;
            }
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(){
        // On success the fresh user info is stored through UserDataManager. Errors are ignored,
        // and this screen is not redrawn either way.
        String url = Protocol.GETUSERINFO;

        HashMap<String, String> map = new HashMap<>();
        map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
        doRequestJson(url, map, new BaseActivity.RequestResult() {
            @Override
            public void onResponse(String response) {
                UserDataManager.getInstance().setUserData(baseActivity,response);
            }

            @Override
            public void onErrResponse(VolleyError error, String msg) {

            }
        });
    }

    /**
     * 更新 优惠券显示 和 抵减的资金
     */
    public void updateCouponFree(String groupName,String moneys){
        // Recording the base price and dropping the previous coupon here means each tier change
        // starts with no discount.
        showMoney = moneys ;
        couponId = null ;
        //优惠卷集合
        List<CouponEntity> datas = MemberManager.getInstance().filter(this);
        //可用优惠卷

        List<CouponEntity> use = MemberManager.getInstance().getUsedCouponList(datas,groupName);
        //不可用优惠卷
        List<CouponEntity> unuse = MemberManager.getInstance().getUnUsedCouponList(datas,groupName);

        // The count covers both usable and unusable coupons among those with status "0". For
        // example, types all, app_primary and app_vip with a "标准" group give 2 + 1, shown as "3张".
        // When there are none, the count is hidden.
        if (unuse.size() <=0 && use.size() <=0 ){
            tv_coupon_num.setVisibility(View.GONE);
            tv_used.setText(getResources().getString(R.string.no_use));

        }else {
            tv_coupon_num.setVisibility(View.VISIBLE);
            tv_used.setText(getResources().getString(R.string.no_used));
            int num = (use.size()) + (unuse.size());
            tv_coupon_num.setText(""+num+"张");
        }
        // The price string is shown exactly as delivered, with no formatting to two decimals.
        String temp = "￥"+moneys ;
        tv_money.setText(temp);
    }

    /**
     * Must run after updateCouponFree, which sets showMoney. The result becomes the new money sent
     * to the detail screen.
     */
    public void updateCouponFreeToResult(String money,String couponId){
        try{
            this.couponId = couponId ;
            //抵减卷的金额
            String str = "抵减"+money+"元";
            // Index 2 skips the two-character prefix "抵减", so the amount and the trailing "元" are
            // coloured with the fully opaque ARGB value; for example, "抵减20元" colours "20元".
            setTv(str,2,str.length(),tv_used,0xFFE96967);

            // 计算优惠券后的 剩余的金额
            double temp1 = Double.parseDouble(showMoney) - Double.parseDouble(money) ;
            // Example: showMoney "99.9" minus money "10" gives a double close to 89.9. Rounding
            // half-up to two places yields 89.90, but doubleValue then prints it as "89.9", so the
            // display shows "￥89.9" rather than an amount with two decimals.
            BigDecimal bigG = new BigDecimal(temp1).setScale(2, BigDecimal.ROUND_HALF_UP);
            Double result = bigG.doubleValue();
            Log.i("YCS","updateCouponFreeToResult: result:"+result);
            this.money = ""+result ;
            String temp = "￥"+result;
            tv_money.setText(temp);
        }catch (Exception e){
            // A non-numeric amount ends up here after tv_used has already been updated. In that
            // case money and the shown price stay unchanged.
            e.printStackTrace();
        }
    }

}
