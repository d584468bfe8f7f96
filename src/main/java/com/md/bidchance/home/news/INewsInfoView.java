package com.md.bidchance.home.news;

import com.md.bidchance.proinfo.model.MsgEntity;

import java.util.List;

/**
 * Contract for the message list screen; the presenter drives it and calls back with list data,
 * errors and empty-state changes.
 */
public interface INewsInfoView {

    /**
     * 填充数据
     * @param datas
     */
    void fillData(List<MsgEntity> datas);

    /**
     * 网络访问错误
     * @param err
     */
    void showErr(String err);

    /**
     * 跳转详情
     * @param h5Url
     * @param title
     * @param content
     */
    void toDetail(String h5Url, String title, String content);

    /**
     * 是否显示空页面
     * @param isShow
     */
    void showEmpty(boolean isShow);
}
