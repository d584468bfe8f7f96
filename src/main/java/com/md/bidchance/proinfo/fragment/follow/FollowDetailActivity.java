/*
 * Shows the labelled entries of one follow-up record as a two-column list. onCreate calls initData
 * first because setMyTitle and initView both read the record list, the index and the content list
 * it fills in. The records come from ProjInfoManager.getFollowInfos, and only the index arrives
 * through the intent. The detail screen therefore relies on that call returning the list in the
 * same order the tapped list used. MyAdapter turns each ContentListEntity into a row, putting its
 * name on the left and its content on the right.
 */
package com.md.bidchance.proinfo.fragment.follow;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.R;
import com.md.bidchance.proinfo.ProjInfoManager;
import com.md.bidchance.proinfo.model.FollowsEntity;
import com.md.bidchance.view.title.MyTitle;

import java.util.List;

/**
 * 描述：跟进详细信息
 */
public class FollowDetailActivity extends BaseActivity {

    private ListView listView;
    private MyTitle myTitle;
    /**
     * Index of the record to show, read from the "pos" intent extra; it is 0 when the extra is
     * absent.
     */
    private int pos;
    private MyAdapter adapter;
    private List<FollowsEntity.ContentListEntity> list;
    private List<FollowsEntity> followsEntities;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_detail);
        // Order matters: the title and the adapter both need followsEntities, pos and list, which
        // only initData sets.
        initData();
        setMyTitle();
        initView();
    }

    private void initData() {
        followsEntities = ProjInfoManager.getInstance().getFollowInfos(baseActivity);
        pos = getIntent().getIntExtra("pos", 0);
        // Only the selected record's content list is kept, and it is handed to the adapter as is.
        list = followsEntities.get(pos).getContentList();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.mListView);
        adapter = new MyAdapter(baseActivity, list);
        listView.setAdapter(adapter);
    }

    private void setMyTitle() {
        myTitle = (MyTitle) findViewById(R.id.title);
        // The number in the title counts down from the list size. With 5 records, pos 0 gives "5"
        // and pos 4 gives "1".
        String title = String.format(baseActivity.getString(R.string.title_follow), "" + (followsEntities.size() - pos));
        myTitle.setTitleName(title);
        myTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back just closes this screen; nothing is returned to the caller.
                finish();
            }
        });
    }

    /**
     * Binds the content entries of the chosen record; the count and the items come straight from
     * the list passed in.
     */
    private class MyAdapter extends BaseAdapter {

        private Context ct;
        private List<FollowsEntity.ContentListEntity> list;
        private LayoutInflater layoutInflater;

        public MyAdapter(Context ct, List<FollowsEntity.ContentListEntity> list) {
            this.ct = ct;
            this.list = list;
            layoutInflater = LayoutInflater.from(ct);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated, and its two TextViews are looked up and cached in the tag, only
            // when there is no recycled view. Otherwise the cached holder is reused, so
            // findViewById does not run on every bind.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_follow_detail, null);
                viewHolder = new ViewHolder();
                viewHolder.tvKey = (TextView) convertView.findViewById(R.id.tv_key);
                viewHolder.tvValue = (TextView) convertView.findViewById(R.id.tv_value);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Name fills the key view and content fills the value view of the same row.
            viewHolder.tvKey.setText(list.get(position).getName());
            viewHolder.tvValue.setText(list.get(position).getContent());
            return convertView;
        }
    }

    /**
     * Caches the two text views of one row so recycled rows skip the view lookups.
     */
    protected class ViewHolder {
        private TextView tvKey, tvValue;
    }
}
