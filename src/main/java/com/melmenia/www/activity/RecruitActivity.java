/*
 * Shows a paged, pull-to-refresh list of recruitment posts fetched from the server, and opens a
 * detail screen for a tapped post. The no-argument onCreate runs only after the subclass has bound
 * the views; it wires the adapter to recruitList and starts the first refresh. loadData fetches
 * the unfiltered list and loadData1 the keyword-filtered one; both append into recruitList and
 * overwrite pageCount. Shared state is page, pageCount and recruitList: resetDefault rewinds them
 * before a fresh query, and onLoadMore advances page only while it is below pageCount.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.melmenia.www.R;
import com.melmenia.www.adapter.RecruitAdapter;
import com.melmenia.www.model.RecruitModel;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class RecruitActivity extends BaseActivity {
    private Context context;

    RecyclerView recycleview;

    TwinklingRefreshLayout twinklingRefreshLayout;

    EditText search_text;

    private RecruitAdapter recruitAdapter;
    /**
     * Backing list shared with the adapter. Loads append to it and resetDefault clears it, so the
     * adapter must keep this same instance rather than a copy.
     */
    private List<RecruitModel> recruitList = new ArrayList<>();
    /**
     * 1-based page number sent with each request.
     */
    public int page = 1;
    /**
     * Total pages reported by the last response. It is 0 after a reset, so load-more stops at once
     * until a response arrives (page 1 < 0 is false).
     */
    public int pageCount = 0;

    /**
     * Called by the subclass once the views are bound, so recycleview, twinklingRefreshLayout and
     * search_text are set here; running it earlier would meet null fields.
     */
    void onCreate() {
        context = this;

        // Stores the DBHelper in the static QuanStatic field, which the detail screen also sets.
        QuanStatic.dataHelper = DBHelper.getHelper(this);

        LinearLayout pad = findViewById(R.id.outBar);
        PublicUtil.initBarHeight(this, pad);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recycleview.setLayoutManager(layoutManager);
        recruitAdapter = new RecruitAdapter(recruitList, this);
        recycleview.setAdapter(recruitAdapter);
        recruitAdapter.setOnItemClickListener(new RecruitAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, int data) {

                // data is the clicked row position, used as an index into recruitList. The extra
                // keys must match the ones RecruitDetailActivity reads back.
                Intent intent = new Intent(context, RecruitDetailActivity_.class);
                intent.putExtra("avator_new",recruitList.get(data).getAvator());
                intent.putExtra("username_new",recruitList.get(data).getUsername());
                intent.putExtra("time_new",recruitList.get(data).getTime());
                intent.putExtra("recruitname_new",recruitList.get(data).getRecruitName());
                intent.putExtra("detail_new",recruitList.get(data).getDetail());
                intent.putExtra("image_new",recruitList.get(data).getImage());
                intent.putExtra("mobile_new",recruitList.get(data).getMobile());
                startActivity(intent);
            }
        });



        // Installs the refresh listeners and triggers the initial load.
        setRefreshLayout();

    }

    public void setRefreshLayout() {
        twinklingRefreshLayout.setFloatRefresh(true);
        twinklingRefreshLayout.setEnableRefresh(true);
        twinklingRefreshLayout.setHeaderView(new ProgressLayout(context));
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Rewinds to page 1 and empties the list before reloading, so a pull-down replaces
                // the rows instead of appending to them.
                resetDefault();
                loadData();
                // Clearing the box makes later load-more calls take the unfiltered branch, which
                // matches the list just requested.
                search_text.setText("");
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Example: total_pages is 3. Starting from page 1 this loads pages 2 and 3; at
                // page 3 the check fails, so loading ends with a toast.
                if (page < pageCount) {
                    page++;
                    // A non-empty search box means the list came from a search, so the next page
                    // is requested with the keyword.
                    if (search_text.length() > 0) {
                        loadData1();
                    } else {
                        loadData();
                    }
                } else {
                    refreshLayout.finishLoadmore();
                    PublicUtil.toast(context, "没有更多数据了");
                }
            }
        });


        // Fires onRefresh from code, which performs the first load.
        twinklingRefreshLayout.startRefresh();
    }

    void loadData() {
        TreeMap param = new TreeMap<>();
        param.put("_cmd", "neighbor_servicehires");
        param.put("page", String.valueOf(page));

        OkHttpUtil.syncData(this, "origin", param, object -> {
            JSONArray jsonArray = object.getJSONArray("data");
            // Every response overwrites pageCount, so the latest total governs onLoadMore.
            pageCount = object.getIntValue("total_pages");
            // Each entry is mapped into a RecruitModel and appended. Keys are read by name, so a
            // missing key gives null for the strings and 0 for id.
            for (int i = 0; i < jsonArray.size(); i++) {
                int id = jsonArray.getJSONObject(i).getIntValue("id");
                String avator_new = jsonArray.getJSONObject(i).getString("avatar");
                String username_new = jsonArray.getJSONObject(i).getString("username");
                String created_at_new = jsonArray.getJSONObject(i).getString("created_at");
                String title_new = jsonArray.getJSONObject(i).getString("title");
                String detail_new = jsonArray.getJSONObject(i).getString("description");
                String mobile_new = jsonArray.getJSONObject(i).getString("mobile");
                String image_new = jsonArray.getJSONObject(i).getString("image");

                RecruitModel recruitModel = new RecruitModel(id,avator_new,username_new,created_at_new,title_new,detail_new,mobile_new,image_new);
                recruitList.add(recruitModel);
            }

            // Redraws the whole list, then lets PublicUtil end the refresh layout's animation for
            // this page.
            recruitAdapter.notifyDataSetChanged();
            PublicUtil.finishRefresh(twinklingRefreshLayout, page);
        });
    }

    void loadData1() {
        TreeMap param = new TreeMap<>();
        param.put("_cmd", "neighbor_servicehires");
        // Same request as loadData plus the search box text as keyword. The text is read at call
        // time, so each page uses whatever the box holds then.
        param.put("keyword", search_text.getText().toString());
        param.put("page", String.valueOf(page));

        OkHttpUtil.syncData(this, "origin", param, object -> {
            JSONArray jsonArray = object.getJSONArray("data");
            pageCount = object.getIntValue("total_pages");
            for (int i = 0; i < jsonArray.size(); i++) {
                int id = jsonArray.getJSONObject(i).getIntValue("id");
                String avator_new = jsonArray.getJSONObject(i).getString("avatar");
                String username_new = jsonArray.getJSONObject(i).getString("username");
                String created_at_new = jsonArray.getJSONObject(i).getString("created_at");
                String title_new = jsonArray.getJSONObject(i).getString("title");
                String detail_new = jsonArray.getJSONObject(i).getString("description");
                String mobile_new = jsonArray.getJSONObject(i).getString("mobile");
                String image_new = jsonArray.getJSONObject(i).getString("image");

                RecruitModel recruitModel = new RecruitModel(id,avator_new,username_new,created_at_new,title_new,detail_new,mobile_new,image_new);
                recruitList.add(recruitModel);
            }

            recruitAdapter.notifyDataSetChanged();
            PublicUtil.finishRefresh(twinklingRefreshLayout, page);
            // Closes the waiting dialog that search_submit opens.
            PublicUtil.dismissWaitingDialog();
        });
    }

    /**
     * Bound to the search button; starts a keyword search from page 1 and shows a waiting dialog.
     */
    void search_submit() {
        resetDefault();
        loadData1();
        PublicUtil.showWaitingDialog(this);
    }

    /**
     * Returns to the first page with an empty list. Notifying the adapter right away keeps the
     * RecyclerView from showing rows that were just removed.
     */
    public void resetDefault() {
        page = 1;
        pageCount = 0;
        recruitList.clear();
        recruitAdapter.notifyDataSetChanged();
    }

    /**
     * Bound to the back button; closes this screen.
     */
    void left() {
        finish();
    }

}
