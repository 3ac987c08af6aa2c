/*
 * Shows a pull-to-refresh, paged list of renting entries fetched with the neighbor_renting
 * command. After the views are bound, onCreate attaches the adapter, configures the refresh layout
 * and starts a refresh. onRefresh clears the list and requests page 1, onLoadMore asks for the
 * next page while one remains, and callBack appends each page and records the total page count, so
 * page and pageCount are shared by the listeners and the callback. A BlackMessage carrying
 * fb_delete3 starts the refresh again.
 */
package com.melmenia.www.fragment;

import android.content.Context;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.adapter.RentingAdapter;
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

@EFragment(R.layout.renting_one)
public class RentingOneFragment extends Fragment {

    /**
     * Set from getActivity() in onCreate; used for toasts and the refresh header.
     */
    Context context;

    @ViewById
    ListView listView;

    @Bean
    RentingAdapter adapter;

    @ViewById
    public TwinklingRefreshLayout refreshLayout;

    /**
     * 1-based number of the last page requested; pageCount is the server's total, 0 until the
     * first response arrives.
     */
    public Integer page = 1;
    public Integer pageCount = 0;

    @AfterViews
    void onCreate() {
        context = getActivity();
        // Stores a DBHelper for this activity in the shared QuanStatic.dataHelper, replacing any
        // earlier one.
        QuanStatic.dataHelper = DBHelper.getHelper(context);
        setRefreshLayout();
        // Paired with the unregister in onDestroyView, so events are handled only while the view
        // exists.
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
        // TreeMap keeps the request parameters ordered by key.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("_cmd", "neighbor_renting");
        params.put("page", PublicUtil.cnSt(page));
        // The "origin" tag given here is the value callBack checks before using a response.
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
                // A pull-down always starts again from page 1 with an empty list.
                resetDefault();
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: when page 1 reports total_pages 3, two load-more pulls fetch pages 2
                // and 3; on the next one 3 < 3 fails, so the footer closes and a no-more-data
                // toast appears.
                if (page < pageCount) {
                    page++;
                    loadData();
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
        // pageCount is set to 1 as well, so a load-more before the first response finds no further
        // page.
        pageCount = page = 1;
        adapter.jsonArray.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles every response to loadData.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject json) {
            if (1 == json.getIntValue("code")) {
                String origin = json.getString("origin");
                if ("origin".equals(origin)) {
                    // Pages are appended, so the list holds every page loaded since the last
                    // reset.
                    adapter.jsonArray.addAll(json.getJSONArray("data"));
                    pageCount = json.getIntValue("total_pages");
                    adapter.notifyDataSetChanged();
                    // Ends the refresh or load-more animation through PublicUtil, given the
                    // current page.
                    PublicUtil.finishRefresh(refreshLayout, page);
                }
            } else {
                // Any code other than 1 shows the server's msg and leaves the list and the
                // counters unchanged.
                PublicUtil.toast(context, json.getString("msg"));
            }
        }
    };


    @Subscribe
    public void onMessageEvent(BlackMessage event) {
        String msg = event.getmMsg();
        // Only this exact text triggers a reload; other BlackMessage events are ignored.
        if (msg.equals("fb_delete3")) {
            refreshLayout.startRefresh();
        }
    }
}
