/*
 * Carries one activation code's data as Strings, with getters and no setters. Nothing here
 * converts the status codes or parses the time strings, so callers compare and parse them
 * themselves.
 */
package com.md.bidchance.proinfo.model;

/**
 * An activation code: status "2" in use, "-1" a past record; times are "yyyy-MM-dd HH:mm:ss".
 */
public class CodeEntity {

    private String code;
    /**
     * Compared as text, so "2" and "-1" must be matched with equals, not as numbers.
     */
    private String status;
    private String servicelen;
    private String groupName;
    private String serviceend;
    private String crtime;
    private String expiredtime;
    private String usetime;

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getServicelen() {
        return servicelen;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getServiceend() {
        return serviceend;
    }

    public String getCrtime() {
        return crtime;
    }

    public String getExpiredtime() {
        return expiredtime;
    }

    public String getUsetime() {
        return usetime;
    }
}
