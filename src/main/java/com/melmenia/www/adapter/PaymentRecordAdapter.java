/*
 * Feeds a list widget from a fastjson JSONArray of payment records. getView reuses the recycled
 * PaymentRecordItem when one is given, or builds one otherwise, then fills it through initView
 * from the row's JSONObject.
 */
package com.melmenia.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.item.PaymentRecordItem;
import com.melmenia.www.item.PaymentRecordItem_;

public class PaymentRecordAdapter extends BaseAdapter {
    /**
     * Set by PaymentRecordAdapter_; getView passes it to both build and initView.
     */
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
        PaymentRecordItem item = null;
        if (convertView == null) {
            item = PaymentRecordItem_.build(context);
        } else {
            // The cast assumes any recycled view was produced by this adapter.
            item = (PaymentRecordItem) convertView;
        }
        item.initView(context, getItem(position));
        return item;
    }
}
