package com.md.bidchance.view.TagView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A plan's services shown as tags; they take no taps.
 */
public class MemberTagView extends TagCloudView {

    public MemberTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
