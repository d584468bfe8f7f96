/*
 * Backs a list of named entities and highlights the single row whose position equals selectId.
 * getView inflates list_item_left only when there is no row to recycle. It then resets the text,
 * colour and background on every call. Subclasses pass their own list through the protected
 * constructor and override getName to read their entity type. setSelectId moves the highlight and
 * redraws the list.
 */
package com.md.bidchance.view.customView.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.md.bidchance.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the first-level list on the left; the selected row is highlighted.
 */
public class ListSelectAdapter1 extends BaseAdapter {

    private Context context;
    private List<?> data;
    /**
     * A value of -1 matches no position, so nothing is highlighted until setSelectId is called.
     */
    private int selectId = -1;

    public ListSelectAdapter1(Context context, ArrayList<LocationEntity> data) {
        this(context, (List<?>) data);
    }

    /**
     * A subclass passing entities of another type must also override getName, because the default
     * casts to LocationEntity.
     */
    protected ListSelectAdapter1(Context context, List<?> data) {
        this.context = context;
        this.data = data;
    }

    protected String getName(int position) {
        return ((LocationEntity) data.get(position)).getName();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_left, parent, false);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.nameTv);
        nameTv.setText(getName(position));
        boolean selected = position == selectId;
        // Colour and background are set in both states because a recycled row may still carry
        // another row's selected look.
        nameTv.setTextColor(context.getResources().getColor(selected ? R.color.c_47a8ef : R.color.c_666666));
        convertView.setBackgroundResource(selected ? R.color.app_white : R.color.c_bg);
        return convertView;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
        // Notifying the adapter makes the visible rows run getView again, which picks up the new
        // highlight.
        this.notifyDataSetChanged();
    }
}
