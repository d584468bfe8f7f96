package com.md.bidchance.home.openmember;

/**
 * Contract for the open-member screen, which holds the two coupon tabs.
 */
public interface IOpenMemberView {

    void requestData();

    /**
     * 填充数据
     * @param unUse
     * @param use
     */
    void fillData(int unUse, int use);

    /**
     * 右边按钮的监听
     * @param url
     * @param title
     */
    void titleRight(String url, String title);
}
