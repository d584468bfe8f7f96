/*
 * Builds the personal-center tab. It inflates one layout, keeps its rows and labels in fields, and
 * sends every registered tap through a single onClick switch keyed on view id. Each onResume first
 * shows or hides the membership, invite-code and coupon rows by the stored user's groupWeb value,
 * then swaps between the logged-in and logged-out panels and fills the account labels. Several
 * taps send a JSON request through the host activity, and the success callback hands the raw reply
 * to a manager from getInstance before a screen opens. Every error callback here is empty, so a
 * failed request leaves the screen as it was.
 */
package com.md.bidchance.home.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.MyFragment;
import com.md.bidchance.home.code.MyCodeActivity;
import com.md.bidchance.home.code.MyCodingActivity;
import com.md.bidchance.home.coupon.CouponActivity;
import com.md.bidchance.home.home.User;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.home.personal.about.HelpCenterActivity;
import com.md.bidchance.home.personal.favorite.FavoriteListActivity;
import com.md.bidchance.home.personal.favorite.FavoriteManager;
import com.md.bidchance.home.personal.member.BuyMemberActivity;
import com.md.bidchance.home.personal.member.MemberManager;
import com.md.bidchance.home.personal.member.MoveMemberActivity;
import com.md.bidchance.home.personal.personaleCenter.PersonalCenterActivity;
import com.md.bidchance.home.personal.sample.SampleActivity;
import com.md.bidchance.home.personal.setting.FeedbackActivity;
import com.md.bidchance.home.personal.setting.SettingAvtivity;
import com.md.bidchance.home.personal.share.ShareEntity;
import com.md.bidchance.home.personal.share.ShareManager;
import com.md.bidchance.login.LoginActivity;
import com.md.bidchance.login.RegisterActivity;
import com.md.bidchance.network.IResult;
import com.md.bidchance.network.request.NewsInfoRequest;
import com.md.bidchance.network.response.MineStatusResponse;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.view.customView.location.LocationDataManager;
import com.md.bidchance.view.title.MyTitle;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the one click listener for the eleven views registered in onCreateView; the title's
 * settings button uses its own anonymous listener instead.
 */
public class PersonalFragment extends MyFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout, kept so that setMyTitle can look up the title view after
     * onCreateView has assigned it.
     */
    private View view;
    private MyTitle myTitle;

    /**
     * Two alternative panels; after updateView runs, exactly one of them is VISIBLE and the other
     * GONE.
     */
    private LinearLayout layoutUnlogin;
    private RelativeLayout layoutlogined;
    private TextView btnRegist;
    private TextView btnLogin;

    /**
     * The phone-membership, web-membership, code and coupon rows are hidden or shown as a group by
     * checkAddress; the rest stay visible.
     */
    private RelativeLayout layoutVipPhone;
    private RelativeLayout layoutVipWeb;
    private RelativeLayout layoutCollect;
    private RelativeLayout layoutShare;
    private RelativeLayout layoutHelp;
    private RelativeLayout layoutCode;
    private RelativeLayout layoutCoupon;
    private RelativeLayout layoutSuggest;

    private TextView tvUsername;
    private TextView tvNumType;
    private TextView tvNumDate;

    /**
     * Each of these four views is shown or hidden in checkAddress together with its matching row
     * above, so the pairs always share a state.
     */
    private View view_yi_dong;
    private View view_wang_zhan;
    private View view_code;
    private View view_coupon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with a null parent, so the root is not attached here; the fragment manager
        // attaches the returned view itself.
        view = inflater.inflate(R.layout.personal_center_fragment,null);

        layoutUnlogin = (LinearLayout) view.findViewById(R.id.layout_unlogin);
        layoutlogined = (RelativeLayout) view.findViewById(R.id.layout_is_logined);
        btnRegist = (TextView) view.findViewById(R.id.btn_regist);
        btnLogin = (TextView) view.findViewById(R.id.btn_login);

        layoutVipPhone = (RelativeLayout) view.findViewById(R.id.layout_vip_phone);
        layoutVipWeb = (RelativeLayout) view.findViewById(R.id.layout_vip_web);
        layoutCollect = (RelativeLayout) view.findViewById(R.id.layout_collect);
        layoutShare = (RelativeLayout) view.findViewById(R.id.layout_share);
        layoutHelp = (RelativeLayout) view.findViewById(R.id.layout_help);
        layoutCode = (RelativeLayout) view.findViewById(R.id.layout_code);
        layoutCoupon = (RelativeLayout) view.findViewById(R.id.layout_coupon);
        layoutSuggest = (RelativeLayout) view.findViewById(R.id.layout_suggest);

        tvUsername = (TextView) view.findViewById(R.id.tv_username);
        tvNumType = (TextView) view.findViewById(R.id.tv_num_type);
        tvNumDate = (TextView) view.findViewById(R.id.tv_num_date);

        view_yi_dong = view.findViewById(R.id.view_yi_dong);
        view_wang_zhan = view.findViewById(R.id.view_wang_zhan);
        view_code = view.findViewById(R.id.view_code);
        view_coupon = view.findViewById(R.id.view_coupon);

        // Any registered view whose id has no case in onClick falls to the empty default branch,
        // so a new row needs both a listener here and a case there.
        layoutVipPhone.setOnClickListener(this);
        layoutVipWeb.setOnClickListener(this);
        layoutCollect.setOnClickListener(this);
        layoutShare.setOnClickListener(this);
        layoutHelp.setOnClickListener(this);
        layoutCode.setOnClickListener(this);
        layoutCoupon.setOnClickListener(this);
        layoutSuggest.setOnClickListener(this);
        btnRegist.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        // The logged-in panel itself is tappable and leads to the personal center screen through
        // getUserInfo.
        layoutlogined.setOnClickListener(this);

        // Must run after view is assigned, because setMyTitle finds the title through that field.
        setMyTitle();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both checks run on every resume instead of once in onCreateView, so a login, logout or
        // group change made in another screen shows when the user comes back to this tab.
        checkAddress();
        updateView();
    }

    // 判断是否登陆
    private void updateView() {

        if(baseActivity.isLogined()){
            layoutlogined.setVisibility(View.VISIBLE);
            layoutUnlogin.setVisibility(View.GONE);

            User user = UserDataManager.getInstance().getUserData(baseActivity);
            // The username label is filled from the user id, not from a separate name field.
            String username = String.format(getString(R.string.username),user.getUserid());
            tvUsername.setText(username);
            if(!TextUtils.isEmpty(user.getGroup())){
                String group = String.format(getString(R.string.num_type),user.getGroup());
                // This is the same groupWeb rule as checkAddress. Empty or "www" shows the group
                // alone. Any other value appends the default location in parentheses, e.g. group
                // text + "(" + location + ")".
                if(TextUtils.isEmpty(user.getGroupWeb()) || "www".equals(user.getGroupWeb())){
                    tvNumType.setText(group);
                }else{
                    group += "(" + LocationDataManager.getInstance().getDefaultLocation(getActivity()) + ")";
                    tvNumType.setText(group);
                }
            }else{
                // With no group, the type label shows the vip_no string in the same num_type
                // format.
                String group = String.format(getString(R.string.num_type),baseActivity.getString(R.string.vip_no));
                tvNumType.setText(group);
            }

            // If either service date is missing the account is labelled permanent; the start date
            // is only tested for presence and is never displayed.
            if(TextUtils.isEmpty(user.getServiceStart()) || TextUtils.isEmpty(user.getServiceEnd())){
                tvNumDate.setText("帐号有效日期"+" : "+"永久");
            }else{
                // Only the first 16 characters of the end value are put into the num_date text;
                // anything after them is dropped.
                String serviceEnd = user.getServiceEnd().substring(0,16);
                String date = String.format(getString(R.string.num_date),serviceEnd);
                tvNumDate.setText(date);
            }
        }else{
            layoutUnlogin.setVisibility(View.VISIBLE);
            layoutlogined.setVisibility(View.GONE);
        }
    }

    private void setMyTitle() {

        myTitle = (MyTitle) view.findViewById(R.id.title);
        // A transparent background lets the layout behind the title show through.
        myTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
        myTitle.setTitleName(getResources().getString(R.string.personal_title1));
        // The right-hand icon is the only way into the settings screen from this fragment.
        myTitle.setRightButton(R.drawable.set, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSetting();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 获取用户信息
    private void getUserInfo() {
        // 打开个人中心界面
        startPersonalCenter();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 手机网站
            case R.id.layout_vip_phone:
                // The "app" and "web" types use the same endpoint and parameters; the two handlers
                // differ only in which purchase screen opens after the reply.
                getAppGroupList("app");
                break;

            // 网站
            case R.id.layout_vip_web:
                getWebGroupList("web");
                break;

            // 收藏
            case R.id.layout_collect:
                getFavoriteList();
                break;

            // 登陆
            case R.id.btn_login:
                startLogin();
                break;

            // 注册
            case R.id.btn_regist:
                startRegister();
                break;

            // Reached only when the logged-in panel is visible, since updateView hides it
            // otherwise.
            case R.id.layout_is_logined:
                getUserInfo();
                break;

            // 分享
            case R.id.layout_share:
                getShareData();
                break;

            // 帮助中心
            case R.id.layout_help:
                startHelp();
                break;

            // 我的邀请码
            case R.id.layout_code:
                // Opens no screen directly; the target screen is chosen only after the code-status
                // reply arrives.
                startMyCodeActivity();

                break;

            // 我的优惠券
            case R.id.layout_coupon:
                // Only the coupon row checks login before acting, so a logged-out tap on it does
                // nothing; the other rows act whatever the login state.
                if (baseActivity.isLogined()) {
                    startMyCouponActivity();
                }
                break;

            // 意见反馈
            case R.id.layout_suggest:
                startFeedbackActivity();
                break;

            default:

                break;
        }
    }

    /**
     * 获取会员套餐列表
     */
    private void getAppGroupList(String type) {
        // 接口
        String url = Protocol.GROUPLIST;
        // 描述请求参数
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        // The user token is read fresh from UserDataManager at each tap rather than cached in this
        // fragment.
        map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));

        // 发送请求
        baseActivity.doRequestJson(url, map, new BaseActivity.RequestResult() {
            @Override
            public void onResponse(String objectString) {

                // The list is stored in MemberManager before MoveMemberActivity is launched, so
                // that screen can read it from the manager instead of from the intent.
                MemberManager.getInstance().setMemberList(baseActivity, objectString);
                MoveMemberActivity.startSelf(baseActivity);

            }

            @Override
            public void onErrResponse(VolleyError error, String objectString) {
            }

        });

    }

    /**
     * 获取网站套餐列表
     */
    private void getWebGroupList(String type) {
        // 接口
        String url = Protocol.GROUPLIST;
        // 描述请求参数
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));

        // 发送请求
        baseActivity.doRequestJson(url, map, new BaseActivity.RequestResult() {
            @Override
            public void onResponse(String objectString) {

                // Same store-then-open order as the "app" handler, but opening BuyMemberActivity.
                MemberManager.getInstance().setMemberList(baseActivity, objectString);
                BuyMemberActivity.startSelf(baseActivity);

            }

            @Override
            public void onErrResponse(VolleyError error, String objectString) {
            }

        });

    }

    // 打开个人中心界面
    private void startPersonalCenter() {
        Intent intent = new Intent(baseActivity, PersonalCenterActivity.class);
        startActivity(intent);
    }

    // 打开设置界面
    private void startSetting() {
        Intent intent = new Intent(baseActivity, SettingAvtivity.class);
        startActivity(intent);
    }

    // 打开登录界面
    private void startLogin() {
        Intent intent = new Intent(baseActivity, LoginActivity.class);
        startActivity(intent);
    }

    // 打开注册界面
    private void startRegister() {
        Intent intent = new Intent(baseActivity, RegisterActivity.class);
        startActivity(intent);
    }

    // 打开免费申请样本界面
    private void startSample() {
        Intent intent = new Intent(baseActivity, SampleActivity.class);
        startActivity(intent);
    }

    // 打开帮助中心界面
    private void startHelp() {
        Intent intent = new Intent(baseActivity, HelpCenterActivity.class);
        startActivity(intent);
    }

    private ShareEntity getShareData() {
        ShareEntity share = new ShareEntity();
        // The recommendation request is sent with an empty parameter map, so unlike the other
        // requests here it carries no user token.
        String url = Protocol.RECOMMEND;

        baseActivity.doRequestJson(url, new HashMap<String, String>(), new BaseActivity.RequestResult() {

            @Override
            public void onResponse(String objectString) {

                // The raw reply is handed straight to ShareManager.share, which gets the host
                // activity; no screen of this class is opened.
                ShareManager.getInstance().share(baseActivity, objectString);
            }

            @Override
            public void onErrResponse(VolleyError error, String objectString) {

            }
        });

        return share;
    }

    // 收藏夹
    private void getFavoriteList() {
        // 接口
        String url = Protocol.INFOCOLLECTLIST;
        // 描述请求参数
        Map<String, String> map = new HashMap<String, String>();
        map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
        // Only the first page is requested; the favorites screen opens after FavoriteManager has
        // stored that page.
        map.put("currentPage", "1");

        // 发送请求
        baseActivity.doRequestJson(url, map, new BaseActivity.RequestResult() {
            @Override
            public void onResponse(String objectString) {

                FavoriteManager.getInstance().setData(baseActivity, objectString);
                startFavoriteList();
            }

            @Override
            public void onErrResponse(VolleyError error, String objectString) {
            }

        });

    }

    // 收藏夹
    private void startFavoriteList() {
        Intent intent = new Intent(baseActivity, FavoriteListActivity.class);
        startActivity(intent);
    }

    // 意见反馈
    private void startFeedbackActivity() {
        // Unlike the other launchers, this one and the coupon launcher build their intent from
        // getActivity() rather than baseActivity.
        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
        startActivity(intent);
    }

    // 我的优惠券
    private void startMyCouponActivity() {
        Intent intent = new Intent(getActivity(), CouponActivity.class);
        startActivity(intent);
    }

    // 我的邀请码
    private void startMyCodeActivity() {
        // The status request goes through NewsInfoRequest with a typed IResult callback instead of
        // baseActivity.doRequestJson.
        NewsInfoRequest.getInstance().getCodeStatus(new IResult<MineStatusResponse>() {
            @Override
            public void onResponse(MineStatusResponse response) {
                String status = response.getStatus();
                // Status "2" opens MyCodingActivity; any other value, including a null status,
                // opens MyCodeActivity, since "2".equals(null) is false.
                if ("2".equals(status)) {
                    Intent intent = new Intent(getActivity(), MyCodingActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MyCodeActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onErrResponse(VolleyError error, String objectString) {
            }
        });

    }

    // 判断是否隐藏充值和升级
    public void checkAddress() {
        // Runs whether or not a user is logged in and uses the same empty-or-"www" test on
        // groupWeb as updateView, so the rows and the type label follow one rule.
        String groupWeb = UserDataManager.getInstance().getUserData(getActivity()).getGroupWeb();
        if (TextUtils.isEmpty(groupWeb) || "www".equals(groupWeb)) {

            // Empty or "www" groupWeb shows all four rows and their four paired views; for
            // example, a coupon row shown here to a logged-out user still does nothing when
            // tapped.
            layoutVipPhone.setVisibility(View.VISIBLE);
            layoutVipWeb.setVisibility(View.VISIBLE);
            layoutCode.setVisibility(View.VISIBLE);
            layoutCoupon.setVisibility(View.VISIBLE);

            view_yi_dong.setVisibility(View.VISIBLE);
            view_wang_zhan.setVisibility(View.VISIBLE);
            view_code.setVisibility(View.VISIBLE);
            view_coupon.setVisibility(View.VISIBLE);

        } else {

            // Any other groupWeb value hides the same eight views with GONE, so they take no space
            // in the layout.
            layoutVipPhone.setVisibility(View.GONE);
            layoutVipWeb.setVisibility(View.GONE);
            layoutCode.setVisibility(View.GONE);
            layoutCoupon.setVisibility(View.GONE);

            view_yi_dong.setVisibility(View.GONE);
            view_wang_zhan.setVisibility(View.GONE);
            view_code.setVisibility(View.GONE);
            view_coupon.setVisibility(View.GONE);
        }
    }

}
