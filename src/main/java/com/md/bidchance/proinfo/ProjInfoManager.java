/*
 * Caches raw JSON replies for project detail screens in shared preferences and parses them back on
 * demand. Each set method stores a string under its own key: "proj_detail", "proj_purchase",
 * "proj_contact" or "proj_follow". The detail is read by taking the "project" object and mapping
 * it with Gson, while contacts and follow records are built field by field with org.json. A set
 * call must come before the matching get for there to be data. Parse errors are printed, and the
 * caller gets null or whatever list entries were finished before the error.
 */
package com.md.bidchance.proinfo;

import android.content.Context;

import com.google.gson.Gson;
import com.md.bidchance.proinfo.model.FollowsEntity;
import com.md.bidchance.proinfo.model.ProjContactsEntity;
import com.md.bidchance.proinfo.model.ProjDetailEntity;
import com.md.bidchance.utils.MySharedpreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjInfoManager {
    private static ProjInfoManager manager;

    private ProjInfoManager() {
    }

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static ProjInfoManager getInstance() {
        if (manager == null) {
            synchronized (ProjInfoManager.class) {
                if (manager == null) {
                    manager = new ProjInfoManager();
                }
            }
        }
        return manager;
    }

    //----------------------------------------项目详情----------------------------------------↓
    public void setData(Context ct, String str) {
        MySharedpreferences.getInstance().putString(ct, "proj_detail", str);
    }

    /**
     * Returns null when the stored text cannot be parsed or has no "project" object; otherwise
     * Gson fills a ProjDetailEntity from that object's fields.
     */
    public ProjDetailEntity getProj(Context ct) {
        String str = MySharedpreferences.getInstance().getString(ct, "proj_detail");
        ProjDetailEntity proj = null;
        Gson gson = new Gson();
        try {
            JSONObject ob = new JSONObject(str).getJSONObject("project");
            proj = gson.fromJson(ob.toString(), ProjDetailEntity.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return proj;
    }

    //----------------------------------------项目详情----------------------------------------↑

    //----------------------------------------获取采购资料----------------------------------------↓
    public void setPurchaseData(Context ct, String str) {
        MySharedpreferences.getInstance().putString(ct, "proj_purchase", str);
    }

    public void getPurchaseData(Context ct) {
        String str = MySharedpreferences.getInstance().getString(ct, "proj_purchase");
        try {
            new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //----------------------------------------获取采购资料----------------------------------------↑

    //----------------------------------------联系信息----------------------------------------↓
    public void setContactInfo(Context ct, String str) {
        MySharedpreferences.getInstance().putString(ct, "proj_contact", str);
    }

    /**
     * Each element of "companyList" becomes one entity, and missing string fields come back as ""
     * through optString. For example, two companies where the second has no "linkmanList" give two
     * entities, the second with an empty linkman list. If an exception occurs partway, the
     * companies finished before it are still returned.
     */
    public List<ProjContactsEntity> getContactInfos(Context ct) {
        String str = MySharedpreferences.getInstance().getString(ct, "proj_contact");
        List<ProjContactsEntity> contacts = new ArrayList<>();
        try {
            JSONArray companyList = new JSONObject(str).getJSONArray("companyList");
            for (int i = 0; i < companyList.length(); i++) {
                ProjContactsEntity entity = new ProjContactsEntity();
                JSONObject ob = companyList.getJSONObject(i);
                entity.setAddress(ob.optString("address"));
                entity.setCompanyName(ob.optString("companyName"));
                entity.setTel(ob.optString("tel"));
                entity.setType(ob.optString("type"));

                JSONArray linkArray = ob.optJSONArray("linkmanList");
                List<ProjContactsEntity.LinkManEntity> links = new ArrayList<>();
                // linkmanList may be absent for a company
                for (int j = 0; linkArray != null && j < linkArray.length(); j++) {
                    JSONObject objLink = linkArray.getJSONObject(j);
                    ProjContactsEntity.LinkManEntity link = new ProjContactsEntity.LinkManEntity();
                    link.setTel(objLink.optString("tel"));
                    link.setEmail(objLink.optString("email"));
                    link.setMobile(objLink.optString("mobile"));
                    link.setName(objLink.optString("name"));
                    link.setRole(objLink.optString("role"));
                    link.setTitle(objLink.optString("title"));
                    links.add(link);
                }

                entity.setLinkmanList(links);
                contacts.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contacts;
    }
    //----------------------------------------审批信息----------------------------------------↓

    public void setFollowData(Context ct, String str) {
        MySharedpreferences.getInstance().putString(ct, "proj_follow", str);
    }

    /**
     * Missing "id" or "projectId" values become 0 through optInt, and missing strings become "". A
     * non-object element makes getJSONObject throw; the record in progress is dropped and only the
     * records finished before it are returned.
     */
    public List<FollowsEntity> getFollowInfos(Context ct) {
        String str = MySharedpreferences.getInstance().getString(ct, "proj_follow");
        List<FollowsEntity> follows = new ArrayList<>();
        try {
            JSONArray followList = new JSONObject(str).getJSONArray("followList");
            for (int i = 0; i < followList.length(); i++) {
                FollowsEntity entity = new FollowsEntity();
                JSONObject ob = followList.getJSONObject(i);
                entity.setId(ob.optInt("id"));
                entity.setFollowDate(ob.optString("followDate"));
                entity.setProjectId(ob.optInt("projectId"));
                entity.setStep(ob.optString("step"));

                JSONArray contentArray = ob.optJSONArray("contentList");
                List<FollowsEntity.ContentListEntity> contentLists = new ArrayList<>();
                // contentList may be absent for a follow record
                for (int j = 0; contentArray != null && j < contentArray.length(); j++) {
                    FollowsEntity.ContentListEntity contentList = new FollowsEntity.ContentListEntity();
                    contentList.setContent(contentArray.getJSONObject(j).optString("content"));
                    contentList.setName(contentArray.getJSONObject(j).optString("name"));
                    contentLists.add(contentList);
                }

                entity.setContentList(contentLists);
                follows.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return follows;
    }
}
