/*
 * A counter widget: a number text between minus and plus images, where each click steps the number
 * by one within 1 to 12. The value lives only in the TextView's text and is parsed back on every
 * click.
 */
package com.md.bidchance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.md.bidchance.R;

public class PlusSubtractView extends LinearLayout implements View.OnClickListener {

    private Context mContext;

    private View view;

    private TextView input;//数字

    private ImageView subtract;//减

    private ImageView plus;//加

    public PlusSubtractView(Context context) {
        super(context);
        mContext = context;
        init();
    }


    public PlusSubtractView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }


    private void init() {
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_plus_subtract_widget, this, true);
        input = (TextView) view.findViewById(R.id.tv_num);
        subtract = (ImageView) view.findViewById(R.id.btn_minus);
        plus = (ImageView) view.findViewById(R.id.btn_increase);
        subtract.setOnClickListener(this);
        plus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The text is reparsed on each click, so the layout's initial text must be an integer or
        // parseInt throws.
        int num = Integer.parseInt(input.getText().toString());
        int id = v.getId();
        if (id == R.id.btn_minus) {
            // At the bounds nothing changes: minus on 1 stays 1, and plus on 12 stays 12.
            if (num != 1) {
                --num;
                input.setText(num + "");
            }
        } else if (id == R.id.btn_increase) {
            if (num != 12) {
                ++num;
                input.setText(num + "");
            }
        }


    }


}
