/*
 * Carries the unused, expired and used coupon counts for NewsInfoRequest.getCouponNum. The counts
 * are kept as Strings, so a caller doing arithmetic must parse them and cope with null.
 */
package com.md.bidchance.network.response;

public class CouponNumResponse {

    private String unUsed;
    private String expired;
    private String used;

    public String getUnUsed() {
        return unUsed;
    }

    public void setUnUsed(String unUsed) {
        this.unUsed = unUsed;
    }

    public String getExpired() {
        return expired;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }
}
