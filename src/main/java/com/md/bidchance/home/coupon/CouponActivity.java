/*
 * Shows the user's coupons in three tabs, driven by a CouponPresenterCompl that takes this
 * activity as its ICouponView. Each resume asks the presenter for data. fillData then rebuilds the
 * pager with one fragment per coupon state, puts the counts in the tab titles and calls updateInd
 * to resize the tabs by reflection. The title bar's right button goes through the presenter, and
 * titleRight opens the page it is given in WebViewH5Activity.
 */
package com.md.bidchance.home.coupon;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.MainActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.home.news.WebViewH5Activity;
import com.md.bidchance.home.personal.member.MemberManager;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.presenter.CouponPresenterCompl;
import com.md.bidchance.utils.DisplayUtil;
import com.md.bidchance.view.title.MyTitle;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券管理页面
 */

public class CouponActivity extends BaseActivity implements ICouponView {
    private MyTitle myTitle;
    private TabLayout tl_coupon;
    private ViewPager vp_coupon;
    private CouponPresenterCompl couponPresenterCompl;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to the screen refreshes the
        // counts and rebuilds the pager.
        requestData();
    }

    private void initView(){
        myTitle = (MyTitle) findViewById(R.id.mt_coupon);
        tl_coupon = (TabLayout) findViewById(R.id.tl_coupon);
        vp_coupon = (ViewPager) findViewById(R.id.vp_coupon);
        myTitle.setTitleName(getResources().getString(R.string.coupon_title));
        myTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back opens MainActivity explicitly and then finishes this activity.
                Intent intent = new Intent(CouponActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        myTitle.setRightButton(getResources().getString(R.string.coupon_rule), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponPresenterCompl.titleRight();
            }
        });
        // Created after the listener above, but that listener reads the field only on a tap, which
        // comes after onCreate has finished.
        couponPresenterCompl = new CouponPresenterCompl(this);
    }

    @Override
    public void requestData() {
        couponPresenterCompl.requestData();
    }

    /**
     * 拉取等级名称
     */
    public void getGroupList() {
        // Sends type=app and the stored user token, then hands the raw response to MemberManager;
        // errors are ignored.
        String url = Protocol.GROUPLIST;
        Map<String, String> params = new HashMap<>();
        params.put("type", "app");
        params.put("userToken", UserDataManager.getInstance().getUserToken(this));
        baseActivity.doRequestJson(url, params, new BaseActivity.RequestResult() {

            @Override
            public void onResponse(String response) {
                MemberManager.getInstance().setMemberList(baseActivity, response);
            }

            @Override
            public void onErrResponse(VolleyError error, String msg) {

            }
        });
    }

    @Override
    public void fillData(String unUsed, String expired, String used) {
        // New fragments are built on each call, so every refresh replaces the pages and their
        // lists reload.
        CouponPageAdapter adapter = new CouponPageAdapter(getSupportFragmentManager());
        UnUsedFragment unUsedFragment = new UnUsedFragment();
        ExpiredFragment expiredFragment = new ExpiredFragment();
        UsedFragment usedFragment = new UsedFragment();
        // Each count is inserted into its own tab-title resource with String.format, in the same
        // order the pages are added below.
        String temp_unUsed = String.format(getResources().getString(R.string.coupon_unUsed),unUsed);
        String temp_expired = String.format(getResources().getString(R.string.coupon_expired),expired);
        String temp_used = String.format(getResources().getString(R.string.coupon_used),used);

        adapter.addFragment(unUsedFragment, temp_unUsed);
        adapter.addFragment(expiredFragment, temp_expired);
        adapter.addFragment(usedFragment, temp_used);
        vp_coupon.setAdapter(adapter);
        vp_coupon.setCurrentItem(0);
        // With three pages, a limit of 2 keeps all of them alive from any tab, so switching tabs
        // does not recreate a list.
        vp_coupon.setOffscreenPageLimit(2);//预加载页面
        // Must follow setAdapter, because the tabs are built from the adapter's page titles;
        // updateInd needs those tabs to exist.
        tl_coupon.setupWithViewPager(vp_coupon);
        tl_coupon.setTabMode(TabLayout.MODE_FIXED);
        updateInd();
    }

    @Override
    public void titleRight(String url, String title) {
        WebViewH5Activity.startSelf(this,url,title);
    }

    /**
     * 反射去更改tablayout 下标线
     */
    private void updateInd() {
        try
        {
            // setMarginStart and setMarginEnd need API 17, so older devices keep the default tab
            // layout.
            if(Build.VERSION.SDK_INT > 16){
                // The private mTabStrip field holds the tab views; if it is missing, the catch
                // below leaves the tabs unchanged.
                Field field = tl_coupon.getClass().getDeclaredField("mTabStrip");
                field.setAccessible(true);
                LinearLayout ll_tab = (LinearLayout) field.get(tl_coupon);
                for (int i = 0; i < ll_tab.getChildCount(); i++) {
                    View child = ll_tab.getChildAt(i);
                    child.setPadding(0, 0, 0, 0);
                    // Width 0 with weight 1 gives each tab an equal share of the strip; the 15dp
                    // and 30dp margins are converted to pixels by dip2px.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    // 两边有间距
                    params.setMarginStart(DisplayUtil.dip2px(this, 15));
                    params.setMarginEnd(DisplayUtil.dip2px(this, 30));
                    child.setLayoutParams(params);
                    child.invalidate();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
