package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

/**
 * Stand-in for tkrefreshlayout's TwinklingRefreshLayout: a RelativeLayout around the content that
 * calls its listener's onRefresh on startRefresh() or a pull down at the top, and onLoadMore on a
 * pull up at the bottom. The header floats over the content while refreshing.
 */
public class TwinklingRefreshLayout extends RelativeLayout {

    /** A vertical drag of more than this many pixels (ACTION_DOWN to ACTION_UP) counts as a pull. */
    private static final int PULL_PX = 30;

    private RefreshListenerAdapter listener;
    private View header;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private float downY;
    private boolean atTop, atBottom;

    public TwinklingRefreshLayout(Context context) {
        super(context);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(ProgressLayout headerView) {
        if (header != null) {
            removeView(header);
        }
        header = headerView;
        header.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        addView(header, lp);
    }

    /** The header always floats over the content here. */
    public void setFloatRefresh(boolean floatRefresh) {
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void startRefresh() {
        if (header != null) {
            header.setVisibility(VISIBLE);
            header.bringToFront();
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void finishRefreshing() {
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    public void finishLoadmore() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            atTop = !contentCanScroll(-1);
            atBottom = !contentCanScroll(1);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > PULL_PX && atTop && enableRefresh) {
                startRefresh();
            } else if (dy < -PULL_PX && atBottom && enableLoadmore && listener != null) {
                listener.onLoadMore(this);
            }
        }
        return handled;
    }

    /** Takes the gesture when no child does, so that a pull over empty content still arrives. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child.canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }
}
