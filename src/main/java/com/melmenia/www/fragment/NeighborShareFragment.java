/*
 * Shows a paged list of JSON rows fetched from the server and keeps it current through
 * pull-to-refresh, load-more, edit results and EventBus messages. After the view fields and
 * adapter are assigned, onCreate calls setRefreshLayout, and its startRefresh fires onRefresh:
 * resetDefault empties jsonArray and loadData requests page 1. Replies arrive through callBack at
 * updateUiThread, which appends their rows and notifies the adapter. Load-more advances page until
 * pageCount, and another screen's results replace or remove single rows.
 */
package com.melmenia.www.fragment;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.adapter.NeighborShareAdapter;
import com.melmenia.www.item.BlackMessage;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NeighborShareFragment extends Fragment {
    Context context;
    ListView listView;
    NeighborShareAdapter adapter;
    public TwinklingRefreshLayout refreshLayout;
    /**
     * Chooses the request in loadData: "neighborFragment" asks for neighbor_share, and any other
     * value, the empty default included, asks for usercenter_neighbor with type 0.
     */
    public String origin = "";
    public JSONArray jsonArray = new JSONArray();
    /**
     * Sends every reply from loadData to updateUiThread.
     */
    private CallBack callBack = result -> updateUiThread(result);
    /**
     * page is the 1-based page last requested; pageCount holds total_pages from the latest good
     * reply.
     */
    public Integer page = 1;
    public Integer pageCount = 0;

    /**
     * listView, refreshLayout and adapter must be assigned first; the EventBus registration is
     * undone in onDestroyView.
     */
    void onCreate(){
        context = getActivity();
        // Gives the adapter a way back to this fragment.
        adapter.fragment = this;
        setRefreshLayout();
        EventBus.getDefault().register(this);
    }

    public void loadData() {
        TreeMap<String, String> params = new TreeMap<>();
        if ("neighborFragment".equals(origin)) {
            params.put("_cmd", "neighbor_share");
        } else {
            params.put("_cmd", "usercenter_neighbor");
            params.put("type", "0");
        }
        params.put("keyword", "");
        params.put("page", PublicUtil.cnSt(page));
        // updateUiThread accepts only replies whose origin field is "origin", the tag given here.
        OkHttpUtil.syncData(context, "origin", params, callBack);
    }

    void updateUiThread(JSONObject result){
        int code = result.getIntValue("code");
        // Code 1 means success; any other code shows the server's msg as a toast.
        if (1 == code) {
            String origin_ajax = result.getString("origin");
            if ("origin".equals(origin_ajax)) {
                pageCount = result.getIntValue("total_pages");
                // Pages are appended in order; the list is emptied only by resetDefault during a
                // refresh.
                jsonArray.addAll(result.getJSONArray("data"));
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
                // For example, with pageCount 4, load-more fetches pages 2, 3 and 4 in turn; after
                // that it ends the animation and toasts "no more data".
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
        // pageCount 1 keeps load-more at page 1 until a reply arrives.
        pageCount = 1;
        jsonArray.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only positive result codes are handled, so Activity.RESULT_OK (-1) and RESULT_CANCELED
        // (0) do nothing; position defaults to 0.
        if (resultCode > 0) {
            int position = data.getIntExtra("position", 0);
            if ("update".equals(data.getStringExtra("operate"))) {
                JSONObject json = JSONObject.parseObject(data.getStringExtra("data"));
                // Remove-then-insert at the same index swaps the row without reordering the list.
                jsonArray.remove(position);
                jsonArray.add(position, json);
            } else if ("del".equals(data.getStringExtra("operate"))) {
                jsonArray.remove(position);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreate, which runs once for each created view.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlackMessage event){
        // Only "fb_delete1" reloads the list; MAIN delivery lets startRefresh touch the view.
        if (event.getmMsg().equals("fb_delete1")) {
            refreshLayout.startRefresh();
        }
    }
}
