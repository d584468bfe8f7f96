/*
 * Keeps the membership offer payload as a raw JSON string in shared preferences and parses it on
 * demand. Member tiers come from its "groupList" array and coupons from its "couponList" array,
 * and both are read from the same "memberList" key, so setMemberList must run before either getter
 * returns entries. Coupons are narrowed in two steps: filter keeps those with status "0", then the
 * used/unused methods split that result by the tier in a group name. The tier is picked by
 * substring, checking "标准", then "高级", then "VIP"; a name matching none gives type -1, and both
 * split methods then return empty lists.
 */
package com.md.bidchance.home.personal.member;

import android.content.Context;

import com.md.bidchance.proinfo.model.CouponEntity;
import com.md.bidchance.utils.MySharedpreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  会员
 */
public class MemberManager {

    /**
     * Created on the first getInstance call. It holds no state of its own; all data lives in
     * shared preferences.
     */
    private static MemberManager manager ;
    private MemberManager(){

    }
    public static MemberManager getInstance(){
        if (manager == null){
            synchronized (MemberManager.class){
                if (manager == null){
                    manager = new MemberManager();
                }
            }
        }
        return manager;
    }

    /**
     * Stores the response string as it is, with no parsing here. Malformed JSON only shows up
     * later, when a getter parses it and returns fewer or no entries.
     */
    public void setMemberList(Context ct,String data){
        MySharedpreferences.getInstance().putString(ct,"memberList",data);
    }

    /**
     * Builds a fresh list on every call by parsing the stored string again. Missing fields become
     * empty strings, and a missing "canPay" becomes false through the opt getters.
     */
    public List<MemberEntity> getMemberList(Context ct){
        List<MemberEntity> list = new ArrayList<MemberEntity>();
        String data = MySharedpreferences.getInstance().getString(ct,"memberList") ;
        //开始解析
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray member = jsonObject.getJSONArray("groupList") ;
            MemberEntity entity ;
            JSONObject json ;
            for (int i = 0 ; i < member.length();i++){
                json = member.getJSONObject(i) ;
                entity = new MemberEntity() ;
                entity.setGroupId(json.optString("groupId"));
                entity.setGroupName(json.optString("groupName"));
                entity.setPrice(json.optString("price"));
                entity.setUnit(json.optString("unit"));
                entity.setCanPay(json.optBoolean("canPay"));
                list.add(entity);
            }
        } catch (JSONException e) {
            // If the root object or "groupList" is missing, or an element is not an object, the
            // exception stops the loop. The entries parsed before that point are still returned,
            // so the result can be partial or empty, but it is not null.
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Parses the "couponList" array from the same stored payload as getMemberList. Every field,
     * including money and status, is kept as a string, and a JSONException gives the same partial
     * result.
     */
    public List<CouponEntity> getCouponList(Context ct){
        List<CouponEntity> list = new ArrayList<CouponEntity>();
        String data = MySharedpreferences.getInstance().getString(ct,"memberList") ;
        //开始解析
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray member = jsonObject.getJSONArray("couponList") ;
            CouponEntity entity ;
            JSONObject json ;
            for (int i = 0 ; i < member.length();i++){
                json = member.getJSONObject(i) ;
                entity = new CouponEntity() ;
                entity.setUrl(json.optString("url"));
                entity.setCrtime(json.optString("crtime"));
                entity.setType(json.optString("type"));
                entity.setMoney(json.optString("money"));
                entity.setExpiredtime(json.optString("expiredtime"));
                entity.setId(json.optString("id"));
                entity.setSubject(json.optString("subject"));
                entity.setStatus(json.optString("status"));
                list.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 筛选后台数据  筛选status：0 的
     */
    public List<CouponEntity> filter(Context context){
        // Parses the stored payload again on each call and keeps only coupons whose status is
        // exactly the string "0". A missing status reads as empty and is dropped; for example,
        // statuses "0", "1" and "" keep only the first.
        List<CouponEntity> list = getCouponList(context);
        List<CouponEntity> entities = new ArrayList<CouponEntity>() ;

        for (CouponEntity ent:list) {
            if ("0".equals(ent.getStatus())){
                entities.add(ent);
            }
        }
        return entities;
    }

    /**
     * 可用 优惠卷 列表
     */
    public List<CouponEntity> getUsedCouponList(List<CouponEntity> couponEntityList, String groupName){
        // Usable coupons are those of type "all" plus the one tier type that matches the group:
        // "app_primary" for "标准", "app_middle" for "高级" and "app_vip" for "VIP". For example,
        // types all, app_primary and app_vip with a "标准" group give the first two. Types outside
        // these values are never returned.
        List<CouponEntity> use = new ArrayList<CouponEntity>();
        int type = -1 ;
        if (groupName.contains("标准")){
            type = 0 ;
        }else if (groupName.contains("高级")){
            type = 1 ;
        }else if (groupName.contains("VIP")){
            type = 2 ;
        }
        for (CouponEntity ent:couponEntityList) {
            switch (type){
                case 0:
                    //可以使用 标准优惠卷 和 全部的
                    if ("all".equals(ent.getType()) || "app_primary".equals(ent.getType())){
                        use.add(ent);
                    }
                    break ;
                case 1:
                    //可以使用 高级优惠卷 和全部的优惠卷
                    if ("all".equals(ent.getType()) || "app_middle".equals(ent.getType())){
                        use.add(ent);
                    }
                    break ;
                case 2:
                    //可以使用 vip优惠卷 和 全部的
                    if ("all".equals(ent.getType()) || "app_vip".equals(ent.getType())){
                        use.add(ent);
                    }
                    break ;
            }

        }
        return use;
    }

    /**
     * 不可用 优惠卷 列表
     * @param couponEntityList
     * @param groupName
     * @return
     */
    public List<CouponEntity> getUnUsedCouponList(List<CouponEntity> couponEntityList, String groupName){
        // Complements getUsedCouponList with the same tier choice and returns coupons of the other
        // two tier types; "all" and unknown types appear in neither list. Each returned coupon
        // gets a reason text naming the tier it needs, and the reason is set on the objects held
        // in the passed list, so the caller's entries change too.
        List<CouponEntity> unuse = new ArrayList<CouponEntity>();
        int type = -1 ;
        if (groupName.contains("标准")){
            type = 0 ;
        }else if (groupName.contains("高级")){
            type = 1 ;
        }else if (groupName.contains("VIP")){
            type = 2 ;
        }
        for (CouponEntity ent:couponEntityList) {
            switch (type){
                case 0:
                    //可以使用 标准优惠卷 和 全部的
                    if ("app_middle".equals(ent.getType())){
                        ent.setReason("该券仅选择开通高级会员可使用");
                        unuse.add(ent);
                    }else if ("app_vip".equals(ent.getType())){
                        ent.setReason("该券仅选择开通VIP会员可使用");
                        unuse.add(ent);
                    }
                    break ;
                case 1:
                    //可以使用 高级优惠卷 和全部的优惠卷
                    if ("app_primary".equals(ent.getType())){
                        ent.setReason("该券仅选择开通标准会员可使用");
                        unuse.add(ent);
                    }else if ("app_vip".equals(ent.getType())){
                        ent.setReason("该券仅选择开通VIP会员可使用");
                        unuse.add(ent);
                    }
                    break ;
                case 2:
                    //可以使用 vip优惠卷 和 全部的
                    if ("app_primary".equals(ent.getType())){
                        ent.setReason("该券仅选择开通标准会员可使用");
                        unuse.add(ent);
                    }else if ("app_middle".equals(ent.getType())){
                        ent.setReason("该券仅选择开通高级会员可使用");
                        unuse.add(ent);
                    }
                    break ;
            }

        }
        return unuse;
    }

}
