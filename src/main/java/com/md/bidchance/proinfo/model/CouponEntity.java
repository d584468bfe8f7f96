/*
 * Carries one coupon's data as Strings, with a getter and setter for each field. Type and status
 * stay as raw text, and nothing here converts them.
 */
package com.md.bidchance.proinfo.model;

/**
 * A coupon: type all, app_primary, app_middle or app_vip; status "0" unused, "1" used, "-1" expired. reason is set locally when it doesn't fit a plan.
 */
public class CouponEntity {

    private String id;
    private String type;
    /**
     * A String, so it must be parsed before doing arithmetic. Compared as text, "10" sorts before
     * "9".
     */
    private String money;
    private String subject;
    private String crtime;
    private String expiredtime;
    /**
     * Holds "0", "1" or "-1" as text; compare with equals.
     */
    private String status;
    private String url;
    /**
     * null until setReason is called; no other method here sets it.
     */
    private String reason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCrtime() {
        return crtime;
    }

    public void setCrtime(String crtime) {
        this.crtime = crtime;
    }

    public String getExpiredtime() {
        return expiredtime;
    }

    public void setExpiredtime(String expiredtime) {
        this.expiredtime = expiredtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
