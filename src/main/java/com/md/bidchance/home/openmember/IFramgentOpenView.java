/*
 * Callbacks through which a fragment receives its coupon list or is told to show or hide its empty
 * panel.
 */
package com.md.bidchance.home.openmember;

import com.md.bidchance.proinfo.model.CouponEntity;

import java.util.List;

public interface IFramgentOpenView {

    /**
     * 填充数据
     * @param datas
     */
    void fillData(List<CouponEntity> datas);

    /**
     * 是否显示空页面
     * @param isShow
     */
    void showEmpty(boolean isShow);
}
