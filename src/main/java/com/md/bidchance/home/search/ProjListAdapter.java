/*
 * Binds ProjectEntity rows to item_proj views for the search list and reuses each recycled row
 * through a ViewHolder stored as its tag. The list is held by reference, so changes the owner
 * makes appear after notifyDataSetChanged. The title colour follows the read flag, and the channel
 * tag is styled red or blue by channel. Rows with bidfile 1 get an inline icon after the title
 * through an HTML img tag that the image getter below resolves.
 */
package com.md.bidchance.home.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.md.bidchance.R;

import java.util.List;

/**
 * 项目适配器
 * 
 */
public class ProjListAdapter extends BaseAdapter {
	private Context ct;
	private List<ProjectEntity> list;

	public ProjListAdapter(Context ct, List<ProjectEntity> list) {
		super();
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
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(ct, R.layout.item_proj, null);
			viewHolder = new ViewHolder();
			viewHolder.projTitle = (TextView) convertView
					.findViewById(R.id.proj_title);
			viewHolder.projCategory = (TextView) convertView
					.findViewById(R.id.proj_catagory);
			viewHolder.projLocation = (TextView) convertView
					.findViewById(R.id.proj_location);
			viewHolder.projTime = (TextView) convertView
					.findViewById(R.id.proj_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// With bidfile 1 the title goes through Html.fromHtml, so any markup in it is interpreted;
		// other rows show the title as plain text.
		if ("1".equals(list.get(position).getBidfile())) {
			viewHolder.projTitle.setText(Html.fromHtml(
					descString(list.get(position).getTitle()),
					getImageGetterInstance(), null));
		} else {
			viewHolder.projTitle.setText(list.get(position).getTitle());
		}

		String category = list.get(position).getChannel();
		viewHolder.projCategory.setText(list.get(position).getChannelName());
		if (TextUtils.isEmpty(category)) {
			viewHolder.projCategory.setVisibility(View.GONE);
		} else {
			viewHolder.projCategory.setVisibility(View.VISIBLE);
			// The tag shows channelName, but its style depends on channel: the four list_tag1
			// strings get red, and any other non-empty channel gets blue.
			if (category.equals(ct.getResources().getString(
					R.string.list_tag1_1))
					|| category.equals(ct.getResources().getString(
							R.string.list_tag1_2))
					|| category.equals(ct.getResources().getString(
							R.string.list_tag1_3))
					|| category.equals(ct.getResources().getString(
							R.string.list_tag1_4))) {
				viewHolder.projCategory.setBackground(ct.getResources()
						.getDrawable(R.drawable.list_tag_red));
				viewHolder.projCategory.setTextColor(ct.getResources().getColor(
						R.color.c_red));
			} else {
				viewHolder.projCategory.setBackground(ct.getResources()
						.getDrawable(R.drawable.list_tag_blue));
				viewHolder.projCategory.setTextColor(ct.getResources().getColor(
						R.color.app_blue));
			}
		}
		int read = list.get(position).getRead();
		// read 0 shows the title in app blue and read 1 in grey.
		if (read == 0) {
			viewHolder.projTitle.setTextColor(ct.getResources().getColor(
					R.color.app_blue));
		} else if (read == 1) {
			viewHolder.projTitle.setTextColor(ct.getResources().getColor(
					R.color.c_9d9d9f));
		}
		if (TextUtils.isEmpty(list.get(position).getProvinceName())) {
			viewHolder.projLocation.setVisibility(View.GONE);
		} else {
			viewHolder.projLocation.setVisibility(View.VISIBLE);
			viewHolder.projLocation.setText(list.get(position).getProvinceName());
		}
		viewHolder.projTime.setText(list.get(position).getPubdate());
		return convertView;
	}

	private String descString(String str) {
		// abc is only a marker, and the image getter below maps it to the bidfile drawable.
		return str + "<img src='abc'/>";
	}

	public Html.ImageGetter getImageGetterInstance() {
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@SuppressWarnings("deprecation")
			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				if (source.equals("abc")) { // 一个 url=abc
					drawable = ct.getResources().getDrawable(R.drawable.bidfile);
					// Moving both the left and right edges by 10 keeps the icon's own size and
					// leaves a 10 pixel gap before it; for example, a 40 by 20 icon gets bounds
					// 10,0,50,20.
					drawable.setBounds(10, 0,
							drawable.getIntrinsicWidth() + 10,
							drawable.getIntrinsicHeight());
				}
				// Any source other than abc yields null.
				return drawable;
			}
		};
		return imgGetter;
	}

	protected class ViewHolder {
		private TextView projTitle;
		private TextView projCategory;
		private TextView projLocation;
		private TextView projTime;
	}

}
