/*
 * Row for a notice. initView shows its name and the first 10 characters of created_at. outItem
 * opens WebActivity_ on the detail page for its id, using the context and object that initView
 * stored.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.activity.WebActivity_;
import com.melmenia.www.utils.QuanStatic;

public class HomeNoticeItem extends LinearLayout {
    
    TextView date,title;

    Context context;
    JSONObject object;

    public HomeNoticeItem(Context context) {
        super(context);
    }

    void outItem() {
        Intent i = new Intent(this.context, WebActivity_.class);
        i.putExtra("title","新闻详情");
        // The id is read with getIntValue, so a missing id becomes 0 in the URL.
        i.putExtra("url", QuanStatic.BASE_URL +"webview/news_detail?id="+object.getIntValue("id"));
        context.startActivity(i);
    }

    public void initView(Context context, JSONObject object) {
        this.context = context;
        this.object = object;
        title.setText(object.getString("name"));
        // Throws if created_at is shorter than 10 characters.
        date.setText(object.getString("created_at").substring(0, 10));
    }
}
