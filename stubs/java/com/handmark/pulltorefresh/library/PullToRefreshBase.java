package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh), which no registry serves:
 * only what the app calls. A drag down while the content is at its top calls onPullDownToRefresh,
 * a drag up at its end onPullUpToRefresh, as the mode allows; the refresh lasts until
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    private final float pullDistance;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = 48 * getResources().getDisplayMetrics().density;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        onRefreshing(false);
    }

    /** Whether the content is scrolled to its top. */
    protected abstract boolean isAtStart();

    /** Whether the content is scrolled to its end. */
    protected abstract boolean isAtEnd();

    /** Shows or hides that a refresh is under way. */
    protected abstract void onRefreshing(boolean refreshing);

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pulled(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pulled(event);
        return true;
    }

    /** Follows a drag; once it is long enough where the mode allows, the refresh starts. */
    private boolean pulled(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        if (event.getAction() != MotionEvent.ACTION_MOVE || refreshing || listener == null) {
            return false;
        }
        float dy = event.getY() - downY;
        if (dy > pullDistance && mode != Mode.DISABLED && isAtStart()) {
            startRefresh();
            listener.onPullDownToRefresh(this);
            return true;
        }
        if (dy < -pullDistance && mode == Mode.BOTH && isAtEnd()) {
            startRefresh();
            listener.onPullUpToRefresh(this);
            return true;
        }
        return false;
    }

    private void startRefresh() {
        refreshing = true;
        onRefreshing(true);
    }
}
