/*
 * Puts a badge over any view by wrapping the target in a new RelativeLayout. The wrapper takes the
 * target's slot and layout params in its parent, and a MyRedPointTextView tagged "new" is stacked
 * on top. removeRedPoint finds that tag in the parent and puts the target back at the wrapper's
 * index. Wrapping happens only when the target's parent is a ViewGroup but not a RelativeLayout,
 * so a second add on the same view does nothing, and a view already inside a RelativeLayout gets
 * no badge.
 */
package com.md.bidchance.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.md.bidchance.view.red.MyRedPointTextView;

public class RedUtils {

    /**
     * A null or empty redNum skips setText. The badge view is built even when addViewToTarget ends
     * up not attaching it.
     */
    public static void addRedPointToTarget(View targetView, RelativeLayout.LayoutParams params, String redNum) {
        MyRedPointTextView redPoint = new MyRedPointTextView(targetView.getContext());
        if (!TextUtils.isEmpty(redNum)) {
            redPoint.setText(redNum);
        }
        addViewToTarget(targetView, params, redPoint);
    }

    /**移除小红点
     * @param targetView
     */
    public static void removeRedPoint(View targetView) {
        // Undoes the wrap. Only a RelativeLayout parent holding the badge (tagged "new") is the
        // wrapper: all its children, badge included, are removed, and the target goes back at the
        // wrapper's index with the wrapper's params.
        if (targetView != null && targetView.getParent() instanceof ViewGroup) {
            if (targetView.getParent() instanceof RelativeLayout
                    && ((RelativeLayout) targetView.getParent()).findViewWithTag("new") != null) {
                RelativeLayout parent = (RelativeLayout) targetView.getParent();
                // Removing all children also detaches targetView, which must have no parent before
                // it can be added to the container below.
                parent.removeAllViews();
                ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                targetView.setLayoutParams(layoutParams);
                // The wrapper's parent is the original container that held the target before
                // wrapping.
                ViewGroup container = (ViewGroup) parent.getParent();
                int index = container.indexOfChild(parent);
                container.removeView(parent);
                container.addView(targetView, index, layoutParams);
            }
        }
    }


    private static void addViewToTarget(View targetView, RelativeLayout.LayoutParams params, View badgeView) {
        if (targetView != null && badgeView != null) {
            // Any RelativeLayout parent counts as already wrapped. This is what stops a second
            // call from nesting another wrapper.
            if (!(targetView.getParent() instanceof RelativeLayout)) {
                if (targetView.getParent() instanceof ViewGroup) {
                    RelativeLayout parent = new RelativeLayout(targetView.getContext());
                    ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
                    parent.setLayoutParams(layoutParams);
                    ViewGroup container = (ViewGroup) targetView.getParent();
                    int index = container.indexOfChild(targetView);
                    container.removeView(targetView);
                    // The wrapper reuses the target's params object and index, so sizing and
                    // sibling order stay the same: a target at index 2 gives a wrapper at index 2.
                    container.addView(parent, index, layoutParams);

                    // The target fills the wrapper, so the wrapper keeps the target's original
                    // size and the badge sits over it.
                    targetView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    parent.addView(targetView);
                    if (params == null) {
                        // With no params given, the badge goes to the wrapper's top-right corner.
                        badgeView.setLayoutParams(getDefaultParams());
                    } else {
                        badgeView.setLayoutParams(params);
                    }
                    // removeRedPoint relies on this tag to tell a badge wrapper apart from an
                    // ordinary RelativeLayout parent.
                    badgeView.setTag("new");
                    parent.addView(badgeView);
                }
            }
        }
    }

    /**
     * 默认放在右上角
     *
     * @return
     */
    private static RelativeLayout.LayoutParams getDefaultParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        return lp;
    }

}
