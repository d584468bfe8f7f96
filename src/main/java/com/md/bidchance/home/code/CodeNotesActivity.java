/*
 * Shows a pull-to-refresh list of activation-code records, keeping only entries whose status is
 * "-1". onCreate binds the views and wires the title bar, then calls request. The rule button
 * fetches a URL and opens it in WebViewH5Activity. request loads the code list, refills datas and
 * hands off to initData, which either shows the list through a new MyAdapter or hides the swipe
 * layout and shows the empty panel. A pull gesture goes through onRefresh back into request, so
 * every refresh rebuilds the list from the server response.
 */
package com.md.bidchance.home.code;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.R;
import com.md.bidchance.home.news.WebViewH5Activity;
import com.md.bidchance.network.IResult;
import com.md.bidchance.network.request.NewsInfoRequest;
import com.md.bidchance.network.response.CouponRuleResponse;
import com.md.bidchance.network.response.MyCodeResponse;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.proinfo.model.CodeEntity;
import com.md.bidchance.view.title.MyTitle;

import java.util.ArrayList;
import java.util.List;

public class CodeNotesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    private  MyTitle  myTitle;
    private  SwipeRefreshLayout  swipe ;
    private  ListView lv_code_note ;
    private  LinearLayout  view ;
    private  LinearLayout ll_codenote_empty ;
    private  TextView tv_codenote_empty ;

    /**
     * Filtered records for the list. The same list instance is passed to every MyAdapter, and it
     * is cleared and refilled on each successful response.
     */
    private List<CodeEntity> datas = new ArrayList<>() ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_notes);

        myTitle = (MyTitle) findViewById(R.id.mt_code_note) ;
        swipe = (SwipeRefreshLayout) findViewById(R.id.srl_code_note) ;
        lv_code_note = (ListView) findViewById(R.id.lv_code_note) ;
        ll_codenote_empty = (LinearLayout) findViewById(R.id.ll_codenote_empty) ;
        tv_codenote_empty = (TextView) findViewById(R.id.tv_codenote_empty) ;

        // The footer row is inflated once here and reused; initData attaches it to the list at
        // most one time.
        view = (LinearLayout) LayoutInflater.from(CodeNotesActivity.this).inflate(R.layout.foot_list_view,null) ;

        myTitle.setBackButton(-1,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CodeNotesActivity.this.finish();
            }
        });
        myTitle.setTitleName(getResources().getString(R.string.code_note_title));
        myTitle.setRightButton(getResources().getString(R.string.coupon_rule),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule URL is fetched on every tap. The error callback is empty, so a failed
                // request opens nothing and shows no message.
                NewsInfoRequest.getInstance().getCodeRule(new IResult<CouponRuleResponse>() {
                    @Override
                    public void onResponse(CouponRuleResponse couponRuleResponse) {
                        WebViewH5Activity.startSelf(CodeNotesActivity.this,couponRuleResponse.getUrl(),getResources().getString(R.string.code_rule));
                    }

                    @Override
                    public void onErrResponse(VolleyError error, String message) {

                    }
                });
            }
        });

        swipe.setColorSchemeResources(R.color.color_refresh1,
                R.color.color_refresh2, R.color.color_refresh3);
        // A pull on the swipe layout calls onRefresh, which re-runs the same request used at
        // startup.
        swipe.setOnRefreshListener(this);

        request();

    }
    //我的激活码-激活码记录
    private  void request(){
        NewsInfoRequest.getInstance().getCodeNotes(new IResult<MyCodeResponse>() {

            @Override
            public void onResponse(MyCodeResponse myCodeResponse) {
                //取消刷新状态
                if (swipe.isRefreshing()) {

                    swipe.setRefreshing(false);

                }
                // Clearing before refilling keeps repeated refreshes from appending duplicate
                // rows.
                datas.clear();
                List<CodeEntity>  temps = myCodeResponse.getCodeList() ;
                for (CodeEntity temp:temps){
                    // Only status "-1" records are kept. For statuses "2", "-1", "-1" the list
                    // shows two rows. Calling equals on the literal also tolerates a null status.
                    if ("-1".equals(temp.getStatus())){
                        datas.add(temp) ;
                    }
                }

                initData();
            }

            @Override
            public void onErrResponse(VolleyError error, String message) {
                //取消刷新状态
                if (swipe.isRefreshing()) {
                    // On failure datas and the views are left as they were, so a previously shown
                    // list stays visible.
                    swipe.setRefreshing(false);
                }
            }
        });
    }

    private  void initData(){
        // A non-empty list makes the swipe layout visible again. An empty one hides it and shows
        // the empty panel.
        if (datas.size() > 0){
            updateEmpty(false);
            MyAdapter myAdapter = new MyAdapter(CodeNotesActivity.this,datas) ;
            lv_code_note.setAdapter(myAdapter);
            // The footer check stops each refresh from stacking another copy of the same footer
            // view.
            if (lv_code_note.getFooterViewsCount() == 0){
                lv_code_note.addFooterView(view);
            }
        }else {
            updateEmpty(true);

        }

    }

    @Override
    public void onRefresh() {
        request();
    }

    /**
     * true shows the empty panel with its message and hides the swipe layout; false reverses both
     * visibilities.
     */
    private  void updateEmpty(boolean isShow){
        if (isShow) {
            ll_codenote_empty.setVisibility(View.VISIBLE);
            swipe.setVisibility(View.GONE);
            tv_codenote_empty.setText(getResources().getString(R.string.code_note_empty));
        }else {
            ll_codenote_empty.setVisibility(View.GONE);
            swipe.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adapter over the shared datas list; each row is bound from the CodeEntity at its position.
     */
    private class  MyAdapter extends  BaseAdapter{
        private Context context ;
        private  List<CodeEntity>   datas = new ArrayList<>() ;

        public MyAdapter(Context context,List<CodeEntity> datas){
            this.context = context ;
            this.datas = datas ;
        }
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MyHolder  holder = null;
            CodeEntity entity = datas.get(position) ;
            // View-holder reuse: a new row is inflated and its four TextViews cached in the tag
            // only when the list has no recycled view to pass in.
            if (convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_code_note,null) ;
                holder = new MyHolder() ;
                holder.tv_time_note = (TextView) convertView.findViewById(R.id.tv_time_note);
                holder.tv_coding_note = (TextView) convertView.findViewById(R.id.tv_coding_note);
                holder.tv_quan_note = (TextView) convertView.findViewById(R.id.tv_quan_note);
                holder.tv_xiao_note = (TextView) convertView.findViewById(R.id.tv_xiao_notee_);
                convertView.setTag(holder);
            }else {
                holder = (MyHolder) convertView.getTag();
            }

            holder.tv_coding_note.setText("激活码："+entity.getCode());
            String str = entity.getServicelen() ;
            // An empty service length is shown as 0 days. Group name "VIP" with length "30" gives
            // "信息特权：VIP30天权限".
            if (TextUtils.isEmpty(str)) {
                holder.tv_quan_note.setText("信息特权："+entity.getGroupName()+"0天权限");
            }else {
                holder.tv_quan_note.setText("信息特权："+entity.getGroupName()+str+"天权限");
            }
            // Without a service end time, both the validity text and the time text show the error
            // message instead of dates.
            if (TextUtils.isEmpty(entity.getServiceend())){
                holder.tv_xiao_note.setText("特权有效期："+"系统错误");
                holder.tv_time_note.setText("特权有效期："+"系统错误");
            }else {
                // Each of the four timestamps must be at least 16 characters, or substring throws.
                // Cutting at 16 turns a yyyy-MM-dd HH:mm:ss value into yyyy-MM-dd HH:mm.
                String end = entity.getServiceend().substring(0,16) ;
                String cr = entity.getCrtime().substring(0,16) ;
                String e_time = entity.getExpiredtime().substring(0,16) ;
                String u_time = entity.getUsetime().substring(0,16) ;
                // Dashes become slashes, so yyyy-MM-dd HH:mm is displayed as yyyy/MM/dd HH:mm.
                String new_end = end.replace("-","/") ;
                String new_u = u_time.replace("-","/") ;

                // The validity range runs from the use time to the service end; the time field
                // shows only the end.
                holder.tv_xiao_note.setText("特权有效期："+new_u+"-"+new_end);
                holder.tv_time_note.setText(new_end);
            }

            return convertView;
        }
    }

    /**
     * Holder cached in each row's tag so getView can skip findViewById on recycled rows.
     */
    private static  class  MyHolder{
        TextView tv_coding_note ;
        TextView tv_quan_note ;
        TextView tv_xiao_note ;
        TextView tv_time_note ;
    }
}
