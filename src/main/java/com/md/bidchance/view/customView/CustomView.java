/*
 * Shows a search filter bar and reads its selections back: keyword, information category, location
 * and content area. The selections are held outside the view, in the InfoCategoryManager and
 * LocationDataManager result lists and in the MySharedpreferences keys "searchKey" and
 * "content_area". The update methods rebuild the labels from that stored state, and the getters
 * return either display text or code strings joined by ";". The host supplies the click handling
 * for the three selector rows through the setters. Every method uses child views found in init,
 * which both constructors run.
 */
package com.md.bidchance.view.customView;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.md.bidchance.R;
import com.md.bidchance.home.search.SearchKeyActivity;
import com.md.bidchance.utils.MyLog;
import com.md.bidchance.utils.MySharedpreferences;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryEntity;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryManager;
import com.md.bidchance.view.customView.location.LocationDataManager;
import com.md.bidchance.view.customView.location.LocationEntity;

import java.util.ArrayList;
import java.util.Arrays;

public class CustomView extends RelativeLayout {
    private Context mContext;
    private View mView;
    private RelativeLayout layoutSelectCategory;
    private RelativeLayout layoutSelectLocation;
    private RelativeLayout layoutSelectArea;
    private TextView tvInfoCategory;
    private TextView tvContentArea;
    private TextView tvInfoLocation;
    private EditText et_key_words;
    private TextView tv_key_words;
    /**
     * These hold the listeners given to the setters; the matching selector layouts receive the
     * same objects.
     */
    private OnClickListener locationOnClickListener;
    private OnClickListener contentAreaOnClickListener;
    private OnClickListener infoCategoryOnClickListener;

    public CustomView(Context context) {
        super(context);
        this.mContext = context;
        // init must run before any other method, because every public method dereferences the
        // child views it looks up.
        init();
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        // With attachToRoot true, inflate returns this layout itself, so mView.findViewById and
        // the plain findViewById calls below search the same tree.
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_view, this, true);
        layoutSelectCategory = (RelativeLayout) mView.findViewById(R.id.layout_select_catagery);
        layoutSelectLocation = (RelativeLayout) mView.findViewById(R.id.layout_select_location);
        layoutSelectArea = (RelativeLayout) mView.findViewById(R.id.layout_select_area);
        et_key_words = (EditText) mView.findViewById(R.id.et_key_words);
        tvInfoCategory = (TextView) findViewById(R.id.tv_info_category);
        tv_key_words = (TextView) findViewById(R.id.tv_key_words);
        tvContentArea = (TextView) findViewById(R.id.tv_content_area);
        tvInfoLocation = (TextView) findViewById(R.id.tv_info_location);
        // The view starts in edit mode: the keyword text label is hidden and the input box is
        // shown, the same state setCanClickable(false) sets.
        tv_key_words.setVisibility(GONE);
        et_key_words.setVisibility(VISIBLE);
        // This click only matters while tv_key_words is visible; it opens SearchKeyActivity
        // without extras, so that screen must read any keyword state itself.
        tv_key_words.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchKeyActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Each setter replaces the rows's previous listener; passing null leaves the row with no click
     * handler.
     */
    public void setMyLocationOnclickListener(OnClickListener locationOnClickListener) {
        this.locationOnClickListener = locationOnClickListener;
        layoutSelectLocation.setOnClickListener(locationOnClickListener);
    }

    public void setMyContentAreaOnClickListener(OnClickListener contentAreaOnClickListener) {
        this.contentAreaOnClickListener = contentAreaOnClickListener;
        layoutSelectArea.setOnClickListener(contentAreaOnClickListener);
    }

    public void setMyInfoCategoryOnClickListener(OnClickListener infoCategoryOnClickListener) {
        this.infoCategoryOnClickListener = infoCategoryOnClickListener;
        layoutSelectCategory.setOnClickListener(infoCategoryOnClickListener);
    }

    /**
     * The label is built from the stored category list. Only entries whose code is longer than two
     * characters count, and an entry is skipped when its name already appears anywhere in the text
     * built so far. Example: codes "01", "0101", "0102" with names "A", "B", "B" give "B". If the
     * list is null the label is left untouched.
     */
    public void updateInfoCategory() {
        StringBuffer sb_infoCategory = new StringBuffer();
        ArrayList<InfoCategoryEntity> infoCategoryResult = InfoCategoryManager.getInstance().getResultList(mContext);
        if (infoCategoryResult != null) {
            for (int i = 0; i < infoCategoryResult.size(); i++) {
                if (infoCategoryResult.get(i).getCode().length() > 2) {
                    if (sb_infoCategory.length() == 0) {
                        if (!sb_infoCategory.toString().contains(infoCategoryResult.get(i).getName())) {
                            sb_infoCategory.append(infoCategoryResult.get(i).getName());
                        }
                    } else {
                        //查看sb_infoCategory中不包含这个对象
                        if (!sb_infoCategory.toString().contains(infoCategoryResult.get(i).getName())) {
                            sb_infoCategory.append(",").append(infoCategoryResult.get(i).getName());
                        }
                    }
                }
            }
            // When no entry qualifies the label shows the fixed fallback string; this covers an
            // empty list too.
            tvInfoCategory.setText("\u5168\u90e8");
            if (sb_infoCategory.length() == 0) {
                tvInfoCategory.setText("\u5168\u90e8");
            } else {
                tvInfoCategory.setText(sb_infoCategory.toString());
            }
        }
    }

    /**
     * The stored value is matched by substring, checked in the order "all", "file", "title", so
     * the first match wins. A value that matches none of them keeps the R.string.all3 text set
     * here.
     */
    public void updateContentArea() {
        tvContentArea.setText(mContext.getString(R.string.all3));
        String resultContentArea = MySharedpreferences.getInstance().getString(mContext, "content_area");
        if (resultContentArea.contains("all")) {
            tvContentArea.setText(mContext.getString(R.string.all3));
        } else if (resultContentArea.contains("file")) {
            tvContentArea.setText(mContext.getString(R.string.all5));
        } else if (resultContentArea.contains("title")) {
            tvContentArea.setText(mContext.getString(R.string.all6));
        }
    }

    /**
     * The location label uses the same rule as the category label: codes longer than two
     * characters, names joined with ",", substring duplicates dropped. The address argument is
     * shown instead when nothing qualifies or when the list is null or empty.
     */
    public void updateLocation(String address) {
        StringBuffer sb_location = new StringBuffer();
        ArrayList<LocationEntity> locationResult = LocationDataManager.getInstance().getResultList(mContext);
        if (locationResult != null && locationResult.size() != 0) {
            for (int i = 0; i < locationResult.size(); i++) {
                if (locationResult.get(i).getCode().length() > 2) {
                    if (sb_location.length() == 0) {
                        if (!sb_location.toString().contains(locationResult.get(i).getName())) {
                            sb_location.append(locationResult.get(i).getName());
                        }
                    } else {
                        //查看sb_location中不包含这个对象
                        if (!sb_location.toString().contains(locationResult.get(i).getName())) {
                            sb_location.append(",").append(locationResult.get(i).getName());
                        }
                    }
                }
            }
        }
        tvInfoLocation.setText(address);
        // The else branch is reached only when the buffer is empty, so address is the fallback
        // whenever no location name was collected.
        if (sb_location.length() != 0)
            tvInfoLocation.setText(sb_location.toString());
        else if (sb_location.length() == 0 || TextUtils.isEmpty(sb_location.toString())) {
            tvInfoLocation.setText(address);
        }
    }

    public void initInfoLocation(String text) {
        tvInfoLocation.setText(text);
    }


    /**
     * 重新赋值显示的内容
     */
    public void updateView(String address) {
        StringBuffer sb_location = new StringBuffer();
        StringBuffer sb_infoCategory = new StringBuffer();
        //关键词
        String key = MySharedpreferences.getInstance().getString(mContext, "searchKey");
        // A null or empty stored key clears both keyword views, so neither keeps text from an
        // earlier search.
        if (!TextUtils.isEmpty(key)) {
            tv_key_words.setText(key);
            et_key_words.setText(key);
        } else {
            tv_key_words.setText("");
            et_key_words.setText("");
        }
        //地区
        ArrayList<LocationEntity> locationResult = LocationDataManager.getInstance().getResultList(mContext);
        if (locationResult != null && locationResult.size() != 0) {
            for (int i = 0; i < locationResult.size(); i++) {
                if (locationResult.get(i).getCode().length() > 2) {
                    if (sb_location.length() == 0) {
                        if (!sb_location.toString().contains(locationResult.get(i).getName())) {
                            sb_location.append(locationResult.get(i).getName());
                        }
                    } else {
                        //查看sb_location中不包含这个对象
                        if (!sb_location.toString().contains(locationResult.get(i).getName())) {
                            sb_location.append(",").append(locationResult.get(i).getName());
                        }
                    }
                }
            }
        }
        tvInfoLocation.setText(address);
        if (sb_location.length() != 0)
            tvInfoLocation.setText(sb_location.toString());
        else if (sb_location.length() == 0 || TextUtils.isEmpty(sb_location.toString())) {
            tvInfoLocation.setText(address);
        }

        //信息类别
        ArrayList<InfoCategoryEntity> infoCategoryResult = InfoCategoryManager.getInstance().getResultList(mContext);
        if (infoCategoryResult != null) {
            for (int i = 0; i < infoCategoryResult.size(); i++) {
                if (infoCategoryResult.get(i).getCode().length() > 2) {
                    if (sb_infoCategory.length() == 0) {
                        if (!sb_infoCategory.toString().contains(infoCategoryResult.get(i).getName())) {
                            sb_infoCategory.append(infoCategoryResult.get(i).getName());
                        }
                    } else {
                        //查看sb_infoCategory中不包含这个对象
                        if (!sb_infoCategory.toString().contains(infoCategoryResult.get(i).getName())) {
                            sb_infoCategory.append(",").append(infoCategoryResult.get(i).getName());
                        }
                    }
                }
            }

            tvInfoCategory.setText("\u5168\u90e8");
            if (sb_infoCategory.length() == 0) {
                tvInfoCategory.setText("\u5168\u90e8");
            } else {
                tvInfoCategory.setText(sb_infoCategory.toString());
            }
        }

        //搜索区域
        tvContentArea.setText(mContext.getString(R.string.all3));
        String resultContentArea = MySharedpreferences.getInstance().getString(mContext, "content_area");
        if (resultContentArea.contains("all")) {
            tvContentArea.setText(mContext.getString(R.string.all3));
        } else if (resultContentArea.contains("file")) {
            tvContentArea.setText(mContext.getString(R.string.all5));
        } else if (resultContentArea.contains("title")) {
            tvContentArea.setText(mContext.getString(R.string.all6));
        }
    }


    /**
     * 获取infoCategory的内容
     */
    public String getInfoCategoryText() {
        String result = "";
        StringBuffer sb_infoCategory = new StringBuffer();
        ArrayList<InfoCategoryEntity> infoCategoryResult = InfoCategoryManager.getInstance().getResultList(mContext);
        if (infoCategoryResult != null) {
            for (int i = 0; i < infoCategoryResult.size(); i++) {
                if (infoCategoryResult.get(i).getCode().length() > 2) {
                    if (sb_infoCategory.length() == 0) {
                        // No duplicate check is needed for the first name, because the buffer is
                        // still empty.
                        sb_infoCategory.append(infoCategoryResult.get(i).getName());
                    } else {
                        //查看sb_infoCategory中不包含这个对象
                        if (!sb_infoCategory.toString().contains(infoCategoryResult.get(i).getName())) {
                            sb_infoCategory.append(";").append(infoCategoryResult.get(i).getName());
                        }
                    }
                }
            }
            if (sb_infoCategory.length() == 0) {
                result = "\u5168\u90e8";
            } else {
                result = sb_infoCategory.toString();
            }
        }
        return result;
    }

    /**
     * 获取contentArea的内容
     */
    public String getContentAreaText() {
        String result = "";
        //搜索区域
        String resultContentArea = MySharedpreferences.getInstance().getString(mContext, "content_area");
        if (resultContentArea.contains("all")) {
            result = mContext.getString(R.string.all3);
        } else if (resultContentArea.contains("file")) {
            result = mContext.getString(R.string.all5);
        } else if (resultContentArea.contains("title")) {
            result = mContext.getString(R.string.all6);
        }
        return result;
    }

    /**
     * 获取location的内容
     */
    public String getLocationText() {
        String result = "";
        StringBuffer sb_location = new StringBuffer();
        ArrayList<LocationEntity> locationResult = LocationDataManager.getInstance().getResultList(mContext);
        if (locationResult != null && locationResult.size() != 0) {
            for (int i = 0; i < locationResult.size(); i++) {
                if (locationResult.get(i).getCode().length() > 2) {
                    if (sb_location.length() == 0) {
                        if (!sb_location.toString().contains(locationResult.get(i).getName())) {
                            sb_location.append(locationResult.get(i).getName());
                        }
                    } else {
                        //查看sb_location中不包含这个对象
                        if (!sb_location.toString().contains(locationResult.get(i).getName())) {
                            sb_location.append(",").append(locationResult.get(i).getName());
                        }
                    }
                }
            }
            if (sb_location.length() != 0)
                result = sb_location.toString();
            else {
                result = "\u5168\u56fd";
            }
        }
        return result;
    }

    /**
     * 获取关键词
     */
    public String getKeyWords() {
        String content = et_key_words.getText().toString();
        if (TextUtils.isEmpty(content)) {
            content = tv_key_words.getText().toString();
        }
        return content;
    }


    /**
     * Unlike getKeyWords, this never falls back to tv_key_words, so it returns "" whenever the
     * input box is empty.
     */
    public String getEditKeyWords() {
        return et_key_words.getText().toString();
    }

    /**
     * 获取infoCategory
     */
    public String getInfoCategory() {
        StringBuffer sb = new StringBuffer();
        StringBuffer sb_name = new StringBuffer();
        ArrayList<InfoCategoryEntity> list = InfoCategoryManager.getInstance().getResultList(mContext);
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getName().contains("\u5168\u90e8")) {
                // sb_name holds the names already taken, so a repeated name adds no code.
                if (!Arrays.asList(sb_name.toString().split(";")).contains(list.get(i).getName())) {
                    if (sb.length() == 0) {
                        sb_name.append(list.get(i).getName());
                        // Every code must have at least two characters for substring(0, 2). Codes
                        // starting with "xm" or "zb" lose that prefix, so "zb1203" gives "1203"
                        // while "ab12" stays "ab12"; for example, the codes "xm01" and "0203" join
                        // to "01;0203".
                        if (!list.get(i).getCode().substring(0, 2).equals("xm")
                                && !list.get(i).getCode().substring(0, 2).equals("zb")) {
                            sb.append(list.get(i).getCode());
                        } else {
                            sb.append(list.get(i).getCode().substring(2));
                        }
                    } else {
                        sb_name.append(";").append(list.get(i).getName());
                        if (!list.get(i).getCode().substring(0, 2).equals("xm")
                                && !list.get(i).getCode().substring(0, 2).equals("zb")) {
                            sb.append(";").append(list.get(i).getCode());
                        } else {
                            sb.append(";").append(list.get(i).getCode().substring(2));
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * 获取contentArea
     */
    public String getContentArea() {
        // This returns the raw stored value, not the label text that getContentAreaText maps it
        // to.
        String resultContentArea = MySharedpreferences.getInstance().getString(mContext, "content_area");
        return resultContentArea;
    }

    /**
     * 获取location
     */
    public String getLocation() {
        StringBuffer sb = new StringBuffer();
        ArrayList<LocationEntity> list = LocationDataManager.getInstance().getResultList(mContext);
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getName().contains("\u5168\u90e8")) {
                MyLog.getInstance().log(list.get(i).getName());
                if (sb.length() == 0) {
                    sb.append(list.get(i).getCode());
                } else {
                    sb.append(";").append(list.get(i).getCode());
                }
            }
        }
        return sb.toString();
    }

    /**
     * 不可以被点击时，隐藏关键词文本并显示关键词输入框
     *
     * @param isCanClickable true 可以被点击， false 不可以被点击
     */
    public void setCanClickable(boolean isCanClickable) {
        if (!isCanClickable) {
            tv_key_words.setVisibility(GONE);
            et_key_words.setVisibility(VISIBLE);
        }
    }


    /**
     * This resets the stored location and category selections and blanks three preference keys. It
     * does not redraw any label; a later updateView would show the cleared state.
     */
    private void clearData() {
        LocationDataManager.getInstance().clearData(mContext);
        InfoCategoryManager.getInstance().clearData(mContext);
        MySharedpreferences.getInstance().putString(mContext, "key", "");
        MySharedpreferences.getInstance().putString(mContext, "searchKey", "");
        MySharedpreferences.getInstance().putString(mContext, "searchContentArea", "");
    }

    /**
     * Both keyword views are set, so getKeyWords returns this text whichever view is visible.
     */
    public void setTv_key_words(String text) {
        tv_key_words.setText(text);
        et_key_words.setText(text);
    }

    /**
     * These setters only change label text; the stored selections that the update methods and
     * getters read stay as they are.
     */
    public void setTvInfoCategory(String text) {
        tvInfoCategory.setText(text);
    }

    public void setTvContentArea(String text) {
        tvContentArea.setText(text);
    }

    public void setTvInfoLocation(String text) {
        tvInfoLocation.setText(text);
    }

    /**
     * Only the input box changes here, so tv_key_words can still show an older keyword.
     */
    public void setSearchKey(String searchKey) {
        et_key_words.setText(searchKey);
    }
}
