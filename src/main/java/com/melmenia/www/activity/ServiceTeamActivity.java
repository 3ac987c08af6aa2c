/*
 * Shows service-team members grouped by department, as a row of department items above a list of
 * the selected department's members. Opening the screen sets up a refresh layout and starts a
 * refresh, whose listener clears the list and calls loadData after a 500 ms delay. The reply fills
 * serviceArray, shows the first department's members and builds one DeptItem per department.
 * Tapping an item swaps the adapter's rows for that department's children and recolours every item
 * so that only the tapped one is white.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.adapter.ServiceTeamUserAdapter;
import com.melmenia.www.item.DeptItem;
import com.melmenia.www.item.DeptItem_;
import com.melmenia.www.utils.CallBack;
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

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_service_team)
public class ServiceTeamActivity extends BaseActivity {
    @ViewById
    ListView listView;
    @ViewById
    LinearLayout items;
    @ViewById
    TwinklingRefreshLayout refreshLayout;

    @Bean
    ServiceTeamUserAdapter adapter;
    /**
     * Departments from the last reply, each with a title and a children array of members; the item
     * callbacks index into this array.
     */
    JSONArray serviceArray = new JSONArray();
    /**
     * Department items in the same order as serviceArray, kept so that every item can be
     * recoloured on a tap.
     */
    List<DeptItem> deptItems = new ArrayList<>();

    /**
     * page and pageCount only gate onLoadMore; the request parameters do not include page.
     */
    public Integer page = 1;
    public Integer pageCount = 0;
    Context context;

    /**
     * Called from init_ right after the adapter is injected and before any view exists; the body
     * is empty.
     */
    @AfterInject
    void before() {

    }

    /**
     * Runs once the views are bound. It sets the shared database helper and sizes the bar spacer,
     * then hands over to setRefreshLayout, which begins the first load.
     */
    @AfterViews
    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));

        setRefreshLayout();
    }

    /**
     * The reply handler expects data.service to be an array, and it reads data.service before
     * checking anything else.
     */
    @UiThread(delay = 500)
    public void loadData() {
        TreeMap<String, String> paras = new TreeMap<>();
        paras.put("_cmd", "index_service_team");
        OkHttpUtil.syncData(this, "origin", paras, (final JSONObject object) -> {
                serviceArray = object.getJSONObject("data").getJSONArray("service");
                // An empty service array leaves nothing to show. The refresh is still finished so
                // that it does not stay open.
                if (serviceArray.size() == 0) {
                    PublicUtil.toast(context, "租客无权访问");
                    PublicUtil.finishRefresh(refreshLayout, page);
                } else {
                    // Shows the first department's members by default, matching item 0 being made
                    // white in initDeptView. For service
                    // [{title:X,children:[a,b]},{title:Y,children:[c]}], the list shows a and b.
                    adapter.jsonArray.addAll(serviceArray.getJSONObject(0).getJSONArray("children"));
                    adapter.notifyDataSetChanged();

                    PublicUtil.finishRefresh(refreshLayout, page);
                    initDeptView();
                }
        });
    }

    /**
     * Builds one DeptItem per department, giving each a JSON object with its position as index and
     * its title as name.
     */
    void initDeptView() {
        for (int i = 0; i < serviceArray.size(); i++) {
            DeptItem item = DeptItem_.build(context);
            JSONObject object = new JSONObject();
            object.put("index", i);
            object.put("name", serviceArray.getJSONObject(i).getString("title"));
            // Continuing the example, tapping Y starts a loop over deptItems. The loop finds the
            // item whose stored index equals this item's captured index 1, replaces the rows with
            // [c], makes that item white and recomputes the list height, while item 0 turns
            // #EDEDED. The clicked argument is only logged.
            item.initView(context, object, new CallBack() {
                @Override
                public void slove(JSONObject clicked) {
                    PublicUtil.logd("index: " + clicked.getIntValue("index"));
                    for (int j = 0; j < deptItems.size(); j++) {
                        DeptItem item = deptItems.get(j);
                        int index = item.object.getIntValue("index");
                        if (index == object.getIntValue("index")) {
                            adapter.jsonArray.clear();
                            adapter.jsonArray.addAll(serviceArray.getJSONObject(index).getJSONArray("children"));
                            adapter.notifyDataSetChanged();
                            item.outItem.setBackgroundColor(getResources().getColor(R.color.white));
                            PublicUtil.setListViewHeightBasedOnChildren(listView);
                        } else {
                            item.outItem.setBackgroundColor(Color.parseColor("#EDEDED"));
                        }
                    }
                }
            });
            items.addView(item);
            if (i == 0)
                item.outItem.setBackgroundColor(getResources().getColor(R.color.white));
            deptItems.add(item);
        }
    }

    /**
     * Pull-to-refresh and load-more are both switched off. startRefresh at the end begins the
     * refresh, and through onRefresh that refresh resets the list and calls loadData.
     */
    public void setRefreshLayout() {
        listView.setAdapter(adapter);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setHeaderView(new ProgressLayout(context));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                resetDefault();
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // After resetDefault, pageCount is 1, so the test 1 < 1 is false and this branch
                // ends load-more with a toast.
                if (page < pageCount) {
                    page++;
                    loadData();
                } else {
                    refreshLayout.finishLoadmore();
                    PublicUtil.toast(context, "没有更多数据了");
                }
            }
        });
        refreshLayout.startRefresh();
    }

    /**
     * Clears the member rows before a reload so that rows from the previous reply are not kept
     * alongside the new ones.
     */
    public void resetDefault() {
        page = 1;
        pageCount = 1;
        adapter.jsonArray.clear();
        adapter.notifyDataSetChanged();
    }

    @Click
    void left() {
        finish();
    }
}
