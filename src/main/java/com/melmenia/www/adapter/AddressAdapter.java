package com.melmenia.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.activity.AddressActivity;
import com.melmenia.www.item.AddressItem;
import com.melmenia.www.item.AddressItem_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Rows come from ((AddressActivity) context).jsonArray, read on every call, so the activity may
 * replace that array and then notify the adapter.
 */
@EBean
public class AddressAdapter extends BaseAdapter {

    @RootContext
    Context context;

    @Override
    public int getCount() {
        return ((AddressActivity) context).jsonArray.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return ((AddressActivity) context).jsonArray.getJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressItem item = AddressItem_.build(context);
        // The row reads its entry from the activity by index.
        item.initData(context, position);
        return item;
    }
}
