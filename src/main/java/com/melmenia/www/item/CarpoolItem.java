/*
 * Card for one carpool post inside a CarpoolActivity. initView copies the post's JSON fields into
 * the views, adds one ImageItem per picture, and shows the block control only on other users'
 * posts. The other methods act on the same object. outLike sends a like request and flips the
 * local liked state and count. outBlack asks for confirmation and then asks the server to block
 * the poster. outShare, new_phone and outItem hand off to the activity, the dialer or a detail
 * screen. Each handler casts context to CarpoolActivity.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexboxLayout;
import com.melmenia.www.R;
import com.melmenia.www.activity.CarpoolActivity;
import com.melmenia.www.activity.NeighborDetailActivity_;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.GlideApp;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.OtherUtil;
import com.melmenia.www.utils.PublicUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class CarpoolItem extends LinearLayout {
    Context context;
    JSONObject object;
    CircleImageView avatar;
    TextView username;
    TextView title;
    TextView description;
    TextView begin_text;
    TextView end_text;
    TextView created_at;
    ImageView imgLike;
    FlexboxLayout items;
    TextView comment_count;
    TextView commend_count;
    TextView mobile;
    ImageView new_phone;
    TextView new_phone_num;
    LinearLayout outBlack;

    public CarpoolItem(Context context){
        super(context);
    }
    /**
     * Every view field is used here, so all of them must be bound before this call.
     */
    public void initView(Context context, JSONObject object){
        this.context=context;
        this.object=object;
        // The avatar is loaded only when PublicUtil.ckSt accepts the URL; otherwise the view keeps
        // what it showed before.
        if (PublicUtil.ckSt(object.getString("avatar"))) {
            GlideApp.with(context).load(object.getString("avatar")).into(avatar);
        }
        username.setText(object.getString("username"));
        title.setText(object.getString("title"));
        description.setText(object.getString("description"));
        created_at.setText(object.getString("created_at"));
        begin_text.setText(object.getString("start_name"));
        end_text.setText(object.getString("end_name"));
        // A commended value of 0 shows the plain like icon; any other value shows the checked one.
        if (object.getIntValue("commended") == 0) {
            imgLike.setImageResource(R.mipmap.neighbor_share_like);
        } else {
            imgLike.setImageResource(R.mipmap.neighbor_share_like_ch);
        }
        comment_count.setText(object.getString("comment_count"));
        commend_count.setText(object.getString("commend_count"));
        new_phone_num.setText(object.getString("mobile"));
        showImage();
        // An isme value of 1 marks the viewer's own post, and its block control is hidden.
        if (object.getIntValue("isme") == 1) {
            outBlack.setVisibility(View.GONE);
        } else {
            outBlack.setVisibility(View.VISIBLE);
        }
    }
    public void showImage(){
            try {
                // A missing "images" key leaves jsonArray null. The exception this causes is
                // caught below, so the card shows no pictures.
                JSONArray jsonArray=object.getJSONArray("images");
                for (int i=0;i<jsonArray.size();i++){
                    // Each picture is wrapped as {del:false, path:url} for ImageItem, with a
                    // callback that does nothing.
                    JSONObject object=new JSONObject();
                    object.put("del",false);
                    object.put("path",jsonArray.getString(i));
                    ImageItem item= ImageItem_.build(context);
                    item.initView(context, object, new CallBack() {
                        @Override
                        public void slove(JSONObject object) {

                        }
                    });
                    items.addView(item);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
    }

    void outShare(){
        ((CarpoolActivity) context).outShare(object);
    }

    void new_phone(){
        // Dials the number shown in new_phone_num, which initView filled from "mobile".
        PublicUtil.callPhone((CarpoolActivity) context,"联系人",new_phone_num.getText().toString());
    }

    void outLike(){
        JSONObject obj =new JSONObject();
        obj.put("help_id",object.getString("id"));
        // The request and imgLike are handed to OtherUtil.outLike. The local state below is
        // flipped right away without waiting for a reply; for example, commended 0 with count 3
        // becomes commended 1 with count 4.
        OtherUtil.outLike((CarpoolActivity) context,"neighbor_help_commend_create",obj,imgLike);
        if (object.getIntValue("commended")==0){
            object.put("commended",1);
            object.put("commend_count",object.getIntValue("commend_count")+1);
        }else {
            object.put("commended",0);
            object.put("commend_count",object.getIntValue("commend_count")-1);
        }
        commend_count.setText(object.getString("commend_count"));
    }
    void outBlack(){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title("屏蔽朋友圈");
        builder.content("是否屏蔽此用户朋友圈");
        builder.negativeText("取消");
        builder.negativeColor(Color.parseColor("#CCCCCC"));
        builder.positiveText("屏蔽");
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // TreeMap keeps the request parameters in key order.
                TreeMap<String, String> map = new TreeMap<>();
                map.put("_cmd", "neighbor_pull_black");
                map.put("black_uid", object.getString("uid"));
                OkHttpUtil.syncData(context, "pullBlack", map, callBack);
            }
        });
        MaterialDialog md = builder.build();
        md.show();
    }
    private CallBack callBack=new CallBack() {
        @Override
        public void slove(JSONObject object) {
            // A code of 1 means the block succeeded: a BlackMessage is posted on the default
            // EventBus and a toast is shown. Any other code shows the server's msg.
            if (1 == object.getIntValue("code")) {
                EventBus.getDefault().post(new BlackMessage("black_success_3"));
                PublicUtil.toast(context, "屏蔽成功");
            } else {
                PublicUtil.toast(context, object.getString("msg"));
            }
        }
    };

    void outItem(){
        CarpoolActivity activity=(CarpoolActivity)context;
        Intent intent = new Intent(context, NeighborDetailActivity_.class);
        intent.putExtra("data", object.toJSONString());
        // Opens the detail screen with the post as JSON. The activity receives the result under
        // request code 1025.
        activity.startActivityForResult(intent, 1024 + 1);
    }
}
