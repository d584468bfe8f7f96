/*
 * RecyclerView adapter that draws one card per custom subscription and passes the user's clicks on
 * delete, edit and the card body to listeners set by the caller. Each card shows a numbered title,
 * the region and category names or fallback strings when those are empty, a new-item badge hidden
 * when the count is 0, and the keywords. It reads the caller's list directly, so the caller must
 * notify it after changing that list.
 */
package com.md.bidchance.home.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.md.bidchance.R;

import java.util.List;

public class CustomProjAdapter extends RecyclerView.Adapter<CustomProjAdapter.MyViewHolder> {

    private Context ct;
    private List<CustomEntity> list;
    public CustomProjAdapter(Context ct, List<CustomEntity> list) {
        this.ct = ct;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means layout parameters from the item root are not applied
        // against the RecyclerView.
        MyViewHolder holder = new MyViewHolder(View.inflate(ct, R.layout.item_custom, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
        // Titles are numbered from 1, so position 0 is shown with the suffix 1.
        viewHolder.customTitle.setText(ct.getString(R.string.title_custom)+(position+1));
        if(TextUtils.isEmpty(list.get(position).getProvinceName())){
            viewHolder.tv_area.setText(ct.getString(R.string.all1));
        }else{
            viewHolder.tv_area.setText(list.get(position).getProvinceName());
        }
        if(TextUtils.isEmpty(list.get(position).getDatasourceName())){
            viewHolder.tv_type.setText(ct.getString(R.string.all2));
        }else{
            viewHolder.tv_type.setText(list.get(position).getDatasourceName());
        }
        // A count of 0 hides the badge entirely instead of showing zero.
        if(list.get(position).getSize() == 0){
            viewHolder.customCount.setVisibility(View.GONE);
        }else{
            viewHolder.customCount.setVisibility(View.VISIBLE);
            // The count is formatted into the custom_count string resource as text.
            String count = String.format(ct.getResources().getString(R.string.custom_count), list.get(position).getSize()+"");
            viewHolder.customCount.setText(count);
        }
        viewHolder.tag_layout.setText(list.get(position).getKeywords());
    }
    /**
     * Builds the results-screen title: the 1111 marker gets a fixed label, and any other position
     * gets the numbered card title plus a suffix, so position 2 yields title_custom + "3" + the
     * suffix.
     */
    public String getTitle(int pos){
        String title;
        // 1111 stands for the list of all results
        if(pos == 1111){
            title = "全部结果";
        }else{
            title = ct.getString(R.string.title_custom)+(pos+1)+"结果";
        }
        return title;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clicks on its three child views are sent by view id to the matching listener, with the
     * holder's current adapter position; a listener that was never set is skipped.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView customTitle;
        private TextView customCount;
        private ImageView btnDelete;
        private ImageView btnEdit;
        private TextView tv_area;
        private TextView tv_type;
        private LinearLayout layout_out;
        private TextView tag_layout;

        public MyViewHolder(View view) {
            super(view);
            customTitle = (TextView) view.findViewById(R.id.custom_title);
            customCount = (TextView) view.findViewById(R.id.custom_count);
            btnDelete = (ImageView) view.findViewById(R.id.btn_delete);
            btnEdit = (ImageView) view.findViewById(R.id.btn_edit);
            tv_area = (TextView) view.findViewById(R.id.tv_area);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            layout_out = (LinearLayout) view.findViewById(R.id.layout_out);
            tag_layout = (TextView) view.findViewById(R.id.tag_layout);
            btnDelete.setOnClickListener(this);
            btnEdit.setOnClickListener(this);
            layout_out.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_delete:
                    if(deleteListener != null){
                        deleteListener.onItemClick(v, getPosition());
                    }
                    break;
                case R.id.layout_out:
                    if(clickListener != null){
                        clickListener.onItemClick(v, getPosition());
                    }
                    break;
                case R.id.btn_edit:
                    if(editListener != null){
                        editListener.onItemClick(v, getPosition());
                    }
                    break;
            }
        }
    }

    private MyItemClickDeleteListener deleteListener;
    private MyItemClickEditListener editListener;
    private MyItemClickListener clickListener;
    public interface MyItemClickDeleteListener {
        void onItemClick(View view, int position);
    }

    public interface MyItemClickEditListener {
        void onItemClick(View view, int position);
    }
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickDeleteListener(MyItemClickDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setOnItemClickEditListener(MyItemClickEditListener editListener) {
        this.editListener = editListener;
    }

    public void setOnItemClickListener(MyItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


}
