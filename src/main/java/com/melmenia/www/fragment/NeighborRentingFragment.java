/*
 * Shows a paged list of JSON rows from the server's usercenter_neighbor command with type 2, and
 * keeps it current through pull-to-refresh, load-more, edit results and EventBus messages. Once
 * the view fields and adapter are assigned, onCreate calls setRefreshLayout, and its startRefresh
 * triggers onRefresh: resetDefault empties jsonArray and loadData requests page 1. Each reply
 * reaches updateUiThread, which appends its rows and notifies the adapter. Load-more advances page
 * until pageCount, and results from another screen edit or remove single rows.
 */
package com.melmenia.www.fragment;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.adapter.NeighborRentingAdapter;
import com.melmenia.www.item.BlackMessage;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NeighborRentingFragment extends Fragment {
    Context context;

    ListView listView;
    NeighborRentingAdapter adapter;
    public TwinklingRefreshLayout refreshLayout;
    public String origin = "";
    public JSONArray jsonArray = new JSONArray();
    /**
     * page is the 1-based page last requested; pageCount holds total_pages from the latest good
     * reply.
     */
    public Integer page = 1;
    public Integer pageCount = 0;

    /**
     * Requires listView, refreshLayout and adapter to be set first; the EventBus registration is
     * undone in onDestroyView.
     */
    void onCreate(){
        context = getActivity();
        // Gives the adapter a way back to this fragment.
        adapter.fragment = this;
        setRefreshLayout();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps each registration paired with the onCreate that ran for the current view.
        EventBus.getDefault().unregister(this);
    }

    public void loadData() {
        // The request always uses usercenter_neighbor with type 2; it does not read origin.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("_cmd", "usercenter_neighbor");
        params.put("type", "2");
        params.put("keyword", "");
        params.put("page", PublicUtil.cnSt(page));
        // updateUiThread accepts a reply only when its origin field is "origin", the same tag
        // given here.
        OkHttpUtil.syncData(context, "origin", params, result -> updateUiThread(result));
    }

    void updateUiThread(JSONObject result){
        int code = result.getIntValue("code");
        // Code 1 means success; any other code shows the server's msg as a toast.
        if (1 == code) {
            String origin_ajax = result.getString("origin");
            if ("origin".equals(origin_ajax)) {
                // The data field is read as text and parsed into an array before it is appended.
                // Pages accumulate until a refresh clears them.
                jsonArray.addAll(JSONArray.parseArray(result.getString("data")));
                pageCount = result.getIntValue("total_pages");
                adapter.notifyDataSetChanged();
                PublicUtil.finishRefresh(refreshLayout, page);
            }
        } else {
            PublicUtil.toast(context, result.getString("msg"));

        }
    }

    public void setRefreshLayout() {
        listView.setAdapter(adapter);
        refreshLayout.setFloatRefresh(true);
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
                // For example, with pageCount 2, one load-more fetches page 2; the next one just
                // ends the animation and toasts "no more data".
                if (page < pageCount) {
                    page++;
                    loadData();
                } else {
                    refreshLayout.finishLoadmore();
                    PublicUtil.toast(context, "没有更多数据了");
                }
            }
        });
        // startRefresh fires onRefresh, which performs the initial load.
        refreshLayout.startRefresh();
    }
    public void resetDefault() {
        page = 1;
        // pageCount 1 blocks load-more past page 1 until a reply sets the real total.
        pageCount = 1;
        jsonArray.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only positive result codes are handled, so Activity.RESULT_OK (-1) and RESULT_CANCELED
        // (0) are skipped; position defaults to 0.
        if (resultCode > 0) {
            int position = data.getIntExtra("position", 0);
            if ("update".equals(data.getStringExtra("operate"))) {
                JSONObject json = JSONObject.parseObject(data.getStringExtra("data"));
                // Remove-then-insert at the same index replaces the row in place.
                jsonArray.remove(position);
                jsonArray.add(position, json);
            } else if ("del".equals(data.getStringExtra("operate"))) {
                jsonArray.remove(position);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlackMessage event){
        // Only "fb_delete3" reloads; MAIN delivery keeps startRefresh on the UI thread.
        if (event.getmMsg().equals("fb_delete3")) {
            refreshLayout.startRefresh();
        }
    }
}
