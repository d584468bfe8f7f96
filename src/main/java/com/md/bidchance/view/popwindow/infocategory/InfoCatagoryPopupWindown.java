/*
 * Shows a two-list popup for choosing information categories. The left list holds parent
 * categories and the right list their children, both loaded from the InfoCategoryManager
 * singleton. Picking a parent refills the right list, and tapping a child adds it to adapter2's
 * selection. Confirm hands adapter2.getResult() to the manager, calls search() on ProjListActivity
 * and dismisses. Cancel clears the manager's stored choice and swaps in a fresh right-list adapter
 * without closing.
 */
package com.md.bidchance.view.popwindow.infocategory;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.md.bidchance.R;
import com.md.bidchance.home.search.ProjListActivity;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryAdapter1;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryAdapter2;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryEntity;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryManager;
import com.md.bidchance.view.popwindow.AbstractPopupWindown;

import java.util.ArrayList;

public class InfoCatagoryPopupWindown extends AbstractPopupWindown {

	private ProjListActivity projListActivity;

	private TextView bnt_cancel, bnt_confirm;
	private LinearLayout outLl;

	private ListView listView1, listView2;
	private ArrayList<InfoCategoryEntity> data1, data2;

	private InfoCategoryAdapter1 adapter1;
	private InfoCategoryAdapter2 adapter2;

	public InfoCatagoryPopupWindown(ProjListActivity context) {
		super(context);
		this.projListActivity = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.popup_windown_location;
	}

	@Override
	public void initView(final ProjListActivity projListActivity, View layout) {
		this.projListActivity = projListActivity;
		bnt_cancel = (TextView) layout.findViewById(R.id.bnt_cancel);
		bnt_confirm = (TextView) layout.findViewById(R.id.bnt_confirm);
		outLl = (LinearLayout) layout.findViewById(R.id.outLl);
		data1 = InfoCategoryManager.getInstance().getData1(projListActivity);
		data2 = InfoCategoryManager.getInstance().getData2(projListActivity);

		listView1 = (ListView) layout.findViewById(R.id.locationList1);
		listView2 = (ListView) layout.findViewById(R.id.locationList2);
		
		adapter1 = new InfoCategoryAdapter1(projListActivity, data1);
		adapter2 = new InfoCategoryAdapter2(projListActivity, data2);
		
		listView1.setAdapter(adapter1);
		listView2.setAdapter(adapter2);
		setOnClicker();
	}

	private void setOnClicker() {

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The parent is recorded in the manager before the right list is rebuilt. A name
				// containing "全部" restores the full child list from getData2, and any other name
				// loads children through getDataByCode with that name. data2 is cleared and
				// refilled in place, then adapter2, built over data2, is notified.
				adapter1.setSelectId(position);
				InfoCategoryManager.getInstance().setParentCategory(data1.get(position));
				if (data1.get(position).getName().contains("全部")) {
					data2.clear();
					data2.addAll(InfoCategoryManager.getInstance().getData2(projListActivity));
					adapter2.notifyDataSetChanged();
				} else {
					data2.clear();
					data2.addAll(InfoCategoryManager.getInstance().getDataByCode(data1.get(position).getName()));
					adapter2.notifyDataSetChanged();
				}

			}
		});

		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
				// Selections build up in adapter2 and are read only when confirm is pressed.
				adapter2.addSelectedCode(data2.get(position));
			}
		});

		bnt_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 确认
				InfoCategoryManager.getInstance().setResultList(projListActivity, adapter2.getResult());
				projListActivity.search();
				dismiss();
				
			}
		});

		bnt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消
				InfoCategoryManager.getInstance().clearData(projListActivity);
				InfoCategoryManager.getInstance().setResultList(projListActivity, new ArrayList<InfoCategoryEntity>());
				// A new adapter over the current data2 replaces the old one, so choices gathered
				// through addSelectedCode are no longer what confirm reads. The popup stays open.
				adapter2 = new InfoCategoryAdapter2(projListActivity, data2);
				listView2.setAdapter(adapter2);
			}
		});

		outLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

	}

}
