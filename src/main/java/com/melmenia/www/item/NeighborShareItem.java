/*
 * Renders one neighbor-share post from a JSON object as a list row and handles its like, share,
 * open-detail and block/delete taps. initView must run first, because it stores the context, the
 * owning fragment and the post JSON that every click handler later reads. The like handler edits
 * that same JSON in place, so a later open-detail tap forwards the updated like state. The host
 * activity is found through PublicUtil.findActivity, and which activity it is decides whether the
 * block/delete button blocks the author or deletes the post.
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
import com.melmenia.www.fragment.NeighborShareFragment;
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

@EViewGroup(R.layout.item_neighbor_share)
public class NeighborShareItem extends LinearLayout {

    @ViewById
    CircleImageView avatar;
    @ViewById
    TextView username;
    @ViewById
    TextView title;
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
    LinearLayout outBlack;

    /**
     * Context, post JSON and fragment are kept by initView for the click handlers; calling any
     * handler before initView dereferences null.
     */
    Context context;
    JSONObject object;
    NeighborShareFragment fragment;

    public NeighborShareItem(Context context) {
        super(context);
    }

    /**
     * Copies post fields straight into the bound views; numeric fields such as comment_count are
     * shown through getString, so they appear as the server sent them.
     */
    public void initView(Context context, NeighborShareFragment fragment, JSONObject object) {
        this.context = context;
        this.object = object;
        this.fragment = fragment;
        // The avatar is only loaded when ckSt accepts the URL; otherwise the layout's default
        // image stays.
        if (PublicUtil.ckSt(object.getString("avatar"))) {
            GlideApp.with(context).load(object.getString("avatar")).into(avatar);
        }
        username.setText(object.getString("username"));
        title.setText(object.getString("description"));
        created_at.setText(object.getString("created_at"));
        // Only a commended value of exactly 0 shows the plain icon; any other value, 1 or
        // otherwise, shows the filled one.
        if (object.getIntValue("commended") == 0) {
            imgLike.setImageResource(R.mipmap.neighbor_share_like);
        } else {
            imgLike.setImageResource(R.mipmap.neighbor_share_like_ch);
        }
        comment_count.setText(object.getString("comment_count"));
        commend_count.setText(object.getString("commend_count"));
        showImage();
        // isme == 1 marks the viewer's own post, which hides the block/delete button; any other
        // value shows it.
        if (object.getIntValue("isme") == 1) {
            outBlack.setVisibility(GONE);
        } else {
            outBlack.setVisibility(VISIBLE);
        }
    }

    /**
     * Adds one ImageItem per entry of the images array to the flexbox, in array order. If images
     * is absent, the resulting exception is caught and printed, and no thumbnails appear.
     */
    public void showImage() {
        try {
            JSONArray array = object.getJSONArray("images");
            for (int i = 0; i < array.size(); i++) {
                // Each thumbnail gets del=false and its path; the callback passed below ignores
                // whatever ImageItem reports.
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
     * Serializes the whole post, including any like toggled locally, as the detail screen's data
     * extra.
     */
    @Click(R.id.outItem)
    void outItem() {
        Intent intent = new Intent(context, NeighborDetailActivity_.class);
        intent.putExtra("data", object.toJSONString());
        // Started through the fragment so that request code 1025 is delivered to the fragment's
        // onActivityResult rather than the activity's.
        fragment.startActivityForResult(intent, 1025);
    }

    /**
     * Sends the like request for this post id through OtherUtil.outLike, which also receives
     * imgLike, then flips the local state without looking at any response.
     */
    @Click(R.id.outLike)
    void outLike() {
        JSONObject data = new JSONObject();
        data.put("help_id", object.getString("id"));
        Activity atv = PublicUtil.findActivity(context);
        // Only IndexActivity_ and MyPublishActivity_ hosts send a request; with any other host the
        // local toggle below still runs.
        if (atv instanceof IndexActivity_) {
            OtherUtil.outLike((IndexActivity) context, "neighbor_help_commend_create", data, imgLike);
        } else if (atv instanceof MyPublishActivity_) {
            OtherUtil.outLike((MyPublishActivity) context, "neighbor_help_commend_create", data, imgLike);
        }
        // Toggles both fields together, e.g. commended 0 with commend_count 4 becomes 1 with 5,
        // and tapping again returns to 0 with 4.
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
     * Hands the post JSON to the host activity's own outShare; with any host other than these two,
     * the tap does nothing.
     */
    @Click(R.id.outShare)
    void outShare() {
        Activity atv = PublicUtil.findActivity(context);
        if (atv instanceof IndexActivity_) {
            ((IndexActivity) atv).outShare(object);
        } else if (atv instanceof MyPublishActivity_) {
            ((MyPublishActivity) context).outShare(object);
        }

    }

    /**
     * Response handler for the block request: code 1 posts a BlackMessage tagged black_success_1
     * on the default EventBus and shows a toast, and any other code shows the server's msg.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject data) {
            if (1 == data.getIntValue("code")) {
                EventBus.getDefault().post(new BlackMessage("black_success_1"));
                PublicUtil.toast(context, "屏蔽成功");
            } else {
                PublicUtil.toast(context, data.getString("msg"));
            }
        }
    };

    /**
     * The same button has two meanings: under IndexActivity_ it asks to block the post's author by
     * uid, and under MyPublishActivity_ it asks to delete the post by id. The request is sent only
     * after the positive button in the confirmation dialog is pressed.
     */
    @Click(R.id.outBlack)
    void outBlack() {
        Activity atv = PublicUtil.findActivity(context);
        if (atv instanceof IndexActivity_) {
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
        } else if (atv instanceof MyPublishActivity_) {
            MaterialDialog.Builder building = new MaterialDialog.Builder(context);
            building.title("删除记录");
            building.content("是否删除此条记录");
            building.negativeText("取消");
            building.negativeColor(Color.parseColor("#CCCCCC"));
            building.positiveText("删除");
            building.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    TreeMap<String, String> bm = new TreeMap<>();
                    bm.put("_cmd", "neighbor_help_delete");
                    bm.put("help_id", object.getString("id"));
                    OkHttpUtil.syncData(context, "pulldelete", bm, callBackdelete);
                }
            });
            MaterialDialog dialog = building.build();
            dialog.show();
        }
    }

    /**
     * Response handler for the delete request: code 1 posts a BlackMessage tagged fb_delete1 and
     * shows a toast, and any other code shows the server's msg.
     */
    private CallBack callBackdelete = new CallBack() {
        @Override
        public void slove(JSONObject data) {
            if ( 1 == data.getIntValue("code")) {
                EventBus.getDefault().post(new BlackMessage("fb_delete1"));
                PublicUtil.toast(context, "删除成功");
            } else {
                PublicUtil.toast(context, data.getString("msg"));
            }
        }
    };

}
