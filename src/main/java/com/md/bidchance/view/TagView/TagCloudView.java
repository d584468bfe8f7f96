/*
 * Lays out tags left to right and wraps to a new row when the next tag would pass the right
 * padding. setTags throws away the old tags and builds one padded TextView per string, and each
 * tag's click listener reports that string's index. onMeasure measures every tag and then runs
 * place without laying anything out, only to learn the height. onLayout runs the same place
 * arithmetic with the final width and positions the tags. Because both passes share this wrap
 * rule, the measured height matches the rows that are actually laid out.
 */
package com.md.bidchance.view.TagView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.md.bidchance.R;
import com.md.bidchance.utils.DisplayUtil;

import java.util.List;

/**
 * 标签云：标签依次排列，一行放不下就换行
 */
public class TagCloudView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    private OnTagClickListener onTagClickListener;
    /**
     * Converted once from 8dp to pixels, it is the space between tags, the space between rows, and
     * the base for each tag's padding.
     */
    private final int gap;

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = DisplayUtil.dip2px(context, 8);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * One tag per string; a tap reports the string's index. null shows no tags.
     */
    public void setTags(List<String> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setTextColor(getResources().getColor(R.color.c_666666));
            tag.setBackgroundResource(R.drawable.tag_bg);
            // For example, if gap is 16px, each tag gets 24px of padding left and right and 8px
            // top and bottom.
            tag.setPadding(gap * 3 / 2, gap / 2, gap * 3 / 2, gap / 2);
            // Each listener keeps its own copy of the index, so a tap reports that tag's position
            // rather than the loop's last value.
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set before or after setTags.
                    // While it is null, taps do nothing.
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(position);
                    }
                }
            });
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With AT_MOST width a short tag keeps its own width, while a tag longer than a row is
        // capped. With UNSPECIFIED height each tag takes its full height.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        // This is a dry run that only computes the height of the rows.
        int height = place(width, false);
        // The width is taken from the spec in any mode. resolveSize fits the content height within
        // the parent's limit.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    /**
     * Goes through the tags row by row; returns the height they take.
     */
    private int place(int width, boolean layout) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > paddingLeft check means a row already holds a tag, so an oversized tag gets
            // a row of its own instead of leaving an empty row. For example, with width 300, no
            // padding, gap 16 and tags 120 wide: the second tag sits at x=136 (256 ≤ 300), and the
            // third at x=272 gives 392, so it wraps.
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            // The trailing gap after a row's last tag never counts, because the wrap test compares
            // only x+w.
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
        // Here y is the top of the last row. With no tags, rowHeight stays 0 and the height is
        // just the top and bottom padding.
        return y + rowHeight + getPaddingBottom();
    }
}
