/*
 * Shows one neighbor-service post passed in as a JSON string under the "data" extra, lists its
 * comments page by page, and lets the user like, comment on, share or delete it. onCreate fills
 * the header views from the parsed object and adds one image item per entry in "images".
 * setRefreshLayout then attaches the adapter and starts a refresh, which resets paging and calls
 * loadCommentData. Likes and new comments edit the parsed object in place and set isUpdate, so
 * that left() can hand the edited JSON back to the calling screen as the activity result.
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.TreeMap;

import javax.annotation.Nullable;

import me.shaohui.bottomdialog.BaseBottomDialog;
import me.shaohui.bottomdialog.BottomDialog;

@EActivity(R.layout.activity_neighbor_detail2)
public class NeighborDetailActivity2 extends BaseActivity {
    /**
     * When true, left() returns the edited object through setResult; the delete path clears it so
     * its own "del" result is not replaced.
     */
    boolean isUpdate = false;
    Intent intent;
    /**
     * The post parsed from the "data" extra. Like and comment handlers change it in place, and
     * left() serializes it back, so its counts are what the caller receives.
     */
    JSONObject object;
    @ViewById
    LinearLayout imageItems;
    @ViewById
    TextView title, created_at, username, mobile, description;
    @ViewById
    LinearLayout right;
    @ViewById
    ImageView imgLike;
    @ViewById
    LinearLayout outItems;
    @ViewById
    EditText comment;
    @ViewById
    ListView listView;
    @ViewById
    ScrollView scrollView;
    @Bean
    CommentAdapter adapter;
    @ViewById
    TwinklingRefreshLayout refreshLayout;

    /**
     * page is the last page requested, starting at 1; pageCount holds total_pages from the last
     * response, and onLoadMore compares the two.
     */
    public Integer page = 1, pageCount = 0;
    /**
     * Kept so the share row listeners can pass the open dialog to WechatUtil.intShareSession.
     */
    BaseBottomDialog baseBottomDialog;
    Context context;

    @AfterViews
    void onCreate() {
        intent = getIntent();
        context = this;
        // Stores the helper in a static field that other code can read.
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
        object = JSONObject.parseObject(intent.getStringExtra("data"));

        // A commended value of 0 shows the plain icon; any other value shows the filled one.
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
        // One ImageMatchItem per URL string, in array order; an empty array adds no items.
        for (int i = 0; i < jsonArray.size(); i++) {
            ImageMatchItem item = ImageMatchItem_.build(context);
            item.initView(context, jsonArray.getString(i));
            imageItems.addView(item);
        }

        // Must come after object is set, because startRefresh leads to loadCommentData, which
        // reads the post id.
        setRefreshLayout();
    }

    /**
     * Posted 500 ms later on the UI thread by the subclass override; fetches the current page and
     * appends its rows.
     */
    @UiThread(delay = 500)
    public void loadCommentData() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("_cmd", "neighbor_service_comment_list");
        map.put("service_id", object.getString("id"));
        map.put("page", PublicUtil.cnSt(page));

        // The lambda parameter shadows the field, so inside it object is the response, not the
        // post.
        OkHttpUtil.syncData(this, "origin", map, (JSONObject object) -> {
            pageCount = object.getIntValue("total_pages");
            // Rows are appended, so a refresh depends on resetDefault having emptied the list
            // first, while load-more accumulates pages.
            adapter.jsonArray.addAll(object.getJSONArray("data"));
            adapter.notifyDataSetChanged();

            PublicUtil.finishRefresh(refreshLayout, page);
            // The list sits inside a ScrollView, so its height is recomputed after each load to
            // show every row.
            PublicUtil.setListViewHeightBasedOnChildren(listView);
        });
    }

    @Click
    void outLike() {
        // This local shadows the field; this.object below is the post.
        JSONObject object = new JSONObject();
        object.put("service_id", this.object.getString("id"));
        OtherUtil.outLike(this, "neighbor_service_commend_create", object, imgLike);

        // Mirrors the icon toggle in the post data, e.g. commended 0 with commend_count 5 becomes
        // 1 and 6, and a second tap returns it to 0 and 5.
        if (this.object.getIntValue("commended") == 0) {
            this.object.put("commended", 1);
            this.object.put("commend_count", this.object.getIntValue("commend_count") + 1);
        } else {
            this.object.put("commended", 0);
            this.object.put("commend_count", this.object.getIntValue("commend_count") - 1);
        }

        isUpdate = true;
    }

    @Click
    void outComment() {
        // Opens CommentActivity_ carrying only the post id.
        Intent intent = new Intent(context, CommentActivity_.class);
        intent.putExtra("id", object.getString("id"));
        context.startActivity(intent);
    }

    @Click
    void outSend() {
        // Nothing happens when ckSt rejects the text; text that passes but is shorter than 4
        // characters gets a toast instead of a request, e.g. a 3-character comment.
        if (PublicUtil.ckSt(comment.getText().toString())) {
            if (comment.getText().length() >= 4) {
                TreeMap<String, String> map = new TreeMap<>();
                map.put("_cmd", "neighbor_service_comment_create");
                map.put("service_id", object.getString("id"));
                map.put("comment", comment.getText().toString());

                OkHttpUtil.syncData(this, "create", map, (JSONObject object) -> {
                    PublicUtil.hideInput(this);
                    PublicUtil.toast(context, object.getString("msg"));
                    // The created comment from the response's "data" goes at the end of the list;
                    // the height update and delayed scroll then bring it into view.
                    adapter.jsonArray.add(object.getJSONObject("data"));
                    adapter.notifyDataSetChanged();

                    PublicUtil.setListViewHeightBasedOnChildren(listView);
                    comment.setText("");
                    scrollViewDown();
                    isUpdate = true;
                    // Keeps comment_count in the returned object in step with the one row just
                    // added.
                    this.object.put("comment_count", this.object.getIntValue("comment_count") + 1);
                });
            } else {
                PublicUtil.toast(context, "内容太少了,多写一点吧");
            }
        }
    }

    @UiThread(delay = 500)
    void scrollViewDown() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    public void setRefreshLayout() {
        listView.setAdapter(adapter);

        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setHeaderView(new ProgressLayout(context));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull-to-refresh empties the list and starts again from page 1.
                resetDefault();
                loadCommentData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // With pageCount 3, load-more from page 1 fetches page 2 and then page 3; at page
                // 3 it ends loading and shows a toast instead.
                if (page < pageCount) {
                    page++;
                    loadCommentData();
                } else {
                    refreshLayout.finishLoadmore();
                    PublicUtil.toast(context, "没有更多数据了");
                }
            }
        });
        // Fires onRefresh, which performs the first load.
        refreshLayout.startRefresh();
    }

    public void resetDefault() {
        // pageCount is also set to 1, so load-more stops until the next response supplies
        // total_pages.
        pageCount = page = 1;
        adapter.jsonArray.clear();
        adapter.notifyDataSetChanged();
    }

    @Click
    public void outShare() {
        // With a post image, Glide loads it first and the dialog opens only once the drawable is
        // ready; otherwise the launcher icon resource id is passed in place of a bitmap.
        if (PublicUtil.ckSt(object.getString("image"))) {
            Glide.with(context).load(object.getString("image")).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    Bitmap bitmap = PublicUtil.drawable2Bitmap(resource);
                    baseBottomDialog = BottomDialog.create(getSupportFragmentManager())
                            .setViewListener(view -> {
                                // Each row passes its own target value to intShareSession: 1 for
                                // mRlWechat and 2 for mRlWeixinCircle.
                                view.findViewById(R.id.mRlWechat).setOnClickListener(view1 -> WechatUtil.intShareSession(context, baseBottomDialog, 1, object, bitmap));
                                view.findViewById(R.id.mRlWeixinCircle).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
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
                        view.findViewById(R.id.mRlWechat).setOnClickListener(view1 -> WechatUtil.intShareSession(context, baseBottomDialog, 1, object, Integer.valueOf(R.mipmap.ic_launcher)));
                        view.findViewById(R.id.mRlWeixinCircle).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WechatUtil.intShareSession(context, baseBottomDialog, 2, object, Integer.valueOf(R.mipmap.ic_launcher));
                            }
                        });
                    })
                    .setLayoutRes(R.layout.dialog_layout)
                    .setTag("BottomDialog")
                    .show();
        }
    }

    @Click
    void right() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除提示");
        builder.setMessage("确定要删除此条数据");
        // Only the positive button sends the delete request; the negative one just dismisses.
        builder.setPositiveButton("确定", (dialog, which) -> {
            TreeMap<String, String> map = new TreeMap<>();
            map.put("_cmd", "neighbor_help_delete");
            map.put("help_id", object.getString("id"));

            OkHttpUtil.syncData(this, "delete", map, (JSONObject object) -> {
                PublicUtil.toast(context, object.getString("msg"));

                Intent intent = new Intent();
                // The result code is the post's type plus 1, e.g. type 0 gives result code 1, with
                // the list position and operate "del".
                intent.putExtra("position", this.object.getIntValue("position"));
                intent.putExtra("operate", "del");
                setResult(this.object.getIntValue("type") + 1, intent);
                // Cleared so left() finishes without replacing the "del" result with an "update"
                // one.
                isUpdate = false;
                left();
            });
        });
        builder.setNegativeButton("关闭", (dialog, which) -> {
        });
        builder.show();
    }


    @Click
    void left() {
        // Without changes, the activity finishes with no result set.
        if (isUpdate) {
            Intent intent = new Intent();
            intent.putExtra("position", object.getIntValue("position"));
            intent.putExtra("operate", "update");
            intent.putExtra("data", object.toJSONString());
            setResult(object.getIntValue("type") + 1, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        left();
    }
}
