/*
 * Shows a two-list popup for choosing locations. The left list holds districts and the right list
 * their sub-locations, both loaded from the LocationDataManager singleton. Picking a district
 * refills the right list, and tapping an entry adds it to adapter2's selection. Confirm hands
 * adapter2.getResult() to the manager, calls search() on ProjListActivity and dismisses. Cancel
 * clears the manager's stored choice and installs a fresh right-list adapter without closing.
 */
package com.md.bidchance.view.popwindow.location;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.md.bidchance.R;
import com.md.bidchance.home.search.ProjListActivity;
import com.md.bidchance.view.customView.location.ListSelectAdapter1;
import com.md.bidchance.view.customView.location.ListSelectAdapter2;
import com.md.bidchance.view.customView.location.LocationDataManager;
import com.md.bidchance.view.customView.location.LocationEntity;
import com.md.bidchance.view.popwindow.AbstractPopupWindown;

import java.util.ArrayList;

public class LocationPopupWindown extends AbstractPopupWindown {

	private ProjListActivity projListActivity;

	private TextView bnt_cancel, bnt_confirm;
	private LinearLayout outLl;

	private ListView listView1, listView2;
	private ArrayList<LocationEntity> data1, data2;

	private ListSelectAdapter1 adapter1;
	private ListSelectAdapter2 adapter2;

	public LocationPopupWindown(ProjListActivity context) {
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
		data1 = LocationDataManager.getInstance().getData1(projListActivity);
		data2 = LocationDataManager.getInstance().getData2(projListActivity);
		adapter1 = new ListSelectAdapter1(projListActivity, data1);

		listView1 = (ListView) layout.findViewById(R.id.locationList1);
		listView1.setAdapter(adapter1);

		listView2 = (ListView) layout.findViewById(R.id.locationList2);
		adapter2 = new ListSelectAdapter2(projListActivity, data2);
		listView2.setAdapter(adapter2);
		setOnClicker();
	}

	private void setOnClicker() {
		bnt_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 确认
				LocationDataManager.getInstance().setResultList(projListActivity, adapter2.getResult());
				projListActivity.search();
				dismiss();
				
			}
		});

		bnt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消
				LocationDataManager.getInstance().clearData(projListActivity);
				LocationDataManager.getInstance().setResultList(projListActivity, new ArrayList<LocationEntity>());
				// A new adapter over the current data2 replaces the old one, dropping the choices
				// confirm would have read from it. The popup stays open.
				adapter2 = new ListSelectAdapter2(projListActivity, data2);
				listView2.setAdapter(adapter2);
			}
		});

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The district is recorded in the manager before the right list is rebuilt. A name
				// containing "全国" or "选择" restores the full list from getData2, and any other name
				// loads entries through getDataByCode with that name. data2 is cleared and
				// refilled in place, then adapter2, built over data2, is notified.
				adapter1.setSelectId(position);

				LocationDataManager.getInstance().setDistrict(data1.get(position));
				if (data1.get(position).getName().contains("全国") || data1.get(position).getName().contains("选择")) {
					data2.clear();
					data2.addAll(LocationDataManager.getInstance().getData2(projListActivity));
					adapter2.notifyDataSetChanged();
				} else {
					data2.clear();
					data2.addAll(LocationDataManager.getInstance().getDataByCode(data1.get(position).getName()));
					adapter2.notifyDataSetChanged();
				}

			}
		});

		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
				// Selections build up in adapter2 until confirm reads them through getResult().
				adapter2.addSelectedCode(data2.get(position));
			}
		});

		outLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Tapping outside the lists closes the popup without storing a result.
				dismiss();
			}
		});

	}

}
