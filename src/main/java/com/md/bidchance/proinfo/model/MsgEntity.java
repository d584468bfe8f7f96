package com.md.bidchance.proinfo.model;

/**
 * A message of MSGLIST: type MSG_SYSTEM (text) or MSG_ACTIVITY (picture); status "-1" is an ended activity.
 */
public class MsgEntity {

    private String type;
    private String crtime;
    private String subject;
    private String content;
    private String pic;
    private String status;
    private String url;

    public String getType() {
        return type;
    }

    public String getCrtime() {
        return crtime;
    }

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
