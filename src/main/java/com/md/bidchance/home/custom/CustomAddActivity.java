/*
 * Creates or edits a saved custom search: keywords, location, info category and content area are
 * shown in a CustomView, three picker screens are started for results, and the search button posts
 * the selection to the add or the modify endpoint. The intent extra "type" decides both how
 * initView fills the screen and which commit runs, while "pos" picks the stored entry being
 * edited. Selections are shared with the pickers through the LocationDataManager and
 * InfoCategoryManager singletons and the "content_area" preference. reset and resetSP clear that
 * shared state, and onDestroy always calls resetSP.
 */
package com.md.bidchance.home.custom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.utils.MyLog;
import com.md.bidchance.utils.MySharedpreferences;
import com.md.bidchance.view.customView.ContentArea.ContentAreaActivity;
import com.md.bidchance.view.customView.CustomView;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryActivity;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryEntity;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryManager;
import com.md.bidchance.view.customView.location.LocationActivity;
import com.md.bidchance.view.customView.location.LocationDataManager;
import com.md.bidchance.view.customView.location.LocationEntity;
import com.md.bidchance.view.title.MyTitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 添加自定义搜索
 */
public class CustomAddActivity extends BaseActivity implements View.OnClickListener {
    private CustomView customView;
    private TextView btn_search, btn_reset;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult, so the
     * three values must stay distinct.
     */
    private final int GO_LOCATION = 1;
    private final int GO_CONTENT_AREA = 2;
    private final int GO_INFO_CATEGORY = 3;
    private MyTitle myTitle;
    private List<CustomEntity> list;
    /**
     * 9999 means no stored entry. It is also the default for the "pos" extra, and any other value
     * makes initView load list and commitModify read list.get(pos).
     */
    private int pos = 9999;

    /**
     * When this group web value is empty or "www", the location falls back to "全国" instead of the
     * LocationDataManager default, in reset, initView and onActivityResult alike.
     */
    private String address;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_custom);
        // Read before initView and the optional reset, because both branch on it.
        address = UserDataManager.getInstance().getUserData(this).getGroupWeb();
        customView = (CustomView) findViewById(R.id.customView);
        customView.setCanClickable(false);
        btn_search = (TextView) findViewById(R.id.btn_search);
        btn_reset = (TextView) findViewById(R.id.btn_reset);
        btn_search.setOnClickListener(this);
        btn_reset.setOnClickListener(this);
        // Must run after btn_search is found, since initView sets its text, and before the "type2"
        // check so that reset can override what initView filled in.
        initView();
        setOnSelectListener();
        // With "type2" equal to "isADD", every field is cleared after initView, whatever "type"
        // set up.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("type2")) && (getIntent().getStringExtra("type2")).equals("isADD")) {
            reset();
        }
    }

    /**
     * Each of the three CustomView rows opens its picker; the result comes back to
     * onActivityResult under the matching request code.
     */
    private void setOnSelectListener() {
        customView.setMyContentAreaOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSelectContentArea();
            }
        });
        customView.setMyLocationOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSelectLocation();
            }
        });
        customView.setMyInfoCategoryOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSelectInfoCategory();
            }
        });
    }

    private void toSelectLocation() {
        Intent intent = new Intent(baseActivity, LocationActivity.class);
        startActivityForResult(intent, GO_LOCATION);
    }

    private void toSelectContentArea() {
        Intent intent = new Intent(baseActivity, ContentAreaActivity.class);
        startActivityForResult(intent, GO_CONTENT_AREA);
    }

    private void toSelectInfoCategory() {
        Intent intent = new Intent(baseActivity, InfoCategoryActivity.class);
        startActivityForResult(intent, GO_INFO_CATEGORY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // Only "modify" takes the edit path; any other value, null included, adds a new
                // entry.
                String type = getIntent().getStringExtra("type");
                if (!TextUtils.isEmpty(type) && "modify".equals(type)) {
                    commitModify();
                } else {
                    commitAdd();
                }
                break;
            case R.id.btn_reset:
                reset();
                break;
            default:
                break;
        }
    }

    /**
     * 执行添加
     */
    private void commitAdd() {
        // Empty keywords stop here with a toast and no request.
        if (TextUtils.isEmpty(customView.getKeyWords())) {
            showToast(getString(R.string.no_search_key));
        } else {
            String url = Protocol.ADD_CUSTOM;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
            map.put("keywords", customView.getKeyWords());
            // Empty location and category are sent as empty strings rather than left out, so the
            // request always carries all five keys.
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
            // Adding reads the content area only from the preference and falls back to "all";
            // commitModify prefers the view's value first.
            if (TextUtils.isEmpty(MySharedpreferences.getInstance().getString(baseActivity, "content_area"))) {
                map.put("field", "all");
            } else {
                map.put("field", MySharedpreferences.getInstance().getString(baseActivity, "content_area"));
            }
            // On success the "add_success" preference flag is set and the screen closes, after
            // which onDestroy clears the shared selections. The error callback does nothing, so
            // the screen simply stays open.
            doRequestJson(url, map, new RequestResult() {

                @Override
                public void onResponse(String json) {
                    showToast(getString(R.string.succese_add));
                    MySharedpreferences.getInstance().putString(baseActivity, "add_success", "add_success");
                    finish();
                }

                @Override
                public void onErrResponse(VolleyError volleyError, String json) {

                }
            });
        }
    }

    /**
     * 修改数据
     */
    private void commitModify() {
        // Validates getEditKeyWords but sends getKeyWords as "keywords".
        if (TextUtils.isEmpty(customView.getEditKeyWords())) {
            showToast(getString(R.string.no_search_key));
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            // The builder starts from the category text the view shows. With empty view text, a
            // code "zbABC" gives ";ABC", because "".split(";") yields one empty string, which does
            // not match "ABC".
            stringBuilder.append(customView.getInfoCategory());

            // 把已选信息类别中尚未包含的代码追加进去（zb/xm 前缀的去掉前缀）
            ArrayList<InfoCategoryEntity> infoCategories = InfoCategoryManager.getInstance().getResultList(baseActivity);
            // Only codes longer than two characters are used. A "zb" or "xm" prefix is dropped, so
            // "zbABC" adds ";ABC". A code is skipped only when it is already one of the
            // ";"-separated codes: with text "a;bc", code "b" is still added. Codes of two
            // characters or fewer are ignored.
            for (int i = 0; i < infoCategories.size(); i++) {
                if (infoCategories.get(i).getCode().length() > 2) {
                    if (infoCategories.get(i).getCode().substring(0, 2).equals("zb") || infoCategories.get(i).getCode().substring(0, 2).equals("xm")) {
                        if (!Arrays.asList(stringBuilder.toString().split(";")).contains(infoCategories.get(i).getCode().substring(2))) {
                            stringBuilder.append(";" + infoCategories.get(i).getCode().substring(2));
                        }
                    } else {
                        if (!Arrays.asList(stringBuilder.toString().split(";")).contains(infoCategories.get(i).getCode())) {
                            stringBuilder.append(";" + infoCategories.get(i).getCode());
                        }
                    }
                }
            }

            // 如果搜索子类中包含了zjxm，把zjxm加入进去
            int j = 0;
            // Finds the first code whose text after the first two characters is "zjxm", such as
            // "zbzjxm" or "abzjxm", then stops scanning. Unlike the first loop, this checks a
            // plain substring: ";zjxm" is appended unless the text already contains ";zjxm". For
            // "abzjxm" the first loop appends ";abzjxm" and this loop adds ";zjxm".
            while (j < infoCategories.size()) {
                if (infoCategories.get(j).getCode().length() > 2) {
                    if (infoCategories.get(j).getCode().substring(2).equals("zjxm")) {
                        if (!stringBuilder.toString().contains(";zjxm")) {
                            stringBuilder.append(";zjxm");
                        }
                        break;
                    }
                }
                j++;
            }

            MyLog.getInstance().log("datasource =" + stringBuilder.toString());

            StringBuilder stringBuilder_location = new StringBuilder();
            // Starts from the view's location text; with empty text and a code "11" the result is
            // ";11".
            stringBuilder_location.append(customView.getLocation());

            // 把已选地区中尚未包含的代码追加进去
            ArrayList<LocationEntity> locations = LocationDataManager.getInstance().getResultList(baseActivity);
            // Location codes use the same duplicate check as the categories, without prefix
            // stripping.
            for (int i = 0; i < locations.size(); i++) {
                if (!Arrays.asList(stringBuilder_location.toString().split(";")).contains(locations.get(i).getCode())) {
                    stringBuilder_location.append(";" + locations.get(i).getCode());
                }
            }

            MyLog.getInstance().log("province =" + stringBuilder_location);

            // The view's content area wins when it is non-empty. Otherwise the preference is used,
            // and an empty preference becomes "all" below.
            String content = MySharedpreferences.getInstance().getString(baseActivity, "content_area");
            if (!TextUtils.isEmpty(customView.getContentArea())) {
                content = customView.getContentArea();
            }
            MyLog.getInstance().log("field =" + content);

            String url = Protocol.CUSTOM_MODIFY;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
            map.put("keywords", customView.getKeyWords());
            if (TextUtils.isEmpty(stringBuilder_location.toString())) {
                map.put("province", "");
            } else {
                map.put("province", stringBuilder_location.toString());
            }
            if (TextUtils.isEmpty(stringBuilder.toString())) {
                map.put("datasource", "");
            } else {
                map.put("datasource", stringBuilder.toString());
            }
            if (TextUtils.isEmpty(content)) {
                map.put("field", "all");
            } else {
                map.put("field", content);
            }
            // Relies on initView having loaded list, which happens only when pos is not 9999; pos
            // must be a valid index into it.
            map.put("orderid", "" + list.get(pos).getId());
            doRequestJson(url, map, new RequestResult() {

                @Override
                public void onResponse(String json) {
                    // The shared selections are cleared here, and again by resetSP when onDestroy
                    // runs after finish.
                    showToast(getString(R.string.succese_modify_info));
                    finish();
                    resetSP();
                    InfoCategoryManager.getInstance().clearData(baseActivity);
                    LocationDataManager.getInstance().clearData(baseActivity);
                }

                @Override
                public void onErrResponse(VolleyError volleyError, String json) {

                }
            });
        }
    }

    /**
     * Clears the keyword preference and view text and both selection singletons, sets the content
     * area preference to "all", then redraws the view with the default location.
     */
    private void reset() {
        MySharedpreferences.getInstance().putString(baseActivity, "key", "");
        customView.setSearchKey("");
        customView.setTv_key_words("");
        LocationDataManager.getInstance().clearData(baseActivity);
        InfoCategoryManager.getInstance().clearData(baseActivity);
        MySharedpreferences.getInstance().putString(baseActivity, "content_area", "all");
        if (TextUtils.isEmpty(address) || "www".equals(address)) {
            customView.updateView("全国");
        } else {
            customView.updateView(LocationDataManager.getInstance().getDefaultLocation(this));
        }
    }

    /**
     * Sets the title and button text by type, fills the fields for the chosen entry mode, and
     * finally overlays the stored entry's values when pos was passed.
     */
    private void initView() {
        myTitle = (MyTitle) findViewById(R.id.title);
        String type = getIntent().getStringExtra("type");
        String searchkey = getIntent().getStringExtra("searchkey");
        pos = getIntent().getIntExtra("pos", 9999);
        if (!TextUtils.isEmpty(type) && "modify".equals(type)) {
            myTitle.setTitleName(getResources().getString(R.string.modify_custom));
            btn_search.setText(getResources().getString(R.string.modify_now));
            customView.setSearchKey(searchkey);
        } else {
            btn_search.setText(getResources().getString(R.string.add_now));
            myTitle.setTitleName(getResources().getString(R.string.add_custom));
        }
        // "save" without a pos takes its keywords from the "searchText_searchkey" preference, and
        // "save1" takes them from the "key" extra. Any other non-empty type except "modify" resets
        // everything; "modify" or no type only sets the default location.
        if (!TextUtils.isEmpty(type) && "save".equals(type) && pos == 9999) {
            String keyWords = MySharedpreferences.getInstance().getString(baseActivity, "searchText_searchkey");
            customView.setTv_key_words(keyWords);
            if (TextUtils.isEmpty(address) || "www".equals(address)) {
                customView.updateView("全国");
            } else
                customView.updateView(LocationDataManager.getInstance().getDefaultLocation(this));
        } else if (!TextUtils.isEmpty(type) && "save1".equals(type)) {
            String keyWords = getIntent().getStringExtra("key");
            if (TextUtils.isEmpty(address) || "www".equals(address)) {
                customView.updateView("全国");
            } else
                customView.updateView(LocationDataManager.getInstance().getDefaultLocation(this));
            customView.setTv_key_words(keyWords);
        } else if (!TextUtils.isEmpty(type) && !"modify".equals(type)) {
            reset();
        } else {
            if (TextUtils.isEmpty(address) || "www".equals(address)) {
                customView.updateView("全国");
            } else {
                customView.updateView(LocationDataManager.getInstance().getDefaultLocation(this));
            }
        }
        if (pos != 9999) {
            // Loaded only here. The stored names replace whatever the branches above showed, and
            // empty category or location names show the all2 and all1 strings.
            list = CustomManager.getInstance().getCustomList(baseActivity);
            customView.setTv_key_words(list.get(pos).getKeywords());
            customView.setTvContentArea(list.get(pos).getFieldName());
            if (TextUtils.isEmpty(list.get(pos).getDatasourceName())) {
                customView.setTvInfoCategory(getString(R.string.all2));
            } else {
                customView.setTvInfoCategory(list.get(pos).getDatasourceName());
            }
            if (TextUtils.isEmpty(list.get(pos).getProvinceName())) {
                customView.setTvInfoLocation(getString(R.string.all1));
            } else {
                customView.setTvInfoLocation(list.get(pos).getProvinceName());
            }
        }
        myTitle.setBackButton(-1, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker closed without RESULT_OK leaves the view as it was. The location branch passes
        // the default location label, while the other two refresh from state the view reads
        // itself.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GO_LOCATION:
                    if (TextUtils.isEmpty(address) || "www".equals(address)) {
                        customView.updateLocation("全国");
                    } else {
                        customView.updateLocation(LocationDataManager.getInstance().getDefaultLocation(this));
                    }
                    break;
                case GO_CONTENT_AREA:
                    customView.updateContentArea();
                    break;
                case GO_INFO_CATEGORY:
                    customView.updateInfoCategory();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including after a successful add or modify, so the next screen
        // begins with empty selections.
        resetSP();
    }

    /**
     * Unlike reset, this leaves the view alone and also blanks the "searchKey" preference.
     */
    private void resetSP() {
        LocationDataManager.getInstance().clearData(baseActivity);
        InfoCategoryManager.getInstance().clearData(baseActivity);
        MySharedpreferences.getInstance().putString(baseActivity, "content_area", "all");
        MySharedpreferences.getInstance().putString(baseActivity, "key", "");
        MySharedpreferences.getInstance().putString(baseActivity, "searchKey", "");
    }

}
