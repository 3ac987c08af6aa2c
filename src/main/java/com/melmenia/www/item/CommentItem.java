/*
 * Comment row: initView fills the avatar, username, a shortened timestamp and the comment text
 * from a JSONObject. The views come from CommentItem_.onViewChanged, so instances must be created
 * with CommentItem_.build before initView is called.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.utils.GlideApp;
import com.melmenia.www.utils.PublicUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentItem extends LinearLayout {

    public CommentItem(Context context) {
        super(context);
    }

    CircleImageView avatar;

    TextView username, created_at, comment;

    Context context;
    JSONObject object;

    public void initView(Context context, JSONObject object) {
        this.context = context;
        this.object = object;

        // The image is loaded with Glide only when PublicUtil.ckSt accepts the avatar string;
        // otherwise the layout's image is kept.
        if (PublicUtil.ckSt(object.getString("avatar"))) {
            GlideApp.with(context).load(object.getString("avatar")).into(avatar);
        }
        username.setText(object.getString("username"));
        // Characters 5 to 15: "yyyy-MM-dd HH:mm:ss" becomes "MM-dd HH:mm", dropping the year and
        // seconds. A string shorter than 16 characters throws.
        created_at.setText(object.getString("created_at").substring(5, 16));
        comment.setText(object.getString("comment"));


    }
}
