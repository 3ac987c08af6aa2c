/*
 * Lists the user's lost-item progress entries page by page in a pull-to-refresh RecyclerView.
 * setRefreshLayout configures the TwinklingRefreshLayout and immediately starts a refresh. Its
 * handler resets paging and calls loadData, while load-more raises page and calls loadData as long
 * as page is below pageCount. loadData appends each returned entry to lostselectList, the list
 * LostSelectAdapter shows, and notifies the adapter. Tapping an item opens LostFoundInfoActivity_
 * with its id, and an EventBus "lostselectnew" message reruns setRefreshLayout, which triggers
 * another full refresh.
 */
package com.melmenia.www.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.melmenia.www.R;
import com.melmenia.www.activity.LostFoundInfoActivity_;
import com.melmenia.www.adapter.LostSelectAdapter;
import com.melmenia.www.item.BlackMessage;
import com.melmenia.www.model.LostSelectModel;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 */
public class LostSelectSubmitFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private View rootView;
    private LostSelectAdapter lostselectAdapter;
    private RecyclerView recycleviewlostselect;
    private TwinklingRefreshLayout refreshlostselect;
    private List<LostSelectModel> lostselectList = new ArrayList<>();

    /**
     * page is the 1-based page last requested; pageCount is total_pages from the latest reply and
     * stays 0 until resetDefault or a reply sets it.
     */
    public int page = 1;
    public int pageCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Registered here and unregistered in onDestroy, so events are received for the whole
        // fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lost_select_submit, null);
        refreshlostselect = (TwinklingRefreshLayout) rootView.findViewById(R.id.refreshlostselect);
        recycleviewlostselect = (RecyclerView) rootView.findViewById(R.id.recycleviewlostselect);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recycleviewlostselect.setLayoutManager(manager);
        // The adapter gets this same list instance, so changes made by loadData and resetDefault
        // appear once notifyDataSetChanged is called.
        lostselectAdapter = new LostSelectAdapter(lostselectList, getActivity());
        recycleviewlostselect.setAdapter(lostselectAdapter);
        //适配器——点击跳转事件
        lostselectAdapter.setOnItemClickListener(new LostSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int id, int position) {
                Intent intent = new Intent(context, LostFoundInfoActivity_.class);
                // The clicked entry's int id is passed as a string extra named "id".
                intent.putExtra("id", String.valueOf(id));
                context.startActivity(intent);
            }
        });

        setRefreshLayout();

        return rootView;
    }

    public void setRefreshLayout() {
        refreshlostselect.setFloatRefresh(true);//指定使用的是悬浮的刷新，而不是越拉越高的刷新方式
        refreshlostselect.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshlostselect.setEnableLoadmore(true);//是否启用上拉加载功能
        refreshlostselect.setHeaderView(new ProgressLayout(context));//关于头部的一些相关设置
        refreshlostselect.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                resetDefault();
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: with pageCount 3, page 2 becomes 3 and loads; at page 3 the spinner
                // stops and the "no more data" toast is shown.
                if (page < pageCount) {
                    page++;
                    loadData();
                } else {
                    refreshLayout.finishLoadmore();
                    PublicUtil.toast(context, "没有更多数据了");
                }
            }
        });
        // Starting a refresh invokes onRefresh above, so every call to this method reloads from
        // page 1.
        refreshlostselect.startRefresh();
    }

    /**
     * “失物”页面数据列表
     */
    private void loadData() {
        // Requests the lost_lost_progress_list command for the lost side at the current page. The
        // callback appends without checking for duplicates, so a full refresh relies on
        // resetDefault having cleared the list first.
        TreeMap map = new TreeMap();
        map.put("_cmd", "lost_lost_progress_list");
        map.put("lostfound", "lost");
        map.put("page", String.valueOf(page));
        OkHttpUtil.syncData(getActivity(), "origin", map, json -> {
            JSONArray list = json.getJSONArray("data");
            // fastjson's getIntValue yields 0 when total_pages is absent, which makes the next
            // load-more report no more data.
            pageCount = json.getIntValue("total_pages");
            for (int i = 0; i < list.size(); i++) {
                int id = list.getJSONObject(i).getIntValue("id");
                String name = list.getJSONObject(i).getString("name");
                String update = list.getJSONObject(i).getString("updated_at");
                String status_name = list.getJSONObject(i).getString("status_name");
                LostSelectModel lostSelectModel = new LostSelectModel(id, name, update, status_name);
                lostselectList.add(lostSelectModel);
            }
            lostselectAdapter.notifyDataSetChanged();
            PublicUtil.finishRefresh(refreshlostselect, page);
        });
    }

    /**
     * pageCount is set to 1 so that a load-more before the first reply finds page 1 not below 1
     * and loads nothing.
     */
    public void resetDefault() {
        page = 1;
        pageCount = 1;
        lostselectList.clear();
        lostselectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Only the "lostselectnew" message triggers a reload; every other BlackMessage is ignored.
     */
    @Subscribe
    public void onMessageEvent(BlackMessage messageEvent) {
        if (messageEvent.getmMsg().equals("lostselectnew")) {
            //直接调用此方法即可，TwinklingRefreshLayout提供了startRefresh（）方法用于嵌套RecyclerView或ListView这种情况
            setRefreshLayout();
        }

    }
}
