/*
 * Loads the coupons for one status tab and shows either the list or an empty state. requestData
 * fetches the list for a status, keeps it in datas, filters it again by the same status and fills
 * the view with the result. When nothing matches and the view is an UnUsedFragment, getCouponList
 * also asks for the coupons on offer, switches the fragment's get-coupon control on or off, and
 * stores the first offer's url and subject.
 */
package com.md.bidchance.presenter;

import com.md.bidchance.home.coupon.IFragmentCouponView;
import com.md.bidchance.home.coupon.UnUsedFragment;
import com.md.bidchance.network.IResult;
import com.md.bidchance.network.request.NewsInfoRequest;
import com.md.bidchance.network.response.CouponListResponse;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.proinfo.model.CouponEntity;

import java.util.ArrayList;
import java.util.List;

public class FragmentCouponPresenterCompl implements IFragmentCouponPresenter {

    private IFragmentCouponView fragmentCouponView ;
    /**
     * Replaced by each successful list reply; it may become null if the reply has no list.
     */
    private List<CouponEntity> datas = new ArrayList<CouponEntity>() ;

    private String url ;
    private String title ;

    public FragmentCouponPresenterCompl(IFragmentCouponView fragmentCouponView) {
        this.fragmentCouponView = fragmentCouponView ;
    }


    @Override
    public void requestData(final String status) {
        NewsInfoRequest.getInstance().getMyCouponList(status, new IResult<CouponListResponse>() {
            @Override
            public void onResponse(CouponListResponse couponListResponse) {
                datas = couponListResponse.getCouponList();
                // The reply is filtered again by the requested status, so entries with any other
                // status are dropped before display.
                List<CouponEntity> singleData = filterByStatus(datas, status);
                if (singleData.size() == 0){
                    //获取优惠券为类型为未使用的优惠券-获取优惠券点击自动跳转效果
                    if (fragmentCouponView instanceof UnUsedFragment) {
                        // Runs only on the unused-coupon tab; showEmpty below still runs on every
                        // tab.
                        getCouponList();
                    }
                    fragmentCouponView.showEmpty(true);
                }else {
                    fragmentCouponView.fillData(singleData);
                }
            }

            @Override
            public void onErrResponse(VolleyError volleyError, String err_Msg) {

            }
        });
    }

    /**
     * 拿到某一类型的优惠券
     * @param datas
     * @param status
     * @return
     */
    public List<CouponEntity> filterByStatus(List<CouponEntity> datas, String status){
        // Keeps the entries whose status equals the argument, in their original order. For
        // example, three entries with statuses a, b, a and status a give the first and third
        // entries. status must not be null because equals is called on it, and entries with a null
        // status are skipped.
        List<CouponEntity> filtered = new ArrayList<CouponEntity>() ;
        // A reply without a list gives an empty result.
        if (datas == null) return filtered ;
        for (CouponEntity entity : datas ){
            if (status.equals(entity.getStatus())){
                filtered.add(entity);
            }
        }
        return filtered ;
    }

    @Override
    public void toH5() {
          fragmentCouponView.toNews();
    }

    /**
     * 获取优惠券为类型为未使用的优惠券-获取优惠券点击自动跳转效果
     */
    public void getCouponList() {
        NewsInfoRequest.getInstance().getCouponList(new IResult<CouponListResponse>() {
            @Override
            public void onResponse(CouponListResponse couponListResponse) {
                if (fragmentCouponView instanceof UnUsedFragment) {
                    // A null or empty offer list turns the get-coupon control off; otherwise it is
                    // turned on and the first offer supplies url and title.
                    if (couponListResponse.getCouponList() != null && couponListResponse.getCouponList().size() > 0) {
                        ((UnUsedFragment)fragmentCouponView).showGetCoupon(true);
                        url = couponListResponse.getCouponList().get(0).getUrl() ;
                        title = couponListResponse.getCouponList().get(0).getSubject() ;
                    }else {
                        ((UnUsedFragment)fragmentCouponView).showGetCoupon(false);
                    }
                }
            }

            @Override
            public void onErrResponse(VolleyError volleyError, String err_Msg) {

            }
        });
    }
}
