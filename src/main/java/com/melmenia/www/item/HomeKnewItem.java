/*
 * Row for one item with a picture. initView fills the name, view count and creation time, loads
 * the image through PublicUtil.imgurl and Glide, and shows or hides the divider line. outItem
 * opens AgentWebActivity_ on the item's detail page. Fields and the click are bound by the
 * generated subclass.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.activity.AgentWebActivity_;
import com.melmenia.www.utils.GlideApp;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

public class HomeKnewItem extends LinearLayout {

    TextView name,createdAt,viewedCount;
    ImageView image;
    LinearLayout line;

    Context context;
    JSONObject object;

    public HomeKnewItem(Context context) {
        super(context);
    }

    void outItem() {
        Intent i = new Intent(this.context, AgentWebActivity_.class);
        i.putExtra("title","本地早知道");
        // The URL is QuanStatic.BASE_URL plus a detail path and the id. A missing id reads as 0
        // through getIntValue.
        i.putExtra("url",QuanStatic.BASE_URL+"webview/knew_detail?id="+object.getIntValue("id"));
        context.startActivity(i);
    }

    public void initView(Context context,JSONObject object) {
        this.context=context;
        this.object=object;
        this.object = object;
        name.setText(object.getString("name"));
        viewedCount.setText(object.getString("viewed_count"));
        // Keeps the first 16 characters of created_at. Shorter values throw.
        createdAt.setText(object.getString("created_at").substring(0,16));
        GlideApp.with(context).load(PublicUtil.imgurl(object.getString("image"))).into(image);
        // INVISIBLE keeps the divider's space in the layout, unlike GONE. A missing showLine reads
        // as false, so the line is hidden.
        if (object.getBooleanValue("showLine")) {
            line.setVisibility(VISIBLE);
        } else {
            line.setVisibility(INVISIBLE);
        }
    }
}
