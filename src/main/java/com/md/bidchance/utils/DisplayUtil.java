/*
 * Converts between dp and pixels using the display density of the given context's resources.
 */
package com.md.bidchance.utils;

import android.content.Context;

/**
 * dp与px转换
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 11 dp at
        // density 1.5 is 16.5, plus 0.5 gives 17.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
