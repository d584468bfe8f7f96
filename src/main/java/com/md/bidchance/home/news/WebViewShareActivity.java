/*
 * Web page activity whose title bar gains a share button. The button packs the "title", "content"
 * and "url" extras into JSON with the keys ShareEntity reads. ShareManager then parses that JSON
 * back and opens the share sheet.
 */
package com.md.bidchance.home.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.md.bidchance.R;
import com.md.bidchance.home.personal.share.ShareManager;

/**
 * H5页面，标题栏右侧可分享该页面
 */
public class WebViewShareActivity extends WebViewH5Activity {

    public static void startSelf(Context context, String url, String title, String content) {
        Intent intent = new Intent(context, WebViewShareActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // myTitle exists only after super.onCreate, so the button is added after that call.
        myTitle.setRightButton(getString(R.string.dialog_share), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonObject share = new JsonObject();
                share.addProperty("title", getIntent().getStringExtra("title"));
                share.addProperty("content", getIntent().getStringExtra("content"));
                share.addProperty("url", getIntent().getStringExtra("url"));
                // baseActivity is used here because this refers to the click listener.
                ShareManager.getInstance().share(baseActivity, share.toString());
            }
        });
    }
}
