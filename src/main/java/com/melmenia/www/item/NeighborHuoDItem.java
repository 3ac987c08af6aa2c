/*
 * Renders one neighbor post card from a JSON object and handles its share, like, block or delete,
 * and open-detail taps. The subclass NeighborHuoDItem_ inflates the layout and binds the view
 * fields. initView then stores the context, fragment and object and fills the views. Every tap
 * handler reads those stored fields, so initView must run before any click. Block and delete
 * results come back through two CallBack fields, which post a BlackMessage on the default EventBus
 * and show a toast.
 */
package com.melmenia.www.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexboxLayout;
import com.melmenia.www.R;
import com.melmenia.www.activity.IndexActivity;
import com.melmenia.www.activity.IndexActivity_;
import com.melmenia.www.activity.MyPublishActivity;
import com.melmenia.www.activity.MyPublishActivity_;
import com.melmenia.www.activity.NeighborDetailActivity_;
import com.melmenia.www.fragment.NeighborHuoDFragment;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.GlideApp;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.OtherUtil;
import com.melmenia.www.utils.PublicUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class NeighborHuoDItem extends LinearLayout {

    /**
     * These views stay null until NeighborHuoDItem_.onViewChanged binds them, so initView must not
     * run on a plain NeighborHuoDItem.
     */
    TextView title, created_at, comment_count, commend_count, username;
    FlexboxLayout items;
    CircleImageView avatar;
    LinearLayout outBlack;
    ImageView imgLike;

    /**
     * Set only by initView. The click handlers and callbacks depend on them.
     */
    Context context;
    NeighborHuoDFragment fragment;
    /**
     * The post's JSON. outLike changes it in place and outItem serializes it, so the detail screen
     * receives the current like state.
     */
    JSONObject object;

    /**
     * Handles the neighbor_pull_black reply. A code of 1 posts the "black_success_2" tag and a
     * success toast; any other code shows the server's msg.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject object) {
            if (1 == object.getIntValue("code")) {
                EventBus.getDefault().post(new BlackMessage("black_success_2"));
                PublicUtil.toast(context, "屏蔽成功");
            } else {
                PublicUtil.toast(context, object.getString("msg"));
            }
        }
    };

    /**
     * Handles the neighbor_help_delete reply. A code of 1 posts the "fb_delete4" tag; any other
     * code shows the server's msg.
     */
    private CallBack callBackdelete = new CallBack() {
        @Override
        public void slove(JSONObject object) {
            if (1 == object.getIntValue("code")) {
                EventBus.getDefault().post(new BlackMessage("fb_delete4"));
                PublicUtil.toast(context, "删除成功");
            } else {
                PublicUtil.toast(context, object.getString("msg"));
            }
        }
    };

    public NeighborHuoDItem(Context context) {
        super(context);
    }

    /**
     * Fills the bound views from the post JSON. The avatar loads only when ckSt accepts the URL. A
     * commended value of 0 shows the plain like icon and any other value shows the checked icon.
     * An isme value of 1 hides outBlack, so users get no block or delete control on their own
     * posts.
     */
    public void initView(Context context, NeighborHuoDFragment fragment, JSONObject object) {
        this.context = context;
        this.fragment = fragment;
        this.object = object;
        if (PublicUtil.ckSt(object.getString("avatar"))) {
            GlideApp.with(context).load(object.getString("avatar")).into(avatar);
        }
        username.setText(object.getString("username"));
        title.setText(object.getString("title"));
        created_at.setText(object.getString("created_at"));
        if (object.getIntValue("commended") == 0) {
            imgLike.setImageResource(R.mipmap.neighbor_share_like);
        } else {
            imgLike.setImageResource(R.mipmap.neighbor_share_like_ch);
        }
        comment_count.setText(object.getString("comment_count"));
        commend_count.setText(object.getString("commend_count"));
        // items is not cleared first, so each call appends another set of thumbnails.
        showImage();
        if (object.getIntValue("isme") == 1) {
            outBlack.setVisibility(GONE);
        } else {
            outBlack.setVisibility(VISIBLE);
        }
    }

    /**
     * Turns each entry of the images array into an ImageItem with del set to false, and gives it a
     * no-op listener. For example, ["a.jpg","b.jpg"] adds two thumbnails. If images is absent,
     * fastjson returns null, the size call throws, and the catch logs it, so no images are shown.
     */
    public void showImage() {
        try {
            JSONArray array = object.getJSONArray("images");
            for (int i = 0; i < array.size(); i++) {
                JSONObject io = new JSONObject();
                io.put("del", false);
                io.put("path", array.getString(i));
                ImageItem it = ImageItem_.build(context);
                it.initView(context, io, data -> {});
                items.addView(it);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the post to the host screen's outShare when that host is IndexActivity_ or
     * MyPublishActivity_. For any other host it does nothing.
     */
    void outShare() {
        Activity activity = PublicUtil.findActivity(context);
        if (activity instanceof IndexActivity_) {
            ((IndexActivity) activity).outShare(object);
        } else if (activity instanceof MyPublishActivity_) {
            ((MyPublishActivity) context).outShare(object);
        }
    }

    /**
     * Sends help_id to neighbor_help_commend_create through OtherUtil, passing imgLike along. It
     * then flips the local like state straight away without waiting for a result. For example,
     * commended 0 with count 5 becomes 1 with count 6, and a second tap returns to 0 with count 5.
     */
    void outLike() {
        // This local request body shadows the field, so the post itself is reached through
        // this.object.
        JSONObject object = new JSONObject();
        object.put("help_id", this.object.getString("id"));
        Activity activity = PublicUtil.findActivity(context);
        if (activity instanceof IndexActivity_) {
            OtherUtil.outLike((IndexActivity) context, "neighbor_help_commend_create", object, imgLike);
        } else if (activity instanceof MyPublishActivity_) {
            OtherUtil.outLike((MyPublishActivity) context, "neighbor_help_commend_create", object, imgLike);
        }
        if (this.object.getIntValue("commended") == 0) {
            this.object.put("commended", 1);
            this.object.put("commend_count", this.object.getIntValue("commend_count") + 1);
        } else {
            this.object.put("commended", 0);
            this.object.put("commend_count", this.object.getIntValue("commend_count") - 1);
        }
        commend_count.setText(this.object.getString("commend_count"));
    }

    /**
     * The host screen decides the action. Under IndexActivity_ a confirmation dialog blocks the
     * poster's uid; under MyPublishActivity_ it deletes this post's id. The request is sent only
     * from the positive button, and other hosts get no dialog.
     */
    void outBlack() {
        Activity activity = PublicUtil.findActivity(context);
        if (activity instanceof IndexActivity_) {
            MaterialDialog.Builder dd = new MaterialDialog.Builder(context);
            dd.title("屏蔽朋友圈");
            dd.content("是否屏蔽此用户朋友圈");
            dd.negativeText("取消");
            dd.negativeColor(Color.parseColor("#CCCCCC"));
            dd.positiveText("屏蔽").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    TreeMap<String, String> params = new TreeMap<>();
                    params.put("_cmd", "neighbor_pull_black");
                    params.put("black_uid", object.getString("uid"));
                    OkHttpUtil.syncData(context, "pullBlack", params, callBack);
                }
            });
            dd.build().show();
        } else if (activity instanceof MyPublishActivity_) {
            MaterialDialog.Builder dd = new MaterialDialog.Builder(context);
            dd.title("删除记录");
            dd.content("是否删除此条记录");
            dd.negativeText("取消");
            dd.negativeColor(Color.parseColor("#CCCCCC"));
            dd.positiveText("删除").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    TreeMap<String, String> params = new TreeMap<>();
                    params.put("_cmd", "neighbor_help_delete");
                    params.put("help_id", object.getString("id"));
                    OkHttpUtil.syncData(context, "pulldelete", params, callBackdelete);
                }
            });
            dd.build().show();
        }
    }

    /**
     * Opens NeighborDetailActivity_ with the post JSON as the "data" extra. It starts through the
     * fragment with request code 1025, so the result goes to that fragment's onActivityResult.
     */
    void outItem() {
        Intent in = new Intent(context, NeighborDetailActivity_.class);
        in.putExtra("data", object.toJSONString());
        fragment.startActivityForResult(in, 1025);
    }

}
