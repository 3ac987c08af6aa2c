/*
 * Shows a pull-to-refresh, paged list of service renting entries fetched with the
 * neighbor_servicerenting command. After the views are bound, onCreate attaches Renting2Adapter,
 * configures the refresh layout and starts a refresh. A pull-down empties the list and asks for
 * page 1, a pull-up asks for the next page while page is below pageCount, and callBack appends
 * each page and stores total_pages. A BlackMessage with the text fb_delete3 reloads from the
 * start.
 */
package com.melmenia.www.fragment;

import android.content.Context;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.adapter.Renting2Adapter;
import com.melmenia.www.item.BlackMessage;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.renting_two)
public class RentingTwoFragment extends Fragment {

    /**
     * Taken from getActivity() in onCreate and used for toasts and the refresh header.
     */
    Context context;

    @ViewById
    ListView listView;

    @Bean
    Renting2Adapter adapter;

    @ViewById
    public TwinklingRefreshLayout refreshLayout;

    /**
     * page is the last 1-based page requested; pageCount is the server's page total, 0 before any
     * response.
     */
    public Integer page = 1;
    public Integer pageCount = 0;

    @AfterViews
    void onCreate() {
        context = getActivity();
        // Replaces the shared QuanStatic.dataHelper with a DBHelper for this activity.
        QuanStatic.dataHelper = DBHelper.getHelper(context);
        setRefreshLayout();
        // Unregistered in onDestroyView, so events arrive only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    //加载列表数据
    @UiThread(delay = 500)
    public void loadData() {
        // TreeMap keeps the request parameters sorted by key.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("_cmd", "neighbor_servicerenting");
        params.put("page", PublicUtil.cnSt(page));
        // callBack accepts only responses whose origin equals the "origin" tag passed here.
        OkHttpUtil.syncData(getActivity(), "origin", params, callBack);
    }

    //滑动刷新
    public void setRefreshLayout() {
        listView.setAdapter(adapter);
        refreshLayout.setFloatRefresh(true);
        // 允许下拉刷新
        refreshLayout.setEnableRefresh(true);
        ProgressLayout headerView = new ProgressLayout(context);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Each refresh restarts from page 1 with an empty list.
                resetDefault();
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: with total_pages 2, one pull-up loads page 2; the next finds 2 < 2
                // false, closes the footer and shows a no-more-data toast.
                if (page < pageCount) {
                    page++;
                    loadData();
                } else {
                    refreshLayout.finishLoadmore();
                    PublicUtil.toast(context, "没有更多数据了");
                }
            }
        });
        // Triggers onRefresh, which makes the first request.
        refreshLayout.startRefresh();
    }

    public void resetDefault() {
        // Also sets pageCount to 1, so a pull-up before the first response reports no more data.
        pageCount = page = 1;
        adapter.jsonArray.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives every response to loadData.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject json) {
            if (1 == json.getIntValue("code")) {
                String origin = json.getString("origin");
                if ("origin".equals(origin)) {
                    // Entries are appended, so the list grows by one page per successful load.
                    adapter.jsonArray.addAll(json.getJSONArray("data"));
                    pageCount = json.getIntValue("total_pages");
                    adapter.notifyDataSetChanged();
                    // Ends the refresh or load-more animation through PublicUtil, given the
                    // current page.
                    PublicUtil.finishRefresh(refreshLayout, page);
                }
            } else {
                // A code other than 1 shows the server's msg; the list and counters stay
                // unchanged.
                PublicUtil.toast(context, json.getString("msg"));
            }
        }
    };


    @Subscribe
    public void onMessageEvent(BlackMessage event) {
        String msg = event.getmMsg();
        // Any other message text is ignored.
        if (msg.equals("fb_delete3")) {
            refreshLayout.startRefresh();
        }
    }
}
