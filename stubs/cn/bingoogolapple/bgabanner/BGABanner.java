package cn.bingoogolapple.bgabanner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Stand-in for BGABanner's guide banner: shows one page of setData at a time (the first at start),
 * a horizontal swipe or setCurrentItem changes it and tells the page change listener. The enter
 * button shows on the last page only, the skip button on the others; both call the GuideDelegate.
 */
public class BGABanner extends RelativeLayout {

    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }

    private List<View> views;
    private int current;
    private View enterView, skipView;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private float downX;

    public BGABanner(Context context) {
        super(context);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnterSkipViewIdAndDelegate(int enterResId, int skipResId, final GuideDelegate delegate) {
        Activity activity = (Activity) getContext();
        enterView = activity.findViewById(enterResId);
        skipView = activity.findViewById(skipResId);
        enterView.setOnClickListener(v -> delegate.onClickEnterOrSkip());
        skipView.setOnClickListener(v -> delegate.onClickEnterOrSkip());
    }

    public void setData(List<View> views) {
        this.views = views;
        removeAllViews();
        for (View view : views) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        current = 0;
        showCurrent();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setCurrentItem(int item) {
        if (views == null || item < 0 || item >= views.size() || item == current) {
            return;
        }
        current = item;
        showCurrent();
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(item);
        }
    }

    private void showCurrent() {
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setVisibility(i == current ? VISIBLE : GONE);
        }
        boolean last = current == views.size() - 1;
        if (enterView != null) {
            enterView.setVisibility(last ? VISIBLE : GONE);
            skipView.setVisibility(last ? GONE : VISIBLE);
        }
    }

    /** A swipe of a quarter of the width turns to the next or previous page. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > getWidth() / 4f) {
                setCurrentItem(dx < 0 ? current + 1 : current - 1);
            }
        }
        return true;
    }
}
