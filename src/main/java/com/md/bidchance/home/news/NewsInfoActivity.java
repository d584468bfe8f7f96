/*
 * Shows the message list. On create it builds the presenter, binds the title bar and
 * pull-to-refresh, then asks the presenter for data, and each pull repeats that request. The
 * presenter answers through the INewsInfoView callbacks: fillData stops the spinner and installs a
 * fresh NewsInfoAdapter, showEmpty swaps the list area for the empty panel, and showErr toasts the
 * message. Row clicks go from the adapter to the same presenter, and toDetail opens
 * WebViewShareActivity with the url, title and content.
 */
package com.md.bidchance.home.news;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.R;
import com.md.bidchance.presenter.NewsInfoPresenterCompl;
import com.md.bidchance.proinfo.model.MsgEntity;
import com.md.bidchance.view.title.MyTitle;

import java.util.List;

/**
 * 消息列表
 */

public class NewsInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, INewsInfoView {

    private MyTitle myTitle;
    private SwipeRefreshLayout srl_refresh;
    private ListView lv_list;
    private NewsInfoPresenterCompl presenterCompl;
    private RelativeLayout rl_empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_info);
        // Created before initView and request, since request calls into it at once and every
        // adapter built in fillData receives it.
        presenterCompl = new NewsInfoPresenterCompl(this);
        initView();
        request();
    }

    private void initView() {
        myTitle = (MyTitle) findViewById(R.id.mt_news_info);
        srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_news_info);
        lv_list = (ListView) findViewById(R.id.lv_news_info);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);

        myTitle.setTitleName(getResources().getString(R.string.news_title));
        myTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsInfoActivity.this.finish();
            }
        });

        // The three colours cycle in the spinner, and because this activity is the listener a
        // pull-down lands in onRefresh.
        srl_refresh.setColorSchemeResources(R.color.color_refresh1,
                R.color.color_refresh2, R.color.color_refresh3);
        srl_refresh.setOnRefreshListener(this);
    }

    private void request() {
        presenterCompl.requestData();
    }

    @Override
    public void onRefresh() {
        request();
    }

    @Override
    public void fillData(List<MsgEntity> datas) {
        // Only a pull-down starts the spinner; the first load from onCreate never does, so the
        // check covers both cases.
        if (srl_refresh.isRefreshing()) {
            srl_refresh.setRefreshing(false);
        }
        // A new adapter is built on every response instead of updating the old one, so each
        // refresh replaces the whole list.
        NewsInfoAdapter adapter = new NewsInfoAdapter(this, datas, presenterCompl);
        lv_list.setAdapter(adapter);
    }

    @Override
    public void toDetail(String h5Url, String title, String content) {
        WebViewShareActivity.startSelf(this, h5Url, title, content);
    }

    @Override
    public void showErr(String err) {
        Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showEmpty(boolean isShow) {
        // Exactly one of the empty panel and the refresh layout is visible after either branch.
        if (isShow) {
            rl_empty.setVisibility(View.VISIBLE);
            srl_refresh.setVisibility(View.GONE);
        } else {
            rl_empty.setVisibility(View.GONE);
            srl_refresh.setVisibility(View.VISIBLE);
        }
    }
}
