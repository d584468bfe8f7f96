/*
 * Keeps the logged-in user's data in MySharedpreferences and the latest hot search words in
 * memory. The current token is saved under "userToken", and the full login JSON is saved under
 * "userdata" followed by that token, so each read first loads the token and then the matching
 * JSON. The field setters each change one key inside the "user" object and write the whole string
 * back. setUserData has to run first, because every other lookup depends on the token it stores.
 * Unread-count JSON is kept the same way, under "redpoint" plus the token.
 */
package com.md.bidchance.home.home;

import android.content.Context;
import android.text.TextUtils;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.utils.MySharedpreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * userdata管理类
 */
public class UserDataManager {
    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static UserDataManager manager;
    /**
     * Held only in memory; null until setHotWordsData first runs.
     */
    private List<String> hotWordsList;
    private UserDataManager() {
    }
    public static UserDataManager getInstance() {
        // The second null check, made inside the lock, stops two threads that both passed the
        // first check from each creating an instance.
        if (manager == null) {
            synchronized (UserDataManager.class) {
                if (manager == null) {
                    manager = new UserDataManager();
                }
            }
        }
        return manager;
    }
    /**
     * Returns false when groupWeb is empty or null, which includes the case where no user JSON can
     * be parsed.
     */
    public boolean isAddress(Context context) {
        String address = getUserData(context).getGroupWeb();
        if (!TextUtils.isEmpty(address) && !"www".equals(address)) {
            return true;
        } else {
            return false;
        }
    }
    public void setHotWordsData(String json) {
        try {
            // A fresh list replaces the old one before parsing. If parsing fails partway, it keeps
            // the words read so far; without a "keywords" array it stays empty.
            hotWordsList = new ArrayList<>();
            // Expects a top-level object holding a "keywords" array; each element is read as a
            // string.
            JSONArray  keywords = new JSONObject(json).getJSONArray("keywords");
            for (int i =0;i<keywords.length();i++) {
                hotWordsList.add(keywords.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the live list. HomeFragment keeps this reference, and a later setHotWordsData
     * assigns a new list rather than changing this one.
     */
    public List<String> getHotWords() {
        return hotWordsList;
    }

    /*********************************user资料******************************************/
    /**
     * 保存重要信息
     */
    public void setUserData(Context ct, String json) {
        try {
            // optString gives an empty string when "userToken" is missing; the JSON is then stored
            // under "userdata" alone and the saved token is empty. A token abc stores the JSON
            // under userdataabc.
            String userToken = new JSONObject(json).getJSONObject("user").optString("userToken");
            MySharedpreferences.getInstance().putString(ct, "userdata" + userToken, json);
            MySharedpreferences.getInstance().putString(ct, "userToken", userToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改products
     */
    public void setProduct(Context ct, String product) {
        // Read-modify-write on the stored user JSON; if the JSON cannot be parsed, the exception
        // is printed and nothing is written.
        String userToken = MySharedpreferences.getInstance().getString(ct, "userToken");
        String json = MySharedpreferences.getInstance().getString(ct, "userdata" + userToken);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            jsonObject.optJSONObject("user").put("product", product);
            MySharedpreferences.getInstance().putString(ct, "userdata" + userToken, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改公司
     */
    public void setCompany(Context ct, String company) {
        // Same read-modify-write as setProduct, applied to "company".
        String userToken = MySharedpreferences.getInstance().getString(ct, "userToken");
        String json = MySharedpreferences.getInstance().getString(ct, "userdata" + userToken);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            jsonObject.optJSONObject("user").put("company", company);
            MySharedpreferences.getInstance().putString(ct, "userdata" + userToken, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改website
     */
    public void setWebsite(Context ct, String website) {
        // Same read-modify-write as setProduct, applied to "website".
        String userToken = MySharedpreferences.getInstance().getString(ct, "userToken");
        String json = MySharedpreferences.getInstance().getString(ct, "userdata" + userToken);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            jsonObject.optJSONObject("user").put("website", website);
            MySharedpreferences.getInstance().putString(ct, "userdata" + userToken, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改tel
     */
    public void setTel(Context ct, String tel) {
        // Same read-modify-write as setProduct, applied to "tel".
        String userToken = MySharedpreferences.getInstance().getString(ct, "userToken");
        String json = MySharedpreferences.getInstance().getString(ct, "userdata" + userToken);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            jsonObject.optJSONObject("user").put("tel", tel);
            MySharedpreferences.getInstance().putString(ct, "userdata" + userToken, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改fax
     */
    public void setFax(Context ct, String fax) {
        // Same read-modify-write as setProduct, applied to "fax".
        String userToken = MySharedpreferences.getInstance().getString(ct, "userToken");
        String json = MySharedpreferences.getInstance().getString(ct, "userdata" + userToken);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            jsonObject.optJSONObject("user").put("fax", fax);
            MySharedpreferences.getInstance().putString(ct, "userdata" + userToken, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取基本数据
     */
    public User getUserData(Context ct) {
        // Builds a new User on each call. If the stored JSON or its "user" object cannot be
        // parsed, the User is still returned, with fields set before the failure and the rest left
        // null or 0.
        String userToken = MySharedpreferences.getInstance().getString(ct, "userToken");
        User user = new User();
        JSONObject userObject = null;
        String json = MySharedpreferences.getInstance().getString(ct, "userdata" + userToken);
        try {
            userObject = new JSONObject(json).getJSONObject("user");
            //后台返回的json的字段
            user.setName(userObject.optString("name"));
            user.setUserToken(userObject.optString("userToken"));
            user.setStatus(userObject.optString("status"));
            user.setCompany(userObject.optString("company"));
            user.setServiceEnd(userObject.optString("serviceEnd"));
            user.setUserid(userObject.optString("userid"));
            user.setServiceStart(userObject.optString("serviceStart"));
            user.setGroup(userObject.optString("group"));
            user.setEmail(userObject.optString("email"));
            user.setWebsite(userObject.optString("website"));
            user.setTitle(userObject.optString("title"));
            user.setFax(userObject.optString("fax"));
            user.setTel(userObject.optString("tel"));
            user.setProduct(userObject.optString("product"));
            user.setPushstatus(userObject.optInt("pushstatus"));
            user.setGroupWeb(userObject.optString("groupWeb"));
            user.setGroupWebCode(userObject.optString("groupWebCode"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }


    /**
     * Stores the switch as 1 for true and 0 for false, the form User.pushstatus expects.
     */
    public void setPushstatus(BaseActivity ct, boolean check) {
        String userToken = MySharedpreferences.getInstance().getString(ct, "userToken");
        String json = MySharedpreferences.getInstance().getString(ct, "userdata" + userToken);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            JSONObject user = jsonObject.optJSONObject("user");
            if (check) {
                user.put("pushstatus", 1);
            } else {
                user.put("pushstatus", 0);
            }
            MySharedpreferences.getInstance().putString(ct, "userdata" + userToken, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取保存的登录后的token
     */
    public String getUserToken(Context ct) {
        // May be empty before login; HomeFragment treats an empty token as not logged in.
        return MySharedpreferences.getInstance().getString(ct, "userToken");
    }

    /**
     * 保存最新的提醒的红点的数量等数据
     */
    public void setRedData(Context ct, String json) {
        // Kept per token, so each user's unread data has its own key.
        String userToken = MySharedpreferences.getInstance().getString(ct, "userToken");
        MySharedpreferences.getInstance().putString(ct, "redpoint" + userToken, json);
    }

    /**
     * 获取是否有新提醒
     */
    public String getRedDataSize(Context ct) {
        // Starts at "0", which is returned if parsing fails. A stored {"totalNum":"5"} gives "5";
        // valid JSON without "totalNum" gives an empty string from optString, not "0".
        String totalNum = "0";
        String userToken = MySharedpreferences.getInstance().getString(ct, "userToken");
        String json = MySharedpreferences.getInstance().getString(ct, "redpoint" + userToken);
        try {
            totalNum = new JSONObject(json).optString("totalNum");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return totalNum;
    }
}
