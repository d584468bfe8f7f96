/*
 * Singleton that parses location data from a bundled JSON raw resource into groups with their
 * "cityList" children. It also stores the user's saved selection in shared preferences. The JSON
 * text is cached in locationJson on the first call to getData1, getData2 or getDefaultLocation,
 * and getDataByCode depends on that. When UserDataManager.isAddress is true, the lists come
 * instead from the user's semicolon-separated group web code, with each code resolved to a name
 * through getAddressDataByCode. The selection is kept as Gson JSON under one key, and clearData
 * blanks that key together with the search-location key.
 */
package com.md.bidchance.view.customView.location;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.md.bidchance.R;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.utils.MySharedpreferences;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationDataManager {
    /**
     * Text of the raw resource; read again whenever it is empty, so an empty read is retried on
     * the next call.
     */
    private String locationJson;
    private LocationDataManager() {
    }
    private static LocationDataManager ourInstance;
    /**
     * Left-list row last chosen, read by ListSelectAdapter2 to decide group highlighting.
     */
    private LocationEntity district;

    public static LocationDataManager getInstance() {
        if (ourInstance==null){
            // The second null check inside the lock stops a thread that waited on the lock from
            // creating a second instance.
            synchronized (LocationDataManager.class){
                if (ourInstance==null){
                    ourInstance=new LocationDataManager();
                }
            }
        }
        return ourInstance;
    }
    /**
     * Cached group list returned by getData1.
     */
    private ArrayList<LocationEntity> list;
    private ArrayList<LocationEntity> list2;//全部
    /**
     * 第一个列表数据
     */
    public ArrayList<LocationEntity> getData1(Context context){
        if (TextUtils.isEmpty(locationJson)){
            locationJson=getLocationJson(context);
        }

        // In address mode a single "选择" row with an empty code is built on every call and replaces
        // the cached list.
        if (UserDataManager.getInstance().isAddress(context)){
            list = new ArrayList<>();
            LocationEntity entity = new LocationEntity();
            entity.setName("选择");
            entity.setCode("");
            list.add(entity);
            return list;
        }
        // Parsed only when the cache is null or empty, so an empty result is parsed again on the
        // next call.
        if (null==list || list.size()==0) {
            list = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(locationJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    LocationEntity entity = new LocationEntity();
                    JSONObject object = jsonArray.getJSONObject(i);
                    // optString gives an empty string when a field is missing.
                    String province = object.optString("province");
                    String province_code = object.optString("province_code");
                    entity.setName(province);
                    entity.setCode(province_code);
                    list.add(entity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Despite its name, this matches on the "province" field and returns that province's cityList
     * entries, or an empty list when nothing matches. locationJson must already be loaded by
     * getData1, getData2 or getDefaultLocation.
     */
    public ArrayList<LocationEntity> getDataByCode(String name) {
        ArrayList<LocationEntity> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(locationJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String province = object.optString("province");
                if (name.equals(province)) {
                    JSONArray jsonList = object.optJSONArray("cityList");
                    for (int j = 0; j < jsonList.length(); j++) {
                        LocationEntity entity = new LocationEntity();
                        JSONObject object2 = jsonList.getJSONObject(j);
                        String name2 = object2.optString("name");
                        String code2 = object2.optString("code");
                        entity.setCode(code2);
                        entity.setName(name2);
                        list.add(entity);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 第二个列表数据 全部
     */
    public ArrayList<LocationEntity> getData2(Context context){
        if (TextUtils.isEmpty(locationJson)){
            locationJson=getLocationJson(context);
        }

        // In address mode the result comes from getAddressData. For example, a group web code
        // "3101;1101" yields rows "0", "3101" and "1101".
        if (UserDataManager.getInstance().isAddress(context)){
            list2 = new ArrayList<>();
            String groupWebCode = UserDataManager.getInstance().getUserData(context).getGroupWebCode();
            String[] data = groupWebCode.split(";");
            return getAddressData(data);
        }

        // Built once and then reused, as long as it is non-empty.
        if (null==list2 || list2.size()==0) {
            list2 = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(locationJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    JSONArray jsonList = object.optJSONArray("cityList");

                    if (jsonList!=null){
                        for (int j = 0; j < jsonList.length(); j++) {
                            LocationEntity entity = new LocationEntity();
                            JSONObject object2 = jsonList.getJSONObject(j);
                            String name = object2.optString("name");
                            String code = object2.optString("code");
                            // Children whose names contain "全部" are skipped; a single "0" row
                            // named "全部" is put at index 0 below instead.
                            if (!name.contains("全部")){
                                entity.setCode(code);
                                entity.setName(name);
                                list2.add(entity);
                            }

                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The "0" row is inserted only if no parsed child already has that code.
            for (int i=0;i<list2.size();i++){
                if (list2.get(i).getCode().equals("0")){
                    return list2;
                }
            }
            LocationEntity entity = new LocationEntity();
            entity.setName("全部");
            entity.setCode("0");
            list2.add(0,entity);
        }
        return list2;
    }

    /**
     * 获取默认地点
     */
    public ArrayList<LocationEntity> getAddressData(String[] data){
        // Rebuilt on each call, with the "0" row always first and then one entry per code, in
        // input order.
        datas = new ArrayList<>();
        LocationEntity entity = new LocationEntity();
        entity.setName("全部");
        entity.setCode("0");
        datas.add(entity);
        for (int i=0;i<data.length;i++){
            LocationEntity entity1 = getAddressDataByCode(data[i]);
            datas.add(entity1);
        }
        return datas;
    }

    private ArrayList<LocationEntity> datas;
    /** 按编码前两位确定所属大区，并在该大区下查找名称 */
    public LocationEntity getAddressDataByCode(String code){
        LocationEntity return_entity = new LocationEntity();
        return_entity.setCode(code);
        String pro = "";
        // The first two characters must be digits, or parseInt throws. For example, "3201" gives
        // 32, which falls in 31..37 and so selects "华东地区". A value in no range leaves pro empty,
        // and the entry keeps only its code.
        int co = Integer.parseInt(code.substring(0,2));
        if (co>=31&&co<=37){
            pro = "华东地区";
        }else if (co>=11&&co<=15){
            pro = "华北地区";
        }else if (co>=21&&co<=23){
            pro = "东北地区";
        }else if (co>=44&&co<=46){
            pro = "华南地区";
        }else if (co>=61&&co<=65){
            pro = "西北地区";
        }else if (co>=50&&co<=54){
            pro = "西南地区";
        }else if (co>=41&&co<=43){
            pro = "华中地区";
        }
        if (!TextUtils.isEmpty(pro)){
            ArrayList<LocationEntity> datas = getDataByCode(pro);
            // Scans that group's children for an exact code match; if several match, the last name
            // wins.
            Iterator<LocationEntity> it = datas.iterator();
            while (it.hasNext()){
                LocationEntity entity = it.next();
                if (entity.getCode().equals(code)){
                    return_entity.setName(entity.getName());
                }
            }
        }
        return return_entity;
    }

    /**
     * 获取用户默认地点
     */
    public String getDefaultLocation(Context context){
        if (TextUtils.isEmpty(locationJson)){
            locationJson=getLocationJson(context);
        }
        // Names are joined with ";" in code order. For example, two codes give "name1;name2" with
        // no trailing separator.
        String groupWebCode = UserDataManager.getInstance().getUserData(context).getGroupWebCode();
        String[] data = groupWebCode.split(";");
        StringBuffer sb = new StringBuffer();
        for (int i=0;i<data.length;i++){
            LocationEntity entity = getAddressDataByCode(data[i]);
            if(i==(data.length-1)){
                sb.append(entity.getName());
            }else{
                sb.append(entity.getName()).append(";");
            }
        }

        return sb.toString();
    }

    public String getLocationData1Str(Context context){
        String str = MySharedpreferences.getInstance().getString(context,"LocationData1");
        return str;
    }

    public void setLocationData1Str(Context context,String str){
        MySharedpreferences.getInstance().putString(context,"LocationData1",str);
    }

    public String getLocationData2Str(Context context){
        String str = MySharedpreferences.getInstance().getString(context,"LocationData2");
        return str;
    }

    public void setLocationData2Str(Context context,String str){
        MySharedpreferences.getInstance().putString(context,"LocationData2",str);
    }

    /**
     * Reads the whole resource in one read sized by available() and decodes it as UTF-8; any
     * exception leaves the result empty.
     */
    private String getLocationJson(Context context){
        String result = "";
        try {
            InputStream in = context.getResources().openRawResource(R.raw.city_list);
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
    public LocationEntity getDistrict() {
        return district;
    }
    public void setDistrict(LocationEntity district) {
        this.district = district;
    }

    /**
     * Returns a new empty list when nothing is stored or the key was blanked, and otherwise a new
     * list parsed from the stored JSON.
     */
    public ArrayList<LocationEntity> getResultList(Context ct){
        ArrayList<LocationEntity> resultList = new ArrayList<>();
        Gson gson = new Gson();
        String json = MySharedpreferences.getInstance().getString(ct,"result_location");
        if (!TextUtils.isEmpty(json)){
            resultList = gson.fromJson(json,new TypeToken<List<LocationEntity>>() {}.getType());
        }
        return resultList;
    }

    /**
     * Stores the whole list as one JSON string, replacing any earlier selection.
     */
    public void setResultList(Context ct,ArrayList<LocationEntity> resultList){
        Gson gson = new Gson();
        String json = gson.toJson(resultList);
        MySharedpreferences.getInstance().putString(ct,"result_location",json);
    }

    /**
     * 清空选定的已经存储在本地的数据
     */
    public void clearData(Context ct){
        // Blanking the key makes getResultList return an empty list afterwards.
        MySharedpreferences.getInstance().putString(ct,"result_location","");
        MySharedpreferences.getInstance().putString(ct,"searchLocation","");
    }

    /**
     * 获取搜索筛选的地区数据
     */
    public String getSearchLocation(Context ct){
        return MySharedpreferences.getInstance().getString(ct,"searchLocation");
    }
}
