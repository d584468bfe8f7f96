/*
 * Keeps the user's favorites as a JSON array in shared preferences under "favoriteList" and reads
 * them back with Gson as FavoriteEntity objects. setData overwrites the store with the "infoList"
 * array of a response, while addData appends that array's entries to what is already stored.
 * getFavoriteList appends a blank FavoriteEntity to any non-empty list it returns, and addData
 * removes that entry before appending so it is not saved.
 */
package com.md.bidchance.home.personal.favorite;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.md.bidchance.utils.MySharedpreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteManager {
	private static FavoriteManager manager;
	private static List<String> results;

	private FavoriteManager() {
		super();
	}

	/**
	 * Creates the shared instance lazily, checking again inside the class lock so that two first
	 * callers end up with one object.
	 */
	public static FavoriteManager getInstance() {
		if (manager == null) {
			synchronized (FavoriteManager.class) {
				if (manager == null) {
					manager = new FavoriteManager();
				}
				if (results == null) {
					results = new ArrayList<String>();
				}
			}
		}
		return manager;
	}

	public void setData(Context ct, String json) {
		JSONArray array;
		try {
			// A string that is not a JSON object, or one with no "infoList" array, throws
			// JSONException, which is caught, so the stored list stays as it was.
			array = new JSONObject(json).getJSONArray("infoList");
			MySharedpreferences.getInstance().putString(ct, "favoriteList",array.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<FavoriteEntity> getFavoriteList(Context ct) {
		List<FavoriteEntity> list = new ArrayList<FavoriteEntity>();
		String json = MySharedpreferences.getInstance().getString(ct, "favoriteList");
		Gson gson = new Gson();
		list = gson.fromJson(json, new TypeToken<List<FavoriteEntity>>() {
		}.getType());
		// Nothing stored yet reads as an empty list.
		if(list == null)
			list = new ArrayList<FavoriteEntity>();
        // a trailing empty entry is appended only to non-empty lists
        if(list.size() != 0)
            list.add(new FavoriteEntity());
		return list;
	}

	public void addData(Context ct, String json) {
		List<FavoriteEntity> list = getFavoriteList(ct);
        // Removes the blank entry that getFavoriteList added; for example, 3 stored entries come
        // back as 4, drop to 3, and 2 new ones make 5 saved.
        if(list.size() != 0)
            list.remove(list.size()-1);
		try {
			JSONArray array = new JSONObject(json).getJSONArray("infoList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject favorite = array.getJSONObject(i);
				FavoriteEntity entity = new FavoriteEntity();
				// optInt and optString give 0 and an empty string for missing keys, so items with
				// missing fields are still added.
				entity.setId(favorite.optInt("id"));
				entity.setTitle(favorite.optString("title"));
				entity.setPubdate(favorite.optString("pubdate"));
				entity.setUrl(favorite.optString("url"));
				entity.setRead(favorite.optInt("read"));
				entity.setProvinceCode(favorite.optString("provinceCode"));
				entity.setProvinceName(favorite.optString("provinceName"));
				entity.setChannelName(favorite.optString("channelName"));
				entity.setChannel(favorite.optString("channel"));
				entity.setInfoId(favorite.optInt("infoId"));
				list.add(entity);
			}
			Gson gson = new Gson();
			String list_json = gson.toJson(list);
			MySharedpreferences.getInstance().putString(ct, "favoriteList",list_json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
