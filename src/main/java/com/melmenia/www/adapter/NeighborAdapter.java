/*
 * Pages a list of Fragments in a ViewPager and takes the tab titles from a parallel list of
 * strings, so the two lists must line up index by index. getItemPosition tells the pager where a
 * page now sits by looking its text up in dataList.
 */
package com.melmenia.www.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class NeighborAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> dataList;

    public NeighborAdapter(FragmentManager fm, List<Fragment> fragments, List<String> dataList) {
        super(fm);
        this.dataList = dataList;
        this.fragments = fragments;
        fm.beginTransaction().commitAllowingStateLoss();
    }

    @Override
    public Fragment getItem(int position) {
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

    /**
     * Reads the page object as a TextView and returns the index of its text in dataList. A text
     * missing from the list gives POSITION_NONE, so the pager drops that page. Example: with
     * dataList [a, b], text b gives 1.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        String tag = ((TextView)object).getText().toString();

        int position = dataList.indexOf(tag);

        if (position >= 0) {
            // 如果需要更新
            return position;
        }else {
            // 如果要删除
            return POSITION_NONE;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read from dataList, so dataList needs at least getCount() entries or get
        // throws.
        return dataList.get(position);
    }


}
