/*
 * Sets up a bold, white, centered label on a red circle background, fixed at 23 dp square with 3
 * dp padding. All constructors funnel into the three-argument one, which applies this styling.
 */
package com.md.bidchance.view.red;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.md.bidchance.R;

public class MyRedPointTextView extends TextView {
	public MyRedPointTextView(Context context) {
		this(context, null);
	}

	public MyRedPointTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public MyRedPointTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setWidth(dip2Px(23));
		setHeight(dip2Px(23));
		setPadding(dip2Px(3), dip2Px(3), dip2Px(3), dip2Px(3));
		setBackgroundResource(R.drawable.shape_circle_red);
		setGravity(Gravity.CENTER);
	}

	/**
	 * 讲dip(或dp)单位值转换为px值
	 */
	private int dip2Px(float dipValue) {
		float density = getContext().getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel by adding 0.5 before truncating: 23 dp at density 1.5 gives
		// 34.5 + 0.5 = 35 px.
		return (int) (dipValue * density + 0.5f);
	}

}
