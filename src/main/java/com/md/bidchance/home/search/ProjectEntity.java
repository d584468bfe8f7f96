/*
 * Plain data holder for one project row, with getters and setters and no logic of its own.
 */
package com.md.bidchance.home.search;

/**
 * A row of a SEARCH or INFOLIST reply (infoList); read is 1 for a project the user has opened.
 */
public class ProjectEntity {

    private int id;
    private String channel;
    private String channelName;
    /**
     * provinceCode has only a setter; the province is read back through getProvinceName.
     */
    private String provinceCode;
    private String provinceName;
    private String pubdate;
    /**
     * read is an int and stays 0 unless set, so an unset row reads as not opened.
     */
    private int read;
    private String title;
    private String url;
    private String bidfile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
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

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBidfile() {
        return bidfile;
    }

    public void setBidfile(String bidfile) {
        this.bidfile = bidfile;
    }
}
