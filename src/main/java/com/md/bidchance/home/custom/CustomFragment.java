/*
 * Shows the signed-in user's saved custom subscriptions in a pull-to-refresh list, and lets the
 * user add, edit, delete or open each one. Loading is chained: getCustomList() fetches the
 * subscriptions, and getCustomCount() then fetches the counts of new items; CustomManager merges
 * the two in shared preferences before the rows are rebuilt from that merged copy. The field list
 * is the shared row source: it is filled in place, passed to the adapter once, and indexed by
 * position in the click, edit and delete paths. Opening a row first loads its projects into
 * ProjectManager and then starts CustomProjListActivity.
 */
package com.md.bidchance.home.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.MyFragment;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.home.search.ProjectManager;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.utils.MyLog;
import com.md.bidchance.utils.MySharedpreferences;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryEntity;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryManager;
import com.md.bidchance.view.customView.location.LocationDataManager;
import com.md.bidchance.view.customView.location.LocationEntity;
import com.md.bidchance.view.title.MyTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomFragment extends MyFragment implements View.OnClickListener {

    private View view;
    private TextView btn_confirm;
    /**
     * Rows shown by the adapter; it is cleared and refilled rather than reassigned, so it stays
     * the object that updateView handed to the adapter's constructor.
     */
    private List<CustomEntity> list;
    private PullToRefreshListView mListView;
    private LinearLayout layout_empty;
    private MyTitle myTitle;
    private CustomProjAdapter2 adapter;
    private String address;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        address = UserDataManager.getInstance().getUserData(getActivity()).getGroupWeb();
        view = View.inflate(baseActivity, R.layout.activity_custom, null);
        setMyTitle();
        initView();
        return view;
    }




    private void setMyTitle() {
        myTitle = (MyTitle) view.findViewById(R.id.title);
        myTitle.setTitleName(getResources().getString(R.string.custom_proj));
    }

    private void getAllPrjList() {
        String url = Protocol.INFOLIST;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userToken",UserDataManager.getInstance().getUserToken(baseActivity));
        map.put("currentPage", "1");
        map.put("orderid", "");
        // Loads page 1 of projects with an empty orderid into ProjectManager, then opens the list
        // screen with the 1111 marker instead of a row index.
        baseActivity.doRequestJson(url, map, new BaseActivity.RequestResult() {
            @Override
            public void onResponse(String str) {
                ProjectManager.getInstance().setData(str);
                startCustomList(1111);
            }

            @Override
            public void onErrResponse(VolleyError error, String json) {

            }
        });
    }
    /**
     * Only logs visibility changes; no data is reloaded here, because loading happens in onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            MyLog.getInstance().log("相当于Fragment的onResume");
        }else{
            MyLog.getInstance().log("相当于Fragment的onPause");
        }
    }
    /**
     * Ends the pull-to-refresh spinner when the delayed message arrives; since every error
     * callback in this class is empty, this timer is what stops the spinner when a request fails.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mListView.onRefreshComplete();
        }

    };

    private void initView() {
        list = new ArrayList<>();
        btn_confirm = (TextView) view.findViewById(R.id.btn_confirm);
        mListView = (PullToRefreshListView) view.findViewById(R.id.recyclerView);
        layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);

        btn_confirm.setOnClickListener(this);
        // Only pulling down from the top triggers a refresh.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Schedules the fallback that stops the spinner one second later, whether or not
                // the request below returns.
                handler.sendEmptyMessageDelayed(1, 1000);
                String userToken =  UserDataManager.getInstance().getUserToken(baseActivity);
                // Without a token, the user is sent to login and the spinner is stopped at once,
                // because getCustomList() would send no request and so would never stop it.
                if(TextUtils.isEmpty(userToken)){
                    baseActivity.startLoginActivity();
                    mListView.onRefreshComplete();
                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    getCustomList();
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up is disabled by the mode set above; if the callback does run, it only
                // stops the spinner.
                mListView.onRefreshComplete();
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so rows added or edited in CustomAddActivity appear when the
        // user returns.
        getCustomList();
    }

    /**
     * Wires the three row actions to the entry at the clicked position in list; it is called after
     * each non-empty update, and each call sets the adapter's listeners again.
     */
    private void setOnListener() {
        adapter.setOnItemClickDeleteListener(new CustomProjAdapter2.MyItemClickDeleteListener() {
            @Override
            public void onItemClick(View view, final int position) {
                showDeleteCustom("" + list.get(position).getId(),position);
            }
        });
        adapter.setOnItemClickEditListener(new CustomProjAdapter2.MyItemClickEditListener() {
            @Override
            public void onItemClick(View view, int position) {
                startEdit(position);
            }
        });
        adapter.setOnItemClickListener(new CustomProjAdapter2.MyItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Clears the row's new-item count so the badge disappears at once, before the
                // project list for that subscription is requested.
                list.get(position).setSize(0);
                adapter.notifyDataSetChanged();
                getCustomList(position);
            }
        });
    }

    /**
     * Fetches page 1 of the projects that match the subscription at pos, sending its id as
     * orderid, and stores them in ProjectManager before opening the list screen; without a token,
     * nothing is sent.
     */
    private void getCustomList(final int pos) {
        String userToken = UserDataManager.getInstance().getUserToken(baseActivity);
        if(!TextUtils.isEmpty(userToken)){
            String url = Protocol.INFOLIST;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userToken", userToken);
            map.put("orderid", ""+list.get(pos).getId());
            map.put("currentPage", "1");
            baseActivity.doRequestJson(url, map, new BaseActivity.RequestResult() {
                @Override
                public void onResponse(String str) {
                    ProjectManager.getInstance().setData(str);
                    startCustomList(pos);
                }

                @Override
                public void onErrResponse(VolleyError error, String json) {

                }
            });
        }

    }

    /**
     * The list screen is given the title and subscription id as extras; an empty customeId, used
     * for the 1111 case, asks for the unfiltered list.
     */
    private void startCustomList(int pos) {
        Intent intent = new Intent(baseActivity,CustomProjListActivity.class);
        intent.putExtra("title",adapter.getTitle(pos));
        // 1111 stands for the list of all results
        if(pos == 1111){
            intent.putExtra("customeId","");
        }else{
            intent.putExtra("customeId",""+list.get(pos).getId());
        }
        startActivity(intent);
    }

    /**
     * Before the edit screen opens, the subscription's field, categories and regions are written
     * to the shared caches that the edit screen reads; the intent carries only the mode, the
     * position and the keywords.
     */
    public void startEdit(int pos) {
        cacheContentArea(pos);
        cacheInfoCategory(pos);
        cacheLocation(pos);

        Intent intent = new Intent(baseActivity,CustomAddActivity.class);
        intent.putExtra("type","modify");
        intent.putExtra("pos",pos);
        intent.putExtra("searchkey",list.get(pos).getKeywords());
        startActivity(intent);

    }

    /**
     * Turns the subscription's semicolon-separated province codes into full LocationEntity
     * objects, for example "11;31" selects the entries whose code is "11" or "31". Codes with no
     * match are dropped, and the result replaces the stored selection in LocationDataManager.
     */
    private void cacheLocation(int pos) {
        String[] split_location = list.get(pos).getProvince().split(";");
        ArrayList<LocationEntity> list_location = new ArrayList<LocationEntity>();
        ArrayList<LocationEntity> allList = LocationDataManager.getInstance().getData2(baseActivity);
        // Nested scan: each stored code is compared with every known location, so a code that
        // appears twice in allList is added twice.
        for (int i = 0; i< split_location.length; i++){
            for (int j = 0; j< allList.size(); j++){
                if(allList.get(j).getCode().equals(split_location[i])){
                    list_location.add(allList.get(j));
                }
            }
        }
        LocationDataManager.getInstance().setResultList(baseActivity, list_location);

    }

    /**
     * Matches the semicolon-separated datasource codes against the category list, ignoring the
     * first two characters of each category code; for example, category "0112" matches datasource
     * "12".
     */
    private void cacheInfoCategory(int pos) {
        String[] split_infoCategory = list.get(pos).getDatasource().split(";");
        ArrayList<InfoCategoryEntity> allList = InfoCategoryManager.getInstance().getData2(baseActivity);
        ArrayList<InfoCategoryEntity> list_infoCategory = new ArrayList<InfoCategoryEntity>();
        for (int i = 0; i< split_infoCategory.length; i++){
            for (int j = 0; j< allList.size(); j++){
                // The length check skips codes of two characters or fewer, whose remainder would
                // be empty, and keeps substring(2) from throwing on shorter codes.
                if(allList.get(j).getCode().length()>2 && allList.get(j).getCode().substring(2).equals(split_infoCategory[i])){
                    // The matched entity's code is rewritten to the stripped form, so the stored
                    // selection carries the same codes as the datasource string.
                    allList.get(j).setCode(allList.get(j).getCode().substring(2));
                    list_infoCategory.add(allList.get(j));

                }
            }
        }
        InfoCategoryManager.getInstance().setResultList(baseActivity, list_infoCategory);

    }

    private void cacheContentArea(int pos) {
        // The field value is cached under "content_area" for the edit screen.
        MySharedpreferences.getInstance().putString(baseActivity, "content_area", list.get(pos).getField());
    }

    /**
     * First request of the refresh chain: it stores the raw subscription JSON through
     * CustomManager and then asks for the new-item counts; without a token, nothing is requested
     * and the rows stay as they are.
     */
    private void getCustomList() {
        String url = Protocol.CUSTOMLIST;
        HashMap<String, String> map = new HashMap<String, String>();
        String userToken = UserDataManager.getInstance().getUserToken(baseActivity);
        if(!TextUtils.isEmpty(userToken)){
            map.put("userToken", userToken);

            baseActivity.doRequestJson(url, map, new BaseActivity.RequestResult() {
                @Override
                public void onResponse(String str) {
                    CustomManager.getInstance().setData(baseActivity,str);
                    // The counts are requested only after setData has run, because setUpdateCount
                    // reads the list that setData stored.
                    getCustomCount();
                }

                @Override
                public void onErrResponse(VolleyError error, String json) {

                }
            });

        }

    }
    /**
     * Second request of the chain: the returned counts are merged into the stored subscriptions,
     * and the merged copy becomes the new row data.
     */
    private void getCustomCount() {
        String url = Protocol.CUSTOMNEWNUM;
        String userToken = UserDataManager.getInstance().getUserToken(baseActivity);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userToken",userToken);
        map.put("orderid", "");
        baseActivity.doRequestJson(url, map, new BaseActivity.RequestResult() {
            @Override
            public void onResponse(String str) {
                CustomManager.getInstance().setUpdateCount(baseActivity, str);
                // Clear plus addAll keeps the same list object, so the adapter built earlier sees
                // the new rows after it is notified.
                list.clear();
                list.addAll(CustomManager.getInstance().getCustomList(baseActivity));
                updateView(list);
                // Stops the spinner as soon as data arrives, without waiting for the one-second
                // fallback.
                mListView.onRefreshComplete();
            }

            @Override
            public void onErrResponse(VolleyError error, String json) {

            }
        });

    }

    /**
     * When the list is empty, the empty layout is shown and an existing adapter is told that its
     * rows are gone; the list view's visibility is left as is. The adapter is created once; later
     * calls only notify it.
     */
    private void updateView(List<CustomEntity> list) {
        if(list == null || list.size() == 0){
            layout_empty.setVisibility(View.VISIBLE);
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }else{
            mListView.setVisibility(View.VISIBLE);
            layout_empty.setVisibility(View.GONE);
            if(adapter == null){
                adapter = new CustomProjAdapter2(baseActivity,list);
                mListView.setAdapter(adapter);
            } else{
                adapter.notifyDataSetChanged();
            }
            // Listeners are set again on each non-empty update, including when the adapter was
            // only notified.
            setOnListener();
        }

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                addCustom();
                break;
        }
    }

    private void addCustom() {
        // The limit comes from the stored subscription JSON; if that JSON cannot be parsed, the
        // limit is 0, so every add attempt by a signed-in user shows the limit dialog.
        int max = CustomManager.getInstance().getMax(baseActivity);
        String userToken = UserDataManager.getInstance().getUserToken(baseActivity);
        // Login is checked first, so a signed-out user is sent to login, never to the limit
        // dialog.
        if(TextUtils.isEmpty(userToken)){
            baseActivity.startLoginActivity();
        }else if(list.size() >= max){
            showCustomMax();
        }else{
            startAddCustom();
        }

    }

    private void startAddCustom() {
        Intent intent = new Intent(baseActivity,CustomAddActivity.class);
        intent.putExtra("type2","isADD");
        startActivity(intent);
    }

    /**
     * Shows a title-less dialog that the confirm button closes; showing is posted through
     * runOnUiThread, and the click listener is attached after that.
     */
    public void showCustomMax() {
        final View dialogCopyView = View.inflate(baseActivity, R.layout.dialog_custom_max, null);
        TextView tv_confirm = (TextView) dialogCopyView.findViewById(R.id.tv_confirm);
        final Dialog dialog = new Dialog(baseActivity, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogCopyView);

        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });


        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Asks for confirmation before deleting; the id and the position are captured when the dialog
     * is built, and the cancel button only closes the dialog.
     */
    private void showDeleteCustom(final String orderid, final int pos){
        final View dialogCopyView = View.inflate(baseActivity, R.layout.dialog_exit, null);
        TextView tv_confirm = (TextView) dialogCopyView.findViewById(R.id.tv_confirm);
        TextView tishi2 = (TextView) dialogCopyView.findViewById(R.id.tishi2);
        tishi2.setText(baseActivity.getString(R.string.confirm_delete));
        TextView tv_cancel = (TextView) dialogCopyView.findViewById(R.id.tv_cancel);
        final Dialog dialog = new Dialog(baseActivity, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogCopyView);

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
                // The delete request is sent before the dialog closes; its result arrives
                // asynchronously in deleteCustom.
                deleteCustom(orderid,pos);
                dialog.dismiss();
            }
        });
    }
    /**
     * pos is the index captured when the dialog opened. On success, that index is removed locally,
     * the empty layout appears after the last row is removed, and the list is fetched again so
     * that the stored list, which editing indexes by position, matches the rows.
     */
    private void deleteCustom(String orderid, final int pos) {
        String url = Protocol.CUSTOM_DELETE;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
        map.put("orderid",orderid);
        baseActivity.doRequestJson(url, map, new BaseActivity.RequestResult() {
            @Override
            public void onResponse(String str) {
                list.remove(pos);
                adapter.notifyDataSetChanged();
                if(list.size() == 0){
                    layout_empty.setVisibility(View.VISIBLE);
                }
                getCustomList();
            }

            @Override
            public void onErrResponse(VolleyError error, String json) {

            }
        });

    }

    /**
     * Acts only when no token is stored: it empties the rows and shows the empty layout; an
     * already empty or null list returns early.
     */
    public void clearData(Context context) {
        String userToken = UserDataManager.getInstance().getUserToken(context);
        if(TextUtils.isEmpty(userToken)){
            if(list == null || list.size() <= 0){
                return;
            }
            list.clear();
            updateView(list);
        }
    }
}
