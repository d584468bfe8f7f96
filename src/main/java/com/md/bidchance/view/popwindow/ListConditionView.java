/*
 * Builds a filter bar of three tabs (location, colligate, intelligent sort), each toggling its own
 * popup hosted by ProjListActivity. Opening one tab closes the other two first, so the popups
 * opened through these handlers are shown one at a time. Each tab is highlighted when its popup
 * opens and reset by that popup's dismiss listener, so closing by tab tap, by onBackPressed or by
 * onDestroy restores the tab look. updateView refreshes the location label from
 * LocationDataManager.
 */
package com.md.bidchance.view.popwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.R;
import com.md.bidchance.home.search.ProjListActivity;
import com.md.bidchance.view.customView.location.LocationDataManager;
import com.md.bidchance.view.popwindow.contentarea.ContentAreaPopupWindown;
import com.md.bidchance.view.popwindow.infocategory.InfoCatagoryPopupWindown;
import com.md.bidchance.view.popwindow.location.LocationPopupWindown;

public class ListConditionView extends LinearLayout {

	private LinearLayout outLl;

	private LinearLayout  locationLl;
	private TextView locationTv;
	private ImageView locationIv;
	
	private LinearLayout  colligateLl;
	private TextView colligateTv;
	private ImageView colligateIv;

	private LinearLayout  intelligentSortLl;
	private TextView intelligentSortTv;
	private ImageView intelligentSortIv;
	
	private ProjListActivity projListActivity;

	private View view;

	private LocationPopupWindown locationPopupWindow;
	private InfoCatagoryPopupWindown infoCategoryPopupWindow;
	private ContentAreaPopupWindown contentAreaPopupWindow;

	/**
	 * The context must be a ProjListActivity, since the cast fails otherwise and the popups need
	 * that activity to show their views.
	 */
	public ListConditionView(Context context) {
		super(context);
		projListActivity = (ProjListActivity) context;
		init();
	}

	/**
	 * 初始化View.
	 */
	public void init() {

		// Inflating with this as root attaches list_condition to this LinearLayout, so view is
		// this layout itself and the lookups run over the attached children.
		view = LayoutInflater.from(projListActivity).inflate(R.layout.list_condition, this);

		
		outLl = (LinearLayout) view.findViewById(R.id.outLl);
		
		locationLl = (LinearLayout) view.findViewById(R.id.locationLl);
		locationTv = (TextView) view.findViewById(R.id.locationTv);
		locationIv = (ImageView) view.findViewById(R.id.locationIv);
		
		colligateLl = (LinearLayout) view.findViewById(R.id.colligateLl);
		colligateTv = (TextView) view.findViewById(R.id.colligateTv);
		colligateIv = (ImageView) view.findViewById(R.id.colligateIv);
		
		
		intelligentSortLl = (LinearLayout) view.findViewById(R.id.intelligentSortLl);
		intelligentSortTv = (TextView) view.findViewById(R.id.intelligentSortTv);
		intelligentSortIv = (ImageView) view.findViewById(R.id.intelligentSortIv);
		
		// All three popups are built here and their layouts inflated now, before any tab is
		// tapped.
		locationPopupWindow = new LocationPopupWindown(projListActivity);
		infoCategoryPopupWindow = new InfoCatagoryPopupWindown(projListActivity);
		contentAreaPopupWindow = new ContentAreaPopupWindown(projListActivity);
		
		// Must follow popup creation, since it registers dismiss listeners on these instances.
		this.setOnClickListeners();
	}
	
	/**
	 * Prefers district, then city, then the default label; e.g. city set and district empty shows
	 * the city, while city empty but district set falls to the default string.
	 */
	public void updateView(BaseActivity baseActivity){
		String city = LocationDataManager.getInstance().getLocationData1Str(baseActivity);
		String district = LocationDataManager.getInstance().getLocationData2Str(baseActivity);
		if(!TextUtils.isEmpty(city)&&!TextUtils.isEmpty(district)){
			locationTv.setText(district);
		}else if(!TextUtils.isEmpty(city)&&TextUtils.isEmpty(district)){
			locationTv.setText(city);
		}else{
			locationTv.setText(baseActivity.getString(R.string.condition_location));
		}
	}

	/**
	 * 显示地理位置切换PopwindWon
	 */
	private void showLocationPopupWindow() {
		// Hiding the others before showing means their dismiss calls to the activity's
		// hidePopupWindow run before showPopupWindow for this one, not after.
		this.hideInfoCategoryPopupWindow();
		this.hideContentAreaPopupWindow();
		// Open tabs use c_47a8ef text and the screen icon; the dismiss handler below puts back
		// c_666666 and screen2.
		locationTv.setTextColor(projListActivity.getResources().getColor(R.color.c_47a8ef));
		locationIv.setImageResource(R.drawable.screen);
		locationPopupWindow.showPopupWindow();
	}

	/**
	 * 隐藏地理位置切换PopwindWon
	 */
	private void hideLocationPopupWindow() {
		// The isShowing check keeps dismiss, and with it the tab reset and the activity's
		// hidePopupWindow, from running for a closed popup.
		if (locationPopupWindow.isShowing()) {
			locationPopupWindow.dismiss();
		}
	}

	/**
	 * Reached only through the dismiss listener set in setOnClickListeners, so any path that
	 * dismisses the location popup resets its tab.
	 */
	private void onLocationPopupWindowDismiss() {
		locationTv.setTextColor(projListActivity.getResources().getColor(R.color.c_666666));
		locationIv.setImageResource(R.drawable.screen2);
	}

	/**
	 * 显示判断综合查询PopupWindow
	 */
	private void showContentAreaPopupWindow() {
		// The colligate tab drives contentAreaPopupWindow, and the hide and dismiss handlers
		// below track that same popup.
		this.hideLocationPopupWindow();
		this.hideInfoCategoryPopupWindow();
		colligateTv.setTextColor(projListActivity.getResources().getColor(R.color.c_47a8ef));
		colligateIv.setImageResource(R.drawable.screen);
		contentAreaPopupWindow.showPopupWindow();
	}

	/**
	 * 隐藏综合查询PopupWindow
	 */
	private void hideContentAreaPopupWindow() {
		if (contentAreaPopupWindow.isShowing()) {
			contentAreaPopupWindow.dismiss();
		}
	}

	private void onContentAreaPopupWindowDismiss() {
		colligateTv.setTextColor(projListActivity.getResources().getColor(R.color.c_666666));
		colligateIv.setImageResource(R.drawable.screen2);
	}

	/**
	 * 显示智能排序PopupWindow
	 */
	private void showInfoCategoryPopupWindow() {
		// The intelligent-sort tab drives infoCategoryPopupWindow; hideInfoCategoryPopupWindow
		// and onInfoCategoryPopupWindowDismiss pair with it.
		this.hideLocationPopupWindow();
		this.hideContentAreaPopupWindow();
		intelligentSortTv.setTextColor(projListActivity.getResources().getColor(R.color.c_47a8ef));
		intelligentSortIv.setImageResource(R.drawable.screen);
		infoCategoryPopupWindow.showPopupWindow();
	}

	/**
	 * 隐藏智能排序PopupWindow
	 */
	private void hideInfoCategoryPopupWindow() {
		if (infoCategoryPopupWindow.isShowing()) {
			infoCategoryPopupWindow.dismiss();
		}
	}

	private void onInfoCategoryPopupWindowDismiss() {
		intelligentSortTv.setTextColor(projListActivity.getResources().getColor(R.color.c_666666));
		intelligentSortIv.setImageResource(R.drawable.screen2);
	}

	/**
	 * 设置OnClick事件
	 */
	private void setOnClickListeners() {

		locationLl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping a tab whose popup is open closes it; otherwise it opens and closes the
				// other two.
				if(locationPopupWindow.isShowing()){
					hideLocationPopupWindow();
				}else{
					showLocationPopupWindow();
				}
			}
		});
		
		colligateLl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(contentAreaPopupWindow.isShowing()){
					hideContentAreaPopupWindow();
				}else{
					showContentAreaPopupWindow();
				}
			}
		});
		
		intelligentSortLl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(infoCategoryPopupWindow.isShowing()){
					hideInfoCategoryPopupWindow();
				}else{
					showInfoCategoryPopupWindow();
				}
			}
		});
		
		// Each popup's dismiss calls its listener, so these restore tab colors and icons whatever
		// closed the popup.
		locationPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				onLocationPopupWindowDismiss();
			}
		});
		
		infoCategoryPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				onInfoCategoryPopupWindowDismiss();
			}
		});
		
		contentAreaPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				onContentAreaPopupWindowDismiss();
			}
		});
		
	}

	/**
	 * Closes any popup still marked showing, which also resets its tab and asks the activity to
	 * hide the popup view.
	 */
	public void onDestroy(){
		if(locationPopupWindow.isShowing()){
			locationPopupWindow.dismiss();
		}
		if(infoCategoryPopupWindow.isShowing()){
			infoCategoryPopupWindow.dismiss();
		}
		if(contentAreaPopupWindow.isShowing()){
			contentAreaPopupWindow.dismiss();
		}
	}

	/**
	 * 消耗按返回键事件
	 */
	public boolean onBackPressed(){
		// Closes at most one popup, checked in location, info category, content area order, and
		// returns true only if one was closed; e.g. with just the content area popup open it
		// dismisses that one and returns true, and with none open it returns false.
		boolean isConsume = false;
		if(locationPopupWindow.isShowing()){
			locationPopupWindow.dismiss();
			isConsume = true;
		}else if(infoCategoryPopupWindow.isShowing()){
			infoCategoryPopupWindow.dismiss();
			isConsume = true;
		}else if(contentAreaPopupWindow.isShowing()){
			contentAreaPopupWindow.dismiss();
			isConsume = true;
		}
		
		return isConsume;
	}
	
}
