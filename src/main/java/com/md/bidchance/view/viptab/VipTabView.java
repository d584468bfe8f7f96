/*
 * A three-tab strip of detail, contact and follow labels whose look comes from each TextView's
 * selected state. It starts with the left tab selected. The caller attaches a click listener to
 * each tab, and nothing here changes the selection on click, so callers must call selectLeft,
 * selectCenter or selectRight themselves. setMode switches all three tabs between a blue and a
 * green set of background selectors and text colors.
 */
package com.md.bidchance.view.viptab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.md.bidchance.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VipTabView extends LinearLayout {
    /**
     * Mode values accepted by setMode; any other value leaves the tabs unchanged.
     */
    public static final int Mode_ZJXM = 1;
    public static final int Mode_VIP = 2;
    private Context mContext;
    private View view;
    private TextView tabDetail;
    private TextView tabContact;
    private TextView tabFollow;

    public VipTabView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public VipTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public VipTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }


    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.tab_vip_proj, this, true);
        tabDetail = (TextView) view.findViewById(R.id.tab_detail);
        tabContact = (TextView) view.findViewById(R.id.tab_contact);
        tabFollow = (TextView) view.findViewById(R.id.tab_fallow);
        // Matches the state selectLeft sets, so the first tab shows as active before any click.
        tabDetail.setSelected(true);
    }


    public void setLeftOnClickListener(OnClickListener onClickListener) {
        tabDetail.setOnClickListener(onClickListener);
    }

    public void setCenterOnClickListener(OnClickListener onClickListener) {
        tabContact.setOnClickListener(onClickListener);
    }

    public void setRightOnClickListener(OnClickListener onClickListener) {
        tabFollow.setOnClickListener(onClickListener);
    }

    /**
     * Each select method marks exactly one tab selected and clears the other two, keeping a single
     * active tab.
     */
    public void selectLeft() {
        tabDetail.setSelected(true);
        tabContact.setSelected(false);
        tabFollow.setSelected(false);
    }

    public void selectCenter() {
        tabDetail.setSelected(false);
        tabContact.setSelected(true);
        tabFollow.setSelected(false);
    }

    public void selectRight() {
        tabDetail.setSelected(false);
        tabContact.setSelected(false);
        tabFollow.setSelected(true);
    }

    public void setMode(int mode) {
        if (mode == Mode_ZJXM) {
            XmlPullParser parser = mContext.getResources().getXml(R.xml.tab_blue_text_selector);
            try {
                // The color list is parsed before any background is set, so a parse failure caught
                // below leaves every tab with its previous backgrounds and colors.
                ColorStateList csl = ColorStateList.createFromXml(getResources(), parser);
                tabDetail.setBackgroundResource(R.drawable.tab_blue_left_selector);
                tabContact.setBackgroundResource(R.drawable.tab_blue_center_selector);
                tabFollow.setBackgroundResource(R.drawable.tab_blue_right_selector);
                // One ColorStateList is shared by all three tabs, and each tab resolves its color
                // from its own selected state.
                tabContact.setTextColor(csl);
                tabDetail.setTextColor(csl);
                tabFollow.setTextColor(csl);
            } catch (XmlPullParserException e) {
                // Failures are only printed, and setMode returns normally with nothing applied.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (mode == Mode_VIP) {
            // Same steps as the blue branch, using the green text selector and green backgrounds.
            XmlPullParser parser = mContext.getResources().getXml(R.xml.tab_green_text_selector);
            try {
                ColorStateList csl = ColorStateList.createFromXml(getResources(), parser);
                tabDetail.setBackgroundResource(R.drawable.tab_green_lefe_selector);
                tabContact.setBackgroundResource(R.drawable.tab_green_center_selector);
                tabFollow.setBackgroundResource(R.drawable.tab_green_right_selector);
                tabContact.setTextColor(csl);
                tabDetail.setTextColor(csl);
                tabFollow.setTextColor(csl);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
