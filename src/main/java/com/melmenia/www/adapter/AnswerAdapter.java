/*
 * Builds each pager page on demand as a vertical LinearLayout with one ServiceAnswerItem per
 * question. Page count and titles come from titles, while the content comes from
 * activity.questionTabs, so both must line up index by index. A page is added to the container
 * when created and removed when destroyed, and the page view itself serves as the key.
 */
package com.melmenia.www.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.melmenia.www.activity.ServiceActivity;
import com.melmenia.www.item.ServiceAnswerItem;
import com.melmenia.www.item.ServiceAnswerItem_;

import java.util.List;

/**
 * One page per question tab. A page lists the questions of activity.questionTabs at the same
 * index (under "question"); a tap on a row opens its answer.
 */
public class AnswerAdapter extends PagerAdapter {

    private ServiceActivity activity;
    private List<String> titles;

    public AnswerAdapter(ServiceActivity activity, List<String> titles) {
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        // Read each time a page is built, so later changes to questionTabs show on pages created
        // afterwards.
        JSONArray questions = activity.questionTabs.getJSONObject(position).getJSONArray("question");
        for (int i = 0; i < questions.size(); i++) {
            ServiceAnswerItem item = ServiceAnswerItem_.build(activity);
            item.initView(activity, questions.getJSONObject(i));
            page.addView(item);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the page returned by instantiateItem, since that view is its own key.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
