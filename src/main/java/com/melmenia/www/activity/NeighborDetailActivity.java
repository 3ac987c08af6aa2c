/*
 * Shows one neighbor post passed in as JSON, with its images, a paged comment list, and like,
 * comment, share and delete actions, and returns any change to the caller as an activity result.
 * onCreate fills the header from the "data" extra and starts the refresh layout, whose first
 * refresh loads page 1 of comments; load-more then walks page up to pageCount. Liking and sending
 * a comment edit the shared object and set isUpdate, and left() then sends the whole object back;
 * deleting sends a "del" result instead. Result codes are the post's "type" plus one, and
 * "position" is echoed back with the result.
 */
package com.melmenia.www.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melmenia.www.R;
import com.melmenia.www.adapter.CommentAdapter;
import com.melmenia.www.item.ImageMatchItem;
import com.melmenia.www.item.ImageMatchItem_;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.OtherUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.melmenia.www.utils.WechatUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.TreeMap;

import javax.annotation.Nullable;

import me.shaohui.bottomdialog.BaseBottomDialog;
import me.shaohui.bottomdialog.BottomDialog;

public class NeighborDetailActivity extends BaseActivity {
    LinearLayout outItems;
    TextView title;
    TextView created_at;
    TextView username;
    TextView mobile;
    TextView description;
    LinearLayout imageItems;
    LinearLayout right;
    ImageView imgLike;
    EditText comment;
    ListView listView;
    TwinklingRefreshLayout refreshLayout;
    ScrollView scrollView;
    CommentAdapter adapter;
    Intent intent;
    /**
     * The post being shown, parsed from the "data" extra; like and comment counts are edited in
     * place and it is returned whole on leaving. Network callbacks name their response "object"
     * too, so inside them this.object is needed to reach this field.
     */
    JSONObject object;
    /**
     * Set when a like or comment changes the post; left() sends an update result only when true,
     * and delete clears it so its own result is kept.
     */
    boolean isUpdate = false;
    /**
     * Page last requested, starting at 1; pageCount is filled from "total_pages" by each response.
     */
    public Integer page = 1;
    public Integer pageCount = 0;
    Context context;
    BaseBottomDialog baseBottomDialog;

    void onCreate() {
        intent = getIntent();
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
        object = JSONObject.parseObject(intent.getStringExtra("data"));
        // The delete view appears only when the post's uid equals the current user's id; INVISIBLE
        // rather than GONE keeps its space in the header.
        if (object.getString("uid").equals(QuanStatic.user.getString("id"))) {
            right.setVisibility(View.VISIBLE);
        } else {
            right.setVisibility(View.INVISIBLE);
        }
        // commended 0 shows the plain icon and any other value the highlighted one; outLike flips
        // the same flag.
        if (object.getIntValue("commended") == 0) {
            imgLike.setImageResource(R.mipmap.neighbor_share_like);
        } else {
            imgLike.setImageResource(R.mipmap.neighbor_share_like_ch);
        }
        title.setText(object.getString("title"));
        created_at.setText(object.getString("created_at"));
        username.setText(object.getString("username"));
        mobile.setText(object.getString("mobile"));
        description.setText(object.getString("description"));
        JSONArray jsonArray = object.getJSONArray("images");
        // One ImageMatchItem per URL in "images", appended in array order.
        for (int i = 0; i < jsonArray.size(); i++) {
            ImageMatchItem item = ImageMatchItem_.build(context);
            item.initView(context, jsonArray.getString(i));
            imageItems.addView(item);
        }
        // Last step, since it starts a refresh that loads comments for this post's id.
        setRefreshLayout();
    }

    /**
     * Requests one page of comments and appends it, so a fresh list needs the adapter cleared
     * first, as resetDefault does.
     */
    public void loadCommentData() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("_cmd", "neighbor_help_comment_list");
        map.put("help_id", object.getString("id"));
        map.put("page", PublicUtil.cnSt(page));
        // The lambda's object is the server response and shadows the post field.
        OkHttpUtil.syncData(this, "origin", map, object -> {
            // Refreshed on every page so load-more compares against the latest total.
            pageCount = object.getIntValue("total_pages");
            adapter.jsonArray.addAll(object.getJSONArray("data"));
            adapter.notifyDataSetChanged();
            PublicUtil.finishRefresh(refreshLayout, page);
            // The list sits inside a ScrollView, so its height is recomputed from its rows after
            // each change.
            PublicUtil.setListViewHeightBasedOnChildren(listView);
        });
    }

    /**
     * Sends the like toggle through OtherUtil.outLike, then flips the local flag and count:
     * commended 0 with commend_count 5 becomes 1 and 6, and a second tap brings it back to 0 and
     * 5.
     */
    void outLike() {
        JSONObject objectLike = new JSONObject();
        objectLike.put("help_id", object.getString("id"));
        OtherUtil.outLike(this, "neighbor_help_commend_create", objectLike, imgLike);
        if (object.getIntValue("commended") == 0) {
            object.put("commended", 1);
            object.put("commend_count", object.getIntValue("commend_count") + 1);
        } else {
            object.put("commended", 0);
            object.put("commend_count", object.getIntValue("commend_count") - 1);
        }
        isUpdate = true;
    }


    /**
     * Opens CommentActivity_ with only the post id; this screen reads no result from it.
     */
    void outComment() {
        Intent intent = new Intent(context, CommentActivity_.class);
        intent.putExtra("id", object.getString("id"));
        context.startActivity(intent);
    }

    /**
     * Sends only when PublicUtil.ckSt accepts the text and it has at least 4 characters; e.g.
     * "abc" gets a toast and no request.
     */
    void outSend() {
        if (PublicUtil.ckSt(comment.getText().toString())) {
            if (comment.getText().length() >= 4) {
                TreeMap<String, String> map = new TreeMap<>();
                map.put("_cmd", "neighbor_help_comment_create");
                map.put("help_id", object.getString("id"));
                map.put("comment", comment.getText().toString());
                OkHttpUtil.syncData(this, "create", map, object -> {
                    PublicUtil.hideInput(this);
                    PublicUtil.toast(context, object.getString("msg"));
                    // The comment returned by the server is appended at the end, and the page then
                    // scrolls down to it.
                    adapter.jsonArray.add(object.getJSONObject("data"));
                    adapter.notifyDataSetChanged();
                    PublicUtil.setListViewHeightBasedOnChildren(listView);
                    comment.setText("");
                    scrollViewDown();
                    isUpdate = true;
                    // this.object is the post; the plain object in this lambda is the response.
                    this.object.put("comment_count", this.object.getIntValue("comment_count") + 1);
                });
            } else {
                PublicUtil.toast(context, "内容太少了,多写一点吧");
            }
        }
    }

    /**
     * Scrolls the whole page to its bottom, where newly appended comments sit.
     */
    void scrollViewDown() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * The adapter is attached before startRefresh so the first load has a list to fill;
     * startRefresh triggers onRefresh, which clears and loads page 1.
     */
    public void setRefreshLayout() {
        listView.setAdapter(adapter);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setHeaderView(new ProgressLayout(context));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                resetDefault();
                loadCommentData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Loads the next page while one remains: with pageCount 3, pages 2 and 3 load,
                // then the next pull only ends load-more and shows a toast.
                if (page < pageCount) {
                    page++;
                    loadCommentData();
                } else {
                    refreshLayout.finishLoadmore();
                    PublicUtil.toast(context, "没有更多数据了");
                }
            }
        });
        refreshLayout.startRefresh();
    }

    public void resetDefault() {
        // Sets both to 1, so a load-more before the first response sees 1 < 1 as false and reports
        // no more data.
        pageCount = page = 1;
        adapter.jsonArray.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Same flow as MyPublishActivity.outShare, for this post: the "image" is loaded into a Bitmap
     * for both buttons when ckSt accepts it, else the launcher icon id is passed, with modes 1 and
     * 2 sent to WechatUtil.intShareSession.
     */
    public void outShare() {
        if (PublicUtil.ckSt(object.getString("image"))) {
            Glide.with(context).load(object.getString("image")).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    Bitmap bitmap = PublicUtil.drawable2Bitmap(resource);
                    baseBottomDialog = BottomDialog.create(getSupportFragmentManager())
                            .setViewListener(view -> {
                                RelativeLayout relativeWechat = view.findViewById(R.id.mRlWechat);
                                relativeWechat.setOnClickListener(v -> {
                                    WechatUtil.intShareSession(context, baseBottomDialog, 1, object, bitmap);
                                });
                                RelativeLayout mRlWeixinCircle = view.findViewById(R.id.mRlWeixinCircle);
                                mRlWeixinCircle.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        WechatUtil.intShareSession(context, baseBottomDialog, 2, object, bitmap);
                                    }
                                });
                            })
                            .setLayoutRes(R.layout.dialog_layout)
                            .setTag("BottomDialog")
                            .show();
                }
            });
        } else {
            baseBottomDialog = BottomDialog.create(getSupportFragmentManager())
                    .setViewListener(view -> {
                        RelativeLayout relativeWechat = view.findViewById(R.id.mRlWechat);
                        relativeWechat.setOnClickListener(v -> {
                            WechatUtil.intShareSession(context, baseBottomDialog, 1, object, R.mipmap.ic_launcher);
                        });
                        RelativeLayout mRlWeixinCircle = view.findViewById(R.id.mRlWeixinCircle);
                        mRlWeixinCircle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                WechatUtil.intShareSession(context, baseBottomDialog, 2, object, R.mipmap.ic_launcher);
                            }
                        });
                    })
                    .setLayoutRes(R.layout.dialog_layout)
                    .setTag("BottomDialog")
                    .show();
        }
    }

    /**
     * Asks for confirmation and sends the delete only from the positive button; the negative
     * button just closes the dialog.
     */
    void right() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除提示");
        builder.setMessage("确定要删除此条数据");
        builder.setPositiveButton("确定", (dialog, which) -> {
            TreeMap<String, String> map = new TreeMap<>();
            map.put("_cmd", "neighbor_help_delete");
            map.put("help_id", object.getString("id"));
            OkHttpUtil.syncData(this, "delete", map, object -> {
                PublicUtil.toast(context, object.getString("msg"));
                Intent intent = new Intent();
                // Position and type come from the post field, not from the delete response.
                intent.putExtra("position", this.object.getIntValue("position"));
                intent.putExtra("operate", "del");
                // Result code is the post's type plus one, e.g. type 0 gives 1, the same code
                // left() uses for an update.
                setResult(this.object.getIntValue("type") + 1, intent);
                // Cleared so left() finishes without replacing this delete result with an update
                // result.
                isUpdate = false;
                left();
            });
        });
        builder.setNegativeButton("关闭", (dialog, which) -> {
        });
        builder.show();
    }

    /**
     * Reached from the left view, the back key and a successful delete; with no change it finishes
     * without setting a result here, otherwise it returns position, "update" and the full edited
     * post.
     */
    void left() {
        if (isUpdate) {
            Intent intent = new Intent();
            intent.putExtra("position", object.getIntValue("position"));
            intent.putExtra("operate", "update");
            intent.putExtra("data", object.toJSONString());
            setResult(object.getIntValue("type") + 1, intent);
        }
        finish();
    }

    /**
     * Routes back through left() so a back press also reports changes.
     */
    @Override
    public void onBackPressed() {
        left();
    }
}
