/*
 * Lists the records held in a NeighborRentingFragment's jsonArray, with count and items read
 * straight from that fragment. fragment has to be assigned before the ListView asks for rows. Each
 * row builds a NeighborRentingItem and fills it with the context, the fragment and the row's
 * JSONObject.
 */
package com.melmenia.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.fragment.NeighborRentingFragment;
import com.melmenia.www.item.NeighborRentingItem;
import com.melmenia.www.item.NeighborRentingItem_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class NeighborRentingAdapter extends BaseAdapter {

    @RootContext
    Context context;

    public NeighborRentingFragment fragment;

    @Override
    public int getCount() {
        return fragment.jsonArray.size();
    }

    @Override
    public JSONObject getItem(int position) {
        // Stores the row index under "position" in the fragment's JSONObject itself, so the data
        // given to initView includes where the row sits.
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
        NeighborRentingItem neighborShareItem;
        // No view recycling happens here, since convertView is ignored and a new item is built for
        // every row.
        neighborShareItem = NeighborRentingItem_.build(context);
        neighborShareItem.initView(context,fragment,getItem(position));

        return neighborShareItem;
    }
}
