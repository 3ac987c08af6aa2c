package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XBanner: inflates one page per banner from the page layout, lets the adapter fill
 * each page, shows the first and, when auto-play is on, turns to the next page every 5 seconds.
 */
public class XBanner extends FrameLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private XBannerAdapter adapter;
    private List<? extends BaseBannerInfo> models = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();
    private int current;
    private boolean autoPlay;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showPage((current + 1) % pages.size());
            postDelayed(this, 5000);
        }
    };

    public XBanner(Context context) {
        super(context);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
        for (int i = 0; i < pages.size(); i++) {
            adapter.loadBanner(this, models.get(i), pages.get(i), i);
        }
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        autoPlay = autoPlayAble;
        restartPlay();
    }

    public void setBannerData(int layoutResId, List<? extends BaseBannerInfo> models) {
        this.models = models;
        removeAllViews();
        pages.clear();
        for (int i = 0; i < models.size(); i++) {
            View page = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
            pages.add(page);
            addView(page);
            if (adapter != null) {
                adapter.loadBanner(this, models.get(i), page, i);
            }
        }
        showPage(0);
        restartPlay();
    }

    private void showPage(int position) {
        current = position;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == position ? VISIBLE : GONE);
        }
    }

    private void restartPlay() {
        removeCallbacks(next);
        if (autoPlay && pages.size() > 1) {
            postDelayed(next, 5000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(next);
    }
}
