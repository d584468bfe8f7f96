/*
 * Lets the user save a personalized project subscription made of required keywords plus an
 * optional location, content area and info category, and posts it to the ADD_CUSTOM endpoint. Each
 * optional value is chosen in its own picker activity. Before a picker opens, the current keywords
 * are saved under "searchKey" in shared preferences, and every return from a picker refreshes the
 * CustomView. The title's right button skips to MainActivity without saving. A successful commit
 * shows a toast and opens MainActivity with "type" set to "login".
 */
package com.md.bidchance.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.MainActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.utils.MySharedpreferences;
import com.md.bidchance.view.customView.ContentArea.ContentAreaActivity;
import com.md.bidchance.view.customView.CustomView;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryActivity;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryManager;
import com.md.bidchance.view.customView.location.LocationActivity;
import com.md.bidchance.view.customView.location.LocationDataManager;
import com.md.bidchance.view.title.MyTitle;

import java.util.HashMap;

/**
 * @Description: 个性化项目定制
 */
public class CustomProjectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 地域
     */
    private final int GO_LOCATION = 1;

    /**
     * 正文领域
     */
    private final int GO_CONTENT_AREA = 2;

    /**
     * 数据来源
     */
    private final int GO_INFO_CATEGORY = 3;


    private MyTitle myTitle;
    private CustomView customView;
    private TextView btn_commit;
    /**
     * Group web of the current user, read once in onCreate; onActivityResult uses it to choose
     * between the user's default location and "全国".
     */
    private String address;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_proj);
        // Read before the views are set up so that it is already set when the first picker
        // returns.
        address = UserDataManager.getInstance().getUserData(this).getGroupWeb();
        setMyTitle();
        initView();
        setOnSelectListener();
    }

    private void initView() {
        customView = (CustomView) findViewById(R.id.customView);
        customView.setCanClickable(false);
        btn_commit = (TextView) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
    }

    private void setMyTitle() {
        // Clears the stored category and location choices and resets the content area each time
        // the screen is created, so a new customization does not inherit earlier picks.
        initResult();
        myTitle = (MyTitle) findViewById(R.id.title);
        myTitle.setTitleName("个性化项目定制");
        myTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right button leaves without saving anything and does not set the "type" preference
        // that startMain writes.
        myTitle.setRightButton(getString(R.string.stip), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToMain();

            }
        });
    }

    public void initResult() {
        InfoCategoryManager.getInstance().clearData(baseActivity);
        LocationDataManager.getInstance().clearData(baseActivity);
        // "all" is the same value commit sends as "field" when no content area has been chosen.
        MySharedpreferences.getInstance().putString(baseActivity, "content_area", "all");

    }

    /**
     * Differs from skipToMain only in writing "type" = "login" before opening MainActivity.
     */
    private void startMain() {
        Intent intent = new Intent(baseActivity, MainActivity.class);
        MySharedpreferences.getInstance().putString(baseActivity, "type", "login");
        startActivity(intent);
        finish();
    }

    private void skipToMain() {
        Intent intent = new Intent(baseActivity, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void setOnSelectListener() {
        customView.setMyContentAreaOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the keywords typed so far before leaving for the picker; the other two
                // pickers do the same write first.
                MySharedpreferences.getInstance().putString(baseActivity, "searchKey", customView.getKeyWords());
                toSelectContentArea();
            }
        });
        customView.setMyLocationOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySharedpreferences.getInstance().putString(baseActivity, "searchKey", customView.getKeyWords());
                toSelectLocation();
            }
        });
        customView.setMyInfoCategoryOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySharedpreferences.getInstance().putString(baseActivity, "searchKey", customView.getKeyWords());
                toSelectInfoCategory();
            }
        });
    }


    private void toSelectLocation() {
        Intent intent = new Intent(this, LocationActivity.class);
        // The request codes only tag the launch, since onActivityResult does not read them.
        startActivityForResult(intent, GO_LOCATION);
    }

    private void toSelectContentArea() {
        Intent intent = new Intent(this, ContentAreaActivity.class);
        startActivityForResult(intent, GO_CONTENT_AREA);
    }

    private void toSelectInfoCategory() {
        Intent intent = new Intent(this, InfoCategoryActivity.class);
        startActivityForResult(intent, GO_INFO_CATEGORY);
    }


    /**
     * Request and result codes are ignored. Every return from a picker, including a cancel,
     * refreshes the view with the names of the user's group web areas, or with "全国" when the group
     * web is empty or "www".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!TextUtils.isEmpty(address) && !"www".equals(address)) {
            customView.updateView(LocationDataManager.getInstance().getDefaultLocation(this));
        } else {
            customView.updateView("全国");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                commit();

                break;
        }
    }

    private void commit() {
        // Keywords are the only required input; without them a toast is shown and nothing is sent.
        if (TextUtils.isEmpty(customView.getKeyWords())) {
            showToast(getString(R.string.no_search_key));
        } else {
            String url = Protocol.ADD_CUSTOM;
            HashMap map = new HashMap();
            map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
            map.put("keywords", customView.getKeyWords());
            // An empty location or info category is sent as "", while an empty content area is
            // sent as "all". For example, keywords only give province="", datasource="",
            // field="all".
            if (TextUtils.isEmpty(customView.getLocation())) {
                map.put("province", "");
            } else {
                map.put("province", customView.getLocation());
            }
            if (TextUtils.isEmpty(customView.getInfoCategory())) {
                map.put("datasource", "");
            } else {
                map.put("datasource", customView.getInfoCategory());
            }
            if (TextUtils.isEmpty(customView.getContentArea())) {
                map.put("field", "all");
            } else {
                map.put("field", customView.getContentArea());
            }

            // On success the toast is shown, this screen finishes, and startMain opens
            // MainActivity with "type" = "login".
            doRequestJson(url, map, new RequestResult() {
                @Override
                public void onResponse(String response) {
                    showToast(getString(R.string.succese_add));
                    finish();
                    startMain();
                }

                @Override
                public void onErrResponse(VolleyError error, String json) {

                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
