/*
 * Lists a project's follow-up records and opens the detail screen for the tapped one. updateView
 * reloads the records from ProjInfoManager and shows an empty layout when there are none. A click
 * passes only the list position, and FollowDetailActivity fetches the same list again and indexes
 * into it by that position.
 */
package com.md.bidchance.proinfo.fragment.follow;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.md.bidchance.R;
import com.md.bidchance.home.MyFragment;
import com.md.bidchance.proinfo.ProjInfoManager;
import com.md.bidchance.proinfo.model.FollowsEntity;

import java.util.List;

/**
 * 描述：进度跟进
 */
public class FollowFragment extends MyFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private View view;
    private FollowAdapter adapter;
    private LinearLayout layout_empty;
    private List<FollowsEntity> list;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(baseActivity, R.layout.fragment_proj_follow, null);
        listView = (ListView) view.findViewById(R.id.mListView);
        layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
        listView.setOnItemClickListener(this);
        // Runs after listView and layout_empty are found, because updateView uses both.
        updateView();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void updateView() {
        // Does nothing while baseActivity is unset, so no views are touched before the fragment
        // has its host.
        if (baseActivity != null) {
            list = ProjInfoManager.getInstance().getFollowInfos(baseActivity);
            // A null list and an empty list are handled the same way. In this branch the list view
            // keeps whatever adapter it already had.
            if (list == null || list.size() == 0) {
                layout_empty.setVisibility(View.VISIBLE);
            }else {
                layout_empty.setVisibility(View.GONE);
                // A fresh adapter is built on every call, so calling updateView again rebinds the
                // list to the newest data.
                adapter = new FollowAdapter(baseActivity, list);
                listView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startDetailActivity(position);
    }

    /**
     * 开启详细信息页面
     * @param position
     */
    private void startDetailActivity(int position){
        Intent intent = new Intent(baseActivity, FollowDetailActivity.class);
        // The position doubles as the index into getFollowInfos' list, read back under the same
        // "pos" key.
        intent.putExtra("pos", position);
        startActivity(intent);
    }

}
