/*
 * Drives a list of step-ranking rows from a public fastjson array. getCount and getItem read
 * jsonArray directly, and getView binds each element to a StepRankingItem, reusing a recycled row
 * when one is given.
 */
package com.melmenia.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.item.StepRankingItem;
import com.melmenia.www.item.StepRankingItem_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class StepRankingAdapter extends BaseAdapter {

    public JSONArray jsonArray = new JSONArray();
    @RootContext
    Context context;

    @Override
    public int getCount() {
        return jsonArray.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return jsonArray.getJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StepRankingItem item = null;
        if (convertView == null) {
            item = StepRankingItem_.build(context);
        }else{
            // The cast holds because every row this adapter returns is a StepRankingItem, and the
            // list hands those back for reuse.
            item = (StepRankingItem) convertView;
        }
        item.initView(context,getItem(position));
        return item;
    }
}
