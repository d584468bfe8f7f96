/*
 * Binds a list of CouponEntity records to rows for one coupon state, chosen once by the type
 * string given to the constructor: "0" unused, "1" expired, "2" used. getView inflates the layout
 * for that state and keeps its text views in a matching holder set as the row tag. It then fills
 * the title, amount, source and validity range. Only unused rows get a button, which opens
 * MoveMemberActivity. setTitle maps the entity's own type to a title resource.
 */
package com.md.bidchance.home.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.md.bidchance.R;
import com.md.bidchance.home.personal.member.MoveMemberActivity;
import com.md.bidchance.proinfo.model.CouponEntity;

import java.util.ArrayList;
import java.util.List;

public class FragmentCouponAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list itself, so getCount and
     * getView read that list directly.
     */
    private List<CouponEntity> datas = new ArrayList<CouponEntity>();
    /**
     * Fixed for the adapter's life, so every row uses the same layout and holder class; that is
     * why casting a recycled view's tag to that branch's holder matches.
     */
    private String type;
    public FragmentCouponAdapter(Context context, List<CouponEntity> datas,String type){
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // For any type other than "0", "1" or "2", no branch runs and convertView is returned as
        // it was passed in.
        CouponEntity entity = datas.get(position);
            if("0".equals(type)){
                //未使用
                MyHolderUnUsed unUsedHolder = null;
                // A new row is inflated against parent without being attached, and its views are
                // looked up once into the holder; a recycled row reuses the holder from its tag.
                if(convertView == null){
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_unused_coupon,parent,false);
                    unUsedHolder = new MyHolderUnUsed();
                    unUsedHolder.tv_unused_title = (TextView) convertView.findViewById(R.id.tv_unused_title);
                    unUsedHolder.tv_unused_num = (TextView) convertView.findViewById(R.id.tv_unused_num);
                    unUsedHolder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
                    unUsedHolder.tv_validity = (TextView) convertView.findViewById(R.id.tv_validity);
                    unUsedHolder.tv_immed = (TextView) convertView.findViewById(R.id.tv_immed);
                    convertView.setTag(unUsedHolder);
                }else{
                    unUsedHolder = (MyHolderUnUsed) convertView.getTag();
                }
                // Fields are set in order inside the try. If a later step throws, the earlier
                // fields are already updated and the rest keep the recycled row's old values; the
                // exception is only printed.
                try {
                    setTitle(entity.getType(),unUsedHolder.tv_unused_title);
                    unUsedHolder.tv_unused_num.setText(entity.getMoney());
                    unUsedHolder.tv_source.setText(entity.getSubject());
                    // Keeps the first ten characters of each timestamp and swaps dashes for
                    // slashes, so YYYY-MM-DD hh:mm:ss shows as YYYY/MM/DD. A null or shorter
                    // string throws and lands in the catch.
                    String crtime = entity.getCrtime().substring(0,10);
                    String expiredtime = entity.getExpiredtime().substring(0,10);
                    String new_c = crtime.replace("-","/");
                    String new_e = expiredtime.replace("-","/");
                    unUsedHolder.tv_validity.setText("有效期："+new_c+"-"+new_e);
                    unUsedHolder.tv_immed.setText("立即使用");
                    // A new listener is attached on every bind, and it opens MoveMemberActivity
                    // whichever coupon the row shows.
                    unUsedHolder.tv_immed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MoveMemberActivity.startSelf(mContext);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if("2".equals(type)){
                //已使用
                MyHolderUsed usedHolder = null;
                if(convertView == null ){
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_used_coupon,parent,false);
                    usedHolder = new MyHolderUsed();
                    usedHolder.tv_used_title = (TextView) convertView.findViewById(R.id.tv_used_title);
                    usedHolder.tv_used_num = (TextView) convertView.findViewById(R.id.tv_used_num);
                    usedHolder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
                    usedHolder.tv_validity = (TextView) convertView.findViewById(R.id.tv_validity);
                    convertView.setTag(usedHolder);
                }else{
                    usedHolder = (MyHolderUsed) convertView.getTag();
                }
                // Same binding as the unused branch, without the action button.
                try {
                    setTitle(entity.getType(),usedHolder.tv_used_title);
                    usedHolder.tv_used_num.setText(entity.getMoney());
                    usedHolder.tv_source.setText(entity.getSubject());
                    String crtime = entity.getCrtime().substring(0,10);
                    String expiredtime = entity.getExpiredtime().substring(0,10);
                    String new_c = crtime.replace("-","/");
                    String new_e = expiredtime.replace("-","/");
                    usedHolder.tv_validity.setText("有效期："+new_c+"-"+new_e);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if("1".equals(type)){
                //过期优惠券
                MyHolderExpired expiredHolder = null;
                if(convertView == null ){
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expired_coupon,parent,false);
                    expiredHolder = new MyHolderExpired();
                    expiredHolder.tv_expired_title = (TextView) convertView.findViewById(R.id.tv_expired_title);
                    expiredHolder.tv_expired_num = (TextView) convertView.findViewById(R.id.tv_expired_num);
                    expiredHolder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
                    expiredHolder.tv_validity = (TextView) convertView.findViewById(R.id.tv_validity);
                    convertView.setTag(expiredHolder);
                }else{
                    expiredHolder = (MyHolderExpired) convertView.getTag();
                }
                try {
                    setTitle(entity.getType(),expiredHolder.tv_expired_title);
                    expiredHolder.tv_expired_num.setText(entity.getMoney());
                    expiredHolder.tv_source.setText(entity.getSubject());
                    String crtime = entity.getCrtime().substring(0,10);
                    String expiredtime = entity.getExpiredtime().substring(0,10);
                    String new_c = crtime.replace("-","/");
                    String new_e = expiredtime.replace("-","/");
                    expiredHolder.tv_validity.setText("有效期："+new_c+"-"+new_e);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        return convertView;
    }

    /**
     * One holder class per row layout; each keeps the text views already looked up, so rebinding a
     * row skips findViewById.
     */
    private static class MyHolderUnUsed{
        private TextView tv_unused_title;
        private TextView tv_unused_num;
        private TextView tv_source;
        private TextView tv_validity;
        private TextView tv_immed;
    }
    private static class MyHolderUsed{
        private TextView tv_used_title;
        private TextView tv_used_num;
        private TextView tv_source;
        private TextView tv_validity;
    }

    private static class MyHolderExpired{
        private TextView tv_expired_title;
        private TextView tv_expired_num;
        private TextView tv_source;
        private TextView tv_validity;
    }

    /**
     * Only four entity types have a title. For any other value the text view is left as it was, so
     * a recycled row keeps its previous title.
     */
    private void setTitle(String type,TextView tv){
        if("all".equals(type)){
            tv.setText(mContext.getResources().getString(R.string.coupon_all));
        }else if("app_primary".equals(type)){
            tv.setText(mContext.getResources().getString(R.string.coupon_primary));
        }else if("app_middle".equals(type)){
            tv.setText(mContext.getResources().getString(R.string.coupon_middle));
        }else if("app_vip".equals(type)){
            tv.setText(mContext.getResources().getString(R.string.coupon_vip));
        }
    }
}
