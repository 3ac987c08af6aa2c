/*
 * Shows a paged list of carpool posts from the usercenter_neighbor command, with pull-to-refresh
 * and load-more. A refresh resets the page counters and empties jsonArray, then loadData asks for
 * a page; the reply goes to updateUiThread, which appends the rows, stores the page total and ends
 * the refresh gesture. Load-more moves to the next page only while page is below pageCount.
 * Results from a started screen update or drop one row in place, and an EventBus message can
 * trigger a full refresh; the subscription lasts from view setup until onDestroyView.
 */
package com.melmenia.www.fragment;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.adapter.NeighborCarpoolAdapter;
import com.melmenia.www.item.BlackMessage;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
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
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_second_carpool)
public class NeighborCarpoolFragment extends Fragment {

    @ViewById(R.id.refreshLayout)
    public TwinklingRefreshLayout refreshLayout;
    Context context;
    public String origin="";
    @ViewById(R.id.listView)
    ListView listView;

    @Bean
    NeighborCarpoolAdapter adapter;
    @AfterViews
    void onCreate() {

        context=getActivity();
        adapter.fragment=this;
        setRefreshLayout();
        EventBus.getDefault().register(this);
    }

    /**
     * Rows of every page loaded since the last refresh, appended in page order.
     */
    public JSONArray jsonArray = new JSONArray();//全局数据源
    /**
     * page is the last requested page and pageCount is the server's total_pages; both are reset to
     * 1 on each refresh.
     */
    public Integer page = 1, pageCount = 0;
    @UiThread(delay = 500)
    public void loadData() {
        TreeMap<String, String> dataBody = new TreeMap<>();
        dataBody.put("_cmd", "usercenter_neighbor");
        dataBody.put("type", "1");
        dataBody.put("keyword", "");
        dataBody.put("page", PublicUtil.cnSt(page));


        OkHttpUtil.syncData(context, "origin", dataBody, res -> {
            updateUiThread(res);
        });
    }
    @UiThread
    void updateUiThread(com.alibaba.fastjson.JSONObject res){
        // Rows are appended only when code is 1 and the reply's origin field equals "origin"; any
        // other code shows the server's msg instead.
        int status = res.getIntValue("code");
        if (1 == status) {
            if ("origin".equals(res.getString("origin"))) {
                jsonArray.addAll(res.getJSONArray("data"));
                pageCount = res.getIntValue("total_pages");
                adapter.notifyDataSetChanged();
                //结束刷新动作
                PublicUtil.finishRefresh(refreshLayout,page);
            }
        } else {
            PublicUtil.toast(context,res.getString("msg"));
        }
    }
    public void setRefreshLayout() {
        listView.setAdapter(adapter);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setHeaderView(new ProgressLayout(context));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout r) {
                resetDefault();
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout r) {
                // Example: with total_pages 3, load-more fetches pages 2 and then 3; the next pull
                // finds page equal to pageCount and only ends the gesture with a toast.
                if (page < pageCount) {
                    page=page+1;
                    loadData();
                } else {
                    r.finishLoadmore();
                    PublicUtil.toast(context, "没有更多数据了");
                }
            }
        });
        // A refresh begins as soon as the list is set up.
        refreshLayout.startRefresh();
    }
    public void resetDefault() {
        // pageCount is set to 1 rather than 0, so until the first reply arrives, load-more stops
        // at page 1.
        page = pageCount = 1;
        jsonArray.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any positive result code is handled, and position defaults to 0 when absent; an update
        // swaps the row at that index for the returned JSON, and a del removes it.
        if (resultCode > 0) {
            int position=data.getIntExtra("position",0);
            if("update".equals(data.getStringExtra("operate"))){
                //刷新
                JSONObject jsonObject=JSONObject.parseObject(data.getStringExtra("data"));
                jsonArray.remove(position);
                jsonArray.add(position,jsonObject);
            }else if("del".equals(data.getStringExtra("operate"))){
                //删除
                jsonArray.remove(position);
            }
            adapter.notifyDataSetChanged();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlackMessage event) {
        // Only the fb_delete2 message reloads this list.
        if (event.getmMsg().equals("fb_delete2")) {
            refreshLayout.startRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
