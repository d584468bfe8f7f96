/*
 * Fragment base that, on attach, casts the host activity to BaseActivity and keeps it so
 * subclasses can reach it through getBaseActivity.
 */
package com.md.bidchance.home;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.md.bidchance.BaseActivity;

/**
 * 我的Fragment
 */
public class MyFragment extends Fragment {
	public BaseActivity baseActivity;

	public BaseActivity getBaseActivity() {
		return baseActivity;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		baseActivity = (BaseActivity) activity;
	}
}
