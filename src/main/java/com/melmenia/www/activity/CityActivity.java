/*
 * Lists cities grouped under headings, fetched for the position held in QuanStatic.loc. A refresh
 * calls loadData. The callback then flattens the response's city_list object into jsonArray: for
 * each key, one row with id 0 and the key as its name, followed by that key's city entries.
 * Load-more is switched off, and a response whose code is not 1 shows its msg as a toast.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.adapter.CityAdapter;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.Map;
import java.util.TreeMap;

@EActivity(R.layout.activity_city)
public class CityActivity extends BaseActivity {
    Context context;
    @ViewById(R.id.listView)
    ListView listView;
    @ViewById(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @Bean
    CityAdapter adapter;

    /**
     * Each successful response replaces the header and city rows here.
     */
    public JSONArray jsonArray = new JSONArray();

    void onCreate() {
        context = this;
        // Replaces the shared static QuanStatic.dataHelper with this activity's helper.
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
        setRefreshLayout();
    }

    void loadData() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("_cmd", "index_city");
        // QuanStatic.loc must already hold a location; the coordinates are sent as decimal
        // strings.
        treeMap.put("lat", QuanStatic.loc.getLatitude() + "");
        treeMap.put("lng", QuanStatic.loc.getLongitude() + "");
        // The "indexCity" tag comes back as the response's origin, and the callback checks it.
        OkHttpUtil.syncData(this, "indexCity", treeMap, callBack);
    }

    /**
     * Created with the activity, so loadData passes the same instance on every request.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject obj) {
            if (1 == obj.getIntValue("code")) {
                // Responses with code 1 but a different origin are ignored.
                if ("indexCity".equals(obj.getString("origin"))) {
                    JSONObject object = obj.getJSONObject("data").getJSONObject("city_list");
                    // Clearing first makes a refresh replace the rows instead of adding to them.
                    jsonArray.clear();
                    // Example: {"A":[a1,a2],"B":[b1]} yields a header row for A, then a1 and a2,
                    // then a header row for B, then b1.
                    for (Map.Entry<String, Object> entry : object.entrySet()) {
                        JSONObject json = new JSONObject();
                        json.put("id", 0);
                        json.put("name", entry.getKey());
                        jsonArray.add(json);
                        // Each value is turned back into text and parsed again, so it must be a
                        // JSON array.
                        jsonArray.addAll(JSONArray.parseArray(entry.getValue().toString()));
                    }
                    adapter.notifyDataSetChanged();
                    // The page argument is the constant 1, since this list is loaded in a single
                    // request.
                    PublicUtil.finishRefresh(refreshLayout, 1);
                }
            } else {
                PublicUtil.toast(context, obj.getString("msg"));
            }
        }
    };

    public void setRefreshLayout() {
        listView.setAdapter(adapter);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableRefresh(true);
        // With load-more off, only pull-to-refresh and startRefresh trigger a request.
        refreshLayout.setEnableLoadmore(false);

        refreshLayout.setHeaderView(new ProgressLayout(context));

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                PublicUtil.resetDefault();
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Paging here uses the shared static QuanStatic.pageNo and pageCount, not fields
                // of this activity.
                if (QuanStatic.pageNo < QuanStatic.pageCount) {
                    QuanStatic.pageNo++;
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

    @Click(R.id.left)
    void left() {
        finish();
    }
}
