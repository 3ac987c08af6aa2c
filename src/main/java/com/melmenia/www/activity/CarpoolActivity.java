/*
 * Shows a paged list of carpool posts inside a pull-to-refresh layout and lets each post be
 * shared. A refresh clears the list and resets the counters through resetDefault, and then
 * loadData requests page 1. Load-more advances page while it is below pageCount. Each response
 * appends its rows to adapter.jsonArray and stores total_pages in pageCount. Results from the
 * compose screen (request 1024) and "black_success_3" bus events both restart the refresh, while
 * other activity results replace or delete one row in place. The EventBus registration made in
 * onCreate is undone in onDestroy.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melmenia.www.R;
import com.melmenia.www.adapter.CarpoolAdapter;
import com.melmenia.www.item.BlackMessage;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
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

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_carpool)
public class CarpoolActivity extends BaseActivity {
    Context context;
    @ViewById(R.id.listView)
    ListView listView;
    @ViewById(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @Bean
    CarpoolAdapter adapter;

    /**
     * Holds the share dialog last built by outShare; the button handlers read this field when
     * tapped and hand the dialog to WechatUtil.
     */
    BaseBottomDialog baseBottomDialog;

    /**
     * One-based number of the last page requested; loadData sends it and onLoadMore advances it.
     */
    public Integer page = 1;
    /**
     * Page total from the last response's total_pages; it starts at 0 and resetDefault sets it to
     * 1 until a response arrives.
     */
    public Integer pageCount = 0;

    /**
     * Empty; CarpoolActivity_ calls it from init_ before the base onCreate(Bundle) runs.
     */
    void before() {

    }

    /**
     * CarpoolActivity_ calls this at the end of onViewChanged, after the views are bound, so
     * listView and refreshLayout are non-null when setRefreshLayout uses them.
     */
    void onCreate() {
        context = this;
        // Stores the helper in the shared static QuanStatic.dataHelper, replacing whatever was
        // there before.
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
        setRefreshLayout();
        // Registers this activity for BlackMessage delivery to onMessageEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * Requests the current page under the "origin" tag. The response appends rather than replaces,
     * so a full reload must call resetDefault first, as onRefresh does.
     */
    public void loadData() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("_cmd", "neighbor_carpool");
        // The parameter map holds strings, so the Integer page goes through PublicUtil.cnSt.
        treeMap.put("page", PublicUtil.cnSt(page));

        OkHttpUtil.syncData(this, "origin", treeMap, new CallBack() {
            @Override
            public void slove(JSONObject obj) {
                // Example: total_pages 3 sets pageCount to 3, which lets onLoadMore fetch pages 2
                // and 3 before it reports no more data.
                pageCount = obj.getIntValue("total_pages");
                // Adds this page's rows after the rows already held, so pages pile up in the order
                // they were requested.
                adapter.jsonArray.addAll(obj.getJSONArray("data"));
                adapter.notifyDataSetChanged();
                PublicUtil.finishRefresh(refreshLayout, page);
            }
        });
    }

    /**
     * Attaches the adapter and the refresh callbacks, then starts the first refresh, which loads
     * page 1.
     */
    public void setRefreshLayout() {
        listView.setAdapter(adapter);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableRefresh(true);

        refreshLayout.setHeaderView(new ProgressLayout(context));

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Clears the old rows and sets page and pageCount to 1 before loading, so page 1
                // replaces the list instead of extending it.
                resetDefault();
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: with pageCount 3, pages 2 and 3 load; at page 3 the else branch ends
                // the load-more spinner and shows the no-more-data toast.
                if (page < pageCount) {
                    page++;
                    loadData();
                } else {
                    refreshLayout.finishLoadmore();
                    PublicUtil.toast(context, "没有更多数据了");
                }
            }
        });
        // Triggers onRefresh, which performs the initial load.
        refreshLayout.startRefresh();
    }


    @Click(R.id.right)
    void right() {
        // Opens the compose screen with an empty origin and type "1". Request code 1024 is the
        // value onActivityResult checks to reload the whole list.
        Intent intent = new Intent(context, NeighborSend1Activity_.class);
        intent.putExtra("origin", "");
        intent.putExtra("type", "1");
        startActivityForResult(intent, 1024);
    }

    @Click(R.id.left)
    void left() {
        finish();
    }

    /**
     * Any BlackMessage "black_success_3" reloads the list from page 1. Other messages are ignored.
     * CarpoolItem posts from OkHttp's thread (the Context overload of syncData), so the reload is
     * delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlackMessage messageEvent) {
        switch (messageEvent.getmMsg()) {
            case "black_success_3":
                refreshLayout.startRefresh();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED is 0, so a cancelled child changes nothing; any other result code is
        // handled.
        if (resultCode != 0) {
            // A result from the compose screen reloads everything through onRefresh.
            if (1024 == requestCode) {
                refreshLayout.startRefresh();
            } else {
                // Any other request must return data carrying "position", the row index in
                // adapter.jsonArray; a missing extra falls back to row 0.
                int position = data.getIntExtra("position", 0);
                if ("update".equals(data.getStringExtra("operate"))) {
                    JSONObject jsonObject = JSONObject.parseObject(data.getStringExtra("data"));
                    // Removing and then inserting at the same index replaces one row and keeps
                    // every other index. Example: position 2 in five rows drops the third row and
                    // puts the parsed JSON back as the third row.
                    adapter.jsonArray.remove(position);
                    adapter.jsonArray.add(position, jsonObject);
                } else if ("del".equals(data.getStringExtra("operate"))) {
                    adapter.jsonArray.remove(position);
                }
                // An operate value other than update or del leaves the rows unchanged but still
                // notifies the adapter.
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void outShare(final JSONObject jsonObject) {
        // If PublicUtil.ckSt accepts the image field, the dialog is built only after Glide
        // delivers that image; otherwise it opens at once with the launcher icon.
        if (PublicUtil.ckSt(jsonObject.getString("image"))) {
            Glide.with(context).load(jsonObject.getString("image")).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // The bitmap is converted once and captured by both button handlers.
                    final Bitmap bitmap = PublicUtil.drawable2Bitmap(resource);
                    // The dialog goes into the field because the click lambdas refer to
                    // baseBottomDialog rather than to a local variable.
                    baseBottomDialog = BottomDialog.create(getSupportFragmentManager())
                            .setViewListener(v -> {
                                RelativeLayout mRlWechat = v.findViewById(R.id.mRlWechat);
                                mRlWechat.setOnClickListener(v1 -> {
                                    // Passes 1 for the mRlWechat button; the mRlWeixinCircle
                                    // button below passes 2 with the same post and bitmap.
                                    WechatUtil.intShareSession(CarpoolActivity.this.context, baseBottomDialog, 1, jsonObject, bitmap);
                                });
                                RelativeLayout mRlWechatSession = v.findViewById(R.id.mRlWeixinCircle);
                                mRlWechatSession.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        WechatUtil.intShareSession(CarpoolActivity.this.context, baseBottomDialog, 2, jsonObject, bitmap);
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
                    .setViewListener(v -> {
                        RelativeLayout mRlWechat = v.findViewById(R.id.mRlWechat);
                        mRlWechat.setOnClickListener(v1 -> {
                            // Uses the same two button codes as the image branch, but passes the
                            // launcher icon resource id in place of a bitmap.
                            WechatUtil.intShareSession(CarpoolActivity.this.context, baseBottomDialog, 1, jsonObject, R.mipmap.ic_launcher);
                        });
                        RelativeLayout mRlWechatSession = v.findViewById(R.id.mRlWeixinCircle);
                        mRlWechatSession.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                WechatUtil.intShareSession(CarpoolActivity.this.context, baseBottomDialog, 2, jsonObject, R.mipmap.ic_launcher);
                            }
                        });
                    })
                    .setLayoutRes(R.layout.dialog_layout)
                    .setTag("BottomDialog")
                    .show();
        }
    }

    /**
     * Sets both page and pageCount to 1. A load-more before the page-1 response arrives therefore
     * tests 1 < 1, gets false, and shows the no-more-data toast.
     */
    public void resetDefault(){
        pageCount = page = 1;
        adapter.jsonArray.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so EventBus delivers nothing more to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
