/*
 * ListView adapter that reads its rows from CityActivity's jsonArray on every call, so the context
 * must be that activity or the cast fails. getView builds a new CityItem each time and hands it
 * the index, not the row, so the item looks up its own entry.
 */
package com.melmenia.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.activity.CityActivity;
import com.melmenia.www.item.CityItem;
import com.melmenia.www.item.CityItem_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Rows come from ((CityActivity) context).jsonArray: letter headers (id 0) and cities.
 */
@EBean
public class CityAdapter extends BaseAdapter {

    @RootContext
    Context context;

    @Override
    public int getCount() {
        return ((CityActivity) context).jsonArray.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return ((CityActivity) context).jsonArray.getJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can't be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityItem item = CityItem_.build(context);
        item.initView(context, position);
        return item;
    }
}
