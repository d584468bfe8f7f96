/*
 * Plain data holder for one favourite row, plus a local checked flag used for selection.
 */
package com.md.bidchance.home.personal.favorite;

/**
 * A favourite of INFOCOLLECTLIST (infoList): id is the favourite's own, infoId its project's. checked marks it for deleting.
 */
public class FavoriteEntity {

    private int id;
    private String title;
    private String pubdate;
    private String url;
    /**
     * read and provinceCode have setters only; nothing here reads them back.
     */
    private int read;
    private String provinceCode;
    private String provinceName;
    private String channelName;
    private String channel;
    private int infoId;
    /**
     * Marked transient, so Java serialization and Gson by default skip it. A parsed or restored
     * entity therefore starts with checked set to false.
     */
    private transient boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getInfoId() {
        return infoId;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The setter is named setIsChecked while the getter is isChecked, and callers use these exact
     * names.
     */
    public void setIsChecked(boolean checked) {
        this.checked = checked;
    }
}
