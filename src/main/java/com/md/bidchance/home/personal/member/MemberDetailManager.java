/*
 * Stores raw server JSON in shared preferences under "memberdetail", "payresult_alipay" and
 * "payresult_wx", and parses it again on each read. The three service getters reparse the member
 * detail and collect the "serviceName" of each item in the "db", "bid" or "project" array. The pay
 * getters copy fields of the "payout" object into an AliPayEntity or a WXPayEntity. Callers write
 * with a setter before reading with the matching getter, and each getter returns whatever it had
 * filled before any JSONException.
 */
package com.md.bidchance.home.personal.member;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.home.personal.member.pay.AliPayEntity;
import com.md.bidchance.home.personal.member.pay.WXPayEntity;
import com.md.bidchance.utils.MySharedpreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberDetailManager {

    private static MemberDetailManager manager;

    private MemberDetailManager() {
    }

    /**
     * Lazy singleton; the second null check inside the lock keeps two first callers from creating
     * two instances.
     */
    public static MemberDetailManager getInstance() {
        if (manager == null) {
            synchronized (MemberDetailManager.class) {
                if (manager == null) {
                    manager = new MemberDetailManager();
                }
            }
        }
        return manager;
    }

    /**
     * Kept unparsed, so each service getter parses the same cached string again.
     */
    public void setMemberData(BaseActivity baseActivity, String json) {
        MySharedpreferences.getInstance().putString(baseActivity, "memberdetail", json);
    }

    public List<String> getDBService(BaseActivity baseActivity) {
        List<String> list = new ArrayList<>();
        String json = MySharedpreferences.getInstance().getString(baseActivity, "memberdetail");
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray("db");
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject and getString throw on a non-object item or a missing name, which
                // ends the loop; for example, if the second of three items lacks "serviceName",
                // the list holds only the first.
                list.add(array.getJSONObject(i).getString("serviceName"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<String> getBidService(BaseActivity baseActivity) {
        List<String> list = new ArrayList<>();
        String json = MySharedpreferences.getInstance().getString(baseActivity, "memberdetail");
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray("bid");
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i).getString("serviceName"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<String> getProjService(BaseActivity baseActivity) {
        List<String> list = new ArrayList<>();
        String json = MySharedpreferences.getInstance().getString(baseActivity, "memberdetail");
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray("project");
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i).getString("serviceName"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void setResultAliData(BaseActivity baseActivity, String json) {
        MySharedpreferences.getInstance().putString(baseActivity, "payresult_alipay", json);
    }

    public AliPayEntity getPayResult_Alipay(BaseActivity baseActivity) {
        AliPayEntity entity = new AliPayEntity();
        String json = MySharedpreferences.getInstance().getString(baseActivity, "payresult_alipay");
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optJSONObject gives null when "payout" is missing or is not an object.
            JSONObject object = jsonObject.optJSONObject("payout");
            // Fields are copied in order and a missing key throws, so the fields after it stay
            // unset; for example, without "amount", notifyURL and signedString are never set.
            entity.setSeller(object.getString("seller"));
            entity.setPartner(object.getString("partner"));
            entity.setProductName(object.getString("productName"));
            entity.setProductDescription(object.getString("productDescription"));
            entity.setAmount(object.getString("amount"));
            entity.setNotifyURL(object.getString("notifyURL"));
            entity.setSignedString(object.getString("signedString"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Uses a key separate from the Alipay one, so the response for each pay type is kept apart.
     */
    public void setResultWxData(BaseActivity baseActivity, String json) {
        MySharedpreferences.getInstance().putString(baseActivity, "payresult_wx", json);
    }

    public WXPayEntity getWXPayResult(BaseActivity baseActivity) {
        WXPayEntity entity = new WXPayEntity();
        String json = MySharedpreferences.getInstance().getString(baseActivity, "payresult_wx");
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject object = jsonObject.optJSONObject("payout");
            entity.setAppid(object.getString("appid"));
            entity.setPartnerId(object.getString("partnerId"));
            entity.setPrepayId(object.getString("prepayId"));
            entity.setNonceStr(object.getString("nonceStr"));
            entity.setTimeStamp(object.getString("timeStamp"));
            entity.setSign(object.getString("sign"));
            // The JSON key "package" is stored through setPackageX.
            entity.setPackageX(object.getString("package"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
