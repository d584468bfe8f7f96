package com.md.bidchance.network.response;

import com.md.bidchance.proinfo.model.CouponEntity;

import java.util.List;

/**
 * couponList stays null when the field is absent.
 */
public class CouponListResponse {

    private List<CouponEntity> couponList;

    public List<CouponEntity> getCouponList() {
        return couponList;
    }
}
