/*
 * Binds a list of CustomEntity records to item_custom rows and routes row clicks to
 * caller-supplied callbacks. getView fills each row with a numbered title, area and type text
 * (falling back to fixed resource strings when empty), a count shown only when nonzero, and the
 * keywords. Each row has three click targets: the delete button, the edit button and the outer
 * layout. Each target forwards the view and position to its own listener, which is set by the
 * matching setter. getTitle reuses the same 1-based numbering to build a result-page title.
 */
package com.md.bidchance.home.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.md.bidchance.R;

import java.util.List;

/**
 * <b>功能描述：</b>  自定义项目 Adapter <br>
 */
public class CustomProjAdapter2 extends BaseAdapter {

    /**
     * The three listener fields are read when a click happens, not when the row is drawn, so
     * setting a listener after rows are shown still takes effect; a null listener turns that click
     * into a no-op.
     */
    private MyItemClickEditListener editListener;
    private MyItemClickDeleteListener deleteListener;
    private MyItemClickListener clickListener;
    private Context ct;
    /**
     * Held by reference; getCount and getItem read it directly, so changes made by the caller
     * appear after notifyDataSetChanged.
     */
    private List<CustomEntity> list;




    /**
     * The three interfaces share one signature but stay separate so that delete, edit and
     * whole-row clicks can each have a distinct handler.
     */
    public interface MyItemClickEditListener{ //接口
        public void onItemClick(View v, int position);
    }
    public interface MyItemClickDeleteListener{ //接口
        public void onItemClick(View v, int position);
    }
    public interface MyItemClickListener{ //接口
        public void onItemClick(View v, int position);
    }

    public CustomProjAdapter2(Context ct, List<CustomEntity> list) {
        this.ct = ct;
        this.list = list;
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
        // The id is just the position, so an item's id changes whenever items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up only when a row is first inflated; a recycled row gets its
        // ViewHolder back from the tag, which skips the findViewById calls.
        if (convertView==null){
            convertView = View.inflate(ct,R.layout.item_custom,null);
            viewHolder = new ViewHolder();
            viewHolder.customTitle = (TextView) convertView.findViewById(R.id.custom_title);
            viewHolder.customCount = (TextView) convertView.findViewById(R.id.custom_count);
            viewHolder.btnDelete   =  (ImageView)  convertView.findViewById(R.id.btn_delete);
            viewHolder.btnEdit   =  (ImageView)  convertView.findViewById(R.id.btn_edit);
            viewHolder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.layout_out = (LinearLayout) convertView.findViewById(R.id.layout_out);
            viewHolder.tag_layout = (TextView) convertView.findViewById(R.id.tag_layout);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = ((ViewHolder)convertView.getTag());
        }
        // The position is made 1-based, so position 0 shows the title_custom text followed by 1.
        viewHolder.customTitle.setText(ct.getString(R.string.title_custom)+(position+1));
        if (TextUtils.isEmpty(list.get(position).getProvinceName())){
            viewHolder.tv_area.setText(ct.getString(R.string.all1));
        }else {
            viewHolder.tv_area.setText( list.get(position).getProvinceName());
        }
        if (TextUtils.isEmpty(list.get(position).getDatasourceName())){
            viewHolder.tv_type.setText(ct.getString(R.string.all2));
        }else {
            viewHolder.tv_type.setText( list.get(position).getDatasourceName());
        }



        // A size of 0 hides the count. Otherwise the size is passed as text into the custom_count
        // format, so a size of 12 fills the placeholder with "12".
        if (list.get(position).getSize()==0){
            viewHolder.customCount.setVisibility(View.GONE);
        }else {
            viewHolder.customCount.setVisibility(View.VISIBLE);
            String str = String.format(ct.getResources().getString(R.string.custom_count),  "" + list.get(position).getSize());
            viewHolder.customCount.setText(str);
        }
        viewHolder.tag_layout.setText(list.get(position).getKeywords());
        // Listeners are replaced on every bind so that a recycled row reports its current position
        // rather than the position of the row it last showed.
        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onItemClick(v,position);
                }
            }
        });
        viewHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editListener != null) {
                    editListener.onItemClick(v,position);
                }
            }
        });
        viewHolder.layout_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener!=null){
                    clickListener.onItemClick(v,position);
                }
            }
        });

        return convertView;
    }

    // 获得相应页面的全部结果标题
    public String getTitle(int pos){
        String str = "";
        // Position 1111 returns a fixed all-results text. Any other position uses the row
        // numbering, so pos 2 gives the title_custom text plus "3" plus the results suffix.
        if (pos == 1111){
            str = "全部结果";
        }else {
            str =  ct.getString(R.string.title_custom) +  (pos + 1) + "结果";
        }
        return str;
    }



    /**
     * 将View中的内容放入Holder中
     */
    class ViewHolder {
        public ImageView btnDelete;
        public ImageView btnEdit;
        public TextView customTitle;
        public LinearLayout layout_out;
        public TextView customCount;
        public TextView tag_layout;
        public TextView tv_area;
        public TextView tv_type;
    }


    public void setOnItemClickDeleteListener(MyItemClickDeleteListener mListener){
        this.deleteListener = mListener;
    }
    public void setOnItemClickEditListener(MyItemClickEditListener mListener){
        this.editListener = mListener;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.clickListener = listener;
    }

}
