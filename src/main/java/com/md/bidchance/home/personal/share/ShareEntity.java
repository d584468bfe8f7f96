package com.md.bidchance.home.personal.share;

/**
 * What a SHARE or RECOMMEND reply gives to share: title, text and link.
 */
public class ShareEntity {

    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
