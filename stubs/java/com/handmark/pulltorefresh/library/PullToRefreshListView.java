/*
 * The refresh header shows one fixed text while refreshing, unlike the library, whose header
 * changes its label and image as the user pulls, releases and waits.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh library's list (com.handmark.pulltorefresh), which no registry
 * serves. The list has one header row, the refresh indicator, so item positions start at 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private final ListView listView;
    private final TextView header;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("正在刷新…");
        header.setPadding(0, 24, 0, 24);
        header.setVisibility(GONE);
        FrameLayout headerRow = new FrameLayout(context);
        headerRow.addView(header);
        listView.addHeaderView(headerRow, null, false);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    @Override
    protected boolean isAtStart() {
        View first = listView.getChildAt(0);
        return first == null || (listView.getFirstVisiblePosition() <= listView.getHeaderViewsCount() && first.getTop() >= 0);
    }

    @Override
    protected boolean isAtEnd() {
        View last = listView.getChildAt(listView.getChildCount() - 1);
        return last == null || (listView.getLastVisiblePosition() == listView.getCount() - 1
                && last.getBottom() <= listView.getHeight());
    }

    @Override
    protected void onRefreshing(boolean refreshing) {
        header.setVisibility(refreshing ? VISIBLE : GONE);
    }
}
