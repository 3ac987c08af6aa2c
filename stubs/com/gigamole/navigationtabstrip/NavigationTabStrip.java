package com.gigamole.navigationtabstrip;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for NavigationTabStrip: a row of tab titles, one clickable TextView each. The selected
 * tab is shown dark and bold, the others grey. A tab click selects it and switches the bound pager;
 * the pager's page changes select the matching tab.
 */
public class NavigationTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

    public interface OnTabStripSelectedIndexListener {
        void onStartTabSelected(String title, int index);

        void onEndTabSelected(String title, int index);
    }

    private String[] titles = new String[0];
    private int index = -1;
    private ViewPager viewPager;
    private OnTabStripSelectedIndexListener listener;

    public NavigationTabStrip(Context context) {
        super(context);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitles(String... titles) {
        this.titles = titles;
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> setTabIndex(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        index = -1;
    }

    public void setOnTabStripSelectedIndexListener(OnTabStripSelectedIndexListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager viewPager, int index) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        setTabIndex(index);
    }

    public void setTabIndex(int index) {
        if (index == this.index || index < 0 || index >= titles.length) {
            return;
        }
        this.index = index;
        if (listener != null) {
            // Both listener calls come straight after each other here, with no animation between
            // them, whereas the real strip calls onEndTabSelected once its indicator animation
            // ends.
            listener.onStartTabSelected(titles[index], index);
        }
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // The colours are fixed here, whereas the real strip takes its active and inactive
            // colours from attributes or setters.
            tab.setTextColor(i == index ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            tab.getPaint().setFakeBoldText(i == index);
            tab.invalidate();
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
        if (listener != null) {
            listener.onEndTabSelected(titles[index], index);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setTabIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
