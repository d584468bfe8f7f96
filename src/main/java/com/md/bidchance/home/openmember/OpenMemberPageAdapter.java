/*
 * Binds CouponEntity items to rows in one of two layouts, fixed for each adapter by the type
 * string. "0" gives rows with a use button that returns the coupon's money and id to
 * OpenMemberActivity, and "1" gives rows that show the entity's reason text instead. Both fill in
 * title, amount, subject and a validity range built from crtime and expiredtime. The coupon's own
 * type field is mapped to a title by setTitle.
 */
package com.md.bidchance.home.openmember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.md.bidchance.R;
import com.md.bidchance.proinfo.model.CouponEntity;

import java.util.ArrayList;
import java.util.List;

public class OpenMemberPageAdapter extends BaseAdapter {

    private Context mContext;
    private List<CouponEntity> datas = new ArrayList<>();
    private String type; // 可用：0   不可用：1

    public OpenMemberPageAdapter(Context context, List<CouponEntity> datas, String type) {
        this.mContext = context;
        this.datas = datas;
        this.type = type;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CouponEntity entity = datas.get(position);
        // 可用：0
        if ("0".equals(type)) {

            // Because type is fixed for the adapter, every row uses the same layout and a recycled
            // row's tag always holds the matching holder.
            MyHolderUsed holderUsed;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_unused_coupon, parent, false);
                holderUsed = new MyHolderUsed();

                holderUsed.tv_unused_title = (TextView) convertView.findViewById(R.id.tv_unused_title);
                holderUsed.tv_unused_num = (TextView) convertView.findViewById(R.id.tv_unused_num);
                holderUsed.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
                holderUsed.tv_validity = (TextView) convertView.findViewById(R.id.tv_validity);
                holderUsed.tv_immed = (TextView) convertView.findViewById(R.id.tv_immed);

                convertView.setTag(holderUsed);
            } else {
                holderUsed = (MyHolderUsed) convertView.getTag();

            }
            // Any exception while binding, such as a crtime or expiredtime shorter than 10
            // characters, is printed and leaves the row partly filled.
            try {
                setTitle(entity.getType(), holderUsed.tv_unused_title);
                holderUsed.tv_unused_num.setText(entity.getMoney());
                holderUsed.tv_source.setText(entity.getSubject());
                //设置时间
                String crtime = entity.getCrtime().substring(0, 10);
                String expiredtime = entity.getExpiredtime().substring(0, 10);
                // Only the first 10 characters of each time are kept and '-' becomes '.', so
                // values starting 'yyyy-MM-dd' show as 'yyyy.MM.dd', joined as start-end after
                // 有效期.
                String new_c = crtime.replace("-", ".");
                String new_e = expiredtime.replace("-", ".");
                holderUsed.tv_validity.setText("有效期" + new_c + "-" + new_e);
                holderUsed.tv_immed.setText("立即使用");
                // Set on each bind so a recycled button returns the entity now shown. mContext
                // must be OpenMemberActivity, since the cast fails otherwise; the fragments pass
                // their host activity.
                holderUsed.tv_immed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //将money、id返回
                        ((OpenMemberActivity) mContext).setFinish(entity.getMoney(), entity.getId());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("1".equals(type)) { // 不可用：1


            MyHolderUnUsed holderUnUsed;
            if (convertView == null) {

                holderUnUsed = new MyHolderUnUsed();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_open_unuse, null);
                holderUnUsed.tv_unused_title = (TextView) convertView.findViewById(R.id.tv_unused_title);
                holderUnUsed.tv_unused_num = (TextView) convertView.findViewById(R.id.tv_unused_num);
                holderUnUsed.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
                holderUnUsed.tv_open_unuse_time = (TextView) convertView.findViewById(R.id.tv_open_unuse_time);
                holderUnUsed.tv_open_unuse_quanxian = (TextView) convertView.findViewById(R.id.tv_open_unuse_quanxian);

                convertView.setTag(holderUnUsed);

            } else {
                holderUnUsed = (MyHolderUnUsed) convertView.getTag();

            }

            //设置数据
            setTitle(entity.getType(), holderUnUsed.tv_unused_title);
            holderUnUsed.tv_unused_num.setText(entity.getMoney());
            holderUnUsed.tv_source.setText(entity.getSubject());
            //设置时间
            String crtime = entity.getCrtime().substring(0, 10);
            String expiredtime = entity.getExpiredtime().substring(0, 10);
            String new_c = crtime.replace("-", ".");
            String new_e = expiredtime.replace("-", ".");
            holderUnUsed.tv_open_unuse_time.setText("有效期" + new_c + "-" + new_e);
            holderUnUsed.tv_open_unuse_quanxian.setText(entity.getReason());

        }
        return convertView;
    }

    //判断是优惠券标题的显示
    private void setTitle(String type, TextView tv) {
        // Maps "all", "app_primary", "app_middle" and "app_vip" to string resources; any other
        // type sets nothing, so the view keeps whatever text it already had.
        if ("all".equals(type)) {
            tv.setText(mContext.getResources().getString(R.string.coupon_all));
        } else if ("app_primary".equals(type)) {
            tv.setText(mContext.getResources().getString(R.string.coupon_primary));
        } else if ("app_middle".equals(type)) {
            tv.setText(mContext.getResources().getString(R.string.coupon_middle));
        } else if ("app_vip".equals(type)) {
            tv.setText(mContext.getResources().getString(R.string.coupon_vip));
        }
    }

    //可用holder
    private static class MyHolderUsed {

        /**
         * Views of a row with the use button, looked up once at inflation and reused through the
         * row's tag.
         */
        TextView tv_unused_title;
        TextView tv_unused_num;
        TextView tv_source;
        TextView tv_validity;
        TextView tv_immed;

    }

    //不可用holder
    private static class MyHolderUnUsed {

        /**
         * Views of a row with the reason text, looked up once at inflation and reused through the
         * row's tag.
         */
        TextView tv_unused_title;
        TextView tv_unused_num;
        TextView tv_source;
        TextView tv_open_unuse_time;
        TextView tv_open_unuse_quanxian;

    }

}
