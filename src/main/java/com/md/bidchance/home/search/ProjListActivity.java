/*
 * Shows keyword search results as a pull-to-refresh list and opens a detail screen when a row is
 * tapped. Rows come from the shared ProjectManager, which holds the last search response. initData
 * reads that response once. Search, refresh and loadMore each build a request from the keyword
 * box, the chosen locations and categories and the stored content area, store the response in
 * ProjectManager and copy its rows into the list field. The adapter wraps that same list, so the
 * activity changes rows in place and then notifies the adapter. Each request also writes its
 * filters to shared preferences under searchText_ keys.
 */
package com.md.bidchance.home.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.custom.CustomAddActivity;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.proinfo.EntrustProjActivity;
import com.md.bidchance.proinfo.FreeProjActivity;
import com.md.bidchance.proinfo.VipProjActivity;
import com.md.bidchance.utils.MyLog;
import com.md.bidchance.utils.MySharedpreferences;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryEntity;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryManager;
import com.md.bidchance.view.customView.location.LocationDataManager;
import com.md.bidchance.view.customView.location.LocationEntity;
import com.md.bidchance.view.popwindow.ListConditionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 项目列表
 * 
 */
public class ProjListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 选择条件视图
	 */
	private ListConditionView listConditionView;

	private ImageView back_btn;

	/** 查询 */
	private TextView btn_search;

	/** 保存订阅 */
	private TextView btn_save;

	/** 搜索关键字 */
	private EditText et_search;

	/** 保存搜索过来的关键字 */
	private String key;

	/**
	 * 容纳选择条件视图FrameLayout
	 */
	private FrameLayout conditionFl;

	/**
	 * 存放弹出筛选框的FrameLayout
	 */
	private FrameLayout popupFl;

	/**
	 * 项目列表数据源
	 */
	private List<ProjectEntity> list;

	/**
	 * @see PullToRefreshListView
	 */
	private PullToRefreshListView mListView;

	/**
	 * Built again by updateView on each non-empty list and null until the first one.
	 */
	private ProjListAdapter adapter;

	private LinearLayout layout_empty;

	/**
	 * The page last requested. Search and refresh set it back to 1 after a successful response,
	 * and loadMore raises it before sending and lowers it on error.
	 */
	private int currentPage = 1;

	/**
	 * Shows the totalRecord value of the response ProjectManager currently holds.
	 */
	private TextView dataCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proj_list);
		initView();
		initData();
	}

	private void initData() {
		// getProjList returns a new ArrayList, so the activity owns this list and later clears and
		// refills it in place; with no stored response it is empty and the empty layout shows.
		list = ProjectManager.getInstance().getProjList();
		updateView(list);
	}

	private void updateView(List<ProjectEntity> list) {
		// An empty list only shows the empty layout; the list view's visibility and adapter stay
		// as they were.
		if (list.size() == 0) {
			layout_empty.setVisibility(View.VISIBLE);
		} else if (list.size() > 0) {
			layout_empty.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			// A fresh adapter is built over the given list on each non-empty call, and setListener
			// registers the listeners again.
			adapter = new ProjListAdapter(baseActivity, list);
			mListView.setAdapter(adapter);
			setListener();
		}
	}

	private void setListener() {
		// Set a listener to be invoked when the list should be refreshed.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
				// The delayed message ends the refresh indicator even when refresh sends nothing,
				// as with a blank keyword box, or when the request fails, because the error
				// callback does nothing.
				handler.sendEmptyMessageDelayed(1, 1000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessageDelayed(1, 1000);
				loadMore();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// infoId is stored before getProjInfo runs because startFreeProj reads it back
				// from preferences.
				MySharedpreferences.getInstance().putString(baseActivity,
						"infoId", list.get(position - 1).getId() + "");
				// Item positions count the pull-to-refresh header row, so position - 1 indexes
				// list; for example, the first data row arrives as position 1 and maps to
				// list.get(0).
				getProjInfo(list.get(position - 1).getId() + "", list.get(
						position - 1).getChannel(), position - 1);
				// Marks the row as read locally so the adapter redraws its title in the read
				// colour.
				list.get(position - 1).setRead(1);
				adapter.notifyDataSetChanged();
			}
		});
	}

	public void getProjInfo(String infoId, String channel, int pos) {
		// Channels equal to the list_tag1_2, list_tag1_3 or list_tag1_4 strings go to a detail
		// screen that is fetched by id, and every other channel opens FreeProjActivity with the
		// row's own fields.
		if (channel.equals(baseActivity.getResources()
				.getString(R.string.list_tag1_2))
				|| channel.equals(baseActivity.getResources().getString(
						R.string.list_tag1_3))
				|| channel.equals(baseActivity.getResources().getString(
						R.string.list_tag1_4))) {
			if (channel.equals(baseActivity.getResources().getString(
					R.string.list_tag1_4))) {
				startItemDetail_purchase(infoId, channel, list.get(pos)
						.getChannelName());
			} else if (channel.equals("vip") || channel.equals("zjxm")) {
				startItemDetail_vip(infoId, channel, list.get(pos)
						.getChannelName());
			}
		} else {
			startFreeProj(list.get(pos));
		}
	}

	private void startItemDetail_vip(String infoId, String channel, String title) {
		Intent intent = new Intent(ProjListActivity.this, VipProjActivity.class);
		intent.putExtra("infoId", infoId);
		intent.putExtra("channel", channel);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	private void startFreeProj(ProjectEntity proj) {
		Intent intent = new Intent(ProjListActivity.this, FreeProjActivity.class);
		intent.putExtra("url", proj.getUrl());
		intent.putExtra("title", proj.getTitle());
		// Passes the id saved by the item click listener rather than reading proj's id.
		intent.putExtra("infoId", MySharedpreferences.getInstance().getString(baseActivity,
				"infoId"));
		intent.putExtra("provinceName", proj.getProvinceName());
		intent.putExtra("channelName", proj.getChannelName());
		intent.putExtra("channel", proj.getChannel());
		intent.putExtra("pubdate", proj.getPubdate());
		startActivity(intent);
	}

	private void startItemDetail_purchase(String infoId, String channel, String title) {
		Intent intent = new Intent(ProjListActivity.this,
				EntrustProjActivity.class);
		intent.putExtra("infoId", infoId);
		intent.putExtra("channel", channel);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	/**
	 * Any message ends the list's refresh animation; the pull listeners post what=1 one second
	 * after a pull.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mListView.onRefreshComplete();
		}
	};

	public void refresh() {
		String url = Protocol.SEARCH;
		HashMap<String, String> map = new HashMap<>();
		// A box holding only spaces counts as blank, so nothing is sent and a no_data toast is
		// shown.
		if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
			showToast(getString(R.string.no_data));
		} else {
			map.put("userToken", UserDataManager.getInstance()
					.getUserToken(baseActivity));
			map.put("keywords", getKeyWords());
			// A non-empty groupWeb other than www picks the default province and datasource below
			// when the user chose none.
			String groupWeb = UserDataManager.getInstance().getUserData(this).getGroupWeb();
			String searchText_province = "";
			// With no chosen location, a user whose groupWeb is set and is not www searches their
			// groupWebCode, and every other user sends an empty province. In both cases the saved
			// searchText_location stays empty, so it only records a location the user chose.
			if (TextUtils.isEmpty(getLocation())) {
				if (!TextUtils.isEmpty(groupWeb) && !"www".equals(groupWeb)) { // 地方用户
					map.put("province", UserDataManager.getInstance()
							.getUserData(this).getGroupWebCode());
				} else {
					map.put("province", "");
				}
			} else {
				searchText_province = getLocation();
				map.put("province", getLocation());
			}
			String searchText_infoCatagory = "";
			if (TextUtils.isEmpty(getInfoCategory())) {
				if (!TextUtils.isEmpty(groupWeb) && !"www".equals(groupWeb)) { // 地方用户
					map.put("datasource", InfoCategoryManager.getInstance()
							.getAddressCategory());
				} else {
					map.put("datasource", "");
				}
			} else {
				map.put("datasource", getInfoCategory());
				searchText_infoCatagory = getInfoCategory();
			}
			String searchText_contentArea = "";
			// An unset content_area preference becomes field all, and all is also the value saved.
			if (TextUtils.isEmpty(getContentArea())) {
				map.put("field", "all");
				searchText_contentArea = "all";
			} else {
				map.put("field", getContentArea());
				searchText_contentArea = getContentArea();
			}
			// Refresh always asks for the first page, whatever currentPage holds.
			map.put("currentPage", "1");
			MySharedpreferences.getInstance().putString(baseActivity,
					"searchText_searchkey", getKeyWords());
			MySharedpreferences.getInstance().putString(baseActivity,
					"searchText_location", searchText_province);
			MySharedpreferences.getInstance().putString(baseActivity,
					"searchText_infoCatagory", searchText_infoCatagory);
			MySharedpreferences.getInstance().putString(baseActivity,
					"searchText_contentArea", searchText_contentArea);
			doRequestJson(url, map, new RequestResult() {
				@Override
				public void onResponse(String str) {
					// The response is stored first because getProjList and getDataCount parse
					// whatever ProjectManager holds.
					ProjectManager.getInstance().setData(str);
					mListView.onRefreshComplete();
					// Clears and refills the list object the adapter already holds instead of
					// replacing it.
					list.clear();
					list.addAll(ProjectManager.getInstance().getProjList());
					updateView(list);
					dataCount.setText(ProjectManager.getInstance()
							.getDataCount());
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					// currentPage goes back to 1 only after a successful response.
					currentPage = 1;
				}

				@Override
				public void onErrResponse(VolleyError error, String msg) {

				}
			}

			);
		}
	}

	/**
	 * Requests the next page with the same filters and appends its rows. currentPage is advanced
	 * only when a request is sent, so the first one asks for page 2, and goes back if it fails.
	 */
	private void loadMore() {
		String url = Protocol.SEARCH;
		HashMap<String, String> map = new HashMap<>();
		if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
			showToast(getString(R.string.no_data));
		} else {
			currentPage++;
			map.put("userToken", UserDataManager.getInstance()
					.getUserToken(baseActivity));
			map.put("keywords", getKeyWords());
			String groupWeb = UserDataManager.getInstance().getUserData(this).getGroupWeb();
			String searchText_province = "";
			if (TextUtils.isEmpty(getLocation())) {
				if (!TextUtils.isEmpty(groupWeb) && !"www".equals(groupWeb)) { // 地方用户
					map.put("province", UserDataManager.getInstance()
							.getUserData(this).getGroupWebCode());
				} else {
					map.put("province", "");
				}
			} else {
				searchText_province = getLocation();
				map.put("province", getLocation());
			}
			String searchText_infoCatagory = "";
			if (TextUtils.isEmpty(getInfoCategory())) {
				if (!TextUtils.isEmpty(groupWeb) && !"www".equals(groupWeb)) { // 地方用户
					map.put("datasource", InfoCategoryManager.getInstance()
							.getAddressCategory());
				} else {
					map.put("datasource", "");
				}
			} else {
				map.put("datasource", getInfoCategory());
				searchText_infoCatagory = getInfoCategory();
			}
			String searchText_contentArea = "";
			if (TextUtils.isEmpty(getContentArea())) {
				map.put("field", "all");
				searchText_contentArea = "all";
			} else {
				map.put("field", getContentArea());
				searchText_contentArea = getContentArea();
			}
			map.put("currentPage", currentPage + "");
			MySharedpreferences.getInstance().putString(baseActivity,
					"searchText_searchkey", getKeyWords());
			MySharedpreferences.getInstance().putString(baseActivity,
					"searchText_location", searchText_province);
			MySharedpreferences.getInstance().putString(baseActivity,
					"searchText_infoCatagory", searchText_infoCatagory);
			MySharedpreferences.getInstance().putString(baseActivity,
					"searchText_contentArea", searchText_contentArea);
			doRequestJson(url, map, new RequestResult() {
				@Override
				public void onResponse(String str) {
					// setData replaces the stored response with this page alone, so ProjectManager
					// no longer holds the earlier pages.
					ProjectManager.getInstance().setData(str);
					// Appends the new page's rows after the existing ones; the adapter shares this
					// list, so notifying it is enough to show them.
					list.addAll(ProjectManager.getInstance().getProjList());
					adapter.notifyDataSetChanged();
					mListView.onRefreshComplete();
				}

				@Override
				public void onErrResponse(VolleyError error, String msg) {
					// The page was not loaded, so the next pull-up asks for it again.
					currentPage--;
				}
			}

			);
		}
	}

	private void initView() {
		// key is the keyword the caller passed in; it fills the search box and is what save()
		// passes on, even after the box is edited.
		key = getIntent().getStringExtra("key");
		back_btn = (ImageView) findViewById(R.id.back_btn);
		btn_search = (TextView) findViewById(R.id.btn_search);
		btn_save = (TextView) findViewById(R.id.btn_save);
		dataCount = (TextView) findViewById(R.id.dataCount);
		et_search = (EditText) findViewById(R.id.et_search);
		conditionFl = (FrameLayout) findViewById(R.id.conditionFl);
		popupFl = (FrameLayout) findViewById(R.id.popoupFl);
		mListView = (PullToRefreshListView) findViewById(R.id.pullListView);
		// 上拉加载更多
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		layout_empty = (LinearLayout) findViewById(R.id.layout_empty);

		// 弹出过滤条件
		if (listConditionView == null) {
			listConditionView = new ListConditionView(this);
		}

		// conditionFl is cleared before adding, so the condition view appears only once.
		conditionFl.removeAllViews();
		conditionFl.addView(listConditionView);

		back_btn.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_search.setOnClickListener(this);

		if (!TextUtils.isEmpty(key)) {
			et_search.setText(key);
		}

		// Shows the count from the response ProjectManager already holds, before this screen sends
		// any request.
		dataCount.setText(ProjectManager.getInstance().getDataCount());
	}

	/**
	 * Replaces any view already in popupFl, so it shows one popup at a time.
	 */
	public void showPopupWindow(View view) {
		popupFl.setVisibility(View.VISIBLE);
		popupFl.removeAllViews();
		popupFl.addView(view);
	}

	public void hidePopupWindow() {
		popupFl.setVisibility(View.GONE);
		popupFl.removeAllViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			search();
			break;

		case R.id.back_btn:
			finish();
			break;

		case R.id.btn_save:
			save();
			break;

		default:
			break;
		}

	}

	private void save() {
		Intent i = new Intent(baseActivity, CustomAddActivity.class);
		// Hands the key from the intent, not the current box text, to CustomAddActivity with type
		// save1.
		i.putExtra("type", "save1");
		i.putExtra("key", key);
		startActivity(i);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Sends the same page-1 request as refresh() and resets currentPage to 1, but leaves the
	 * refresh indicator untouched.
	 */
	public void search() {
		String url = Protocol.SEARCH;
		HashMap<String, String> map = new HashMap<>();

		if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
			showToast(getString(R.string.no_data));
		} else {
			map.put("userToken", UserDataManager.getInstance()
					.getUserToken(baseActivity));
			map.put("keywords", getKeyWords());
			String groupWeb = UserDataManager.getInstance().getUserData(this).getGroupWeb();
			String searchText_province = "";
			if (TextUtils.isEmpty(getLocation())) {
				if (!TextUtils.isEmpty(groupWeb) && !"www".equals(groupWeb)) { // 地方用户
					map.put("province", UserDataManager.getInstance()
							.getUserData(this).getGroupWebCode());
				} else {
					map.put("province", "");
				}
			} else {
				searchText_province = getLocation();
				map.put("province", getLocation());
			}
			String searchText_infoCatagory = "";
			if (TextUtils.isEmpty(getInfoCategory())) {
				if (!TextUtils.isEmpty(groupWeb) && !"www".equals(groupWeb)) { // 地方用户
					map.put("datasource", InfoCategoryManager.getInstance()
							.getAddressCategory());
				} else {
					map.put("datasource", "");
				}
			} else {
				map.put("datasource", getInfoCategory());
				searchText_infoCatagory = getInfoCategory();
			}
			String searchText_contentArea = "";
			if (TextUtils.isEmpty(getContentArea())) {
				map.put("field", "all");
				searchText_contentArea = "all";
			} else {
				map.put("field", getContentArea());
				searchText_contentArea = getContentArea();
			}
			map.put("currentPage", "1");
			MySharedpreferences.getInstance().putString(baseActivity,
					"searchText_searchkey", getKeyWords());
			MySharedpreferences.getInstance().putString(baseActivity,
					"searchText_location", searchText_province);
			MySharedpreferences.getInstance().putString(baseActivity,
					"searchText_infoCatagory", searchText_infoCatagory);
			MySharedpreferences.getInstance().putString(baseActivity,
					"searchText_contentArea", searchText_contentArea);
			baseActivity.doRequestJson(url, map, new RequestResult() {
				@Override
				public void onResponse(String str) {
					ProjectManager.getInstance().setData(str);
					list.clear();
					list.addAll(ProjectManager.getInstance().getProjList());
					updateView(list);
					dataCount.setText(ProjectManager.getInstance()
							.getDataCount());
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					currentPage = 1;
				}

				@Override
				public void onErrResponse(VolleyError error, String msg) {

				}
			}

			);
		}
	}

	/**
	 * Joins the codes of the selected locations with ";" and skips any entry whose name contains
	 * 全部. For example, selected codes 11 and 31 give 11;31, and no selection, or only 全部 entries,
	 * gives an empty string.
	 */
	public String getLocation() {
		StringBuffer sb = new StringBuffer();
		ArrayList<LocationEntity> list = LocationDataManager
				.getInstance().getResultList(baseActivity);
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).getName().contains("全部")) {
				MyLog.getInstance().log(list.get(i).getName());
				if (sb.length() == 0) {
					sb.append(list.get(i).getCode());
				} else {
					sb.append(";").append(list.get(i).getCode());
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the content_area preference; callers treat an empty value as all.
	 */
	public String getContentArea() {
		return MySharedpreferences.getInstance().getString(
				baseActivity, "content_area");
	}

	/**
	 * Works like getLocation but drops the first two characters of each code, so codes xx01 and
	 * xx02 give 01;02. Each selected code needs at least two characters or substring throws.
	 */
	public String getInfoCategory() {
		StringBuffer sb = new StringBuffer();
		ArrayList<InfoCategoryEntity> list = InfoCategoryManager
				.getInstance().getResultList(baseActivity);
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).getName().contains("全部")) {
				MyLog.getInstance().log(list.get(i).getName());
				if (sb.length() == 0) {
					sb.append(list.get(i).getCode().substring(2));
				} else {
					sb.append(";").append(list.get(i).getCode().substring(2));
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the box text untrimmed; callers check the trimmed text before calling this.
	 */
	public String getKeyWords() {
		String content = et_search.getText().toString();
		if (TextUtils.isEmpty(content)) {
			content = et_search.getText().toString();
		}
		return content;
	}
}
