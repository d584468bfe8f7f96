/*
 * Contract for a coupon tab presenter: load the coupons for one status and open the web page.
 */
package com.md.bidchance.presenter;

public interface IFragmentCouponPresenter {
    void requestData(String type);
    void toH5();
}
