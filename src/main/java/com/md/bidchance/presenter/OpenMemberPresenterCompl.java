/*
 * Shows how many coupons of one group are unused and used, and keeps the coupon-rule link for the
 * title's right-side action. requestData counts both lists from MemberManager's local data, passes
 * the counts to the view at once, and then requests the rule link into url. titleRight sends that
 * url with a fixed title, which is null until a rule reply has arrived.
 */
package com.md.bidchance.presenter;

import android.content.Context;

import com.md.bidchance.home.openmember.IOpenMemberView;
import com.md.bidchance.home.personal.member.MemberManager;
import com.md.bidchance.network.IResult;
import com.md.bidchance.network.request.NewsInfoRequest;
import com.md.bidchance.network.response.CouponRuleResponse;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.proinfo.model.CouponEntity;

import java.util.List;

public class OpenMemberPresenterCompl implements IOpenMemberPresenter {

    private IOpenMemberView openMemberView ;

    public OpenMemberPresenterCompl(IOpenMemberView openMemberView) {
        this.openMemberView = openMemberView ;
    }

    private String url ;
    private  String title = "优惠券的使用规则" ;

    private int unUsed ;
    private int used ;

    @Override
    public void requestData(Context context, String groupName) {
        // Both counts come from one filtered list, so the used and unused figures describe the
        // same data.
        List<CouponEntity> datas   = MemberManager.getInstance().filter(context);
        List<CouponEntity> use = MemberManager.getInstance().getUsedCouponList(datas, groupName);
        List<CouponEntity> unuse = MemberManager.getInstance().getUnUsedCouponList(datas, groupName);
        unUsed = unuse.size() ;
        used = use.size() ;
        // The counts reach the view before the rule request is started, so showing them does not
        // depend on that request.
        openMemberView.fillData(unUsed,used );

        NewsInfoRequest.getInstance().getCouponRule(new IResult<CouponRuleResponse>() {
                @Override
                public void onResponse(CouponRuleResponse couponRuleResponse) {
                    // A failed rule request leaves url as it was, which is null before any
                    // success.
                    url= couponRuleResponse.getUrl();
                }

                @Override
                public void onErrResponse(VolleyError volleyError, String err_Msg) {

                }
            });

    }

    /**
     * 规则说明
     */
    @Override
    public void titleRight() {
        openMemberView.titleRight(url ,title );
    }
}
