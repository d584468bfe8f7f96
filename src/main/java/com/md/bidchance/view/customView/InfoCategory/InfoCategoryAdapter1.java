package com.md.bidchance.view.customView.InfoCategory;

import android.content.Context;

import com.md.bidchance.view.customView.location.ListSelectAdapter1;

import java.util.ArrayList;

/**
 * Adapter for the category group list on the left; the selected row is highlighted.
 */
public class InfoCategoryAdapter1 extends ListSelectAdapter1 {

    public InfoCategoryAdapter1(Context context, ArrayList<InfoCategoryEntity> data) {
        super(context, data);
    }

    @Override
    protected String getName(int position) {
        return ((InfoCategoryEntity) getItem(position)).getName();
    }
}
