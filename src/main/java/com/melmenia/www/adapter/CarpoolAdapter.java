package com.melmenia.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.item.CarpoolItem;
import com.melmenia.www.item.CarpoolItem_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Rows come from the public jsonArray. Callers fill it and then notify the adapter.
 */
@EBean
public class CarpoolAdapter extends BaseAdapter {

    @RootContext
    Context context;

    public JSONArray jsonArray = new JSONArray();

    @Override
    public int getCount() {
        return jsonArray.size();
    }

    @Override
    public JSONObject getItem(int position) {
        JSONObject item = jsonArray.getJSONObject(position);
        // The detail screen hands "position" back, so CarpoolActivity knows which row to update.
        item.put("position", position);
        return item;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarpoolItem item = CarpoolItem_.build(context);
        item.initView(context, getItem(position));
        return item;
    }
}
