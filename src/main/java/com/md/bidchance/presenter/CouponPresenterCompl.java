/*
 * Loads coupon counts and the coupon-rule link for a coupon screen and hands them to its view.
 * requestData shows a wait dialog and asks for the counts; on a reply it hides the dialog, passes
 * the three counts to the view and then asks the view for its group list. The same call separately
 * asks for the rule link and keeps it in url, which titleRight later sends to the view with a
 * fixed title.
 */
package com.md.bidchance.presenter;

import com.md.bidchance.home.coupon.CouponActivity;
import com.md.bidchance.home.coupon.ICouponView;
import com.md.bidchance.network.IResult;
import com.md.bidchance.network.request.NewsInfoRequest;
import com.md.bidchance.network.response.CouponNumResponse;
import com.md.bidchance.network.response.CouponRuleResponse;
import com.md.bidchance.network.volley.VolleyError;

public class CouponPresenterCompl implements ICouponPresenter {

    private ICouponView couponView ;

    private String unUsed ;
    private String expired ;
    private String used ;
    private String url ;
    private String title = "优惠券的使用规则" ;

    /**
     * The view must be a CouponActivity, because requestData casts it to that class to show and
     * hide the wait dialog and to fetch the group list.
     */
    public CouponPresenterCompl(ICouponView couponView) {
        this.couponView = couponView ;
    }

    @Override
    public void requestData() {
        ((CouponActivity)couponView).showWaitDialog();
        NewsInfoRequest.getInstance().getCouponNum(new IResult<CouponNumResponse>() {
            @Override
            public void onResponse(CouponNumResponse couponNumResponse) {
                ((CouponActivity)couponView).hideWaitDialog();
                unUsed = couponNumResponse.getUnUsed() ;
                expired = couponNumResponse.getExpired() ;
                used = couponNumResponse.getUsed() ;
                couponView.fillData(unUsed ,expired ,used );
                ((CouponActivity)couponView).getGroupList();
            }

            @Override
            public void onErrResponse(VolleyError volleyError, String err_Msg) {
                ((CouponActivity)couponView).hideWaitDialog();
            }
        });
        // The rule request is started in the same call as the count request, and this method does
        // not wait for either reply.
        NewsInfoRequest.getInstance().getCouponRule(new IResult<CouponRuleResponse>() {
            @Override
            public void onResponse(CouponRuleResponse couponRuleResponse) {
                url = couponRuleResponse.getUrl();
            }

            @Override
            public void onErrResponse(VolleyError volleyError, String err_Msg) {

            }
        });
    }

    @Override
    public void titleRight() {
          // Until a successful rule reply has arrived, url is still null and the view receives
          // null with the title.
          couponView.titleRight(url ,title );
    }
}
