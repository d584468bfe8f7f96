/*
 * Lets the user pick a search keyword by typing it, tapping a hot word, or tapping a saved history
 * entry. The "isMain" intent extra decides what a choice does: when it equals "isMain" the keyword
 * is searched at once through startSearchKey, which records it in history and opens
 * ProjListActivity on success. Otherwise the keyword is written to shared preferences under "key"
 * and the activity finishes for the caller to read. Hot words are fetched once on creation,
 * history is reloaded from shared preferences on every resume, and a confirm dialog can wipe it.
 */
package com.md.bidchance.home.search;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.utils.MySharedpreferences;
import com.md.bidchance.view.TagView.TagCloudView;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryManager;
import com.md.bidchance.view.customView.location.LocationDataManager;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索key activity
 *
 */
public class SearchKeyActivity extends BaseActivity implements View.OnClickListener{
	private TextView btnSearch,noHistory;
	private TagCloudView historyLayout,hotLayout;
	private LinearLayout delete;
	/**
	 * Read once from UserDataManager in initView; positions reported by hotLayout index into this
	 * list.
	 */
	private List<String> hotWordsList;
	/**
	 * Reloaded by initTag on each resume; positions reported by historyLayout index into it, so it
	 * must be loaded before a history tag can be tapped.
	 */
	private List<String> historyList;
	private ImageView backBtn;
	private EditText et_search;
	/**
	 * Value of the "isMain" extra; null or any other value selects the write-and-finish path.
	 */
	private String type;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_key);
		
		initView();
	}

	private void initView(){
		
		type = baseActivity.getIntent().getStringExtra("isMain");
		
		backBtn = (ImageView)findViewById(R.id.back_btn);
		btnSearch = (TextView)findViewById(R.id.btn_search);
		
		historyLayout = (TagCloudView)findViewById(R.id.history_layout);
		noHistory= (TextView)findViewById(R.id.no_history);
		delete=(LinearLayout) findViewById(R.id.delete);
		hotLayout=(TagCloudView) findViewById(R.id.hot_layout);
		et_search = (EditText)findViewById(R.id.et_search);
		
		btnSearch.setOnClickListener(this);
		delete.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		
		setTagClickListener();
		
		// Hot words are only loaded here; they are put on screen by initTag, which onResume calls
		// after onCreate.
		hotWordsList = UserDataManager.getInstance().getHotWords();

	}
	
	private void setTagClickListener(){
		//热词
		hotLayout.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
			@Override
			public void onTagClick(int position) {
				
				// Hot-word taps follow the same "isMain" split as typed keywords in commit.
				if(!TextUtils.isEmpty(type) && type.equals("isMain")){
					startSearchKey(hotWordsList.get(position));
				}else{
					MySharedpreferences.getInstance().putString(baseActivity, "key", hotWordsList.get(position));
					finish();
				}
			
			}
		});
		
		//历史记录
		historyLayout.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
			@Override
			public void onTagClick(int position) {
				if(!TextUtils.isEmpty(type) && type.equals("isMain")){
					startSearchKey(historyList.get(position));
				}else{				
					MySharedpreferences.getInstance().putString(baseActivity, "key", historyList.get(position));

					finish();
				}
			}
		});
	}
	
	/**
	 * 初始化Tag
	 */
	private void initTag(){
		historyList = MySharedpreferences.getInstance().getListFromJson(baseActivity, "history");
		// A non-empty list shows the tags and the delete control; an empty one shows the
		// no-history text and hides delete.
		if(historyList.size()!=0){
			historyLayout.setVisibility(View.VISIBLE);
			noHistory.setVisibility(View.GONE);
			delete.setVisibility(View.VISIBLE);
			historyLayout.setTags(historyList);
		}else{
			noHistory.setVisibility(View.VISIBLE);
			delete.setVisibility(View.GONE);
		}
		
		// Hot tags are set again on every resume from the list read at creation.
		hotLayout.setTags(hotWordsList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			commit();	
			break;
		case R.id.delete:
			showClearHistoryConfirm();
			break;
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void showClearHistoryConfirm(){
		View dialogCopyView = View.inflate(
				baseActivity,
				R.layout.dialog_exit, null);
			final TextView tv_cancel = (TextView) dialogCopyView.findViewById(R.id.tv_cancel);
			final TextView tv_confirm = (TextView) dialogCopyView.findViewById(R.id.tv_confirm);
			TextView content = (TextView)dialogCopyView.findViewById(R.id.tishi2);
			content.setText(getString(R.string.clear_history));
			final Dialog dialog = new Dialog(baseActivity,
					R.style.CustomDialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(dialogCopyView);
			
			

			// runOnUiThread runs show() at once when already on the main thread, as it is when
			// called from a click.
			baseActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog.show();
				}
			});

			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			tv_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Overwrites the stored history with an empty string and changes visibility
					// directly, so the screen updates without waiting for initTag.
					MySharedpreferences.getInstance().putString(
							baseActivity, "history", "");
					historyLayout.setVisibility(View.GONE);
					noHistory.setVisibility(View.VISIBLE);
					delete.setVisibility(View.GONE);
					dialog.dismiss();
				}
			});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initTag();
	}
	
	private void commit(){
		// Trimmed, so input of only spaces counts as empty and shows the no-search-key toast.
		String key = et_search.getText().toString().trim();
		if(TextUtils.isEmpty(key)){
			showToast(getString(R.string.no_search_key));
		}else{
			if(!TextUtils.isEmpty(type) && type.equals("isMain")){
				startSearchKey(key);
			}else{	
				// Callers on this path receive the keyword through shared preferences, not through
				// a result intent.
				MySharedpreferences.getInstance().putString(baseActivity, "key", key);
				finish();
			}
			
		}
	}
	
	/**
	 * Sends the same request that SearchFragment.commit() sends when no picker is chosen:
	 * group-based province and datasource, field "all", page 1. The keyword is added to the
	 * history, and the stored picks are reset as a hot-word search on the home tab resets them.
	 */
	private void startSearchKey(final String key){
		LocationDataManager.getInstance().clearData(baseActivity);
		InfoCategoryManager.getInstance().clearData(baseActivity);
		MySharedpreferences.getInstance().putString(baseActivity, "content_area", "all");
		List<String> history = MySharedpreferences.getInstance().getListFromJson(baseActivity, "history");
		// New keywords go to the front and an existing one keeps its place without a rewrite.
		// Example: history [a, b] with key c becomes [c, a, b]; key b leaves [a, b].
		if (!history.contains(key)) {
			history.add(0, key);
			MySharedpreferences.getInstance().putListJson(baseActivity, "history", history);
		}
		String url  = Protocol.SEARCH;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
		map.put("keywords", key);
		
		String groupWeb = UserDataManager.getInstance().getUserData(this).getGroupWeb();
		
		// The same group-web test chooses both province and datasource; a national group (empty or
		// "www") sends both empty.
		if(TextUtils.isEmpty(groupWeb)|| "www".equals(groupWeb)){
			map.put("province", "");
		}else{
			map.put("province", UserDataManager.getInstance().getUserData(this).getGroupWebCode());
		}
		
		if(TextUtils.isEmpty(groupWeb)|| "www".equals(groupWeb)){
			map.put("datasource", "");
		}else{
			map.put("datasource", InfoCategoryManager.getInstance().getAddressCategory());
		}
		map.put("field", "all");
		map.put("currentPage", "1");
		
		baseActivity.doRequestJson(url, map, new BaseActivity.RequestResult() {
			@Override
			public void onResponse(String str) {
				// Results are stored in ProjectManager before the list opens; only the keyword
				// travels in the intent.
				ProjectManager.getInstance().setData(str);
				Intent intent = new Intent(baseActivity, ProjListActivity.class);
				intent.putExtra("key", key);
				baseActivity.startActivity(intent);
			}
			@Override
			public void onErrResponse(VolleyError error,
					String responseBodyString) {
				
			}
		});
	}
	
}
