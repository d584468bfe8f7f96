package com.md.bidchance.network.response;

/**
 * url stays null when the field is absent.
 */
public class CouponRuleResponse {

    private String url;

    public String getUrl() {
        return url;
    }
}
