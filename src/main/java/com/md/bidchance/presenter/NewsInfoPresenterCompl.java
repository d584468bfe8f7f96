/*
 * Loads the message list and passes it to the view along with whether it is empty. requestData
 * stores the latest reply in response, sets the empty state from the reply's list and then fills
 * the view with that same list. toDetail simply forwards a message's link, title and content to
 * the view.
 */
package com.md.bidchance.presenter;

import com.md.bidchance.home.news.INewsInfoView;
import com.md.bidchance.network.IResult;
import com.md.bidchance.network.request.NewsInfoRequest;
import com.md.bidchance.network.response.NewsInfoResponse;
import com.md.bidchance.network.volley.VolleyError;

import java.util.List;

public class NewsInfoPresenterCompl implements INewsInfoPresenter {

    private final INewsInfoView infoView;

    /**
     * Holds the most recent successful reply; it stays null until the first reply arrives.
     */
    NewsInfoResponse response;

    public NewsInfoPresenterCompl(INewsInfoView view){
        this.infoView = view ;
    }

    @Override
    public void requestData() {
        NewsInfoRequest.getInstance().getMsgList(new IResult<NewsInfoResponse>() {
            @Override
            public void onResponse(NewsInfoResponse newsInfoResponse) {
                response = newsInfoResponse ;
                // The empty state is set before fillData, and fillData is still called when the
                // list is null or empty.
                showEmpty(response.getMsgList());
                infoView.fillData(response.getMsgList());
            }

            @Override
            public void onErrResponse(VolleyError volleyError, String err_Msg) {

            }
        });
    }

    @Override
    public void toDetail(String h5Url, String title, String content) {
        infoView.toDetail(h5Url, title, content);
    }

    @Override
    public void showEmpty(List list) {
        // A null list counts as empty, so both null and a size of 0 show the empty state.
        if (list == null || list.size() <= 0){
            infoView.showEmpty(true);
        }else {
            infoView.showEmpty(false);
        }
    }
}
