/*
 * Serves category data to the info-category picker from a lazily created singleton. The category
 * JSON is read once from one of two raw resources, chosen by the user's groupWeb. It is parsed
 * into the group list (getData1), a flat channel list headed by a "0" select-all row (getData2),
 * and per-group channel lists (getDataByCode). The first two are cached and handed out as the same
 * list objects on later calls, so callers share them. The class also stores the tapped parent
 * group and reads and writes the chosen channels as JSON in shared preferences.
 */
package com.md.bidchance.view.customView.InfoCategory;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.md.bidchance.R;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.utils.MySharedpreferences;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoCategoryManager {

    /**
     * clearData sets this to null, so the next getInstance builds a fresh manager with no cached
     * JSON, lists or parent category.
     */
    private static InfoCategoryManager ourInstance = null;
    /**
     * Raw category JSON, loaded by getData1 or getData2; getDataByCode expects it to be loaded
     * already.
     */
    private String categoryJson;
    /**
     * The last left-hand group tapped; it is null until the first tap, and
     * InfoCategoryAdapter2.getView checks for that.
     */
    private InfoCategoryEntity parentCategory;
    private ArrayList<InfoCategoryEntity> list,list2;

    public static InfoCategoryManager getInstance() {
        if (ourInstance == null) {
            synchronized (InfoCategoryManager.class) {
                if (ourInstance == null) {
                    ourInstance = new InfoCategoryManager();
                }
            }
        }
        return ourInstance;
    }

    private InfoCategoryManager() {
    }

    public ArrayList<InfoCategoryEntity> getData1(Context context){
        if(TextUtils.isEmpty(categoryJson)){
            categoryJson = getCategoryJson(context);
        }
        // Parsed only while the cache is empty, so a failed parse, which leaves the cache empty,
        // is tried again on the next call.
        if(list == null || list.size() == 0){
        list = new ArrayList<InfoCategoryEntity>();
        try{
            JSONArray jsonArray = new JSONArray(categoryJson);
            for(int i= 0;i<jsonArray.length();i++){
                InfoCategoryEntity entity = new InfoCategoryEntity();
                JSONObject object = jsonArray.getJSONObject(i);
                // Each top-level object gives one group from its "name1" and "code1" fields; its
                // channels are ignored here.
                String province = object.optString("name1");
                String province_code = object.optString("code1");
                entity.setName(province);
                entity.setCode(province_code);
                list.add(entity);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        }
        return list;
    }

    /**
     * Builds a new list on each call, holding the channels of every group whose "name1" equals the
     * argument exactly. Entries with an empty code are skipped, but names containing "全部" are
     * kept. If no group matches, the list is empty.
     */
    public ArrayList<InfoCategoryEntity> getDataByCode(String province){

        ArrayList<InfoCategoryEntity> list = new ArrayList<InfoCategoryEntity>();
        try{
            JSONArray jsonArray = new JSONArray(categoryJson);
            for(int i= 0;i<jsonArray.length();i++){
                JSONObject object = jsonArray.getJSONObject(i);
                if(province.equals(object.optString("name1"))){
                    JSONArray jsonList = object.optJSONArray("channels");
                    for (int j = 0; j < jsonList.length(); j++){
                        InfoCategoryEntity entity = new InfoCategoryEntity();
                        JSONObject object2 = jsonList.getJSONObject(j);
                        String name = object2.optString("name");
                        String code = object2.optString("code");
                        if(!TextUtils.isEmpty(code)){
                            entity.setCode(code);
                            entity.setName(name);
                            list.add(entity);
                        }
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return list;
    }

    public ArrayList<InfoCategoryEntity> getData2(Context context){
        if(TextUtils.isEmpty(categoryJson)){
            categoryJson = getCategoryJson(context);
        }
        // Built once and then cached: every caller gets the same list object while it is
        // non-empty, and emptying it makes the next call rebuild it.
        if(list2 == null || list2.size() == 0){
            list2 = new ArrayList<InfoCategoryEntity>();
            try{
                JSONArray jsonArray = new JSONArray(categoryJson);
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    JSONArray jsonList = object.optJSONArray("channels");
                    if(jsonList !=null){
                        for (int j = 0; j < jsonList.length(); j++){
                            InfoCategoryEntity entity = new InfoCategoryEntity();
                            JSONObject object2 = jsonList.getJSONObject(j);
                            String name = object2.optString("name");
                            String code = object2.optString("code");
                            // Channels whose name contains "全部" are left out of the flat list.
                            if(!name.contains("全部")){
                                entity.setCode(code);
                                entity.setName(name);
                                list2.add(entity);
                            }
                        }
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            // If the data already holds an entry with code "0", the list is returned as it is.
            // Otherwise a "全部" entry with code "0" is inserted at index 0, which is the row the
            // adapter's select-all branch handles.
            for(int i=0;i <list2.size();i++){
                if(list2.get(i).getCode().equals("0")) return list2;
            }
            InfoCategoryEntity entity = new InfoCategoryEntity();
            entity.setName("全部");
            entity.setCode("0");
            list2.add(0,entity);
        }
        return list2;
    }


    private String getCategoryJson(Context context){
        String result = "";
        try {
            InputStream in;
            String groupWeb = UserDataManager.getInstance().getUserData(context).getGroupWeb();
            // An empty groupWeb or "www" reads info_category; any other value reads
            // address_category.
            if(TextUtils.isEmpty(groupWeb) || "www".equals(groupWeb)){
                in = context.getResources().openRawResource(R.raw.info_category);
            }else{
                in = context.getResources().openRawResource(R.raw.address_category);
            }
            // The whole resource is read into one buffer sized by available() and decoded as
            // UTF-8. Any exception leaves the result empty, and the parsers then catch and print a
            // JSONException.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            result = new String(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public InfoCategoryEntity getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(InfoCategoryEntity parentCategory) {
        this.parentCategory = parentCategory;
    }

    /**
     * Builds a new list on each call; if nothing was saved, it returns an empty list rather than
     * null.
     */
    public ArrayList<InfoCategoryEntity> getResultList(Context ct) {
        ArrayList<InfoCategoryEntity> resultList = new ArrayList<>();
        Gson gson = new Gson();
        String json = MySharedpreferences.getInstance().getString(ct, "result_infoCategory");
        if(!TextUtils.isEmpty(json)){
            resultList = gson.fromJson(json, new TypeToken<List<InfoCategoryEntity>>() {}.getType());
        }
        return resultList;
    }

    public void setResultList(Context ct,ArrayList<InfoCategoryEntity> resultList) {
        Gson gson = new Gson();
        String json = gson.toJson(resultList);
        MySharedpreferences.getInstance().putString(ct,"result_infoCategory",json);
    }
    /**
     * Blanks the saved selection and the "searchInfoCatagory" value, then drops the instance.
     */
    public void clearData(Context ct) {
        MySharedpreferences.getInstance().putString(ct,"result_infoCategory","");
        MySharedpreferences.getInstance().putString(ct,"searchInfoCatagory","");
        ourInstance = null;
    }

    /**
     * Reads the value under "searchInfoCatagory"; within this class, that key is only ever
     * cleared.
     */
    public String getSearchInfoCategory(Context ct) {
        return MySharedpreferences.getInstance().getString(ct,"searchInfoCatagory");
    }

    /**
     * Returns a fixed semicolon-separated string.
     */
    public String getAddressCategory() {
        return "gonggao;zhongbiao;biangeng;yugao;freezjxm;zjxm;vip";
    }
}
