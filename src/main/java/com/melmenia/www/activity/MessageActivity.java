/*
 * Paged message list for the type_id carried by the launching intent. setRefreshLayout binds the
 * adapter and fires a first refresh. Pull-to-refresh clears the list and reloads page 1. Load-more
 * fetches the next page while page is below the server's total_pages, and each response's data
 * array is appended to the adapter. The right button deletes all messages of that type on the
 * server, then refreshes.
 */
package com.melmenia.www.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melmenia.www.R;
import com.melmenia.www.adapter.MessageAdapter;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.TreeMap;

@EActivity(R.layout.activity_message)
public class MessageActivity extends BaseActivity {

    Context context;
    @ViewById(R.id.list)
    ListView listView;

    @AfterViews
    void onCreate() {
        // intent and dataHelper are set before setRefreshLayout, because its startRefresh leads to
        // loadData, which reads type_id from the intent.
        context = this;
        intent = getIntent();
        QuanStatic.dataHelper = DBHelper.getHelper(context);
        LinearLayout outBar = findViewById(R.id.outBar);
        PublicUtil.initBarHeight(this, outBar);

        ViewStub stub = new ViewStub(this);
        // An empty ViewStub as header adds a row of no visible size; ListView positions are then
        // one higher than adapter positions.
        listView.addHeaderView(stub);
        setRefreshLayout();
    }

    @ViewById(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * 下拉刷新
     */
    public Integer page = 1;
    /**
     * Example: pageCount 3 lets load-more fetch pages 2 and 3, after which page 3 < 3 fails and
     * only the toast shows.
     */
    public Integer pageCount = 0;
    @Bean
    MessageAdapter adapter;
    Intent intent;

    public void loadData() {
        TreeMap<String, String> paraMap = new TreeMap<>();
        paraMap.put("_cmd", "usercenter_message_list");
        paraMap.put("type_id", intent.getStringExtra("type_id"));
        paraMap.put("page", PublicUtil.cnSt(page));
        // The callback appends rather than replaces, so resetDefault must empty the adapter before
        // page 1 reloads; finishRefresh is given the page number.
        OkHttpUtil.syncData(this, "origin", paraMap, object -> {
            pageCount = object.getIntValue("total_pages");
            adapter.jsonArray.addAll(object.getJSONArray("data"));
            adapter.notifyDataSetChanged();

            PublicUtil.finishRefresh(refreshLayout, page);
        });
    }

    public void setRefreshLayout() {
        listView.setAdapter(adapter);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableRefresh(true);

        ProgressLayout headerView = new ProgressLayout(context);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                resetDefault();
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // resetDefault sets pageCount to 1 until the first response replaces it, so a
                // load-more before then ends at once with the toast.
                if (page < pageCount) {
                    page++;
                    loadData();
                } else {
                    refreshLayout.finishLoadmore();
                    PublicUtil.toast(context, "没有更多数据了");
                }
            }
        });

        refreshLayout.startRefresh();
    }

    @Click(R.id.left)
    void left() {
        finish();
    }

    void before() {
    }

    @Click(R.id.right)
    void right() {
        // Clearing runs only from the positive button; on success a toast shows and the refresh
        // restarts, reloading from page 1 through resetDefault.
        new AlertDialog.Builder(context).setTitle("操作提示").setMessage("确定要清空所有消息吗?").setPositiveButton("清空", (dialog, which) -> {
            TreeMap<String, String> paraMap = new TreeMap<>();
            paraMap.put("_cmd", "usercenter_message_type_del");
            paraMap.put("type_id", intent.getStringExtra("type_id"));
            OkHttpUtil.syncData(this, "origin", paraMap, object -> {
                PublicUtil.toast(context, "消息已清空");
                refreshLayout.startRefresh();
            });
        }).setNegativeButton("取消", (dialog, which) -> {
        }).show();
    }

    public void resetDefault() {
        page = 1;
        pageCount = 1;
        adapter.jsonArray.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Back acts like the left button: the activity just finishes.
     */
    @Override
    public void onBackPressed() {
        left();
    }
}
