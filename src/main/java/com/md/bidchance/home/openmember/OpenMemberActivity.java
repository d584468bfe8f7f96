/*
 * Hosts the two coupon tabs for opening membership. It reads groupName from the launching intent,
 * sets up the title bar and asks the presenter for data, which comes back as the two numbers shown
 * in the tab titles. fillData then builds OpenUsedFragment and OpenUnUsedFragment, and each reads
 * groupName back through getGroupName to load its own list. A coupon chosen in a tab returns
 * through setFinish as the activity result, and the title's right button goes through the
 * presenter to titleRight, which opens a web page.
 */
package com.md.bidchance.home.openmember;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.R;
import com.md.bidchance.home.coupon.CouponPageAdapter;
import com.md.bidchance.home.news.WebViewH5Activity;
import com.md.bidchance.presenter.OpenMemberPresenterCompl;
import com.md.bidchance.utils.DisplayUtil;
import com.md.bidchance.view.title.MyTitle;

import java.lang.reflect.Field;

/**
 * 开通会员
 */

public class OpenMemberActivity extends BaseActivity implements IOpenMemberView {

    private MyTitle myTitle;
    private TabLayout tl_coupon;
    private ViewPager vp_coupon;
    private OpenMemberPresenterCompl openMemberPresenterCompl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_member);
        // Read before initView because initView triggers requestData, which sends groupName, and
        // the fragments read it later too. It is null when the intent lacks the extra.
        groupName = getIntent().getStringExtra("groupName");
        initView();
    }

    private void initView() {

        myTitle = (MyTitle) findViewById(R.id.mt_open);
        tl_coupon = (TabLayout) findViewById(R.id.tl_open);
        vp_coupon = (ViewPager) findViewById(R.id.vp_open);

        myTitle.setTitleName(getResources().getString(R.string.open));
        myTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenMemberActivity.this.finish();
            }
        });

        myTitle.setRightButton(getResources().getString(R.string.coupon_rule), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMemberPresenterCompl.titleRight();
            }
        });

        // The right-button listener uses the presenter only when tapped, so creating it here still
        // precedes any use; requestData needs it immediately.
        openMemberPresenterCompl = new OpenMemberPresenterCompl(this);
        requestData();

    }

    @Override
    public void requestData() {
        openMemberPresenterCompl.requestData(this, groupName);
    }

    @Override
    public void fillData(int unUse, int use) {

        //填充vp和tab、tl
        CouponPageAdapter adapter = new CouponPageAdapter(getSupportFragmentManager());
        // Page 0 is OpenUsedFragment, labelled with the use count, and page 1 is
        // OpenUnUsedFragment, labelled with unUse; each fragment loads its own coupons when its
        // view is created.
        OpenUsedFragment usedFragment = new OpenUsedFragment();
        OpenUnUsedFragment unUsedFragment = new OpenUnUsedFragment();
        String temp_unUsed = String.format(getResources().getString(R.string.open_unused), unUse);
        String temp_used = String.format(getResources().getString(R.string.open_used), use);
        adapter.addFragment(usedFragment, temp_used);
        adapter.addFragment(unUsedFragment, temp_unUsed);
        vp_coupon.setAdapter(adapter);
        vp_coupon.setCurrentItem(0);
        // Tabs are built from the pager's adapter, so this must follow setAdapter, and updateInd
        // must follow this because it reshapes the tabs created here.
        tl_coupon.setupWithViewPager(vp_coupon);//将TabLayout和ViewPager关联起来。
        tl_coupon.setTabMode(TabLayout.MODE_FIXED);// 设置tab模式，当前为系统默认模式
        updateInd();

    }

    @Override
    public void titleRight(String url, String title) {
        WebViewH5Activity.startSelf(this, url, title);
    }

    public String getGroupName() {
        return groupName;
    }

    //监听选择后的返回
    public void setFinish(String money, String couponId) {
        // Result code 1 carries the chosen coupon's money and couponId back to the caller; the use
        // button in OpenMemberPageAdapter rows calls this.
        Intent intent = new Intent();
        intent.putExtra("money", money);
        intent.putExtra("couponId", couponId);
        setResult(1, intent);
        finish();
    }

    //tablayout修改tab的长度
    private void updateInd() {
        try {
            // Runs only on API 17 and above, where setMarginStart and setMarginEnd exist.
            if (Build.VERSION.SDK_INT > 16) {
                // Reads TabLayout's private mTabStrip field by reflection to reach the layout
                // holding the tab views. If the field is missing or has another type, the catch
                // prints the error and the tabs keep their default layout.
                Field field = tl_coupon.getClass().getDeclaredField("mTabStrip");
                field.setAccessible(true);
                LinearLayout ll_tab = (LinearLayout) field.get(tl_coupon);
                for (int i = 0; i < ll_tab.getChildCount(); i++) {
                    View child = ll_tab.getChildAt(i);
                    child.setPadding(0, 0, 0, 0);
                    //均分布局
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    // Each tab has width 0 and weight 1, so all tabs split the strip equally after
                    // 30dp of start margin and 40dp of end margin, both passed through
                    // DisplayUtil.dip2px.
                    params.setMarginStart(DisplayUtil.dip2px(this, 30));
                    params.setMarginEnd(DisplayUtil.dip2px(this, 40));
                    child.setLayoutParams(params);
                    child.invalidate();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String groupName;
}
