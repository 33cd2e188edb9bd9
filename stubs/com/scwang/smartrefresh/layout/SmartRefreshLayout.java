/*
 * Stand-in for SmartRefreshLayout 1.0 (not served by any registry here): a layout around its
 * content. A drag down at the content's top starts a refresh, a drag up at its end starts a
 * load-more, each when enabled and not already running; autoRefresh and autoLoadmore start them
 * from code, and the finish calls end them.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final float DRAG_DISTANCE_DP = 60;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshListener onRefreshListener;
    private OnLoadmoreListener onLoadmoreListener;
    private float downY;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        onLoadmoreListener = listener;
        return this;
    }

    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        // The listener is called at once here, with no header shown and no animation run;
        // SmartRefreshLayout's autoRefresh shows its header and calls the listener after a short
        // delay.
        refreshing = true;
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        return true;
    }

    public boolean autoLoadmore() {
        if (!enableLoadmore || refreshing || loading) {
            return false;
        }
        loading = true;
        if (onLoadmoreListener != null) {
            onLoadmoreListener.onLoadmore(this);
        }
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // Only the flag is cleared in this stub; no header animates away, as it does in
        // SmartRefreshLayout.
        refreshing = false;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        loading = false;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        float dy = event.getY() - downY;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        return content != null && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && ((dy > 0 && !content.canScrollVertically(-1)) || (dy < 0 && !content.canScrollVertically(1)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            float threshold = DRAG_DISTANCE_DP * getResources().getDisplayMetrics().density;
            if (dy > threshold) {
                autoRefresh();
            } else if (-dy > threshold) {
                autoLoadmore();
            }
        }
        return true;
    }
}
