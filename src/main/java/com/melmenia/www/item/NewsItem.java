/*
 * Displays one news or announcement row, showing name, a 16-character timestamp and an image. A
 * tap opens AgentWebActivity_ on a detail URL, choosing between two endpoints and titles from the
 * host activity's launch intent.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.activity.AgentWebActivity_;
import com.melmenia.www.activity.NewsActivity;
import com.melmenia.www.utils.GlideApp;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_news)
public class NewsItem extends LinearLayout {

    @ViewById
    TextView name;
    @ViewById
    ImageView image;
    @ViewById
    TextView createdAt;

    Context context;
    NewsActivity activity;
    JSONObject object;

    public NewsItem(Context context) {
        super(context);
    }

    public void initView(Context context, JSONObject object) {
        this.context = context;
        // The context must be a NewsActivity, since outItem reads its intent; any other context
        // throws ClassCastException here.
        this.activity = (NewsActivity) context;
        this.object = object;
        name.setText(object.getString("name"));
        // Keeps only the first 16 characters of created_at; a value shorter than 16 characters
        // throws StringIndexOutOfBoundsException.
        createdAt.setText(object.getString("created_at").substring(0, 16));
        GlideApp.with(context).load(PublicUtil.imgurl(object.getString("image"))).into(image);
    }

    @Click(R.id.outItem)
    void outItem() {
        Intent intent = new Intent(context, AgentWebActivity_.class);
        // An origin extra of "news" selects the news_detail endpoint; any other value, including a
        // missing one, selects knew_detail. Both URLs end in ?id= plus the item's integer id.
        if ("news".equals(activity.intent.getStringExtra("origin"))) {
            intent.putExtra("title", "公告");
            intent.putExtra("url", QuanStatic.BASE_URL + "webview/news_detail?id=" + object.getIntValue("id"));
        } else {
            intent.putExtra("title", "本地早知道");
            intent.putExtra("url", QuanStatic.BASE_URL + "webview/knew_detail?id=" + object.getIntValue("id"));
        }
        activity.startActivity(intent);
    }
}
