/*
 * Renders one rental listing from a JSON object, with avatar, title, description, images, like
 * state, contact number and a block button. It handles taps on like, share, call, open-detail and
 * block. Every handler except block casts the stored context to RentingActivity, so the row may
 * only be hosted there. Like taps change the stored JSON in place, which the open-detail tap then
 * forwards.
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
import com.melmenia.www.activity.NeighborDetailActivity_;
import com.melmenia.www.activity.RentingActivity;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.GlideApp;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.OtherUtil;
import com.melmenia.www.utils.PublicUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.TreeMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * The views are filled by RentingItem_ when it inflates item_renting, so instances must come from
 * RentingItem_.build.
 */
@EViewGroup(R.layout.item_renting)
public class RentingItem extends LinearLayout {

    @ViewById
    CircleImageView avatar;
    @ViewById
    TextView username;
    @ViewById
    TextView title;
    @ViewById
    TextView description;
    @ViewById
    TextView created_at;
    @ViewById
    FlexboxLayout items;
    @ViewById
    ImageView imgLike;
    @ViewById
    TextView comment_count;
    @ViewById
    TextView commend_count;
    @ViewById
    TextView mobile;
    @ViewById
    TextView new_phone_num;
    @ViewById
    ImageView new_phone;
    @ViewById
    LinearLayout outBlack;

    Context context;
    JSONObject object;

    public RentingItem(Context context) {
        super(context);
    }

    /**
     * Apart from showing both title and description plus the mobile number, it copies fields just
     * as the neighbor share row does; isme == 1 hides the block button.
     */
    public void initView(Context context, JSONObject object) {
        this.context = context;
        this.object = object;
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
        // The mobile number shown here is read back from this TextView when the call icon is
        // tapped.
        new_phone_num.setText(object.getString("mobile"));
        showImage();
        if (object.getIntValue("isme") == 1) {
            outBlack.setVisibility(GONE);
        } else {
            outBlack.setVisibility(VISIBLE);
        }
    }

    /**
     * Appends one ImageItem per images entry with del=false. A missing array throws, and the
     * exception is caught and printed, leaving the flexbox empty.
     */
    public void showImage() {
        try {
            JSONArray array = object.getJSONArray("images");
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("del", false);
                obj.put("path", array.getString(i));
                ImageItem item = ImageItem_.build(context);
                item.initView(context, obj, new CallBack() {
                    @Override
                    public void slove(JSONObject data) {

                    }
                });
                items.addView(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates sharing to RentingActivity.outShare with the listing JSON.
     */
    @Click(R.id.outShare)
    void outShare() {
        ((RentingActivity) context).outShare(object);
    }

    /**
     * Sends the like request with the listing id as help_id, then toggles locally without looking
     * at a response, e.g. commended 1 with count 3 becomes 0 with 2.
     */
    @Click(R.id.outLike)
    void outLike() {
        JSONObject data = new JSONObject();
        data.put("help_id", object.getString("id"));
        OtherUtil.outLike((RentingActivity) context, "neighbor_help_commend_create", data, imgLike);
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
     * Dials the number currently displayed in new_phone_num, which initView filled from the mobile
     * field.
     */
    @Click(R.id.new_phone)
    void new_phone() {
        PublicUtil.callPhone(((RentingActivity) context), "联系人", new_phone_num.getText().toString());
    }

    /**
     * Launched from the activity, so request code 1025 returns to RentingActivity's
     * onActivityResult with the serialized listing.
     */
    @Click(R.id.outItem)
    void outItem() {
        RentingActivity atv = (RentingActivity)context;
        Intent intent = new Intent(context, NeighborDetailActivity_.class);
        intent.putExtra("data", object.toJSONString());
        atv.startActivityForResult(intent, 1025);
    }

    /**
     * Block response handler: code 1 posts a BlackMessage tagged black_success_4 and shows a
     * toast, and any other code shows the server's msg.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject data) {
            if (1 == data.getIntValue("code")) {
                EventBus.getDefault().post(new BlackMessage("black_success_4"));
                PublicUtil.toast(context, "屏蔽成功");
            } else {
                PublicUtil.toast(context, data.getString("msg"));
            }
        }
    };

    /**
     * Always offers blocking the author by uid, whichever host it is in; the request goes out only
     * when the positive dialog button is pressed.
     */
    @Click(R.id.outBlack)
    void outBlack() {
        MaterialDialog.Builder building = new MaterialDialog.Builder(context);
        building.title("屏蔽朋友圈");
        building.content("是否屏蔽此用户朋友圈");
        building.negativeText("取消");
        building.negativeColor(Color.parseColor("#CCCCCC"));
        building.positiveText("屏蔽");
        building.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                TreeMap<String, String> bm = new TreeMap<>();
                bm.put("_cmd", "neighbor_pull_black");
                bm.put("black_uid", object.getString("uid"));
                OkHttpUtil.syncData(context, "pullBlack", bm, callBack);
            }
        });
        MaterialDialog dialog = building.build();
        dialog.show();
    }
}
