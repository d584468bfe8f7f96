/*
 * Calls for one coupon list tab: fill entries, toggle empty state, open news.
 */
package com.md.bidchance.home.coupon;

import com.md.bidchance.proinfo.model.CouponEntity;

import java.util.List;

public interface IFragmentCouponView {
    void fillData(List<CouponEntity> datas);
    void showEmpty(boolean isShow);
    void toNews();
}
