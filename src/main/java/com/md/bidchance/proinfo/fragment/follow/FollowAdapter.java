/*
 * Shows follow-up records in a list, inflating item_follow rows and reusing recycled ones. Each
 * row shows a numbered title and its entity's follow date and step.
 */
package com.md.bidchance.proinfo.fragment.follow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.md.bidchance.R;
import com.md.bidchance.proinfo.model.FollowsEntity;

import java.util.List;

/**
 * Follow-up records, newest first: each row counts its number from the oldest, as
 * FollowDetailActivity's title does.
 */
public class FollowAdapter extends BaseAdapter {

    private Context context;
    private List<FollowsEntity> list;

    public FollowAdapter(Context context, List<FollowsEntity> list) {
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
        // The position doubles as the id, so an id belongs to a place in the list, not to a
        // record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated. A recycled row has all three texts overwritten
        // below, so none of its old values remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_follow, parent, false);
        }
        // The title number counts down from the list size: with 3 records, position 0 is titled 3
        // and position 2 is titled 1. The number is passed to String.format as a string, so
        // title_follow's placeholder must accept a string argument such as %s.
        FollowsEntity entity = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_follow_title)).setText(
                String.format(context.getString(R.string.title_follow), "" + (list.size() - position)));
        ((TextView) convertView.findViewById(R.id.tv_follow_date)).setText(entity.getFollowDate());
        ((TextView) convertView.findViewById(R.id.tv_follow_step)).setText(entity.getStep());
        return convertView;
    }
}
