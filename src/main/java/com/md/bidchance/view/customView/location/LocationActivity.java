/*
 * Hosts a two-column location picker. initView loads the group list and the full child list from
 * LocationDataManager and hands each to its adapter. Tapping a left row records it as the district
 * and refills the right list in place. Names containing "全国" or "选择" get the full list, and any
 * other name gets its children. Tapping a right row toggles it in adapter2's selection. The
 * title's confirm button saves that selection and returns RESULT_OK, while back finishes without
 * saving.
 */
package com.md.bidchance.view.customView.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.R;
import com.md.bidchance.view.title.MyTitle;

import java.util.ArrayList;

public class LocationActivity extends BaseActivity {

    private MyTitle myTitle;

    private ListView listView1;//地区
    private ListView listView2;//地区下的子地区
    private ListSelectAdapter1 adapter1;
    private ListSelectAdapter2 adapter2;

    private ArrayList<LocationEntity> data1;//地区
    private ArrayList<LocationEntity> data2;//地区下的子地区

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        initView();
        setMyTitle();
    }

    private void setMyTitle(){
        myTitle = (MyTitle)findViewById(R.id.title);
        myTitle.setTitleName(getResources().getString(R.string.info_location));
        myTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myTitle.setRightButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getResultList builds a fresh list from stored JSON each time, so edits reach
                // storage only through this call.
                LocationDataManager.getInstance().setResultList(baseActivity,adapter2.getResult());
                setResult(RESULT_OK,new Intent());
                finish();
            }
        });
    }

    private void initView(){
        data1 = LocationDataManager.getInstance().getData1(LocationActivity.this);
        // This list is given to adapter2 and later cleared and refilled in place, so each refill
        // must be followed by notifyDataSetChanged.
        data2 = LocationDataManager.getInstance().getData2(baseActivity);

        adapter1 = new ListSelectAdapter1(LocationActivity.this,data1);
        listView1 = (ListView)findViewById(R.id.listView1);
        listView1.setAdapter(adapter1);

        listView2 = (ListView)findViewById(R.id.listView2);
        adapter2 = new ListSelectAdapter2(LocationActivity.this,data2);
        listView2.setAdapter(adapter2);

        // Only highlights the first left row; it does not call setDistrict, so the shared district
        // stays as it was until a row is clicked.
        adapter1.setSelectId(0);

        setOnClicker();
    }

    /**
     * listView的点击监听
     */
    private void setOnClicker(){
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter1.setSelectId(position);
                LocationDataManager.getInstance().setDistrict(data1.get(position));
                // The full child list is reloaded for both these names because they have no
                // cityList of their own to look up.
                if (data1.get(position).getName().contains("全国")|| data1.get(position).getName().contains("选择")){
                    data2.clear();
                    data2.addAll(LocationDataManager.getInstance().getData2(baseActivity));
                    adapter2.notifyDataSetChanged();
                }else {
                    data2.clear();
                    // getDataByCode matches on the province name, so the row's name is passed
                    // rather than its code.
                    data2.addAll(LocationDataManager.getInstance().getDataByCode(data1.get(position).getName()));
                    adapter2.notifyDataSetChanged();
                }
            }
        });
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions index data2, which is the same list the adapter displays.
                adapter2.addSelectedCode(data2.get(position));
            }
        });
    }

}
