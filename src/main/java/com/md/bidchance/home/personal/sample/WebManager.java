/*
 * A lazily created singleton that saves the latest sample response JSON in shared preferences
 * under "url_json" and pulls its "url" field out when asked, so that screens can share it across
 * activity starts.
 */
package com.md.bidchance.home.personal.sample;

import android.content.Context;

import com.md.bidchance.utils.MySharedpreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WebManager {

	private static WebManager manager;

	public static WebManager getInstance() {
		if (manager == null) {
			synchronized (WebManager.class) {
				if (manager == null) {
					manager = new WebManager();
				}
			}
		}
		return manager;
	}

	private WebManager() {
	}

	public void setData(Context context, String json) {
		MySharedpreferences.getInstance().putString(context, "url_json", json);
	}

	/**
	 * Returns "" when the stored JSON does not parse, and optString also returns "" when the "url"
	 * key is missing.
	 */
	public String getUrl(Context context) {
		String url = "";
		String json = MySharedpreferences.getInstance().getString(context, "url_json");
		try {
			JSONObject jo = new JSONObject(json);
			url = jo.optString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return url;
	}
}
