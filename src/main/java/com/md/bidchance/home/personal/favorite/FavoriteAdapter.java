/*
 * Binds FavoriteEntity rows to item_favorite views, reusing inflated rows through a ViewHolder
 * kept in each view's tag. The list is held by reference, not copied, so the owning activity edits
 * it in place and then calls notifyDataSetChanged. setMode_edit works the same way: it only
 * changes a flag that getView reads on the next redraw.
 */
package com.md.bidchance.home.personal.favorite;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.md.bidchance.R;

import java.util.List;

public class FavoriteAdapter extends BaseAdapter {

	private Context ct;
	private LayoutInflater layoutInflater;
	private List<FavoriteEntity> list;
	private boolean mode_edit; 

	public FavoriteAdapter(Context ct, List<FavoriteEntity> list) {
		this.list = list;
		layoutInflater = LayoutInflater.from(ct);
		this.ct = ct;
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
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_favorite, null);
			viewHolder = new ViewHolder();
			viewHolder.checkbox = (ImageView) convertView.findViewById(R.id.checkbox);
			viewHolder.projTitle = (TextView) convertView.findViewById(R.id.proj_title);
			viewHolder.projCategory = (TextView) convertView.findViewById(R.id.proj_catagory);
			viewHolder.projLocation = (TextView) convertView.findViewById(R.id.proj_location);
			viewHolder.projTime = (TextView) convertView.findViewById(R.id.proj_time);
			viewHolder.line = convertView.findViewById(R.id.line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Rows are recycled, so each branch below sets the image and the visibility explicitly; a
		// branch that left one unset would let a row show the state of whichever item last used
		// its view.
		if (list.get(position).isChecked()) {
			viewHolder.checkbox.setImageResource(R.drawable.pitch3);
		} else {
			viewHolder.checkbox.setImageResource(R.drawable.pitch4);
		}
		
		viewHolder.projTitle.setText(list.get(position).getTitle());
		// Category, location and date are each hidden when empty or null instead of leaving a
		// blank gap.
		if(!TextUtils.isEmpty(list.get(position).getChannelName())){
			viewHolder.projCategory.setText(list.get(position).getChannelName());
			viewHolder.projCategory.setVisibility(View.VISIBLE);
		}else{
			viewHolder.projCategory.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(list.get(position).getProvinceName())){
			viewHolder.projLocation.setText(list.get(position).getProvinceName());
			viewHolder.projLocation.setVisibility(View.VISIBLE);
		}else{
			viewHolder.projLocation.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(list.get(position).getPubdate())){
			viewHolder.projTime.setText(list.get(position).getPubdate());
			viewHolder.projTime.setVisibility(View.VISIBLE);
		}else{
			viewHolder.projTime.setVisibility(View.GONE);
		}
		
		if (mode_edit) {
			viewHolder.checkbox.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkbox.setVisibility(View.GONE);
		}
		
		// the last row is styled as a plain footer
		if(position == list.size()-1){
			// This branch runs after the edit-mode check, so the last row never shows a checkbox
			// even in edit mode, and its divider line is hidden.
			convertView.setBackgroundColor(ct.getResources().getColor(R.color.app_white));
			viewHolder.checkbox.setVisibility(View.GONE);
			viewHolder.line.setVisibility(View.GONE);
		}else{
			viewHolder.line.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	protected class ViewHolder {
		private ImageView checkbox;
		private TextView projTitle;
		private TextView projCategory;
		private TextView projLocation;
		private TextView projTime;
		private View line;
	}
	
	/**
	 * Takes effect only once the caller triggers a redraw, as editList does with
	 * notifyDataSetChanged.
	 */
	public void setMode_edit(boolean mode_edit){
		this.mode_edit = mode_edit;
	}

}
