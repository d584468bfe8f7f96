/*
 * Shows a popup where the user picks one of three content-area options, stored as "all", "file" or
 * "title" under the "content_area" preference key. initView binds the rows, reads the saved value
 * and marks the matching row. Tapping a row only moves the highlight and the pending resultStr.
 * Confirm writes resultStr to preferences, calls search() on the owning ProjListActivity and
 * dismisses. Cancel resets both the view and the stored value to "all" but leaves the popup open,
 * and tapping the outer area dismisses without saving.
 */
package com.md.bidchance.view.popwindow.contentarea;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.md.bidchance.R;
import com.md.bidchance.home.search.ProjListActivity;
import com.md.bidchance.utils.MySharedpreferences;
import com.md.bidchance.view.popwindow.AbstractPopupWindown;

public class ContentAreaPopupWindown extends AbstractPopupWindown implements View.OnClickListener {

	private ProjListActivity projListActivity;
	private TextView bnt_cancel, bnt_confirm;

	private ImageView duigouIv1, duigouIv2, duigouIv3;
	private LinearLayout outLl;
	private LinearLayout layout1, layout2, layout3;
	private TextView nameTv1, nameTv2, nameTv3;
	/**
	 * Pending choice of "all", "file" or "title". It starts as the saved value and reaches
	 * preferences only on confirm.
	 */
	private String resultStr;

	public ContentAreaPopupWindown(ProjListActivity context) {
		super(context);
		projListActivity = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.popup_windown_content_area;
	}

	/**
	 * Receives the inflated layout of getLayoutId(). updateView dereferences the name and tick
	 * views, so they must be found before it runs.
	 */
	@Override
	public void initView(final ProjListActivity projListActivity, View layout) {
		this.projListActivity = projListActivity;
		bnt_cancel = (TextView) layout.findViewById(R.id.bnt_cancel);
		bnt_confirm = (TextView) layout.findViewById(R.id.bnt_confirm);
		outLl = (LinearLayout) layout.findViewById(R.id.outLl);

		layout1 = (LinearLayout) layout.findViewById(R.id.layout_1);
		nameTv1 = (TextView) layout.findViewById(R.id.nameTv1);
		duigouIv1 = (ImageView) layout.findViewById(R.id.duigouIv1);

		layout2 = (LinearLayout) layout.findViewById(R.id.layout_2);
		nameTv2 = (TextView) layout.findViewById(R.id.nameTv2);
		duigouIv2 = (ImageView) layout.findViewById(R.id.duigouIv2);

		layout3 = (LinearLayout) layout.findViewById(R.id.layout_3);
		nameTv3 = (TextView) layout.findViewById(R.id.nameTv3);
		duigouIv3 = (ImageView) layout.findViewById(R.id.duigouIv3);

		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		outLl.setOnClickListener(this);

		// Seeding resultStr with the saved value means confirm without touching a row writes the
		// same value back.
		resultStr = MySharedpreferences.getInstance().getString(projListActivity, "content_area");
		
		String resultContentArea = MySharedpreferences.getInstance().getString(projListActivity, "content_area");
		// If the stored string contains none of the three words, no row changes and the layout's
		// initial state shows.
		updateView(resultContentArea);
		
		bnt_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The value is saved before search() is called and the popup is dismissed.
				MySharedpreferences.getInstance().putString(projListActivity, "content_area", resultStr);
				projListActivity.search();
				dismiss();
			}
		});

		bnt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset the selection to "all"
				updateView("all");
				resultStr = "all";
				MySharedpreferences.getInstance().putString(projListActivity, "content_area", "all");
			}
		});
	}

	/**
	 * Each row case gives its own name the c_47a8ef color and shows its tick, and gives the other
	 * two c_666666 with hidden ticks, so exactly one row is marked. For example, tapping layout_2
	 * sets resultStr to "file". Nothing is saved here; outLl dismisses without writing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_1:
			nameTv1.setTextColor(projListActivity.getResources().getColor(R.color.c_47a8ef));
			duigouIv1.setVisibility(View.VISIBLE);

			nameTv2.setTextColor(projListActivity.getResources().getColor(R.color.c_666666));
			duigouIv2.setVisibility(View.GONE);

			nameTv3.setTextColor(projListActivity.getResources().getColor(R.color.c_666666));
			duigouIv3.setVisibility(View.GONE);

			resultStr = "all";
			break;
		case R.id.layout_2:
			nameTv1.setTextColor(projListActivity.getResources().getColor(R.color.c_666666));
			duigouIv1.setVisibility(View.GONE);

			nameTv2.setTextColor(projListActivity.getResources().getColor(R.color.c_47a8ef));
			duigouIv2.setVisibility(View.VISIBLE);

			nameTv3.setTextColor(projListActivity.getResources().getColor(R.color.c_666666));
			duigouIv3.setVisibility(View.GONE);

			resultStr = "file";
			break;
		case R.id.layout_3:
			nameTv1.setTextColor(projListActivity.getResources().getColor(R.color.c_666666));
			duigouIv1.setVisibility(View.GONE);

			nameTv2.setTextColor(projListActivity.getResources().getColor(R.color.c_666666));
			duigouIv2.setVisibility(View.GONE);

			nameTv3.setTextColor(projListActivity.getResources().getColor(R.color.c_47a8ef));
			duigouIv3.setVisibility(View.VISIBLE);

			resultStr = "title";
			break;
		case R.id.outLl:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Substring tests run in the order all, file, title, so a value containing several words, such
	 * as "all_title", marks the first row. A str matching none leaves every row as it was, and a
	 * null str throws on contains.
	 */
	public void updateView(String str) {
		if (str.contains("all")) {
			nameTv1.setTextColor(projListActivity.getResources().getColor(R.color.c_47a8ef));
			duigouIv1.setVisibility(View.VISIBLE);

			nameTv2.setTextColor(projListActivity.getResources().getColor(R.color.c_666666));
			duigouIv2.setVisibility(View.GONE);

			nameTv3.setTextColor(projListActivity.getResources().getColor(R.color.c_666666));
			duigouIv3.setVisibility(View.GONE);
		} else if (str.contains("file")) {
			nameTv1.setTextColor(projListActivity.getResources().getColor(R.color.c_666666));
			duigouIv1.setVisibility(View.GONE);

			nameTv2.setTextColor(projListActivity.getResources().getColor(R.color.c_47a8ef));
			duigouIv2.setVisibility(View.VISIBLE);

			nameTv3.setTextColor(projListActivity.getResources().getColor(R.color.c_666666));
			duigouIv3.setVisibility(View.GONE);
		} else if (str.contains("title")) {
			nameTv1.setTextColor(projListActivity.getResources().getColor(R.color.c_666666));
			duigouIv1.setVisibility(View.GONE);

			nameTv2.setTextColor(projListActivity.getResources().getColor(R.color.c_666666));
			duigouIv2.setVisibility(View.GONE);

			nameTv3.setTextColor(projListActivity.getResources().getColor(R.color.c_47a8ef));
			duigouIv3.setVisibility(View.VISIBLE);

		}
	}
}
