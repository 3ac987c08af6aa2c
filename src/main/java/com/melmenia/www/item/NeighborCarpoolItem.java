/*
 * Renders one neighbour-help carpool post and handles its actions. initView fills in the author,
 * text, like state and counts, adds one ImageItem per image path, and hides outBlack on the user's
 * own posts. The action handlers branch on the hosting activity. In IndexActivity_, outBlack
 * blocks the author; in MyPublishActivity_, it deletes the post. outLike reports the like through
 * whichever of those two activities hosts the item. Block and delete results are announced as
 * EventBus BlackMessage events. Taps on the body open NeighborDetailActivity_ through the owning
 * fragment.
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
import com.melmenia.www.fragment.NeighborCarpoolFragment;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.GlideApp;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.OtherUtil;
import com.melmenia.www.utils.PublicUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 邻里互助-顺风车
 */
public class NeighborCarpoolItem extends LinearLayout {

    CircleImageView avatar;
    TextView created_at, username, mobile, description, comment_count, commend_count, title;
    ImageView imgLike;
    FlexboxLayout items;
    LinearLayout outBlack;


    Context context;
    JSONObject object;

    NeighborCarpoolFragment fragment;


    public NeighborCarpoolItem(Context context) {
        super(context);
    }


    public void initView(Context context, NeighborCarpoolFragment fragment, JSONObject object) {
        this.context = context;
        this.object = object;
        this.fragment = fragment;
        // The avatar is loaded only when PublicUtil.ckSt accepts the URL. Otherwise the image view
        // keeps whatever it already shows.
        if (PublicUtil.ckSt(object.getString("avatar"))) {
            GlideApp.with(context).load(object.getString("avatar")).into(avatar);
        }
        username.setText(object.getString("username"));
        title.setText(object.getString("title"));
        description.setText(object.getString("description"));
        created_at.setText(object.getString("created_at"));
        // A commended value of 0 means not liked; any other value selects the highlighted icon.
        if (object.getIntValue("commended") == 0) {
            imgLike.setImageResource(R.mipmap.neighbor_share_like);
        } else {
            imgLike.setImageResource(R.mipmap.neighbor_share_like_ch);
        }

        comment_count.setText(object.getString("comment_count"));
        commend_count.setText(object.getString("commend_count"));
        showImage();
        // An isme value of 1 hides the block/delete action; any other value shows it.
        if (object.getIntValue("isme") == 1) {
            outBlack.setVisibility(GONE);
        } else {
            outBlack.setVisibility(VISIBLE);
        }
    }

    /**
     * Builds an ImageItem for each string in "images", marked del false, and appends it to items.
     * If the key is missing, getJSONArray returns null and the exception is caught, so the post
     * shows no images. Images are appended, not replaced.
     */
    public void showImage() {
        try {
            JSONArray array = object.getJSONArray("images");
            for (int k = 0; k < array.size(); k++) {
                JSONObject image = new JSONObject();
                image.put("del", false);
                image.put("path", array.getString(k));
                ImageItem item = ImageItem_.build(context);
                item.initView(context, image, object1 -> {

                });
                items.addView(item);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void outShare() {
        ((MyPublishActivity) context).outShare(object);
    }


    /**
     * Sends the like toggle to the server, then flips the local state without waiting for a reply.
     * For example, commended 0 with commend_count 5 becomes 1 and 6, and a second tap returns to 0
     * and 5. In an activity that is neither IndexActivity_ nor MyPublishActivity_, no request is
     * sent but the local toggle still happens.
     */
    void outLike() {
        JSONObject json = new JSONObject();
        json.put("help_id", object.getString("id"));
        Activity activity = PublicUtil.findActivity(context);
        if (activity instanceof IndexActivity_) {
            OtherUtil.outLike((IndexActivity) context, "neighbor_help_commend_create", json, imgLike);
        } else if (activity instanceof MyPublishActivity_) {
            OtherUtil.outLike((MyPublishActivity) context, "neighbor_help_commend_create", json, imgLike);
        }
        if (object.getIntValue("commended") == 0) {
            object.put("commended", 1);
            object.put("commend_count", object.getIntValue("commend_count") + 1);
        } else {
            object.put("commended", 0);
            object.put("commend_count", object.getIntValue("commend_count") - 1);
        }
        commend_count.setText(object.getString("commend_count"));
    }

    /**
     * Passes the whole post as JSON and starts the detail screen from the fragment with request
     * code 1025, so the result is delivered to the fragment rather than to the activity.
     */
    void outItem() {
        Intent intent = new Intent(context, NeighborDetailActivity_.class);
        intent.putExtra("data", object.toJSONString());
        fragment.startActivityForResult(intent, 1025);
    }

    /**
     * Handles the block response. Inside slove, object is the server reply, which shadows the
     * item's field. A code of 1 posts "black_success_1" and shows a success toast; any other code
     * toasts the reply's msg.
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
     * Works like callBack but handles the delete response, posting "fb_delete2" so listeners can
     * tell a deletion from a block.
     */
    private CallBack callBackdelete = new CallBack() {
        @Override
        public void slove(JSONObject object) {
            if (1 == object.getIntValue("code")) {
                EventBus.getDefault().post(new BlackMessage("fb_delete2"));
                PublicUtil.toast(context, "删除成功");
            } else {
                PublicUtil.toast(context, object.getString("msg"));
            }
        }
    };

    /**
     * Chooses the action by the hosting activity: block the author by uid, or delete the post by
     * id, each only after the dialog's positive button. In any other activity no dialog is shown.
     */
    void outBlack() {
        Activity activity = PublicUtil.findActivity(context);
        if (activity instanceof IndexActivity_) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title("屏蔽朋友圈");
            builder.content("是否屏蔽此用户朋友圈");
            builder.negativeText("取消");
            builder.negativeColor(Color.parseColor("#CCCCCC"));
            builder.positiveText("屏蔽");
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    TreeMap<String, String> paramsMap = new TreeMap<>();
                    paramsMap.put("_cmd", "neighbor_pull_black");
                    paramsMap.put("black_uid", object.getString("uid"));
                    OkHttpUtil.syncData(context, "pullBlack", paramsMap, callBack);

                }
            });
            builder.build().show();
        } else if (activity instanceof MyPublishActivity_) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title("删除记录");
            builder.content("是否删除此条记录");
            builder.negativeText("取消");
            builder.negativeColor(Color.parseColor("#CCCCCC"));
            builder.positiveText("删除");
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    TreeMap<String, String> paramsMap = new TreeMap<>();
                    paramsMap.put("_cmd", "neighbor_help_delete");
                    paramsMap.put("help_id", object.getString("id"));
                    OkHttpUtil.syncData(context, "pulldelete", paramsMap, callBackdelete);
                }
            });
            builder.build().show();
        }
    }
}
