/*
 * Shows the entries of a NeighborHuoDFragment's jsonArray in a ListView by reading the fragment's
 * array on every call. The fragment field has to be assigned before the list first calls getCount.
 * Each row is a new NeighborHuoDItem given the context, the fragment and that row's data.
 */
package com.melmenia.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.fragment.NeighborHuoDFragment;
import com.melmenia.www.item.NeighborHuoDItem;
import com.melmenia.www.item.NeighborHuoDItem_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class NeighborHuoDAdapter extends BaseAdapter {

    @RootContext
    Context context;

    public NeighborHuoDFragment fragment;

    @Override
    public int getCount() {
        return fragment.jsonArray.size();
    }

    @Override
    public JSONObject getItem(int position) {
        // Puts the row index into the fragment's shared JSONObject as "position" before returning
        // it, so the data handed to the item knows its row.
        com.alibaba.fastjson.JSONObject item = fragment.jsonArray.getJSONObject(position);
        item.put("position",position);
        return item;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NeighborHuoDItem neighborHuoDItem;
        // A new item is built on every call rather than reusing convertView.
        neighborHuoDItem = NeighborHuoDItem_.build(context);
        neighborHuoDItem.initView(context, fragment,getItem(position));

        return neighborHuoDItem;
    }
}
