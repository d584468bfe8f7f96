/*
 * Contract for a message list presenter: load messages, open a detail page, and choose the empty
 * state.
 */
package com.md.bidchance.presenter;

import java.util.List;

public interface INewsInfoPresenter {
    void requestData();
    void toDetail(String h5Url, String title, String content);
    void showEmpty(List list);
}
