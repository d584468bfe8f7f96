/*
 * Binds MsgEntity items to list rows in two layouts chosen per item by its type field. System
 * messages get a text row, and activity messages get a picture row whose image is loaded through
 * Picasso. getView picks the layout through getItemViewType and reuses a recycled row's holder
 * from its tag. It fills in time, subject and content, then reattaches a click listener that
 * passes the row's url, subject and content to the presenter. The list is held by reference and is
 * not modified here.
 */
package com.md.bidchance.home.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.md.bidchance.R;
import com.md.bidchance.presenter.NewsInfoPresenterCompl;
import com.md.bidchance.proinfo.model.MsgEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsInfoAdapter extends BaseAdapter {

    private Context mContext;
    List<MsgEntity> datas;
    NewsInfoPresenterCompl presenterCompl;

    public NewsInfoAdapter(Context context, List<MsgEntity> datas, NewsInfoPresenterCompl presenter) {
        this.mContext = context;
        this.datas = datas;
        this.presenterCompl = presenter;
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

        // Captured final so the click listener below reads the item this row shows now, not one it
        // showed before being recycled.
        final MsgEntity entity = datas.get(position);

        // ListView only hands back a convertView built for the same view type, so the getTag cast
        // in each branch matches the holder created in that branch.
        if (getItemViewType(position) == TV) {
            MyHolderTv holderTv;
            // 类型是TV
            if (convertView == null) {

                holderTv = new MyHolderTv();
                // Inflated against the parent with attachToRoot false, so the row gets the list's
                // layout params while ListView adds it itself.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_info_tv, parent, false);
                holderTv.tv_news_tv_time = (TextView) convertView.findViewById(R.id.tv_news_tv_time);
                holderTv.tv_title_news_tv = (TextView) convertView.findViewById(R.id.tv_title_news_tv);
                holderTv.tv_news_content_tv = (TextView) convertView.findViewById(R.id.tv_news_content_tv);
                holderTv.rl_news_detital_tv = (RelativeLayout) convertView.findViewById(R.id.rl_news_detital_tv);
                convertView.setTag(holderTv);
            } else {
                holderTv = (MyHolderTv) convertView.getTag();

            }
            // Keeps the first 16 characters of crtime; for a value shaped like 'yyyy-MM-dd
            // HH:mm:ss' this drops the seconds, and a string shorter than 16 characters makes
            // substring throw.
            String crtime = entity.getCrtime().substring(0, 16);
            holderTv.tv_news_tv_time.setText(crtime);
            holderTv.tv_title_news_tv.setText(entity.getSubject());
            holderTv.tv_news_content_tv.setText(entity.getContent());

        } else if (getItemViewType(position) == PIC) {

            // 类型是PIC
            MyHolderPic holderPic;
            if (convertView == null) {
                holderPic = new MyHolderPic();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_info_pic, parent, false);
                holderPic.tv_news_pic_time = (TextView) convertView.findViewById(R.id.tv_news_pic_time);
                holderPic.tv_title_news_pic = (TextView) convertView.findViewById(R.id.tv_title_news_pic);
                holderPic.iv_news_action = (ImageView) convertView.findViewById(R.id.iv_news_action);
                holderPic.tv_news_end = (TextView) convertView.findViewById(R.id.tv_news_end);
                holderPic.tv_news_content = (TextView) convertView.findViewById(R.id.tv_news_content);
                holderPic.rl_news_detail = (RelativeLayout) convertView.findViewById(R.id.rl_news_detail);
                convertView.setTag(holderPic);
            } else {
                holderPic = (MyHolderPic) convertView.getTag();

            }

            String crtime = entity.getCrtime().substring(0, 16);
            holderPic.tv_news_pic_time.setText(crtime);
            holderPic.tv_title_news_pic.setText(entity.getSubject());
            // With no picture URL no load is started; a recycled row drops its pending load and
            // shows the placeholder colour.
            if (!TextUtils.isEmpty(entity.getPic())) {
                Picasso.with(mContext).load(entity.getPic())
                        .placeholder(R.color.action_content2)
                        .error(R.color.action_content2)
                        .into(holderPic.iv_news_action);
            } else {
                Picasso.with(mContext).cancelRequest(holderPic.iv_news_action);
                holderPic.iv_news_action.setImageResource(R.color.action_content2);
            }
            //status为-1 活动已经结束
            if ("1".equals(entity.getStatus())) {
                holderPic.tv_news_end.setVisibility(View.GONE);
            } else if ("-1".equals(entity.getStatus())) {
                holderPic.tv_news_end.setVisibility(View.VISIBLE);
            }
            holderPic.tv_news_content.setText(entity.getContent());
        }

        // Set on every bind so a reused row's old listener, which holds the previous entity, is
        // replaced.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //status!=-1时 可以点击查看详情
                if (!"-1".equals(entity.getStatus())) {
                    presenterCompl.toDetail(entity.getUrl(), entity.getSubject(), entity.getContent());
                }
            }
        });

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values getItemViewType returns, 0 for PIC and 1 for TV, because ListView
        // keeps one recycle pool per type and needs every type to be below this count.
        return 2;
    }

    /**
     * These numbers index the recycle pools, so they must stay between 0 and getViewTypeCount() -
     * 1.
     */
    private static final int PIC = 0;
    private static final int TV = 1;

    /**
     * Type "MSG_SYSTEM" maps to TV and "MSG_ACTIVITY" to PIC. Any other type falls back to
     * BaseAdapter's default of 0, which equals PIC, so unknown messages render with the picture
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        //通过type判断类型
        return "MSG_SYSTEM".equals(datas.get(position).getType()) ? TV
                : "MSG_ACTIVITY".equals(datas.get(position).getType()) ? PIC : super.getItemViewType(position);
    }

    /**
     * TV
     */
    private static class MyHolderTv {
        /**
         * Views of a text row, looked up once when the row is inflated and reused through the
         * row's tag afterwards.
         */
        TextView tv_news_tv_time;
        TextView tv_title_news_tv;
        TextView tv_news_content_tv;
        RelativeLayout rl_news_detital_tv;

    }

    /**
     * PIC
     */
    private static class MyHolderPic {

        /**
         * Views of a picture row, looked up once at inflation and kept on the row's tag so
         * rebinding needs no findViewById.
         */
        TextView tv_news_pic_time;
        TextView tv_title_news_pic;
        ImageView iv_news_action;
        TextView tv_news_end;
        TextView tv_news_content;
        RelativeLayout rl_news_detail;

    }

}
