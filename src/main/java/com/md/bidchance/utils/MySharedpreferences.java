/*
 * Wraps a single private SharedPreferences file that is reopened by name on every call and written
 * with a synchronous commit. The typed put/get pairs all share that file, and each getter returns
 * a fixed default when the key is missing: "" for strings, 0 for ints and longs, false for
 * booleans. String lists are stored as one Gson JSON string under a key and read back through
 * getString. The lazily created singleton holds no fields, so every call behaves the same no
 * matter which instance makes it.
 */
package com.md.bidchance.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * sharedPreferences本地存储
 */
public class MySharedpreferences {

    private

    MySharedpreferences() {
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile MySharedpreferences instance = null;

    public static MySharedpreferences getInstance() {
        if (instance == null) {
            synchronized (MySharedpreferences.class) {
                if (instance == null) {
                    instance = new MySharedpreferences();
                }
            }
        }
        return instance;
    }



    public void putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString(key, value);
        // commit writes to disk before returning, so a value is persisted as soon as the put
        // method returns; its boolean result is ignored.
        e.commit();
    }

    public String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(getName(), Context.MODE_PRIVATE);
        // A missing key yields "", which getListFromJson treats as an empty list.
        return sp.getString(key, "");
    }

    public void putInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt(key, value);
        e.commit();
    }

    public int getInt(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(getName(), Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    public void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean(key, value);
        e.commit();
    }

    public boolean getBoolean(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(getName(), Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public void putLong(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putLong(key, value);
        e.commit();
    }

    public long getLong(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(getName(), Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }


    /**
     * @return 文件名
     */
    private String getName() {
        // Every method reads and writes this one file name, so changing it leaves previously
        // stored values unreachable.
        return "bidchance.md.com.bidchance";
    }

    /**
     * 清除数据，并清空用户token
     *
     * @param context
     */
    public void clearData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.clear();
        e.commit();
        // After the clear, userToken exists again holding "" instead of being absent; getString
        // returns "" in both cases.
        MySharedpreferences.getInstance().putString(context, "userToken", "");

    }

    /**
     * 保存List<String>
     *
     * @param tag
     * @param datas
     */
    public void putListJson(Context context, String tag, List<String> datas) {
        Gson gson = new Gson();
        this.putString(context, tag, "");
        this.putString(context, tag, gson.toJson(datas));
    }

    /**
     * 将json的数据还原成list
     *
     * @param tag
     * @return
     */
    public List<String> getListFromJson(Context context, String tag) {
        Gson gson = new Gson();
        List<String> datalist = new ArrayList<String>();
        String strJson = getString(context, tag);
        // Missing or empty JSON returns a fresh empty ArrayList. If putListJson was given null,
        // Gson stored "null", and reading that back returns null rather than an empty list.
        if (!TextUtils.isEmpty(strJson)) {
            datalist = gson.fromJson(strJson, new TypeToken<List<String>>() {
            }.getType());
        }
        return datalist;
    }

}
