/*
 * Shows a paged, pull-to-refresh list of "found" lost-and-found records and opens a detail screen
 * on tap. onCreateView wires a RecyclerView to one shared list and calls setRefreshLayout, which
 * starts a refresh. Each refresh clears the list and loads page 1, and each load-more fetches the
 * next page until pageCount is reached. loadData appends each response to the list. An EventBus
 * message "foundselectnew" re-runs setRefreshLayout to reload from the start.
 */
package com.melmenia.www.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.melmenia.www.R;
import com.melmenia.www.activity.LostFoundInfo1Activity_;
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

public class FoundSelectSubmitFragment extends Fragment implements View.OnClickListener {
    private Context context;
    /**
     * Shared by the adapter and loadData. Responses append here and resetDefault clears it, so the
     * adapter keeps showing this same list object.
     */
    private List<LostSelectModel> lostselectList = new ArrayList<>();
    private LostSelectAdapter lostselectAdapter;
    private RecyclerView recycleviewlostselect;
    private TwinklingRefreshLayout refreshlostselect;
    /**
     * page is the last page requested, counting from 1. pageCount is total_pages from the latest
     * response, and onLoadMore compares the two.
     */
    public int page = 1;
    public int pageCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Paired with the unregister in onDetach.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_found_select_submit, null);
        refreshlostselect = view.findViewById(R.id.refreshlostselect);
        recycleviewlostselect = view.findViewById(R.id.recycleviewlostselect);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recycleviewlostselect.setLayoutManager(layoutManager);
        lostselectAdapter = new LostSelectAdapter(lostselectList, getActivity());
        lostselectAdapter.setOnItemClickListener(new LostSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int id, int position) {
                // The record id is passed as a string extra named "id".
                Intent iitem = new Intent(context,LostFoundInfo1Activity_.class);
                iitem.putExtra("id",String.valueOf(id));
                context.startActivity(iitem);
            }
        });
        recycleviewlostselect.setAdapter(lostselectAdapter);
        setRefreshLayout();
        return view;
    }

    public void setRefreshLayout() {
        refreshlostselect.setFloatRefresh(true);
        refreshlostselect.setEnableRefresh(true);
        refreshlostselect.setEnableLoadmore(true);
        refreshlostselect.setHeaderView(new ProgressLayout(context));
        refreshlostselect.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {

                // The list must be cleared before loading, because loadData appends rather than
                // replaces.
                resetDefault();
                loadData();

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // For example, with page 1 and pageCount 3, page becomes 2 and loads. At page 3,
                // the check fails, so loading stops and a toast is shown.
                if (page < pageCount) {
                    page++;
                    loadData();
                } else {
                    refreshLayout.finishLoadmore();
                    PublicUtil.toast(context, "没有更多数据了");
                }
            }
        });
        // Starts a refresh at once, so the list loads when the view is created and again each time
        // this method runs.
        refreshlostselect.startRefresh();
    }


    private void loadData() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("_cmd", "lost_lost_progress_list");
        map.put("lostfound", "found");
        map.put("page", String.valueOf(page));
        // The response's data array is mapped field by field into LostSelectModel entries. Its
        // total_pages value replaces pageCount.
        OkHttpUtil.syncData(getActivity(), "origin", map, jsonObject -> {
            JSONArray dataarray = jsonObject.getJSONArray("data");
            pageCount = jsonObject.getIntValue("total_pages");
            for (int i = 0; i < dataarray.size(); i++) {
                int id = dataarray.getJSONObject(i).getIntValue("id");
                String name = dataarray.getJSONObject(i).getString("name");
                String time = dataarray.getJSONObject(i).getString("updated_at");
                String statusname = dataarray.getJSONObject(i).getString("status_name");
                LostSelectModel model = new LostSelectModel(id, name, time,statusname);
                lostselectList.add(model);
            }
            lostselectAdapter.notifyDataSetChanged();

            PublicUtil.finishRefresh(refreshlostselect, page);
        });
    }

    public void resetDefault() {
        page = 1;
        // A pageCount of 1 stops load-more at page 1 until the first response supplies the real
        // total.
        pageCount = 1;
        lostselectList.clear();
        lostselectAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }



    @Subscribe
    public void onMessageEvent(BlackMessage blackMessage) {
        // Re-running setRefreshLayout reloads the list from page 1. This relies on onCreateView
        // having already set refreshlostselect.
        if (blackMessage.getmMsg().equals("foundselectnew")) {
            setRefreshLayout();
        }
    }
}
