/*
 * Holds the endpoint addresses of the server API, each made by appending a path to the single HOST
 * base. The constants are grouped by path prefix: user account, information and project, custom
 * subscriptions, favourites, membership, coupons, codes, then messages and single-path endpoints.
 */
package com.md.bidchance;

/**
 * 接口地址
 */
public class Protocol {

    /**
     * Every constant below is HOST plus a path, so changing HOST moves all the endpoints at once.
     */
    private static final String HOST = "http://app.sample-host.example/app/";

    /**
     * LOGIN is sent by LoginActivity and MODIFYPWD by ModifyPwdActivity, both through
     * BaseActivity.doRequestJson.
     */
    public static final String LOGIN = HOST + "user/login";
    public static final String REGISTER = HOST + "user/register";
    public static final String GETCODE = HOST + "user/getcode";
    public static final String LOGOUT = HOST + "user/logout";
    public static final String MODIFYPWD = HOST + "user/modifypwd";
    public static final String GETUSERINFO = HOST + "user/info";
    public static final String CHANGEUSERINFO = HOST + "user/change";
    public static final String PUSHSTATUS = HOST + "user/pushstatus";

    /**
     * Rows in SEARCH and INFOLIST replies are read as ProjectEntity.
     */
    public static final String SEARCH = HOST + "info/search";
    public static final String HOTKEYWORDS = HOST + "info/hotkeywords";
    public static final String INFOLIST = HOST + "info/orderlist";
    public static final String PROJ_CONTENT = HOST + "project/content";
    public static final String PROJ_CONTACT = HOST + "project/contact";
    public static final String PROJ_FOLLOW = HOST + "project/follow";
    public static final String PERMISSION = HOST + "info/permission";
    public static final String SHARE = HOST + "info/share";

    /**
     * Custom subscriptions are listed, counted for new items, added, modified and deleted under
     * the order/ paths.
     */
    public static final String CUSTOMLIST = HOST + "order/list";
    public static final String CUSTOMNEWNUM = HOST + "order/newnum";
    public static final String ADD_CUSTOM = HOST + "order/add";
    public static final String CUSTOM_MODIFY = HOST + "order/modify";
    public static final String CUSTOM_DELETE = HOST + "order/delete";

    /**
     * Favourites are listed, added and deleted here; the list rows become FavoriteEntity.
     */
    public static final String INFOCOLLECTLIST = HOST + "collect/list";
    public static final String INFOCOLLECTADD = HOST + "collect/add";
    public static final String INFOCOLLECTDEL = HOST + "collect/delete";

    /**
     * Plans from GROUPLIST become MemberEntity, and a PREORDERADD reply carries the WeChat fields
     * held by WXPayEntity.
     */
    public static final String GROUPLIST = HOST + "member/grouplist";
    public static final String GROUPSERVICELIST = HOST + "member/servicelist";
    public static final String PREORDERADD = HOST + "member/preorder";

    public static final String COUPONNUM = HOST + "coupon/num";
    public static final String MYCOUPONLIST = HOST + "coupon/mylist";
    public static final String COUPONLIST = HOST + "coupon/list";
    public static final String COUPONRULE = HOST + "coupon/rule";

    public static final String MINESTATUS = HOST + "code/status";
    public static final String MYCODE = HOST + "code/mine";
    public static final String CODEINFO = HOST + "code/activate";
    public static final String CODERULE = HOST + "code/rule";

    public static final String NEWNUM = HOST + "msg/newnum";
    public static final String MSGLIST = HOST + "msg/list";
    public static final String BOOTPAGE = HOST + "bootpage";
    /**
     * SHARE and RECOMMEND replies carry the title, content and link that ShareManager hands to the
     * system share sheet.
     */
    public static final String RECOMMEND = HOST + "recommend";
    public static final String SAMPLE = HOST + "sample";
    public static final String FEEDBACK = HOST + "feedback";
    /**
     * The UPDATE reply is read by UpdateManager.getUpdate.
     */
    public static final String UPDATE = HOST + "update";
}
