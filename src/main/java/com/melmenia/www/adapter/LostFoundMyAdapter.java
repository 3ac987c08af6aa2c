/*
 * Fills a ListView from the public JSONArray, one LostFoundMyItem per JSONObject, in array order.
 * Callers replace or extend jsonArray and notify the adapter. The @RootContext context builds new
 * item views and is passed to each item when it is filled.
 */
package com.melmenia.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.item.LostFoundMyItem;
import com.melmenia.www.item.LostFoundMyItem_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class LostFoundMyAdapter extends BaseAdapter {

    @RootContext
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

        LostFoundMyItem item;
        // When the list offers a recycled view it is cast back to LostFoundMyItem and refilled,
        // which skips building a new view for each row.
        if (convertView == null) {
            item = LostFoundMyItem_.build(context);
        } else {
            item = (LostFoundMyItem) convertView;
        }
        item.initView(context, getItem(position));

        return item;
    }
}
