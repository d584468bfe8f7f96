/*
 * Holds one CouponEntity under the name couponList; the coupon calls in NewsInfoRequest parse into
 * CouponListResponse instead.
 */
package com.md.bidchance.network.response;

import com.md.bidchance.proinfo.model.CouponEntity;

public class MyCouponResponse {

    private CouponEntity couponList;

    public CouponEntity getCouponList() {
        return couponList;
    }

    public void setCouponList(CouponEntity couponList) {
        this.couponList = couponList;
    }
}
