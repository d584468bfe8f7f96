/*
 * Lazily created singleton that parses share JSON into a ShareEntity and opens the system share
 * chooser with it.
 */
package com.md.bidchance.home.personal.share;

import android.content.Intent;

import com.google.gson.Gson;
import com.md.bidchance.BaseActivity;

/**
 * 分享：把 SHARE 或 RECOMMEND 回复里的标题、内容和链接交给系统分享
 */
public class ShareManager {

    private static ShareManager instance;

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void share(BaseActivity activity, String json) {
        ShareEntity share = new Gson().fromJson(json, ShareEntity.class);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, share.getTitle());
        // Content and link go into one text, so content "New bid" and url "u" give "New bid u".
        intent.putExtra(Intent.EXTRA_TEXT, share.getContent() + " " + share.getUrl());
        // The title serves as both the subject and the chooser's heading.
        activity.startActivity(Intent.createChooser(intent, share.getTitle()));
    }
}
