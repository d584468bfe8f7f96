/*
 * Keeps each user's custom subscriptions in shared preferences under keys suffixed with the user
 * token: "customlist" holds the raw server JSON, and "customlistCount" holds a Gson list of
 * CustomEntity with new-item counts. setData must run before getMax and setUpdateCount, which read
 * that raw JSON; setUpdateCount must run before getCustomList, which reads only the merged copy.
 * The single instance holds no state of its own.
 */
package com.md.bidchance.home.custom;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.utils.MySharedpreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomManager {
    private static CustomManager ourInstance;

    private CustomManager() {
    }

    /**
     * Lazily creates the single instance, checking again inside the class lock so that two first
     * calls build only one.
     */
    public static CustomManager getInstance() {
        if(ourInstance == null){
            synchronized (CustomManager.class){
                if(ourInstance == null){
                    ourInstance = new CustomManager();
                }
            }
        }
        return ourInstance;
    }

    public void setData(Context ct, String str) {
        String key = "customlist"+UserDataManager.getInstance().getUserToken(ct);
        MySharedpreferences.getInstance().putString(ct, key, str);

    }
    /**
     * Builds a CustomEntity for each element of "orderList" in the stored JSON; a JSONException
     * stops parsing and returns the entries read so far, possibly none. A non-numeric id throws
     * NumberFormatException, which reaches the caller.
     */
    private List<CustomEntity> getCustomData(Context ct) {
        List<CustomEntity> list = new ArrayList<>();
        String key = "customlist"+UserDataManager.getInstance().getUserToken(ct);
        String str =  MySharedpreferences.getInstance().getString(ct,key);
        try {
            JSONObject obj = new JSONObject(str);
            JSONArray array = obj.getJSONArray("orderList");
            for (int i=0;i<array.length();i++){
                CustomEntity customEntity = new CustomEntity();
                JSONObject object = array.getJSONObject(i);
                customEntity.setField(object.getString("field"));
                customEntity.setFieldName(object.getString("fieldName"));
                customEntity.setId(Integer.parseInt(object.getString("id")));
                customEntity.setKeywords(object.getString("keywords"));
                customEntity.setProvince(object.getString("province"));
                customEntity.setProvinceName(object.getString("provinceName"));
                customEntity.setDatasource(object.getString("datasource"));
                customEntity.setDatasourceName(object.getString("datasourceName"));
                list.add(customEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads "max" from the stored JSON and returns 0 when the JSON or the key cannot be read.
     */
    public int getMax(Context ct) {
        String key = "customlist"+UserDataManager.getInstance().getUserToken(ct);
        String str =  MySharedpreferences.getInstance().getString(ct,key);
        int max = 0;
        try {
            JSONObject obj = new JSONObject(str);
            max = obj.getInt("max");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return max;
    }

    /**
     * Sets each entry's size to the matching "num" from the count JSON, comparing orderid with the
     * id as strings; for example, {"orderid":"7","num":3} gives entity 7 a size of 3. Unmatched
     * ids are ignored, and a parse failure leaves the previous "customlistCount" value in place.
     */
    public void setUpdateCount(Context ct, String str) {
        List<CustomEntity> info = getCustomData(ct);
        try {
            JSONObject object = new JSONObject(str);
            JSONArray array = object.getJSONArray("orderNewNum");
            for (int i = 0; i< array.length(); i++){
                JSONObject obj = array.getJSONObject(i);
                String orderid = obj.optString("orderid");
                int num = obj.getInt("num");
                for (int j = 0;j<info.size();j++){
                    if(orderid.equals(""+info.get(j).getId())){
                        info.get(j).setSize(num);
                    }
                }
            }

            Gson gson = new Gson();
            String key = "customlistCount"+UserDataManager.getInstance().getUserToken(ct);
            MySharedpreferences.getInstance().putString(ct, key, gson.toJson(info));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the merged list that setUpdateCount last wrote for the current token, deserialised
     * with Gson.
     */
    public List<CustomEntity> getCustomList(Context ct) {
        String key = "customlistCount"+UserDataManager.getInstance().getUserToken(ct);
        Gson gson = new Gson();
        String str =  MySharedpreferences.getInstance().getString(ct,key);
        List<CustomEntity> list = gson.fromJson(str, new TypeToken<List<CustomEntity>>(){}.getType());
        return list;

    }

}
