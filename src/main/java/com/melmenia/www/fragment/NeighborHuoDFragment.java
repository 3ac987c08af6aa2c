/*
 * Shows a paged list of JSON rows fetched from the server and keeps it current through
 * pull-to-refresh, load-more, edit results and EventBus messages. After the view fields and
 * adapter are assigned, onCreate calls setRefreshLayout, whose startRefresh triggers onRefresh:
 * resetDefault empties jsonArray and loadData asks for page 1. Each reply goes through
 * updateUiThread, which appends its rows to jsonArray and notifies the adapter. Load-more raises
 * page until it reaches pageCount, and edits made on another screen replace or remove a row in
 * place.
 */
package com.melmenia.www.fragment;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.adapter.NeighborHuoDAdapter;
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

public class NeighborHuoDFragment extends Fragment {
    Context context;
    ListView listView;
    NeighborHuoDAdapter adapter;
    public TwinklingRefreshLayout refreshLayout;
    /**
     * Picks the request in loadData: "neighborFragment" asks for neighbor_activity, and any other
     * value, the empty default included, asks for usercenter_neighbor with type 4.
     */
    public String origin = "";
    public JSONArray jsonArray = new JSONArray();
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject result) {
            updateUiThread(result);
        }
    };
    /**
     * page is the 1-based page last requested; pageCount holds total_pages from the latest
     * successful reply and bounds load-more.
     */
    public Integer page = 1;
    public Integer pageCount = 0;

    /**
     * Needs listView, refreshLayout and adapter assigned first. The EventBus registration here is
     * paired with the unregister in onDestroyView.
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
            params.put("_cmd", "neighbor_activity");
        } else {
            params.put("_cmd", "usercenter_neighbor");
            params.put("type", "4");
        }
        params.put("keyword", "");
        params.put("page", PublicUtil.cnSt(page));
        // updateUiThread only accepts replies whose origin field is "origin", the same tag given
        // here.
        OkHttpUtil.syncData(context, "origin", params, callBack);
    }

    void updateUiThread(JSONObject result){
        int code = result.getIntValue("code");
        // Code 1 means success; any other code shows the server's msg as a toast and leaves the
        // list unchanged.
        if (1 == code) {
            String origin_ajax = result.getString("origin");
            if ("origin".equals(origin_ajax)) {
                pageCount = result.getIntValue("total_pages");
                // Rows are appended, so successive pages pile up in order; only a refresh empties
                // the list first, through resetDefault.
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
                // For example, with pageCount 3, load-more at page 1 fetches page 2 and then page
                // 3. At page 3 it just ends the load-more animation and toasts "no more data".
                if (page < pageCount) {
                    page++;
                    loadData();
                } else {
                    refreshLayout.finishLoadmore();
                    PublicUtil.toast(context, "没有更多数据了");
                }
            }
        });
        // startRefresh fires onRefresh, and that produces the first load of page 1.
        refreshLayout.startRefresh();
    }
    public void resetDefault() {
        page = 1;
        // pageCount is 1 until the first reply arrives, so a load-more before then cannot request
        // page 2.
        pageCount = 1;
        jsonArray.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on positive result codes, which leaves out Activity.RESULT_OK (-1) and
        // RESULT_CANCELED (0). position falls back to 0 when the extra is missing.
        if (resultCode > 0) {
            int position = data.getIntExtra("position", 0);
            if ("update".equals(data.getStringExtra("operate"))) {
                JSONObject json = JSONObject.parseObject(data.getStringExtra("data"));
                // Removing and then inserting at the same index swaps the row while keeping list
                // order.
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
        // Only "fb_delete4" reloads the list; other messages are ignored. MAIN delivery lets
        // startRefresh touch the view.
        if (event.getmMsg().equals("fb_delete4")) {
            refreshLayout.startRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view keeps each EventBus registration paired with the onCreate
        // that ran when the view was built.
        EventBus.getDefault().unregister(this);
    }

}
