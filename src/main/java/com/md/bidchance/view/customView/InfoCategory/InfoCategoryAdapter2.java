/*
 * Backs the right-hand channel list and keeps the user's multi-selection, starting from the list
 * the manager saved. A row with code "0" selects or clears every channel, and the codes "xm" and
 * "zb" select or clear their group's channels. Any other code toggles that one channel after
 * removing "0" and any two-letter row with the same first letter from the selection. getView only
 * reads selectEntities to colour rows and show check marks, so every change is followed by
 * notifyDataSetChanged. The owning activity reads the live selection with getResult and empties it
 * with clearData.
 */
package com.md.bidchance.view.customView.InfoCategory;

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
import java.util.List;

public class InfoCategoryAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * The rows shown; this is the activity's data2, and the activity, not this adapter, changes
     * it.
     */
    private List<InfoCategoryEntity> list;
    private ArrayList<InfoCategoryEntity> list2;
    /**
     * Current selection, loaded once from preferences in the constructor and then edited in place;
     * getResult returns this same list.
     */
    private ArrayList<InfoCategoryEntity> selectEntities;
    /**
     * All channels with the "0" row at its head, as returned by getData2; select-all copies it
     * into the selection.
     */
    private ArrayList<InfoCategoryEntity> allList;
    /**
     * Channels of the group named "项目信息", used by the "xm" branch of deleteChildren.
     */
    ArrayList<InfoCategoryEntity> list_xm;
    /**
     * Channels of the group named "招标采购", used by the "zb" branch of deleteChildren.
     */
    ArrayList<InfoCategoryEntity> list_zb;

    /**
     * One flag shared by the "0", "xm" and "zb" rows. A tap on any of them flips it, so it holds
     * the last select-all action taken. Whether such a tap selects or deselects is decided per
     * row from the selection itself (isSelected).
     */
    boolean mode = false;
    public InfoCategoryAdapter2(Context context, List<InfoCategoryEntity> list) {
        this.context = context;
        this.list = list;
        selectEntities = InfoCategoryManager.getInstance().getResultList(context);
        allList = InfoCategoryManager.getInstance().getData2(context);
        list2 =new ArrayList<>();
        list2 = InfoCategoryManager.getInstance().getData2(context);
        // getDataByCode needs the category JSON, which the getData2 calls above have already
        // loaded.
        list_xm=InfoCategoryManager.getInstance().getDataByCode("项目信息");
        list_zb=InfoCategoryManager.getInstance().getDataByCode("招标采购");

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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_selected, null);
            holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.duigouIv = (ImageView) convertView.findViewById(R.id.duigouIv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameTv.setText(list.get(i).getName());
        // A recycled row may still show an earlier mark, so every row is first reset to unselected
        // and then marked again if a selected entry matches it.
        holder.nameTv.setTextColor(context.getResources().getColor(R.color.c_666666));
        holder.duigouIv.setVisibility(View.GONE);
        String firstCode2 = "";
        // A row with an empty code keeps an empty prefix, so it never matches the prefix test
        // below.
        if(!TextUtils.isEmpty(list.get(i).getCode())){
            firstCode2 = list.get(i).getCode().substring(0, 1);
        }
        if(selectEntities != null && selectEntities.size() != 0){
            for(int j = 0;j < selectEntities.size();j++){
                // While the manager's parent category is set and its name contains "全部", a
                // selected entry other than "0" whose name contains "全部" marks every row whose
                // code starts with the same character; for example, a selected "xm" entry marks
                // each row whose code starts with "x". In every other case a row is marked only
                // when its name equals a selected entry's name.
                if(!selectEntities.get(j).getCode().equals("0") && selectEntities.get(j).getName().contains("全部") && InfoCategoryManager.getInstance().getParentCategory() != null && InfoCategoryManager.getInstance().getParentCategory().getName().contains("全部")){
                    String firstCode = selectEntities.get(j).getCode().substring(0, 1);
                    if(firstCode.equals(firstCode2)){
                        holder.nameTv.setTextColor(context.getResources().getColor(R.color.c_47a8ef));
                        holder.duigouIv.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(list.get(i).getName().equals(selectEntities.get(j).getName())){
                        holder.nameTv.setTextColor(context.getResources().getColor(R.color.c_47a8ef));
                        holder.duigouIv.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * For example, with "0", "xm" and a channel "x1" selected, tapping "x2" removes "0" and "xm"
     * (same first letter) and then adds "x2". Tapping "x1" instead removes "0", "xm" and "x1"
     * itself, and adds nothing.
     */
    public void addSelectedCode(InfoCategoryEntity selectEntity){
        if (selectEntity.getCode().length() == 2 || selectEntity.getCode().equals("0")) {
            deleteChildren(selectEntity);
        } else {
            //如果点击的选项不是全部   将code等于0的删除
            for (int k = 0; k < selectEntities.size(); k++) {
                // After a removal the index steps back to the entry that shifted into place.
                if (selectEntities.get(k).getCode().equals("0")) {
                    selectEntities.remove(selectEntities.get(k));
                    notifyDataSetChanged();
                    k--;
                    continue;
                }
                //判断点击选项是否为全部
                if (selectEntities.get(k).getCode().length() == 2) {
                    //判断集合中是否有全部选项 有的话就将其删除
                    if (selectEntities.get(k).getCode().substring(0, 1)
                            .equals(selectEntity.getCode().substring(0, 1))) {
                        selectEntities.remove(k);
                        notifyDataSetChanged();
                        k--;
                    }
                }

            }
            //如果点击的选项在集合中有了就将其删除 没有就添加
            for (int i = 0; i < selectEntities.size(); i++) {
                // Only the same code counts as a match; it is removed and nothing is added.
                if (selectEntity.getCode().equals(selectEntities.get(i).getCode())) {
                    selectEntities.remove(i);
                    notifyDataSetChanged();
                    return;
                }
            }
            selectEntities.add(selectEntity);
            notifyDataSetChanged();
        }
    }
    /**
     * "0" compares the selection with allList, while "xm" and "zb" compare it with their group
     * list; each branch then either adds the missing entries or removes the group's codes. A
     * two-letter code other than "xm" or "zb" matches no branch and changes nothing.
     */
    public void deleteChildren(InfoCategoryEntity selectEntity){
        MyLog.getInstance().log("selectEntity.getCode()===="+selectEntity.getCode());
        if (selectEntity.getCode().equals("0")) {
            //判断当前选中的按钮的模式是否为点击模式 如果为true的话进行删除集合操作  为 “反全选”
            if (!isSelected(allList)) {
                // The selection becomes every entry of allList, including the "0" row itself.
                selectEntities.clear();
                for (int i = 0; i < allList.size(); i++) {
                    selectEntities.add(allList.get(i));
                }
                notifyDataSetChanged();
                mode = true;
            } else {
                // Every channel was already selected, so this tap clears the whole selection.
                selectEntities.clear();
                notifyDataSetChanged();
                mode = false;
            }
        }else if(selectEntity.getCode().equals("xm")){
            // When every channel of the group is selected, each code in list_xm is removed. j
            // steps back after each removal so that the entry which shifted into its place is
            // checked too.
            if (isSelected(list_xm)) {
                for (int i = 0; i < list_xm.size(); i++) {
                    for(int j=0;j < selectEntities.size();j++){
                        if(list_xm.get(i).getCode().equals(selectEntities.get(j).getCode())){
                            selectEntities.remove(j);
                            j--;
                        }
                    }

                }
                // Entries named exactly "全部" are dropped as well, so a "0" row added by select-all
                // does not remain after the removal.
                for(int i=0;i<selectEntities.size();i++){
                    if(selectEntities.get(i).getName().equals("全部")){
                        selectEntities.remove(i);
                        i--;
                    }
                }
                notifyDataSetChanged();
                mode = false;
            } else {
                // Otherwise each entry of list_xm not yet selected is added, which can include the
                // group's own two-letter row; entries already selected are not added twice.
                for (int i = 0; i < list_xm.size(); i++) {
                    if (!isSelected(list_xm.get(i).getCode())) {
                        selectEntities.add(list_xm.get(i));
                    }
                }
                notifyDataSetChanged();
                mode = true;
            }
        }else if(selectEntity.getCode().equals("zb")) {
            // Like "xm", this branch adds while the group's channels are not all selected.
            if (!isSelected(list_zb)) {
                for (int i = 0; i < list_zb.size(); i++) {
                    if (!isSelected(list_zb.get(i).getCode())) {
                        selectEntities.add(list_zb.get(i));
                    }
                }
                notifyDataSetChanged();
                mode = true;
            } else {

                // Mirrors the "xm" removal, using list_zb.
                for (int i = 0; i < list_zb.size(); i++) {
                    for(int j=0;j < selectEntities.size();j++){
                        if(list_zb.get(i).getCode().equals(selectEntities.get(j).getCode())){
                            selectEntities.remove(j);
                            j--;
                        }
                    }

                }
                for(int i=0;i<selectEntities.size();i++){
                    if(selectEntities.get(i).getName().equals("全部")){
                        selectEntities.remove(i);
                        i--;
                    }
                }
                notifyDataSetChanged();
                mode = false;
            }
            MyLog.getInstance().log("mode ======"+mode);
        }
    }
    /** Whether an entry with this code is selected. */
    private boolean isSelected(String code){
        // Only codes are compared, so two entries with equal codes but different names count as
        // the same.
        for (InfoCategoryEntity entity : selectEntities) {
            if (entity.getCode().equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether every channel of the list is selected. Group rows (two-letter codes) are not
     * counted, since select-all does not hold them.
     */
    private boolean isSelected(List<InfoCategoryEntity> entries){
        for (InfoCategoryEntity entry : entries) {
            if (entry.getCode().length() != 2 && !isSelected(entry.getCode())) {
                return false;
            }
        }
        // An empty list, or one whose entries all have two-letter codes, counts as fully selected,
        // so the matching tap clears instead of adding.
        return true;
    }

    public void clearData(){
        // Empties the live selection list; the copy saved in preferences is not touched.
        selectEntities.clear();
    }
    public ArrayList<InfoCategoryEntity> getResult(){
        // Returns the live list, not a copy, so later taps change what the caller holds.
        return selectEntities;
    }
    /**
     * Caches a row's views in the row's tag, so a recycled row skips findViewById.
     */
    class ViewHolder{
        public TextView nameTv;
        public ImageView duigouIv;
    }
}
