/*
 * Renders one renting post card from a JSON object, including its description, and handles share,
 * like, block or delete, and open-detail taps. NeighborRentingItem_ inflates the layout and binds
 * the view fields. initView then stores the context, object and fragment and fills the views.
 * Every handler reads those fields, so initView must come before any click. The two CallBack
 * fields report block and delete results by posting a BlackMessage on the default EventBus and
 * showing a toast.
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
import com.melmenia.www.fragment.NeighborRentingFragment;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.GlideApp;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.OtherUtil;
import com.melmenia.www.utils.PublicUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class NeighborRentingItem extends LinearLayout {

    /**
     * Null until NeighborRentingItem_.onViewChanged binds them from item_neighbor_renting.
     */
    TextView title, description, mobile, created_at, comment_count, commend_count, username;
    FlexboxLayout items;
    CircleImageView avatar;
    LinearLayout outBlack;
    ImageView imgLike;

    /**
     * Assigned only in initView and read by every handler and callback.
     */
    Context context;
    NeighborRentingFragment fragment;
    /**
     * The post's JSON. outLike mutates it and outItem sends it to the detail screen as a string.
     */
    JSONObject object;

    /**
     * Reply to neighbor_pull_black. A code of 1 posts "black_success_1" and a success toast;
     * otherwise the toast shows the server's msg.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject object) {
            if (1 == object.getIntValue("code")) {
                EventBus.getDefault().post(new BlackMessage("black_success_1"));
                PublicUtil.toast(context, "屏蔽成功");
            } else {
                PublicUtil.toast(context, object.getString("msg"));
            }
        }
    };

    /**
     * Reply to neighbor_help_delete. A code of 1 posts "fb_delete3"; otherwise the server's msg is
     * shown.
     */
    private CallBack callBackdelete = new CallBack() {
        @Override
        public void slove(JSONObject object) {
            if (1 == object.getIntValue("code")) {
                EventBus.getDefault().post(new BlackMessage("fb_delete3"));
                PublicUtil.toast(context, "删除成功");
            } else {
                PublicUtil.toast(context, object.getString("msg"));
            }
        }
    };


    public NeighborRentingItem(Context context) {
        super(context);
    }

    /**
     * Copies the post fields into the views, including description. The avatar loads only when
     * ckSt accepts the URL. A commended value of 0 selects the plain like icon and any other value
     * selects the checked icon. An isme value of 1 hides the block or delete control.
     */
    public void initView(Context context, NeighborRentingFragment fragment, JSONObject object) {
        this.context = context;
        this.object = object;
        this.fragment =  fragment;
        if (PublicUtil.ckSt(object.getString("avatar"))) {
            GlideApp.with(context).load(object.getString("avatar")).into(avatar);
        }
        username.setText(object.getString("username"));
        title.setText(object.getString("title"));
        description.setText(object.getString("description"));
        created_at.setText(object.getString("created_at"));
        if (object.getIntValue("commended") == 0) {
            imgLike.setImageResource(R.mipmap.neighbor_share_like);
        } else {
            imgLike.setImageResource(R.mipmap.neighbor_share_like_ch);
        }
        comment_count.setText(object.getString("comment_count"));
        commend_count.setText(object.getString("commend_count"));
        // items is never cleared here, so calling initView twice on one card duplicates its
        // thumbnails.
        showImage();
        if(object.getIntValue("isme")==1){
            outBlack.setVisibility(GONE);
        }else {
            outBlack.setVisibility(VISIBLE);
        }
    }

    /**
     * Adds one ImageItem per URL in images, with del set to false and a no-op listener. For
     * example, three URLs give three thumbnails. A missing images key makes array null, and the
     * resulting exception is caught and logged, so the card just has no pictures.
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
     * Delegates sharing to IndexActivity_ or MyPublishActivity_. Other hosts ignore the tap.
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
     * Posts help_id to neighbor_help_commend_create via OtherUtil, then toggles the cached state
     * without waiting for a result. For example, commended 1 with count 3 becomes 0 with count 2.
     */
    void outLike() {
        // Shadows the field, so the post is read through this.object.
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
     * Starts NeighborDetailActivity_ from the fragment with request code 1025 and the post JSON as
     * "data", so the fragment receives the result.
     */
    void outItem() {
        Intent in = new Intent(context, NeighborDetailActivity_.class);
        in.putExtra("data", object.toJSONString());
        fragment.startActivityForResult(in, 1025);
    }

    /**
     * Under IndexActivity_ a confirmed dialog sends neighbor_pull_black with the poster's uid.
     * Under MyPublishActivity_ it sends neighbor_help_delete with the post id. Nothing is sent
     * unless the positive button is pressed.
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
}
