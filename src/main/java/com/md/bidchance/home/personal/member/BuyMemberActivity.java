/*
 * Shows the membership plans cached by MemberManager in a list, where tapping a row makes it the
 * adapter's selection, and the next button only opens a phone-contact confirmation.
 * getMemberDetail checks the adapter's selection, fetches that group's services, caches them
 * through MemberDetailManager and opens MemberDetailActivity. When any activity started from here
 * returns, the user's info is fetched again and cached.
 */
package com.md.bidchance.home.personal.member;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.view.title.MyTitle;

import java.util.HashMap;
import java.util.List;

public class BuyMemberActivity extends BaseActivity implements View.OnClickListener {
    private MemberAdapter adapter;
    private ListView listView;
    private List<MemberEntity> list;
    private MyTitle myTitle;
    private TextView btn_next;
    private String groupId;
    private String money;
    private boolean canPay;

    public static void startSelf(Context context) {
        Intent intent = new Intent(context, BuyMemberActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        // listView is bound here because initView sets its adapter right away.
        listView = (ListView) findViewById(R.id.listView);
        initView();
    }

    private void initView() {
        // The plan list is read from MemberManager's cache, and this screen sends no request for
        // it.
        list = MemberManager.getInstance().getMemberList(this);
        adapter = new MemberAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter keeps the selected position, and notifyDataSetChanged redraws the
                // rows so the mark moves to the tapped one.
                adapter.setIsSelect(position);
                adapter.notifyDataSetChanged();
            }
        });
        // setMyTitle assigns btn_next, so it must run before the next line sets its listener, or
        // that call would hit null.
        setMyTitle();
        btn_next.setOnClickListener(this);
    }

    private void setMyTitle() {
        myTitle = (MyTitle) findViewById(R.id.title);
        btn_next = (TextView) findViewById(R.id.btn_next);
        myTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myTitle.setTitleName(getResources().getString(R.string.buy_web_member));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                baseActivity.showPhoneConfirm("如需购买网站会员服务，请联系客服 400-000-0000");
                break;
            default:
                break;
        }
    }

    private void getMemberDetail() {  //获取购买会员时的信息详情
        groupId = adapter.getGroupId();
        money = adapter.getMoney();
        canPay = adapter.getCanPay();
        // The checks run in order: no selected group shows a toast, a plan the user cannot pay for
        // shows the error dialog, and only after both is the request sent.
        if (TextUtils.isEmpty(groupId))
            baseActivity.showToast(baseActivity.getString(R.string.error_no_member));
        else if (!canPay) {
            showPayErrorDialog();
        } else {
            String url = Protocol.GROUPSERVICELIST;
            HashMap<String, String> map = new HashMap<>();
            map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
            map.put("groupId", groupId);
            // The detail JSON is cached before MemberDetailActivity starts, because that screen
            // builds its service lists from the cache. Request errors are ignored, so on failure
            // no screen opens.
            doRequestJson(url, map, new RequestResult() {
                @Override
                public void onResponse(String json) {
                    MemberDetailManager.getInstance().setMemberData(baseActivity, json);
                    startMemberDetailActivity();
                }

                @Override
                public void onErrResponse(VolleyError error, String json) {

                }
            });
        }
    }

    public void showPayErrorDialog() {
        View dialogCopyView = View.inflate(baseActivity, R.layout.dialog_custom_max, null);
        TextView tv_confirm = (TextView) dialogCopyView.findViewById(R.id.tv_confirm);
        TextView tishi2 = (TextView) dialogCopyView.findViewById(R.id.tishi2);
        // Formats the error_pay string with the group taken from the cached user data.
        String error = String.format(getString(R.string.error_pay), UserDataManager.getInstance().getUserData(baseActivity).getGroup());
        tishi2.setText(error);
        final Dialog dialog = new Dialog(baseActivity, R.style.CustomDialog);
        //请求窗口效果
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogCopyView);
        // Showing the dialog is posted to the UI thread, so this method also works when called
        // from a background callback.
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

    private void startMemberDetailActivity() {
        Intent intent = new Intent(this, MemberDetailActivity.class);
        // String concatenation turns a null money into the text "null".
        intent.putExtra("money", money + "");
        intent.putExtra("name", adapter.getName());
        intent.putExtra("groupId", groupId);
        // onActivityResult checks neither this request code nor the result code, so the refresh
        // runs on every return.
        startActivityForResult(intent, 12);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getUserInfo();
    }

    private void getUserInfo() {
        String url = Protocol.GETUSERINFO;
        HashMap<String, String> map = new HashMap<>();
        map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
        doRequestJson(url, map, new RequestResult() {
            @Override
            public void onResponse(String json) {
                // Replaces the cached user data with the fresh response; on error the old data is
                // kept.
                UserDataManager.getInstance().setUserData(baseActivity, json);
            }

            @Override
            public void onErrResponse(VolleyError error, String json) {

            }
        });
    }

}
