/*
 * Builds a search form around a CustomView that collects keywords plus optional location, info
 * category and content area picks, each chosen in a separate activity launched for result.
 * Pressing search checks the keyword, builds a parameter map, stores the chosen values in
 * MySharedpreferences and posts the map to Protocol.SEARCH. On success the response goes to
 * ProjectManager, ProjListActivity opens, and the visible selection texts are saved. Reset clears
 * the location and category managers and the stored content area and keys, then redraws the view.
 * Both reset and onResume choose the displayed location from the user's group web value captured
 * when the view is created.
 */
package com.md.bidchance.home.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.MyFragment;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.utils.MySharedpreferences;
import com.md.bidchance.view.customView.ContentArea.ContentAreaActivity;
import com.md.bidchance.view.customView.CustomView;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryActivity;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryManager;
import com.md.bidchance.view.customView.location.LocationActivity;
import com.md.bidchance.view.customView.location.LocationDataManager;
import com.md.bidchance.view.title.MyTitle;

import java.util.HashMap;

public class SearchFragment extends MyFragment implements
		View.OnClickListener{

	private View view;
	private MyTitle myTitle;
	private CustomView customView;
	private TextView btn_search,btn_reset;
	/**
	 * Request codes for the three picker activities; they are distinct so each launch can be told
	 * apart.
	 */
	private final int GO_LOCATION = 1;
	private final int GO_CONTENT_AREA = 2;
	private final int GO_INFO_CATEGORY = 3;
	/**
	 * Group web value read once in onCreateView; reset and onResume test it for empty or "www" to
	 * choose between the fixed national label and the user's default location.
	 */
	private String address;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Must be read before reset() below, which uses it to pick the displayed location.
		address = UserDataManager.getInstance().getUserData(
				getActivity()).getGroupWeb();
		
		view = View.inflate(baseActivity, R.layout.activity_search, null);
		customView = (CustomView)view.findViewById(R.id.customView);
		btn_search = (TextView)view.findViewById(R.id.btn_search);
		btn_reset = (TextView)view.findViewById(R.id.btn_reset);
		
		btn_search.setOnClickListener(this);
		btn_reset.setOnClickListener(this);

		// Each newly created view starts from cleared picks and the default location.
		reset();
		setMyTitle();
		setOnSelectListener();
		
		return view;
	}
	
	
	/**
	 * Province and datasource each fall back in two steps: the user's pick if any, else empty for
	 * a national (empty or "www") group web, else the group's own code or address category.
	 * Example: no location picked and groupWeb "abc" sends province = getGroupWebCode(), while
	 * groupWeb "www" sends an empty province.
	 */
	private void commit(){
		if(TextUtils.isEmpty(customView.getKeyWords())){
			baseActivity.showToast("请输入关键词");
			
		}else{
			
			String url  = Protocol.SEARCH;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
			map.put("keywords", customView.getKeyWords());
			// loc, info and content hold only what the user picked (content defaults to "all"), so
			// the stored search values can differ from the sent map when a group fallback is used.
			String loc ="";
			String info="";
			String content = "";
			
			String groupWeb = UserDataManager.getInstance().getUserData(
					getActivity()).getGroupWeb();
			
			if(TextUtils.isEmpty(customView.getLocation())){
				if(TextUtils.isEmpty(groupWeb) || "www".equals(groupWeb)){
					map.put("province", "");		
				}else{
					map.put("province", UserDataManager.getInstance().getUserData(getActivity()).getGroupWebCode());
				}
			}else{
				loc = customView.getLocation();
				map.put("province", customView.getLocation());
			}
			
			if(TextUtils.isEmpty(customView.getInfoCategory())){
				if(TextUtils.isEmpty(groupWeb) || "www".equals(groupWeb)){
					map.put("datasource", "");
				}else{
					map.put("datasource", InfoCategoryManager.getInstance().getAddressCategory());
				}
			}else{
				map.put("datasource", customView.getInfoCategory());
				info = customView.getInfoCategory();
			}
			
			if(TextUtils.isEmpty(customView.getContentArea())){
				map.put("field", "all");
				content = "all";
			}else{
				map.put("field", customView.getContentArea());
				content = customView.getContentArea();
			}
			
			// Always asks for the first page; ProjListActivity receives only the keyword through
			// the intent.
			map.put("currentPage", "1");
			
			// These values are written before the request is sent, so they stay stored whatever
			// the response.
			MySharedpreferences.getInstance().putString(baseActivity, "searchKey", customView.getKeyWords());
			
			MySharedpreferences.getInstance().putString(baseActivity, "searchLocation", loc);
			MySharedpreferences.getInstance().putString(baseActivity, "searchInfoCatagory", info);
			MySharedpreferences.getInstance().putString(baseActivity, "searchContentArea", content);
			
			
			baseActivity.doRequestJson(url, map, new BaseActivity.RequestResult() {
				@Override
				public void onResponse(String str) {
					// The response is stored first, then the list opens, then the display texts
					// are saved, so saveSearchText runs only on a successful response.
					ProjectManager.getInstance().setData(str);
					startList();
					saveSearchText();
				}
				@Override
				public void onErrResponse(VolleyError error,
						String responseBodyString) {

				}
			});
		}
	}
	

	/**
	 * Stores the human-readable labels under searchText_ keys, separate from the codes written in
	 * commit.
	 */
	private void saveSearchText(){
		//保存搜索条件文本
		MySharedpreferences.getInstance().putString(baseActivity, "searchText_searchkey", customView.getKeyWords());
		
		MySharedpreferences.getInstance().putString(baseActivity, "searchText_contentArea", customView.getContentAreaText());
		
		MySharedpreferences.getInstance().putString(baseActivity, "searchText_infoCatagory", customView.getInfoCategoryText());
		
		MySharedpreferences.getInstance().putString(baseActivity, "searchText_location", customView.getLocationText());
	}
	
	private void startList(){
		Intent intent = new Intent(baseActivity, ProjListActivity.class);
		intent.putExtra("key", customView.getKeyWords());		
		startActivity(intent);
	}
	
	/**
	 * Clears picker state and the stored keys; content_area is set to "all", the same value commit
	 * sends as field when no content area is picked.
	 */
	private void reset(){
		LocationDataManager.getInstance().clearData(baseActivity);
		InfoCategoryManager.getInstance().clearData(baseActivity);
		MySharedpreferences.getInstance().putString(baseActivity, "content_area", "all");
		MySharedpreferences.getInstance().putString(baseActivity, "key", "");
		MySharedpreferences.getInstance().putString(baseActivity, "searchKey", "");

		if(TextUtils.isEmpty(address) || "www".equals(address)){
			customView.updateView("全国");
			
		}else{		
			customView.updateView(LocationDataManager.getInstance().getDefaultLocation(getActivity()));	
		}
	}
	
	private void setMyTitle(){
		myTitle = (MyTitle)view.findViewById(R.id.title);
		myTitle.setTitleName(getResources().getString(R.string.search_title));
	}
	
	private void setOnSelectListener(){
		customView.setMyContentAreaOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each picker click first saves the typed keyword under searchKey, so the current
				// keyword is in storage while the picker activity is in front.
				MySharedpreferences.getInstance().putString(baseActivity, "searchKey", customView.getKeyWords());
				toSelectContentArea();
				
			}
		});
		
		customView.setMyLocationOnclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MySharedpreferences.getInstance().putString(baseActivity, "searchKey", customView.getKeyWords());
				toSelectLocation();				
			}
		});
		
		customView.setMyInfoCategoryOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MySharedpreferences.getInstance().putString(baseActivity, "searchKey", customView.getKeyWords());
				toSelectInfoCategory();
				
			}
		});
		
	}
	
	private void toSelectLocation(){
		Intent intent = new Intent(baseActivity, LocationActivity.class);
		startActivityForResult(intent, GO_LOCATION);
	}
	
	private void toSelectContentArea(){
		Intent intent = new Intent(baseActivity, ContentAreaActivity.class);
		startActivityForResult(intent, GO_CONTENT_AREA);
	}
	
	private void toSelectInfoCategory(){
		Intent intent = new Intent(baseActivity, InfoCategoryActivity.class);
		startActivityForResult(intent, GO_INFO_CATEGORY);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Repeats reset's location display choice, so the location line is redrawn to the default
		// each time the fragment resumes, including after a picker returns.
		if(TextUtils.isEmpty(address) || "www".equals(address)){
			customView.updateView("全国");
			
		}else{		
			customView.updateView(LocationDataManager.getInstance().getDefaultLocation(getActivity()));	
		}
		
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons registered in onCreateView use this listener; any other id matches
		// no case.
		switch(v.getId()){
			case R.id.btn_search:
				commit();
			break;
			
			case R.id.btn_reset:
				reset();
			break;
		}
	}
	

}
