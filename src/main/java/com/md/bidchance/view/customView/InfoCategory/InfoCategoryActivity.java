/*
 * Shows a two-pane category picker: the left list holds the top-level groups and the right list
 * holds channels, whose selection is kept by InfoCategoryAdapter2. Tapping a group records it as
 * the manager's parent category and refills the right list in place, either with every channel or
 * with that group's channels. The adapter holds the same list object, so it sees each change.
 * Confirm saves the adapter's selection through the manager and finishes with RESULT_OK; back
 * finishes without saving.
 */
package com.md.bidchance.view.customView.InfoCategory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.R;
import com.md.bidchance.utils.MyLog;
import com.md.bidchance.view.title.MyTitle;

import java.util.ArrayList;

/**
 * 信息分类
 */
public class InfoCategoryActivity extends BaseActivity {
    private MyTitle myTitle;
    private ListView listView1, listView2;

    /**
     * data2 is the same list object given to adapter2, so it has to be changed in place with clear
     * and addAll rather than reassigned.
     */
    private ArrayList<InfoCategoryEntity> data1, data2;
    private InfoCategoryAdapter1 adapter1;
    private InfoCategoryAdapter2 adapter2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        initView();
        setMyTitle();
    }

    private void initView() {
        data1 = InfoCategoryManager.getInstance().getData1(this);
        data2 = InfoCategoryManager.getInstance().getData2(baseActivity);

        listView1 = (ListView) findViewById(R.id.listView1);
        listView2 = (ListView) findViewById(R.id.listView2);

        adapter1 = new InfoCategoryAdapter1(this, data1);
        adapter2 = new InfoCategoryAdapter2(this, data2);

        listView1.setAdapter(adapter1);
        listView2.setAdapter(adapter2);

        // This only highlights the first left row. The manager's parent category is not set until a row
        // is tapped.
        adapter1.setSelectId(0);
        setOnClicker();
    }

    private void setMyTitle() {
        myTitle = (MyTitle) findViewById(R.id.title);
        myTitle.setTitleName(getResources().getString(R.string.info_catagery));
        myTitle.setBackButton(-1, new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        myTitle.setRightButton(getString(R.string.confirm), new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // getResult hands over the adapter's live list, which setResultList serializes to
                // JSON under "result_infoCategory".
                InfoCategoryManager.getInstance().setResultList(baseActivity, adapter2.getResult());
                setResult(RESULT_OK,new Intent());
                finish();
            }
        });
    }


    private void setOnClicker() {
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter1.setSelectId(position);
                InfoCategoryManager.getInstance().setParentCategory(data1.get(position));

                // A group whose name contains "全部" shows every channel; any other group shows only
                // the channels listed under its exact name.
                if(data1.get(position).getName().contains("全部")){
                    data2.clear();
                    data2.addAll(InfoCategoryManager.getInstance().getData2(baseActivity));
                    adapter2.notifyDataSetChanged();
                }else{
                    data2.clear();
                    data2.addAll(InfoCategoryManager.getInstance().getDataByCode(data1.get(position).getName()));
                    adapter2.notifyDataSetChanged();
                    MyLog.getInstance().log("data1.get(position).getName() ="+data1.get(position).getName());
                }
            }
        });
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped row; the adapter itself sends group rows and select-all rows
                // on to deleteChildren.
                adapter2.addSelectedCode(data2.get(position));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties only the in-memory selection. Anything confirm saved stays in preferences,
        // because getResultList builds a new list on each call.
        adapter2.clearData();
    }
}
