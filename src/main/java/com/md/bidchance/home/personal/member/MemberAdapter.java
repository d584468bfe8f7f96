/*
 * List adapter for membership plans that also remembers which row is chosen. isSelect is a
 * position in the list. The getters for group id, price, name and payability read that row, and
 * return "" or false when nothing is chosen.
 */
package com.md.bidchance.home.personal.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.md.bidchance.R;

import java.util.List;

/**
 * Membership plans: name, price and unit, the selected plan marked. Nothing is selected at first
 * (-1).
 */
public class MemberAdapter extends BaseAdapter {

    private Context context;
    private List<MemberEntity> list;
    /**
     * -1 means nothing is chosen; any other value must be a valid position in list.
     */
    private int isSelect = -1;

    public MemberAdapter(Context context, List<MemberEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused. Every view in it is set again below, so nothing from its
            // earlier use stays on screen.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member, parent, false);
        }
        MemberEntity entity = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_member_name)).setText(entity.getGroupName());
        ((TextView) convertView.findViewById(R.id.tv_member_price)).setText("￥" + entity.getPrice() + "/" + entity.getUnit());
        ((ImageView) convertView.findViewById(R.id.iv_member_select)).setImageResource(
                position == isSelect ? R.drawable.down : R.drawable.select);
        return convertView;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        // Only stores the index; the rows show the change the next time getView runs for them.
        this.isSelect = isSelect;
    }

    public String getGroupId() {
        return isSelect == -1 ? "" : list.get(isSelect).getGroupId();
    }

    public String getMoney() {
        return isSelect == -1 ? "" : list.get(isSelect).getPrice();
    }

    public boolean getCanPay() {
        // Returns false both when nothing is chosen and when the chosen plan cannot be paid for.
        return isSelect != -1 && list.get(isSelect).isCanPay();
    }

    public String getName() {
        return isSelect == -1 ? "" : list.get(isSelect).getGroupName();
    }
}
