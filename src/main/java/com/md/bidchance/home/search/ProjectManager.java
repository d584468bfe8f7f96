/*
 * Holds the latest search response as raw JSON in one shared instance and parses it on demand.
 * Callers store a response with setData and then read rows through getProjList and the total
 * through getDataCount. Each of those calls parses the stored string again.
 */
package com.md.bidchance.home.search;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目管理类
 *
 */
public class ProjectManager {
	
	private static ProjectManager manager;

	private ProjectManager() {
		
	}

	/**
	 * Creates the single instance lazily and checks again inside the lock so two threads cannot
	 * both create it.
	 */
	public static ProjectManager getInstance() {
		if (manager == null) {
			synchronized (ProjectManager.class) {
				if (manager == null) {
					manager = new ProjectManager();
				}
			}
		}
		return manager;
	}
	
	/**
	 * Only the most recent response is kept, and each setData replaces it.
	 */
	private String json;

	public void setData(String json) {
		this.json = json;
	}
	
	/**
	 * 返回项目列表数据
	 */
	public List<ProjectEntity> getProjList() {
		List<ProjectEntity> list = new ArrayList<ProjectEntity>();
		try {
			// No stored response gives an empty list; a JSONException stops parsing and returns
			// the rows read so far.
			if (!TextUtils.isEmpty(json)) {
				JSONArray array = new JSONObject(json).getJSONArray("infoList");
				for (int i = 0; i < array.length() ; i++) {
					ProjectEntity entity = new ProjectEntity();
					JSONObject proj = array.getJSONObject(i);
					entity.setChannel(proj.optString("channel"));
					entity.setChannelName(proj.optString("channelName"));
					entity.setId(Integer.parseInt(proj.optString("id")));
					entity.setProvinceCode(proj.optString("provinceCode"));
					entity.setProvinceName(proj.optString("provinceName"));
					entity.setPubdate(proj.optString("pubdate"));
					// A missing read field defaults to 0, which the adapter shows as unread.
					entity.setRead(proj.optInt("read"));
					entity.setTitle(proj.optString("title"));
					entity.setUrl(proj.optString("url"));
					entity.setBidfile(proj.optString("bidfile"));
					list.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public String getDataCount() {
		String count = "";
		try {
			// Returns totalRecord from pageInfo as text, or an empty string when parsing fails.
			count = new JSONObject(json).getJSONObject("pageInfo").optString("totalRecord");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * Parses the json passed in rather than the stored response, and returns false when
	 * hasPermission is missing or parsing fails.
	 */
	public boolean isHasPermission(String json) {
		boolean hasPermission = false;
		try {
			hasPermission=new JSONObject(json).optBoolean("hasPermission");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hasPermission;
	}
	
	
}
