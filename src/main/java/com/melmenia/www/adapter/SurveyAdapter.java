/*
 * Builds SurveyItem rows whose count comes from the hosting SurveyActivity's jsonArray rather than
 * from the adapter. Each row receives only its position, and getItem returns null, so no data
 * object is looked up here.
 */
package com.melmenia.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melmenia.www.activity.SurveyActivity;
import com.melmenia.www.item.SurveyItem;
import com.melmenia.www.item.SurveyItem_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class SurveyAdapter extends BaseAdapter {
    @RootContext
    Context context;

    @Override
    public int getCount() {
        // Requires the root context to be a SurveyActivity; any other context makes this cast
        // throw.
        return ((SurveyActivity)context).jsonArray.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SurveyItem item = null;
        if (convertView == null) {
            item = SurveyItem_.build(context);
        }else{
            item = (SurveyItem) convertView;
        }
        item.initView(context,position);
        return item;
    }
}
