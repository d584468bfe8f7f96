/*
 * Splits the locally filtered coupons of one group into used or unused and shows that list, or an
 * empty state when it has no entries. The type argument selects the list: 0 gives the used
 * coupons, 1 gives the unused ones, and any other value leaves the view untouched.
 */
package com.md.bidchance.presenter;

import android.content.Context;

import com.md.bidchance.home.openmember.IFramgentOpenView;
import com.md.bidchance.home.personal.member.MemberManager;
import com.md.bidchance.proinfo.model.CouponEntity;

import java.util.List;

public class FragmentOpenPresenterCompl implements IFragmentOpenPresenter{

    private IFramgentOpenView openView ;

    public FragmentOpenPresenterCompl(IFramgentOpenView openView) {
        this.openView =openView ;
    }

    @Override
    public void requestData(Context context, String groupName, int type) {
        if (type == 0){ //已使用
            // The same MemberManager filter runs in both branches before the group split.
            List<CouponEntity> datas   = MemberManager.getInstance().filter(context);
            List<CouponEntity> use = MemberManager.getInstance().getUsedCouponList(datas, groupName);
            if (use.size() == 0){
                openView.showEmpty(true);
            }else {
                // showEmpty(false) comes before fillData, so an earlier empty state is cleared
                // when data returns.
                openView.showEmpty(false);
                openView.fillData(use);
            }
        }else if (type == 1){ // 未使用
            List<CouponEntity> datas   = MemberManager.getInstance().filter(context);
            List<CouponEntity> unuse = MemberManager.getInstance().getUnUsedCouponList(datas, groupName);
            if (unuse.size() == 0){
                openView.showEmpty(true);
            }else {
                openView.showEmpty(false);
                openView.fillData(unuse);
            }
        }
    }
}
