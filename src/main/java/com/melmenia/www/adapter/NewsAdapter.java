/*
 * Feeds a list widget from a fastjson JSONArray. getView reuses a recycled NewsItem when one is
 * passed in, or builds a new one otherwise, and hands it the context and the row's JSONObject
 * through initView.
 */
package com.melmenia.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.item.NewsItem;
import com.melmenia.www.item.NewsItem_;

public class NewsAdapter extends BaseAdapter {
    /**
     * Set by NewsAdapter_ when the adapter is created through getInstance_.
     */
    Context context;

    public JSONArray jsonArray = new JSONArray();

    @Override
    public int getCount() {
        return jsonArray.size();
    }

    @Override
    public JSONObject getItem(int position) {
        JSONObject jsonObject = jsonArray.getJSONObject(position);
        // The object handed to initView carries its own row index under the key position.
        jsonObject.put("position", position);
        return jsonObject;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsItem item = null;
        if (convertView == null) {
            item = NewsItem_.build(context);
        } else {
            item = (NewsItem) convertView;
        }
        item.initView(context, getItem(position));
        return item;
    }
}
