/*
 * Shows a paged list from the server in a pull-to-refresh list. The intent's "origin" extra picks
 * both the server command and the header text. Once views are bound, onCreate wires the refresh
 * layout and starts a refresh. A refresh resets paging and calls loadData, and load-more advances
 * page while it is below pageCount. Each response is appended to the adapter's jsonArray, so the
 * list is emptied only by resetDefault before page 1 is fetched again.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.melmenia.www.R;
import com.melmenia.www.adapter.NewsAdapter;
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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.TreeMap;

@EActivity(R.layout.activity_news)
public class NewsActivity extends BaseActivity {

    @ViewById
    ListView listView;

    @ViewById
    TextView title;

    @ViewById
    TwinklingRefreshLayout refreshLayout;

    /**
     * page is the 1-based page last requested; pageCount holds total_pages from the latest
     * response and decides whether load-more may fetch another page.
     */
    public Integer page = 1;
    public Integer pageCount = 0;

    @Bean
    NewsAdapter adapter;
    Context context;

    public Intent intent;

    /**
     * Runs once the layout's views are bound, so listView, title and refreshLayout are usable
     * here. It also stores the DB helper in the static QuanStatic.dataHelper, which is shared
     * across screens.
     */
    @AfterViews
    void onCreate() {
        context = this;
        intent = getIntent();
        QuanStatic.dataHelper = DBHelper.getHelper(context);
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .statusBarDarkFont(false)
                .init();
        if("news".equals(intent.getStringExtra("origin"))){
            title.setText("公告栏");
        }else{
            title.setText("本地早知道");
        }
        setRefreshLayout();
    }

    /**
     * Runs on the UI thread 500 ms after each call. The command is chosen from the intent on every
     * call, so later pages come from the same feed that the title names.
     */
    @UiThread(delay = 500)
    public void loadData() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        if("news".equals(intent.getStringExtra("origin"))){
            treeMap.put("_cmd", "index_news");
        }else{
            treeMap.put("_cmd", "index_knew");
        }

        treeMap.put("page", PublicUtil.cnSt(page));
        OkHttpUtil.syncData(this, "origin", treeMap, response -> {
            // The count is stored before the list updates, so the next onLoadMore compares against
            // it. For example, total_pages 3 allows pages 2 and 3; after that 3 < 3 fails and the
            // no-more toast shows.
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
        // Fires onRefresh from code; this is how the first page is fetched when the screen opens.
        refreshLayout.startRefresh();
    }

    public void resetDefault() {
        page = 1;
        // pageCount is set to 1 so that a load-more during the pending refresh sees 1 < 1 fail and
        // does not request page 2 before total_pages arrives.
        pageCount = 1;
        adapter.jsonArray.clear();
        adapter.notifyDataSetChanged();
    }

    @Click
    void left() {
        finish();
    }

}
