/*
 * Turns each JSONObject of the public jsonArray into a MessageItem row for a ListView. The holder
 * fills jsonArray and notifies the adapter, and getCount and getItem read the array directly. The
 * @RootContext context is what builds new rows and what each row receives when it is filled.
 */
package com.melmenia.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.item.MessageItem;
import com.melmenia.www.item.MessageItem_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class MessageAdapter extends BaseAdapter {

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

        MessageItem item;
        // A new MessageItem is built only when no recycled view is offered; otherwise the old view
        // is cast back and filled with this position's data.
        if (convertView == null) {
            item = MessageItem_.build(context);
        } else {
            item = (MessageItem) convertView;
        }
        item.initView(context, getItem(position));

        return item;
    }
}
