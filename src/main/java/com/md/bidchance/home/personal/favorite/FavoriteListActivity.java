/*
 * Shows the user's saved favorites in a pull-to-refresh list, starting from the list
 * FavoriteManager already holds and reloading it from the server on pull down (page 1) or pull up
 * (next page). The activity and its FavoriteAdapter share one List object, so every change is made
 * to that list in place and then announced with notifyDataSetChanged. The title's right button
 * toggles an edit mode in which taps check rows and a sliding menu offers select-all and delete.
 * Outside edit mode a tap opens the project, fetching its details first for some channels and
 * picking the screen by channel.
 */
package com.md.bidchance.home.personal.favorite;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.proinfo.EntrustProjActivity;
import com.md.bidchance.proinfo.FreeProjActivity;
import com.md.bidchance.proinfo.ProjInfoManager;
import com.md.bidchance.proinfo.VipProjActivity;
import com.md.bidchance.proinfo.model.ProjDetailEntity;
import com.md.bidchance.utils.MySharedpreferences;
import com.md.bidchance.view.title.MyTitle;

import java.util.HashMap;
import java.util.List;

public class FavoriteListActivity extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout layoutEmpty;
	private RelativeLayout menu;

	private PullToRefreshListView mListView;
	private FavoriteAdapter adapter;
	private List<FavoriteEntity> list;
	
	private MyTitle myTitle;
	
	/**
	 * True while the list is browsing rather than editing; editList flips it, and item taps open
	 * details only while it is true.
	 */
	private boolean tag_edit = true;
	/**
	 * True when the next select-all press should check every row; selectAll flips it on each
	 * press.
	 */
	private boolean tag_select_all = true;
	private LinearLayout edit_container;
	private TextView select_all;
	private TextView btn_delete;
	
	/**
	 * Page number of the newest page merged into the list; refresh resets it to 1 and loadMore
	 * moves it forward.
	 */
	private int currentPage = 1;
	
	/**
	 * Any message stops the pull indicator. Each pull posts one a second later, so the spinner
	 * also ends when a request fails, since the error callbacks never call onRefreshComplete.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mListView.onRefreshComplete();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite_list);
		
		setMyTitle();
		initView();
		getData();
	}
	
	private void setMyTitle(){
		myTitle = (MyTitle)findViewById(R.id.title);
		myTitle.setTitleName(getResources().getString(R.string.personal_3));
		myTitle.setBackButton(-1, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		myTitle.setRightButton(getString(R.string.text_edit), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editList();
			}
		});
	}
	
	/**
	 * Toggles edit mode: shows or hides the selection menu and checkboxes.
	 */
	private void editList(){
		if(tag_edit){
			// The adapter exists only once a non-empty list has been shown, so with nothing listed
			// the button does nothing.
			if(adapter != null){
				menu.setVisibility(View.VISIBLE);
				edit_container.setVisibility(View.VISIBLE);
				
				adapter.setMode_edit(true);
				myTitle.setRightBtnText(getString(R.string.cancle));
				tag_edit = !tag_edit;
				// Pulling is off during editing, so no refresh can rebuild the list while rows are
				// being checked.
				mListView.setMode(PullToRefreshBase.Mode.DISABLED);
				
				// The menu slides over half a second from one edit-bar height below its place up
				// to its resting position.
				ObjectAnimator.ofFloat(menu, "TranslationY", edit_container.getHeight(),0).setDuration(500).start();
				
				adapter.notifyDataSetChanged();
			}
		}else{
			edit_container.setVisibility(View.GONE);
			adapter.setMode_edit(false);
			myTitle.setRightBtnText(getString(R.string.text_edit));
			tag_edit = !tag_edit;
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
			ObjectAnimator.ofFloat(menu, "TranslationY", 0,edit_container.getHeight()).setDuration(500).start();
			// Leaving edit mode clears every check, so the next edit starts with nothing selected.
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setIsChecked(false);
			}
			adapter.notifyDataSetChanged();
			
			menu.setVisibility(View.GONE);
		}
	}
	
	private void startProjInfo(final int position){
		String url = Protocol.PROJ_CONTENT;
		HashMap<String, String> map = new HashMap<String, String>();
		final String channel = list.get(position).getChannel();
		// A non-empty channel other than the three list_tag1 strings opens FreeProjActivity
		// straight from the favorite's own fields, without a request; those three strings and an
		// empty channel go to the server first.
		if(!TextUtils.isEmpty(channel) && !channel.equals(baseActivity.getResources().getString(R.string.list_tag1_2)) 
				&& !channel.equals(baseActivity.getResources().getString(R.string.list_tag1_3)) && !channel.equals(baseActivity.getResources().getString(R.string.list_tag1_4))){
			startFreeProj(list.get(position));
		}else{
			map.put("infoId", ""+list.get(position).getInfoId());
			map.put("channel", channel);
			map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
			doRequestJson(url, map, new RequestResult() {
				@Override
				public void onResponse(String response) {
					// The content response is stored before either branch, since the detail
					// screens and getPurchaseContact read the project from ProjInfoManager; a
					// channel other than vip, zjxm or nowpurchase stores it but opens nothing.
					ProjInfoManager.getInstance().setData(baseActivity, response);
					if(channel.equals("vip") || channel.equals("zjxm")){
						startItemDetail_vip(""+list.get(position).getInfoId(), channel, list.get(position).getChannelName());
					}else if(channel.equals("nowpurchase")){
						ProjDetailEntity proj = ProjInfoManager.getInstance().getProj(baseActivity);
						getPurchaseContact(""+list.get(position).getInfoId(), proj);
					}
				}
				@Override
				public void onErrResponse(VolleyError error,String json) {}
			});
		}
	}
	
	private void startItemDetail_vip(String infoId, String channel, String title){
		Intent intent = new Intent(FavoriteListActivity.this,VipProjActivity.class);
		intent.putExtra("infoId", infoId);
		intent.putExtra("channel", channel);
		intent.putExtra("title", title);
		startActivity(intent);
	}
	
	/**
	 * 自由项目
	 * @param proj
	 */
	private void startFreeProj(FavoriteEntity proj){
		Intent intent = new Intent(this, FreeProjActivity.class);
		intent.putExtra("url", proj.getUrl());
		intent.putExtra("title", proj.getTitle());
		// The favorite's id, not its infoId, travels under the infoId key here.
		intent.putExtra("infoId", proj.getId());
		intent.putExtra("provinceName", proj.getProvinceName());
		intent.putExtra("channel", proj.getChannel());
		intent.putExtra("channelName", proj.getChannelName());
		intent.putExtra("pubdate", proj.getPubdate());
		startActivity(intent);
	}
	
	private void startItemDetail_purchase(String infoId, String channel, String title){
		Intent intent = new Intent(FavoriteListActivity.this,EntrustProjActivity.class);
		intent.putExtra("infoId", infoId);
		intent.putExtra("channel", channel);
		intent.putExtra("title", title);
		startActivity(intent);
	}
	
	private void getPurchaseContact(final String infoId,ProjDetailEntity projectEntity) {
		String url = Protocol.PROJ_CONTACT;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
		// The project id and channel come from the fetched project, and the screen title uses its
		// channelName.
		map.put("projectId", ""+projectEntity.getId());
		map.put("channel", projectEntity.getChannel());
		baseActivity.doRequestJson(url, map, new RequestResult() {
			@Override
			public void onResponse(String response) {
				ProjInfoManager.getInstance().setContactInfo(baseActivity, response);
				startItemDetail_purchase(infoId, projectEntity.getChannel(), projectEntity.getChannelName());
			}
			@Override
			public void onErrResponse(VolleyError error,String json) {}
		});
	}

	private void initView(){
		layoutEmpty = (LinearLayout)findViewById(R.id.layout_empty);
		menu = (RelativeLayout)findViewById(R.id.menu);
		
		mListView = (PullToRefreshListView)findViewById(R.id.pullListView);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		edit_container = (LinearLayout) findViewById(R.id.edit_container);
		select_all = (TextView) findViewById(R.id.select_all);
		btn_delete = (TextView) findViewById(R.id.btn_delete);
		select_all.setOnClickListener(this);
		btn_delete.setOnClickListener(this);

		// Pushes the menu 1000 px down almost at once, so it starts out of sight until editList
		// slides it in.
		ObjectAnimator.ofFloat(menu, "TranslationY", 0,1000).setDuration(10).start();
		edit_container.setVisibility(View.GONE);
	}
	
	private void getData(){
		// Starts from whatever FavoriteManager already holds; nothing is fetched until the user
		// pulls.
		list = FavoriteManager.getInstance().getFavoriteList(baseActivity);
		updateView(list);
	}
	
	private void updateView(List<FavoriteEntity> list){
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// An empty list hides the Edit button and shows the empty layout. Otherwise a fresh
		// adapter is built around the same list and the listeners are set again, which also
		// happens after every successful refresh.
		if(list.size() == 0 || list == null){
			myTitle.hideRightBtn();
			layoutEmpty.setVisibility(View.VISIBLE);
			ObjectAnimator.ofFloat(edit_container, "TranslationY", 0,1000).setDuration(10).start();
		}else if(list.size()>0){
			myTitle.visibleRightBtn();
			layoutEmpty.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			adapter = new FavoriteAdapter(baseActivity, list);
			mListView.setAdapter(adapter);
			setListener();
		}
	}
	
	private void setListener(){
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessageDelayed(1, 1000);
				refresh();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessageDelayed(1, 1000);
				loadMore();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// the pull-to-refresh header takes the first position
				int pos = position - 1;
				// The tapped row's infoId is saved to preferences before anything else, also for
				// the last row.
				MySharedpreferences.getInstance().putString(baseActivity, "infoId", ""+list.get(pos).getInfoId());
				// The last row is the plain footer styled by the adapter, so a tap on it does
				// nothing further.
				if(pos == list.size()-1){
				}else{
					if (tag_edit) {
						startProjInfo(pos);
					}else{
						list.get(pos).setIsChecked(!list.get(pos).isChecked());
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
	/**
	 * 下拉刷新
	 */
	private void refresh(){
		String url = Protocol.INFOCOLLECTLIST;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
		map.put("currentPage", "1");
		baseActivity.doRequestJson(url, map, new RequestResult() {
			@Override
			public void onResponse(String response) {
				// Page 1 replaces FavoriteManager's data, and the list is then refilled in place
				// from it so the adapter's reference stays valid.
				FavoriteManager.getInstance().setData(baseActivity, response);
				list.clear();
				list.addAll(FavoriteManager.getInstance().getFavoriteList(baseActivity));
				currentPage = 1;
				adapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				updateView(list);
			}
			@Override
			public void onErrResponse(VolleyError error,String json) {}
		});
	}
	private void loadMore(){
		// Raised before sending and lowered again if the request fails, so a failed page is asked
		// for again.
		currentPage ++;
		String url = Protocol.INFOCOLLECTLIST;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
		map.put("currentPage", ""+currentPage);
		baseActivity.doRequestJson(url, map, new RequestResult() {
			@Override
			public void onResponse(String response) {
				// addData merges the new page into FavoriteManager, and the list is rebuilt from
				// that whole set rather than appended to.
				FavoriteManager.getInstance().addData(baseActivity, response);
				list.clear();
				list.addAll(FavoriteManager.getInstance().getFavoriteList(baseActivity));
				adapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
			}
			@Override
			public void onErrResponse(VolleyError error,String json) {
				currentPage --;
			}
		});
	}

	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.select_all){
			selectAll();
		}else if(v.getId() == R.id.btn_delete){
			delete();
		}	
	}
	
	/**
	 * Deletes the checked favorites on the server, then removes them from the list.
	 */
	private void delete(){
		// Collects the ids of checked rows joined by semicolons; for example, checked ids 12 and
		// 40 give "12;40".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).isChecked()){
				if(sb.length()==0){
					sb.append(""+list.get(i).getId());
				}else{
					sb.append(";");
					sb.append(""+list.get(i).getId());
				}
			}
		}
		
		// With nothing checked only a toast is shown and no request is made.
		if(sb.length() == 0){
			showToast(getString(R.string.no_data2));
		}else{
			//服务器请求
			String url = Protocol.INFOCOLLECTDEL;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
			map.put("id",sb.toString());
			doRequestJson(url, map, new RequestResult() {
				@Override
				public void onResponse(String response) {
					// Rows are removed only after the server accepts the request. The i--
					// re-checks the slot the next row shifts into: [A✓, B✓, C] removes A at 0,
					// then B at 0 again, leaving [C].
					for (int i = 0; i < list.size(); i++) {
						if(list.get(i).isChecked()){
							list.remove(i);
							i--;
						}
					}
					adapter.notifyDataSetChanged();
					// Only an emptied list needs updateView, to show the empty layout and hide the
					// Edit button.
					if(list.size() == 0){
						updateView(list);
					}
				}
				@Override
				public void onErrResponse(VolleyError error,String json) {}
			});
		}
	}
	
	/**
	 * Toggles between checking and unchecking all items.
	 */
	private void selectAll(){
		if (tag_select_all) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setIsChecked(true);
			}
			tag_select_all = !tag_select_all;
		} else {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setIsChecked(false);
			}
			tag_select_all = !tag_select_all;
		}
		
		adapter.notifyDataSetChanged();
	}

}
