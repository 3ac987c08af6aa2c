/*
 * Pages a fixed list of Fragments in a ViewPager, one page per entry in list order, while the base
 * FragmentPagerAdapter creates and reuses the page instances through the fragment manager.
 */
package com.melmenia.www.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class IndexAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public IndexAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        fm.beginTransaction().commitAllowingStateLoss();
    }

    @Override
    public Fragment getItem(int position) {
        // position has to lie within 0 to size-1 of the list, or get throws.
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


}
