package com.md.bidchance;

import com.md.bidchance.home.news.WebViewH5Activity;

/**
 * 推送消息页：通知带来的 "title" 和 "url"，显示该网页
 */
public class PushActivity extends WebViewH5Activity {
}
