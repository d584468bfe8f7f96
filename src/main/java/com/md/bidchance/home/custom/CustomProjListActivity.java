/*
 * Shows the project list already held by ProjectManager in a pull-to-refresh list, and opens a
 * detail screen for the tapped item. onCreate sets the title from the "title" intent extra, finds
 * the views, loads the list and count, then fades out the count banner after one second through
 * the handler. Pulling down requests page 1 and replaces the list's contents; pulling up requests
 * the next page and appends to it. Both requests send the "customeId" extra as orderid. The same
 * list instance is given to ProjListAdapter and changed in place, so notifyDataSetChanged is
 * enough to redraw it.
 */
package com.md.bidchance.home.custom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.home.search.ProjListAdapter;
import com.md.bidchance.home.search.ProjectEntity;
import com.md.bidchance.home.search.ProjectManager;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.proinfo.EntrustProjActivity;
import com.md.bidchance.proinfo.FreeProjActivity;
import com.md.bidchance.proinfo.VipProjActivity;
import com.md.bidchance.utils.MySharedpreferences;
import com.md.bidchance.view.title.MyTitle;

import java.util.HashMap;
import java.util.List;

public class CustomProjListActivity extends BaseActivity {

    private MyTitle myTitle;
    private LinearLayout layout_empty;
    private LinearLayout layoutCount;
    private TextView dataCount;
	private PullToRefreshListView mListView;
    private ProjListAdapter adapter;
    private List<ProjectEntity> list;
    /**
     * The last page that was asked for. loadMore advances it, its error path steps it back, and a
     * successful refresh resets it to 1.
     */
    private int currentPage  = 1;
    private AlphaAnimation alphaAnimation;
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both message codes do the same thing: a 1000 ms alpha fade from 1 to 0 on the count
            // banner, then hiding it. Code 1 follows the initial load and each successful refresh;
            // code 2 is sent whenever a pull starts.
            switch (msg.what) {
                case 1:
                    alphaAnimation = new AlphaAnimation(1, 0);
                    //设置渐隐完成需要的时间
                    alphaAnimation.setDuration(1000);
                    layoutCount.setAnimation(alphaAnimation);
                    layoutCount.setVisibility(View.GONE);
                    break;
                case 2:
                    alphaAnimation = new AlphaAnimation(1, 0);
                    //设置渐隐完成需要的时间
                    alphaAnimation.setDuration(1000);
                    layoutCount.setAnimation(alphaAnimation);
                    layoutCount.setVisibility(View.GONE);
                    break;

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_custom_proj_list);
        setMyTitle();
        initView();
        initData();
        // The banner was filled by initData just above, so it stays visible for one second before
        // the fade.
        handler.sendEmptyMessageDelayed(1, 1000);

    }

    private void initData() {
        list = ProjectManager.getInstance().getProjList();
        updateView(list);
        dataCount.setText(ProjectManager.getInstance().getDataCount());

    }

    private void updateView(List<ProjectEntity> list) {
        // The adapter and all list listeners are created only in the non-empty branch. If the
        // first list is empty, the adapter stays null and pull and tap handling are never
        // attached.
        if (list.size() == 0) {
            layout_empty.setVisibility(View.VISIBLE);

        } else if (list.size() > 0) {
            layout_empty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            adapter = new ProjListAdapter(baseActivity, list);
            mListView.setAdapter(adapter);

            setListener();
        }
    }


    private void setListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessageDelayed(2, 1000);
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessageDelayed(2, 1000);
                loadMore();

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every list-view position has one subtracted before indexing list, so tapped
                // position 1 reads item 0. The id is stored under "infoId" first because
                // startFreeProj reads it back from preferences.
                MySharedpreferences.getInstance().putString(baseActivity, "infoId", "" + list.get(position - 1).getId());
                getProjInfo("" + list.get(position - 1).getId(), list.get(position - 1).getChannel(), position - 1);
                // The item is marked read and the adapter redrawn immediately, so the row's read
                // state changes without waiting for a reload.
                list.get(position - 1).setRead(1);
                adapter.notifyDataSetChanged();
            }
        });

    }

    //----------跳转到详情页面----------
    public void getProjInfo(String infoId, String channel, int pos) {
        // A channel equal to list_tag1_4 opens EntrustProjActivity. A channel equal to list_tag1_2
        // or list_tag1_3 opens VipProjActivity only if it is also literally "vip" or "zjxm";
        // otherwise nothing starts. Any other channel opens FreeProjActivity with the whole
        // entity.
        if (channel.equals(baseActivity.getResources().getString(R.string.list_tag1_2)) || channel.equals(baseActivity.getResources().getString(R.string.list_tag1_3))
                || channel.equals(baseActivity.getResources().getString(R.string.list_tag1_4))){

            if (channel.equals(baseActivity.getResources().getString(R.string.list_tag1_4))){
                startItemDetail_purchase(infoId, channel, list.get(pos).getChannelName());
            }else if (channel.equals("vip") || channel.equals("zjxm")){
                startItemDetail_vip(infoId, channel, list.get(pos).getChannelName());
            }
        }else {
            //免费资讯 --> 跳转到免费资讯
            startFreeProj(list.get(pos));
        }
    }

    private void startItemDetail_vip(String infoId, String channel, String title) {
        Intent intent = new Intent(CustomProjListActivity.this, VipProjActivity.class);
        intent.putExtra( "infoId", infoId);
        intent.putExtra("channel", channel);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private void startFreeProj(ProjectEntity proj) {
        Intent intent = new Intent(CustomProjListActivity.this, FreeProjActivity.class);
        intent.putExtra("url", proj.getUrl());
        intent.putExtra("title", proj.getTitle());
        // Passes the id saved by the item click handler rather than reading it from the entity.
        intent.putExtra("infoId", MySharedpreferences.getInstance().getString(baseActivity, "infoId"));
        intent.putExtra("provinceName", proj.getProvinceName());
        intent.putExtra("channelName", proj.getChannelName());
        intent.putExtra("channel", proj.getChannel());
        intent.putExtra("pubdate", proj.getPubdate());
        startActivity(intent);
    }

    private void startItemDetail_purchase(String infoId, String channel, String title) {
        Intent intent = new Intent(CustomProjListActivity.this, EntrustProjActivity.class);
        intent.putExtra("infoId",infoId);
        intent.putExtra("channel", channel);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private void refresh() {
        String url = Protocol.INFOLIST;
        // orderid is sent only when the "customeId" extra is non-empty; without it, the request
        // carries only the token and page.
        String id = getIntent().getStringExtra("customeId");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
        if (!TextUtils.isEmpty(id)) {
            map.put("orderid", id);
        }
        map.put("currentPage", "1");
        baseActivity.doRequestJson(url, map, new RequestResult() {
            @Override
            public void onResponse(String response) {
                // On success the list keeps its identity: it is cleared and refilled from
                // ProjectManager, so the adapter holding it sees the new rows. The banner is shown
                // with the new count and faded again after one second.
                ProjectManager.getInstance().setData(response);
                list.clear();
                list.addAll(ProjectManager.getInstance().getProjList());
                mListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                layoutCount.setVisibility(View.VISIBLE);
                dataCount.setText(ProjectManager.getInstance().getDataCount());
                handler.sendEmptyMessageDelayed(1, 1000);
                // currentPage is reset only on success, so a failed refresh leaves later pull-ups
                // continuing from the previous page.
                currentPage = 1;
            }

            @Override
            public void onErrResponse(VolleyError error, String json) {
                mListView.onRefreshComplete();
            }
        });
    }

    private void loadMore() {
        // The page is advanced before the request; from page 1 this asks for page 2.
        currentPage += 1;
        String url = Protocol.INFOLIST;
        String id = getIntent().getStringExtra("customeId");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
        if (!TextUtils.isEmpty(id)) {
            map.put("orderid", id);
        }

        map.put("currentPage", "" + currentPage);
        doRequestJson(url, map, new RequestResult() {
            @Override
            public void onResponse(String response) {
                ProjectManager.getInstance().setData(response);
                // Appends the page that ProjectManager just parsed, rather than replacing the
                // list.
                list.addAll(ProjectManager.getInstance().getProjList());
                adapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
            }

            @Override
            public void onErrResponse(VolleyError error, String json) {
                // The page was not loaded, so the next pull-up asks for it again.
                currentPage -= 1;
                mListView.onRefreshComplete();
            }
        });
    }

    private void initView() {
        layoutCount = (LinearLayout) findViewById(R.id.layout_count);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        mListView = (PullToRefreshListView) findViewById(R.id.mListView);
        // BOTH enables pull-down and pull-up, which trigger onPullDownToRefresh and
        // onPullUpToRefresh in setListener.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        dataCount = (TextView) findViewById(R.id.dataCount);
    }

    private void setMyTitle() {
        myTitle = (MyTitle) findViewById(R.id.title);
        myTitle.setTitleName(getIntent().getStringExtra("title"));
        // The back button closes this screen.
        myTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
