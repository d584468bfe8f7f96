/*
 * Inflates a subclass's layout once and lets ProjListActivity host it, keeping its own showing
 * flag and firing a dismiss listener when closed.
 */
package com.md.bidchance.view.popwindow;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.md.bidchance.home.search.ProjListActivity;

public abstract class AbstractPopupWindown {

	private View view;
	
	private ProjListActivity projListActivity;
	
	/**
	 * Reflects only calls to showPopupWindow and dismiss here, not the state of any window the
	 * activity holds.
	 */
	private boolean isShowPopupwindow = false;
	
	private PopupWindow.OnDismissListener dismissListener;
	
	public AbstractPopupWindown(ProjListActivity projListActivity){
		this.projListActivity = projListActivity;
		initPopupWindow();
	}

	public abstract void initView(ProjListActivity projListActivity, View view);
	
	public abstract int getLayoutId();

	/**
	 * Runs from the constructor, so getLayoutId and initView execute before subclass field
	 * initializers.
	 */
	private void initPopupWindow(){
		view = LayoutInflater.from(projListActivity).inflate(getLayoutId(), null);
		initView(projListActivity, view);
	}
	
	public void showPopupWindow(){
		isShowPopupwindow = true;
		projListActivity.showPopupWindow(view);
	}
	
	public void dismiss(){
		isShowPopupwindow = false;
		// Called without a null check, so a listener must be set before the first dismiss;
		// ListConditionView sets one during its own init.
		dismissListener.onDismiss();
		projListActivity.hidePopupWindow();
	}
	
	public boolean isShowing(){
		return isShowPopupwindow;
	}
	
	public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener){
		if(dismissListener!=null){
			this.dismissListener = dismissListener;
		}
	}
}
