/*
 * Shows the right-hand location list and keeps a multi-selection of LocationEntity items that
 * lasts while the list contents change. The selection starts from
 * LocationDataManager.getResultList, and the full child list starts from getData2. addSelectedCode
 * sends each tap either to a direct toggle or, for two-character codes and "0", to deleteChildren,
 * which adds or removes whole groups sharing a first character. getView highlights a row when its
 * code is selected. It also highlights a row when a selected entry named with "全部" shares its
 * first character and the current district name contains "全国". The caller reads the final
 * selection through getResult.
 */
package com.md.bidchance.view.customView.location;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.md.bidchance.R;
import com.md.bidchance.utils.MyLog;

import java.util.ArrayList;

public class ListSelectAdapter2 extends BaseAdapter {

    private Context context;

    /**
     * Rows currently shown; LocationActivity passes its own list here and later refills it in
     * place before calling notifyDataSetChanged.
     */
    private ArrayList<LocationEntity> data;
    private int selectId = -1;

    /**
     * Working selection; getResult hands out this same list object, so every toggle below is
     * visible to the caller without copying.
     */
    private ArrayList<LocationEntity> selectEntities;
    /**
     * Full child list used when "0" or a group entry is switched on, to add everything or every
     * member of that group.
     */
    private ArrayList<LocationEntity> list2;//全部

    public ListSelectAdapter2(Context context, ArrayList<LocationEntity> data) {
        this.context = context;
        this.data = data;
        // getResultList yields an empty list when nothing was saved, so a first visit starts with
        // no selection.
        selectEntities = LocationDataManager.getInstance().getResultList(context);
        list2 = new ArrayList<>();
        list2 = LocationDataManager.getInstance().getData2(context);
    }

    public void setData(ArrayList<LocationEntity> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and reused; the holder kept in the tag avoids repeated
        // findViewById calls.
        if (convertView==null){
            holder=new ViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.list_item_selected,null);
            holder.nameTv= (TextView) convertView.findViewById(R.id.nameTv);
            holder.duigouIv= (ImageView) convertView.findViewById(R.id.duigouIv);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        // Every row is reset to the unselected colour and hidden check first, because a recycled
        // view may still show the highlight of another position.
        holder.nameTv.setText(data.get(position).getName());
        holder.nameTv.setTextColor(context.getResources().getColor(R.color.c_666666));
        holder.duigouIv.setVisibility(View.GONE);

        // The "0" row keeps an empty prefix, which never equals the one-character prefix of a
        // group code, so group matching never highlights it.
        String firstCode2 = "";
        if (!"0".equals(data.get(position).getCode())){
            firstCode2 = data.get(position).getCode().substring(0,1);
        }

        if (null!=selectEntities&&selectEntities.size()!=0){
            for (int i=0;i<selectEntities.size();i++){
                // The district is the left row last clicked in LocationActivity; it is null until
                // one is clicked, and then the group-prefix rule is skipped.
                LocationEntity district = LocationDataManager.getInstance().getDistrict();
                // Example: with a selected entry of code "31" whose name contains "全部", and a "全国"
                // district, a row with code "3101" gets the prefix "3" and is highlighted.
                if (!selectEntities.get(i).getCode().equals("0")
                        && selectEntities.get(i).getName().contains("全部")
                        && district != null && district.getName().contains("全国")){
                    String firstCode = selectEntities.get(i).getCode().substring(0,1);

                    if (firstCode.equals(firstCode2)){
                        holder.nameTv.setTextColor(context.getResources().getColor(R.color.c_47a8ef));
                        holder.duigouIv.setVisibility(View.VISIBLE);
                    }
                }
                // An exact code match highlights the row whatever the district is.
                if (data.get(position).getCode().equals(selectEntities.get(i).getCode())){
                    holder.nameTv.setTextColor(context.getResources().getColor(R.color.c_47a8ef));
                    holder.duigouIv.setVisibility(View.VISIBLE);
                }

            }
        }
        return convertView;
    }

    class ViewHolder{
        public TextView nameTv;
        public ImageView duigouIv;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
        this.notifyDataSetChanged();
    }

    public int getSelected(){
        return selectId;
    }

    //item点击事件
    public void addSelectedCode(LocationEntity selectEntity){
        // Handles a tap on one entry. Codes that are neither two characters long nor "0" are
        // toggled here, and the rest go to deleteChildren.
        MyLog.getInstance().log(selectEntity.getName()+","+selectEntity.getCode());
        if (selectEntity.getCode().length()!=2 && !selectEntity.getCode().equals("0")){
            // Before a single entry is toggled, the "0" entry and any two-character group entry
            // with the same first character are dropped. For example, tapping "3101" removes "0"
            // and "31". This happens even when the tap deselects the entry.
            for (int in=0;in<selectEntities.size();in++){
                // After a removal the index steps back to the entry that shifted into place.
                if (selectEntities.get(in).getCode().equals("0")){
                    selectEntities.remove(selectEntities.get(in));
                    this.notifyDataSetChanged();
                    in--;
                    continue;
                }
                if (selectEntities.get(in).getCode().length()==2 && selectEntities.get(in).getCode().substring(0,1).equals(selectEntity.getCode().substring(0,1))){
                    selectEntities.remove(in);
                    this.notifyDataSetChanged();
                    in--;
                }
            }
            // If the code is already selected it is removed and the method ends; otherwise the
            // entry is appended once.
            for (int i=0;i<selectEntities.size();i++){
                if (!TextUtils.isEmpty(selectEntities.get(i).getCode()) && selectEntities.get(i).getCode().equals(selectEntity.getCode())){
                    selectEntities.remove(i);
                    this.notifyDataSetChanged();
                    return;
                }
            }
            selectEntities.add(selectEntity);
            this.notifyDataSetChanged();

        }else {
            deleteChildren(selectEntity);
        }
    }

    /**
     * For a group code, deselects the group and every selected entry sharing its first character
     * if the group was selected, and otherwise adds the group and all its list2 members.
     */
    public void deleteChildren(LocationEntity selectEntity){
        // Set once the tapped code is found in the selection, which chooses removal over addition
        // below.
        boolean mode = false;
        // "0" toggles everything. If it is already selected, the whole selection is emptied.
        // Otherwise the selection becomes every entry of list2, and that includes the "0" entry
        // itself when list2 came from getData2.
        if (selectEntity.getCode().equals("0")){
            //点击"全部"选项
            for (int i=0;i<selectEntities.size();i++){
                if (selectEntities.get(i).getCode().equals("0")){
                    // j stays at 0 throughout, so each pass removes whatever entry is currently
                    // first until none remain.
                    int j = 0;
                    while (selectEntities.size()>0){
                        selectEntities.remove(selectEntities.get(j));
                        j--;
                        j++;

                    }
                    this.notifyDataSetChanged();
                    return;
                }
            }
            // Cleared first so that entries already selected are not added a second time when
            // list2 is copied in.
            selectEntities.clear();
            for (int d=0;d<list2.size();d++){
                selectEntities.add(list2.get(d));
            }
            this.notifyDataSetChanged();
            return;
        }

        for (int i=0;i<selectEntities.size();i++){
            if (selectEntities.get(i).getCode().equals(selectEntity.getCode())){
                selectEntities.remove(selectEntities.get(i));
                this.notifyDataSetChanged();
                mode = true;
            }
        }
        // Group membership is judged by the first character alone; for group "31" this is "3".
        String first_code = selectEntity.getCode().substring(0, 1);
        if (mode){
            // Removes individually chosen children too, not only those added with the group; k
            // steps back after each removal so the shifted entry is checked.
            for (int k=0;k<selectEntities.size();k++){
                String first_code2 = selectEntities.get(k).getCode().substring(0, 1);
                if (first_code2.equals(first_code)){
                    selectEntities.remove(k);
                    k--;
                }
            }
        }else {
            // Selecting a group adds every list2 entry sharing its first character, then the group
            // entry itself, each only if its code is not selected yet.
            for (int j=0;j<list2.size();j++){
                String first_code2 = list2.get(j).getCode().substring(0, 1);
                if (first_code2.equals(first_code) && !isSelected(list2.get(j).getCode())){
                    selectEntities.add(list2.get(j));
                }
            }
            if (!isSelected(selectEntity.getCode())){
                selectEntities.add(selectEntity);
            }
            this.notifyDataSetChanged();
        }

    }

    /** Whether an entry with this code is selected. */
    private boolean isSelected(String code){
        // Compares by code only, so a different object carrying the same code counts as selected;
        // code must not be null.
        for (LocationEntity entity : selectEntities){
            if (code.equals(entity.getCode())){
                return true;
            }
        }
        return false;
    }

    /**
     * LocationActivity passes this list to setResultList on confirm; until then changes exist only
     * in memory.
     */
    public ArrayList<LocationEntity> getResult(){
        return selectEntities;
    }
}
