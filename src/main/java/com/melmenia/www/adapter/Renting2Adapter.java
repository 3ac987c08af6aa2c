/*
 * Feeds a list widget from a fastjson JSONArray. Each getView call builds a fresh RentingItem2 and
 * fills it through initView with the context and that row's JSONObject.
 */
package com.melmenia.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.item.RentingItem2;
import com.melmenia.www.item.RentingItem2_;

public class Renting2Adapter extends BaseAdapter {
    Context context;

    public JSONArray jsonArray = new JSONArray();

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
        // convertView is not reused, so every call creates a new item view.
        RentingItem2 item = RentingItem2_.build(context);
        item.initView(context, getItem(position));
        return item;
    }
}
