/*
 * bind adds one page-change listener to the ViewPager that passes each of the three callbacks,
 * with the same arguments, to the indicator. The indicator then follows swipes and code-driven
 * page changes alike. A second bind on the same pager adds another listener, and the indicator
 * then gets each event twice.
 */
package com.melmenia.www.utils;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Makes a MagicIndicator follow the pages of a ViewPager.
 */
public class ViewPagerHelper {
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
