/*
 * Renders one post card from a fastjson record: initView copies the record's fields into views
 * bound by the subclass, showImage adds one ImageItem thumbnail per image URL, and the
 * package-private handlers react to taps. The record held in object is shared state: outLike
 * changes its commended flag and count in place, so a later outItem or outShare carries the
 * updated values. The handlers cast context to RentingActivity, so the card must be built with
 * that activity as its context.
 */
package com.melmenia.www.item;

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
import com.melmenia.www.activity.NeighborDetailActivity2_;
import com.melmenia.www.activity.RentingActivity;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.GlideApp;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.OtherUtil;
import com.melmenia.www.utils.PublicUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class RentingItem2 extends LinearLayout {

    /**
     * These views are assigned by RentingItem2_.onViewChanged when the layout is inflated and stay
     * null until then, so initView must run after build.
     */
    TextView title, created_at, username, mobile, description, comment_count, commend_count, new_phone_num;

    CircleImageView avatar;

    FlexboxLayout items;

    ImageView imgLike, new_phone;

    LinearLayout outBlack;
    Context context;
    /**
     * Record passed to initView; it is kept because the click handlers read it and outLike mutates
     * it.
     */
    JSONObject object;

    public RentingItem2(Context context) {
        super(context);
    }

    public void initView(Context context, JSONObject object) {
        this.context = context;
        this.object = object;
        // The avatar is loaded only when PublicUtil.ckSt accepts the URL; otherwise the view keeps
        // the image from its layout.
        if (PublicUtil.ckSt(object.getString("avatar"))) {
            GlideApp.with(context).load(object.getString("avatar")).into(avatar);
        }
        username.setText(object.getString("username"));
        title.setText(object.getString("title"));
        description.setText(object.getString("description"));
        created_at.setText(object.getString("created_at"));

        // fastjson getIntValue gives 0 for a missing key, so a record without commended shows the
        // unliked icon.
        if (object.getIntValue("commended") == 0) {
            imgLike.setImageResource(R.mipmap.neighbor_share_like);
        } else {
            imgLike.setImageResource(R.mipmap.neighbor_share_like_ch);
        }
        comment_count.setText(object.getString("comment_count"));
        commend_count.setText(object.getString("commend_count"));

        new_phone_num.setText(object.getString("mobile"));

        showImage();

        // isme of 1 hides the block control; any other value, including a missing key read as 0,
        // shows it.
        if (object.getIntValue("isme") == 1) {
            outBlack.setVisibility(GONE);
        } else {
            outBlack.setVisibility(VISIBLE);
        }
    }

    /**
     * items is not cleared here, so a second call appends another set of thumbnails. Each URL
     * string is wrapped as {"del": false, "path": url} for ImageItem, with a callback that ignores
     * its result.
     */
    public void showImage() {
        // When the record has no images key, getJSONArray returns null and the size call throws;
        // the catch then leaves the card without thumbnails.
        try {
            JSONArray jsonArray = object.getJSONArray("images");
            for (int i = 0; i < jsonArray.size(); i++) {
                // This local object shadows the field; the post record is still reached as
                // this.object.
                JSONObject object = new JSONObject();
                object.put("del", false);
                object.put("path", jsonArray.getString(i));
                ImageItem imageItem = ImageItem_.build(context);
                imageItem.initView(context, object, new CallBack() {
                    @Override
                    public void slove(JSONObject object) {

                    }
                });
                items.addView(imageItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void outShare() {
        ((RentingActivity) context).outShare(object);
    }

    /**
     * The request body carries only service_id, taken from the record's id. The icon is not
     * changed here; imgLike is handed to OtherUtil.outLike.
     */
    void outLike() {
        JSONObject object = new JSONObject();
        object.put("service_id", this.object.getString("id"));
        OtherUtil.outLike((RentingActivity) context, "neighbor_service_commend_create", object, imgLike);

        // The toggle is applied locally without reading any result of the request. Example:
        // commended 0 and commend_count 5 become commended 1 and count 6, and a second tap goes
        // back to 0 and 5.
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
     * Dials the number shown in new_phone_num, which initView filled from the record's mobile.
     */
    void new_phone() {
        PublicUtil.callPhone((RentingActivity) context, "联系人", new_phone_num.getText().toString());
    }

    void outItem() {
        RentingActivity activity = (RentingActivity) context;
        Intent intent = new Intent(context, NeighborDetailActivity2_.class);
        // The whole record is serialized, including any local like changes; 1025 is the request
        // code RentingActivity gets back in onActivityResult.
        intent.putExtra("data", object.toJSONString());
        activity.startActivityForResult(intent, 1025);
    }

    void outBlack() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title("屏蔽朋友圈");
        builder.content("是否屏蔽此用户朋友圈");
        builder.negativeText("取消");
        builder.negativeColor(Color.parseColor("#CCCCCC"));
        builder.positiveText("屏蔽").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // TreeMap keeps the parameters sorted by key; _cmd names the server command and
                // black_uid is the record's uid.
                TreeMap<String, String> map = new TreeMap<>();
                map.put("_cmd", "neighbor_pull_black");
                map.put("black_uid", object.getString("uid"));
                OkHttpUtil.syncData(context, "pullBlack", map, callBack);
            }
        });
        builder.build().show();
    }

    /**
     * Handles the pullBlack response: code 1 posts a BlackMessage on the default EventBus for its
     * subscribers and then shows a toast; any other code shows the server's msg instead.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject object) {
            if (1 == object.getIntValue("code")) {
                EventBus.getDefault().post(new BlackMessage("black_success_4"));
                PublicUtil.toast(context, "屏蔽成功");
            } else {
                PublicUtil.toast(context, object.getString("msg"));
            }
        }
    };
}
