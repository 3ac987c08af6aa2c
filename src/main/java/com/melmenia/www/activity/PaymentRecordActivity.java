/*
 * Lists the user's payment records from the index_payment_record command in a pull-to-refresh
 * list. Once views are bound, setRefreshLayout attaches the adapter and starts a refresh. A
 * refresh resets paging and clears the adapter's jsonArray. Load-more advances page while it is
 * below the server's total_pages, and each response is appended to the list.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melmenia.www.R;
import com.melmenia.www.adapter.PaymentRecordAdapter;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.TreeMap;

@EActivity(R.layout.activity_payment_record)
public class PaymentRecordActivity extends BaseActivity {

    @ViewById
    ListView listView;

    @ViewById
    TwinklingRefreshLayout refreshLayout;

    public Integer page = 1;
    public Integer pageCount = 0;

    @Bean
    PaymentRecordAdapter adapter;
    Context context;

    /**
     * Needs the bound views, so it runs after view binding. It stores the DB helper in the shared
     * static QuanStatic.dataHelper.
     */
    @AfterViews
    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
        setRefreshLayout();
    }

    @Background
    void before() {

    }

    /**
     * Runs on the UI thread 500 ms after each call. page is read when the method runs, so it sends
     * the value set by the listener that scheduled it.
     */
    @UiThread(delay = 500)
    public void loadData() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("_cmd", "index_payment_record");
        treeMap.put("page", PublicUtil.cnSt(page));
        OkHttpUtil.syncData(this, "origin", treeMap, response -> {
            // total_pages from this response gates the next load-more. With total_pages 2, one
            // load-more fetches page 2, and the next one shows the no-more toast.
            pageCount = response.getIntValue("total_pages");
            adapter.jsonArray.addAll(response.getJSONArray("data"));
            adapter.notifyDataSetChanged();

            PublicUtil.finishRefresh(refreshLayout, page);
        });
    }

    public void setRefreshLayout() {
        listView.setAdapter(adapter);
        //开启浮层刷新效果
        refreshLayout.setFloatRefresh(true);
        //是否开启刷新
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setHeaderView(new ProgressLayout(context));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                resetDefault();
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (page < pageCount) {
                    page++;
                    loadData();
                } else {
                    refreshLayout.finishLoadmore();//结束加载更多
                    PublicUtil.toast(context, "没有更多数据了");
                }
            }
        });
        // Fires onRefresh from code, which fetches the first page.
        refreshLayout.startRefresh();
    }

    public void resetDefault() {
        page = 1;
        // Setting pageCount to 1 blocks load-more until the first response sets total_pages.
        pageCount = 1;
        adapter.jsonArray.clear();
        adapter.notifyDataSetChanged();
    }

    @Click
    void left() {
        finish();
    }

}
