/*
 * Shows a web page under a title bar, taking its address and title from the "url" and "title"
 * extras that startSelf puts in. The back key first steps back through the page's own history.
 * Only when there is nothing left to go back to does the activity close.
 */
package com.md.bidchance.home.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.R;
import com.md.bidchance.view.title.MyTitle;
import com.md.bidchance.view.webview.MyWebView;

/**
 * H5页面：标题栏下显示 url 的网页
 */
public class WebViewH5Activity extends BaseActivity {

    /**
     * Protected so that subclasses such as WebViewShareActivity can add to the title bar after
     * super.onCreate.
     */
    protected MyTitle myTitle;
    protected MyWebView webView;

    /**
     * Always starts this class, not a subclass; WebViewShareActivity has its own startSelf.
     */
    public static void startSelf(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        myTitle = (MyTitle) findViewById(R.id.title);
        myTitle.setTitleName(getIntent().getStringExtra("title"));
        myTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (MyWebView) findViewById(R.id.webView);
        // JavaScript is turned on before the page loads, so scripts on the first page run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // With no web history left, the default back handling closes the activity.
        return super.onKeyDown(keyCode, event);
    }
}
