/*
 * Feeds a ListView from the jsonArray owned by a NeighborCarpoolFragment, so the adapter keeps no
 * data itself. fragment must be set before the list asks for a count or a row. Each row is a new
 * NeighborCarpoolItem, filled with the context, the fragment and that row's JSONObject.
 */
package com.melmenia.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.fragment.NeighborCarpoolFragment;
import com.melmenia.www.item.NeighborCarpoolItem;
import com.melmenia.www.item.NeighborCarpoolItem_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class NeighborCarpoolAdapter extends BaseAdapter {

    @RootContext
    Context context;

    public NeighborCarpoolFragment fragment;

    @Override
    public int getCount() {
        return fragment.jsonArray.size();
    }

    @Override
    public JSONObject getItem(int position) {
        // Writes the row index into the fragment's own JSONObject under "position", so the object
        // passed to initView carries its row number.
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

        NeighborCarpoolItem neighborShareItem;
        // convertView is not used, and every call builds a fresh item view.
        neighborShareItem = NeighborCarpoolItem_.build(context);
        neighborShareItem.initView(context, fragment,getItem(position));

        return neighborShareItem;
    }
}
