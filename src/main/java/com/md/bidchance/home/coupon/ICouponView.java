/*
 * Screen-side calls for the coupon page: reload, tab counts, open page.
 */
package com.md.bidchance.home.coupon;

public interface ICouponView {
    void requestData();
    void fillData(String unUsedNum,String expiredNum,String usedNum);
    void titleRight(String url,String title);
}
