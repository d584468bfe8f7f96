/*
 * Issues the app's message, coupon, boot-ad and code-note requests through one shared instance.
 * Each method builds a BaseMap from a Protocol endpoint and adds the parameters that endpoint
 * needs. It then hands the map to VolleyManager.doRequestJson along with the class literal of the
 * expected reply. The anonymous IResult passed along forwards both success and error to the
 * caller's callback unchanged, so the caller sees exactly what VolleyManager delivers. Calls that
 * need a user read the token from UserDataManager each time; the coupon rule, coupon list, boot
 * page and code rule calls send no token.
 */
package com.md.bidchance.network.request;

import com.md.bidchance.BitChanceApp;
import com.md.bidchance.Protocol;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.network.BaseMap;
import com.md.bidchance.network.IResult;
import com.md.bidchance.network.VolleyManager;
import com.md.bidchance.network.response.BootPageResponse;
import com.md.bidchance.network.response.CodeInfoResponse;
import com.md.bidchance.network.response.CouponListResponse;
import com.md.bidchance.network.response.CouponNumResponse;
import com.md.bidchance.network.response.CouponRuleResponse;
import com.md.bidchance.network.response.MineStatusResponse;
import com.md.bidchance.network.response.MyCodeResponse;
import com.md.bidchance.network.response.NewNumResponse;
import com.md.bidchance.network.response.NewsInfoResponse;
import com.md.bidchance.network.volley.VolleyError;

public class NewsInfoRequest {

    /**
     * Lazily created single instance; it is assigned only inside the synchronized getInstance, and
     * nothing here ever clears it.
     */
    private static NewsInfoRequest instance = null;

    /**
     * Synchronized so that two threads calling at once cannot both see null and build separate
     * instances; after the first call it returns the same object every time.
     */
    public static synchronized NewsInfoRequest getInstance() {
        if (instance == null) {
            instance = new NewsInfoRequest();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private NewsInfoRequest() {
    }

    //是否有新消息
    public void hasNews(final IResult<NewNumResponse> result) {
        // The unread-message count is requested with the current user's token, which is fetched on
        // every call rather than stored in this singleton, so each request carries whatever token
        // UserDataManager holds at that moment.
        String url = Protocol.NEWNUM;
        BaseMap mBaseMap = new BaseMap(url);
        mBaseMap.put("userToken", UserDataManager.getInstance().getUserToken(BitChanceApp.context));
        // The wrapper callback adds no logic of its own: onResponse and onErrResponse pass their
        // arguments straight to the caller's IResult, including a null response or error if one
        // arrives.
        VolleyManager.getInstance().doRequestJson(
                url, mBaseMap, new IResult<NewNumResponse>() {

                    @Override
                    public void onResponse(NewNumResponse response) {
                        result.onResponse(response);
                    }

                    @Override
                    public void onErrResponse(VolleyError error, String response) {
                        result.onErrResponse(error, response);
                    }
                }, NewNumResponse.class);
    }

    //获取消息列表
    public void getMsgList(final IResult<NewsInfoResponse> result) {
        // Message list for the current user; it follows the same token-per-call pattern as hasNews
        // and differs only in endpoint and reply class.
        String url = Protocol.MSGLIST;
        BaseMap mBaseMap = new BaseMap(url);
        mBaseMap.put("userToken", UserDataManager.getInstance().getUserToken(BitChanceApp.context));
        VolleyManager.getInstance().doRequestJson(
                url, mBaseMap, new IResult<NewsInfoResponse>() {

                    @Override
                    public void onResponse(NewsInfoResponse response) {
                        result.onResponse(response);
                    }

                    @Override
                    public void onErrResponse(VolleyError error, String response) {
                        result.onErrResponse(error, response);
                    }
                }, NewsInfoResponse.class);
    }

    //获取优惠券规则
    public void getCouponRule(final IResult<CouponRuleResponse> result) {
        // Sends only the BaseMap built from the URL, with no userToken or other parameter added.
        String url = Protocol.COUPONRULE;
        BaseMap mBaseMap = new BaseMap(url);
        VolleyManager.getInstance().doRequestJson(
                url, mBaseMap, new IResult<CouponRuleResponse>() {

                    @Override
                    public void onResponse(CouponRuleResponse response) {
                        result.onResponse(response);
                    }

                    @Override
                    public void onErrResponse(VolleyError error, String response) {
                        result.onErrResponse(error, response);
                    }
                }, CouponRuleResponse.class);
    }

    //获取优惠券个数
    public void getCouponNum(final IResult<CouponNumResponse> result) {
        // Requests the per-state coupon counts that fill CouponNumResponse, sending the token so
        // the counts are per user.
        String url = Protocol.COUPONNUM;
        BaseMap mBaseMap = new BaseMap(url);
        mBaseMap.put("userToken", UserDataManager.getInstance().getUserToken(BitChanceApp.context));
        VolleyManager.getInstance().doRequestJson(
                url, mBaseMap, new IResult<CouponNumResponse>() {

                    @Override
                    public void onResponse(CouponNumResponse response) {
                        result.onResponse(response);
                    }

                    @Override
                    public void onErrResponse(VolleyError error, String response) {
                        result.onErrResponse(error, response);
                    }
                }, CouponNumResponse.class);
    }

    //我的优惠券
    public void getMyCouponList( String status, final IResult<CouponListResponse> result) {
        String url = Protocol.MYCOUPONLIST;
        BaseMap mBaseMap = new BaseMap(url);
        // status is put into the map exactly as passed, null included; no check of its value is
        // made here.
        mBaseMap.put("status", status);
        mBaseMap.put("userToken", UserDataManager.getInstance().getUserToken(BitChanceApp.context));
        // Parses into the same CouponListResponse class as getCouponList; the two calls differ
        // only in endpoint and in sending status and token here.
        VolleyManager.getInstance().doRequestJson(
                url, mBaseMap, new IResult<CouponListResponse>() {

                    @Override
                    public void onResponse(CouponListResponse response) {
                        result.onResponse(response);
                    }

                    @Override
                    public void onErrResponse(VolleyError error, String response) {
                        result.onErrResponse(error, response);
                    }
                }, CouponListResponse.class);
    }

    //优惠券列表
    public void getCouponList(final IResult<CouponListResponse> result) {
        // General coupon list, requested with neither status nor token, unlike getMyCouponList.
        String url = Protocol.COUPONLIST;
        BaseMap mBaseMap = new BaseMap(url);
        VolleyManager.getInstance().doRequestJson(
                url, mBaseMap, new IResult<CouponListResponse>() {

                    @Override
                    public void onResponse(CouponListResponse response) {
                        result.onResponse(response);
                    }

                    @Override
                    public void onErrResponse(VolleyError error, String response) {
                        result.onErrResponse(error, response);
                    }
                }, CouponListResponse.class);
    }

    //开机广告页
    public void bootPage(final IResult<BootPageResponse> callback) {
        // Boot-page ad request with no token, so it can be issued before UserDataManager holds
        // one; the reply lists pictures in BootPageResponse.
        String url = Protocol.BOOTPAGE;
        BaseMap mBaseMap = new BaseMap(url);
        VolleyManager.getInstance().doRequestJson(
                url, mBaseMap, new IResult<BootPageResponse>() {

                    @Override
                    public void onResponse(BootPageResponse response) {
                        callback.onResponse(response);
                    }

                    @Override
                    public void onErrResponse(VolleyError error, String response) {
                        callback.onErrResponse(error, response);
                    }
                }, BootPageResponse.class);
    }

    //获取记事规则
    public void getCodeRule(final IResult<CouponRuleResponse> result) {
        // Reuses CouponRuleResponse as the reply class, so changing that class affects both this
        // call and getCouponRule.
        String url = Protocol.CODERULE;
        BaseMap mBaseMap = new BaseMap(url);
        VolleyManager.getInstance().doRequestJson(
                url, mBaseMap, new IResult<CouponRuleResponse>() {

                    @Override
                    public void onResponse(CouponRuleResponse response) {
                            result.onResponse(response);
                    }

                    @Override
                    public void onErrResponse(VolleyError error, String response) {
                        result.onErrResponse(error, response);
                    }
                }, CouponRuleResponse.class);
    }

    //我的记事状态计数
    public void getCodeStatus(final IResult<MineStatusResponse> result) {
        // Per-status counts of the user's code notes, sent with the token and parsed into
        // MineStatusResponse.
        String url = Protocol.MINESTATUS;
        BaseMap mBaseMap = new BaseMap(url);
        mBaseMap.put("userToken", UserDataManager.getInstance().getUserToken(BitChanceApp.context));
        VolleyManager.getInstance().doRequestJson(
                url, mBaseMap, new IResult<MineStatusResponse>() {

                    @Override
                    public void onResponse(MineStatusResponse response) {
                        result.onResponse(response);
                    }

                    @Override
                    public void onErrResponse(VolleyError error, String response) {
                        result.onErrResponse(error, response);
                    }
                }, MineStatusResponse.class);
    }

    //我的记事
    public void getCodeNotes(final IResult<MyCodeResponse> callback) {
        // The user's own code notes; the caller's listener is named callback here but is used the
        // same way as result elsewhere.
        String url = Protocol.MYCODE;
        BaseMap mBaseMap = new BaseMap(url);
        mBaseMap.put("userToken",UserDataManager.getInstance().getUserToken(BitChanceApp.context));
        VolleyManager.getInstance().doRequestJson(
                url, mBaseMap, new IResult<MyCodeResponse>() {

                    @Override
                    public void onResponse(MyCodeResponse response) {
                        callback.onResponse(response);
                    }

                    @Override
                    public void onErrResponse(VolleyError error, String response) {
                        callback.onErrResponse(error, response);
                    }
                }, MyCodeResponse.class);
    }

    /***
     * 根据扫描条码获取项目信息
     */
    public void getCodeInfo(String code, final IResult<CodeInfoResponse> callback) {
        String url = Protocol.CODEINFO;
        BaseMap mBaseMap = new BaseMap(url);
        // The scanned code is sent as given under "code", together with the token; no format check
        // is made before the request.
        mBaseMap.put("code", code);
        mBaseMap.put("userToken", UserDataManager.getInstance().getUserToken(BitChanceApp.context));
        VolleyManager.getInstance().doRequestJson(
                url, mBaseMap, new IResult<CodeInfoResponse>(){

                    @Override
                    public void onResponse(CodeInfoResponse response) {
                        callback.onResponse(response);
                    }

                    @Override
                    public void onErrResponse(VolleyError error, String response) {
                        callback.onErrResponse(error, response);
                    }
                }, CodeInfoResponse.class);
    }



}
