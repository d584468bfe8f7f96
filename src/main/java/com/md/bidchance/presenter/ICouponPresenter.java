/*
 * Contract for a coupon screen presenter: load its data and handle the title's right-side action.
 */
package com.md.bidchance.presenter;

public interface ICouponPresenter {
    void requestData();
    void titleRight();
}
