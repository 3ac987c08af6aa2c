/*
 * Shows one lost-and-found record chosen by the "id" extra of the launching intent, and lets the
 * user close it, republish it or go to a posting screen. onCreate runs after the views are bound.
 * It sets up the comment list and calls loadData, whose callback fills the text views, loads up to
 * three images, picks the visible button row and appends comments before dismissing the waiting
 * dialog. The click handlers for img1..img3 read the URLs stored by loadData to open a full-screen
 * popup. lostclose and lostagain send the same id with different commands.
 */
package com.melmenia.www.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.melmenia.www.R;
import com.melmenia.www.adapter.NewCommentLXAdapter;
import com.melmenia.www.item.BlackMessage;
import com.melmenia.www.model.NewCommentLXModel;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * 失物招领信息页
 */
@SuppressLint("NonConstantResourceId")
@EActivity(R.layout.activity_lost_found_info)
public class LostFoundInfoActivity extends BaseActivity {

    @ViewById
    TextView name, mobile, position, lost_time, type_name, lost_details, text_gbfq, text_ljgx, text_jxfq;

    @ViewById
    ImageView img1, img2, img3;

    @ViewById
    LinearLayout twobutton, onebutton, yishi;

    /**
     * Both are set at the start of onCreate; loadData, lostclose and lostagain read the "id" extra
     * through intent, so none of them may run before onCreate.
     */
    Context context;
    Intent intent;

    @ViewById
    RecyclerView commentRecly;
    /**
     * Passed to newCommentAdapter in onCreate; loadData appends to this list and then calls
     * notifyDataSetChanged so the RecyclerView shows the new rows.
     */
    private List<NewCommentLXModel> newCommentList = new ArrayList<>();
    private NewCommentLXAdapter newCommentAdapter;
    /**
     * Filled in loadData's callback; a URL stays null until the response arrives or when its image
     * slot is unused, and img1()..img3() pass whatever is stored to showPopupWindow.
     */
    private String img1url, img2url, img3url, phone;
    /**
     * Holds the most recent popup only; each showPopupWindow call replaces it, and onDestroy
     * dismisses it if it is still showing.
     */
    private PopupWindow mPopWindow;

    @AfterViews
    void onCreate() {
        context = this;
        intent = getIntent();
        QuanStatic.dataHelper = DBHelper.getHelper(context);
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The layout manager and adapter are attached before loadData so the callback only has to
        // append rows and notify.
        commentRecly.setLayoutManager(linearLayoutManager);
        newCommentAdapter = new NewCommentLXAdapter(newCommentList, this);
        commentRecly.setAdapter(newCommentAdapter);
        loadData();
        PublicUtil.showWaitingDialog(this);
    }

    // 读取详情和评论
    void loadData() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("_cmd", "lost_lost_detail");
        // Each request in this class sends the same id extra, so closing or republishing acts on
        // the record shown here.
        params.put("id", intent.getStringExtra("id"));
        OkHttpUtil.syncData(this, "origin", params, jsonObject -> {
            // Every field below is read from the "data" object of the response.
            JSONObject object = jsonObject.getJSONObject("data");
            name.setText(object.getString("username"));
            mobile.setText(object.getString("mobile"));
            position.setText(object.getString("position"));
            lost_time.setText(object.getString("updated_at"));
            type_name.setText(object.getString("name"));
            lost_details.setText(object.getString("details"));
            // No images hides the yishi row. One to three images fill img1..img3 in order and keep
            // their URLs for the enlarge popup; URL fields for slots that are not filled stay
            // null. More than three fill the slots with the first three.
            JSONArray jsonArray = object.getJSONArray("images");
            if (jsonArray.size() == 0) {
                yishi.setVisibility(View.GONE);
            } else {
                yishi.setVisibility(View.VISIBLE);
                // Example: a response with two image URLs loads them into img1 and img2 and sets
                // img1url and img2url; img3 is not loaded, and img3url stays null.
                if (jsonArray.size() == 1) {
                    Glide.with(context).load(jsonArray.get(0)).into(img1);
                    img1url = jsonArray.get(0).toString();
                } else if (jsonArray.size() == 2) {
                    Glide.with(context).load(jsonArray.get(0)).into(img1);
                    Glide.with(context).load(jsonArray.get(1)).into(img2);
                    img1url = jsonArray.get(0).toString();
                    img2url = jsonArray.get(1).toString();
                } else {
                    Glide.with(context).load(jsonArray.get(0)).into(img1);
                    Glide.with(context).load(jsonArray.get(1)).into(img2);
                    Glide.with(context).load(jsonArray.get(2)).into(img3);
                    img1url = jsonArray.get(0).toString();
                    img2url = jsonArray.get(1).toString();
                    img3url = jsonArray.get(2).toString();
                }

            }

            // Button rows change only for entries whose lostfound is "lost": status 0 shows
            // twobutton, 1 hides both rows, and 2 shows onebutton. Other statuses, and found
            // entries, keep the visibility set in the layout.
            if (object.getString("lostfound").equals("lost")) {
                if (object.getInteger("status") == 0) {
                    twobutton.setVisibility(View.VISIBLE);
                    onebutton.setVisibility(View.GONE);
                } else if (object.getInteger("status") == 1) {
                    twobutton.setVisibility(View.GONE);
                    onebutton.setVisibility(View.GONE);

                } else if (object.getInteger("status") == 2) {
                    onebutton.setVisibility(View.VISIBLE);
                    twobutton.setVisibility(View.GONE);
                }
            }
            JSONArray jsonArray1 = object.getJSONArray("comment");
            // Each comment becomes a NewCommentLXModel built from id, created_at, comment and
            // mobile; the local mobile shadows the TextView field of the same name inside this
            // loop.
            for (int i = 0; i < jsonArray1.size(); i++) {
                int id = jsonArray1.getJSONObject(i).getIntValue("id");
                String time = jsonArray1.getJSONObject(i).getString("created_at");
                String comment = jsonArray1.getJSONObject(i).getString("comment");
                String mobile = jsonArray1.getJSONObject(i).getString("mobile");
                NewCommentLXModel newCommentModel = new NewCommentLXModel(id, time, comment, mobile);
                newCommentList.add(newCommentModel);
            }
            // Notified once, after all comments are appended, rather than once per row.
            newCommentAdapter.notifyDataSetChanged();
            // Closes the waiting dialog opened in onCreate, once the whole response has been
            // applied.
            PublicUtil.dismissWaitingDialog();
        });
    }

    /**
     * Sends lost_lost_closed for this record. The response code is compared as the string "1": on
     * a match it shows a toast, posts a BlackMessage("lostselectnew") on the default EventBus for
     * subscribers to refresh, and finishes. Any other code shows a failure toast and the screen
     * stays open.
     */
    void lostclose() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("_cmd", "lost_lost_closed");
        params.put("id", intent.getStringExtra("id"));
        OkHttpUtil.syncData(this, "origin", params, jsonObject -> {
            if (jsonObject.getString("code").equals("1")) {
                PublicUtil.toast(this, "关闭成功");
                EventBus.getDefault().post(new BlackMessage("lostselectnew"));
                finish();
            } else {
                PublicUtil.toast(this, "关闭失败");
            }
        });
    }

    /**
     * Same flow as lostclose, but sends lost_lost_add_submit_again to republish the record; on
     * success it posts the same "lostselectnew" event and finishes.
     */
    void lostagain() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("_cmd", "lost_lost_add_submit_again");
        params.put("id", intent.getStringExtra("id"));
        OkHttpUtil.syncData(this, "origin", params, jsonObject -> {
            if (jsonObject.getString("code").equals("1")) {
                PublicUtil.toast(this, "发起成功");
                EventBus.getDefault().post(new BlackMessage("lostselectnew"));
                finish();
            } else {
                PublicUtil.toast(this, "发起失败");
            }
        });
    }


    @Click
    void text_gbfq() {
        lostclose();
    }

    @Click
    void text_ljgx() {
        // This local intent shadows the field, which still holds the launching intent.
        Intent intent = new Intent(context, NeighborSendActivity_.class);
        intent.putExtra("origin", "origin");
        intent.putExtra("type", "0,4");
        // Starts the posting screen with extras origin and type "0,4" under request code 1024,
        // then finishes this screen straight after.
        startActivityForResult(intent, 1024);
        finish();
    }

    @Click
    void text_jxfq() {
        lostagain();
    }

    @Click
    void img1() {
        showPopupWindow(img1url);
    }

    @Click
    void img2() {
        showPopupWindow(img2url);
    }

    @Click
    void img3() {
        showPopupWindow(img3url);
    }

    /**
     * Inflates popuplayout_img into a popup that fills the screen and loads url into pop_img with
     * Glide; tapping the image dismisses the popup.
     */
    private void showPopupWindow(String url) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuplayout_img, null);
        // The last constructor argument makes the popup focusable, but setFocusable(false) below
        // overrides this before it is shown.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ImageView pop_img = contentView.findViewById(R.id.pop_img);
        pop_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
            }
        });
        Glide.with(this).load(url).into(pop_img);
        //设置PopupWindow是否可以响应外部的点击事件
        mPopWindow.setOutsideTouchable(false);
        //设置是否在PopWindow弹出是是否获得焦点
        mPopWindow.setFocusable(false);
        mPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }


    @Click
    void left() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a popup still on screen so it is not left attached to a window that is being
        // destroyed.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        super.onDestroy();
    }
}
