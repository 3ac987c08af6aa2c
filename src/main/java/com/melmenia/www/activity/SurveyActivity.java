/*
 * Shows a paged list of surveys fetched from the server and opens one either to answer it or to
 * view its result. The subclass calls before() and then onCreate() once views are bound. onCreate
 * reads the "type" extra and calls setRefreshLayout, which attaches the adapter and starts a
 * refresh whose listener resets the paging state and calls loadData. loadData posts the current
 * page and type. callBack appends each returned page to jsonArray and stores total_pages in
 * pageCount, which onLoadMore checks before asking for more. onActivityResult puts a returned
 * survey back at its own "index" so the list shows the new state.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.melmenia.www.R;
import com.melmenia.www.adapter.SurveyAdapter;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.TreeMap;

public class SurveyActivity extends BaseActivity {

    Context context;

    ListView listView;
    SurveyAdapter adapter;
    TwinklingRefreshLayout refreshLayout;

    /**
     * Stays -1 when the launching intent has no "type" extra, and is sent to the server as the
     * string "-1".
     */
    Integer type = -1;

    void before() {
        PublicUtil.resetDefault();
    }

    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
        ImmersionBar.with(this).keyboardEnable(false).statusBarDarkFont(false).init();
        type = getIntent().getIntExtra("type", -1);
        setRefreshLayout();
    }

    /**
     * Shares page and type with the refresh listener; the TreeMap keeps the parameters sorted by
     * key.
     */
    public void loadData() {
        TreeMap params = new TreeMap<>();
        params.put("_cmd", "index_council_survey");
        params.put("page", PublicUtil.cnSt(page));
        params.put("type", type + "");
        OkHttpUtil.syncData(SurveyActivity.this, "origin", params, callBack);
    }

    /**
     * Only responses with code 1 change the list; any other code shows the server's "msg". The
     * "origin" tag check matches the tag that loadData passes to syncData.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject object) {
            if (1 == object.getIntValue("code")) {
                if ("origin".equals(object.getString("origin"))) {
                    // Appends the returned page to jsonArray, then tells the adapter to redraw.
                    jsonArray.addAll(object.getJSONArray("data"));
                    // For example, if total_pages is 3, onLoadMore may fetch pages 2 and 3 before
                    // it stops.
                    pageCount = object.getIntValue("total_pages");
                    adapter.notifyDataSetChanged();
                    PublicUtil.finishRefresh(refreshLayout, page);
                }
            } else {
                PublicUtil.toast(context, object.getString("msg"));
            }
        }
    };

    void left() {
        finish();
    }

    /**
     * Sends the survey as JSON along with the list type. The result comes back through
     * onActivityResult, which does not check the request code, so this result and the one from
     * jumpSurverResult are handled the same way.
     */
    public void jumpSurveySucr(JSONObject obj) {
        Intent intent = new Intent(context, SurveySucrActivity_.class);
        intent.putExtra("type", this.type);
        intent.putExtra("data", obj.toJSONString());
        startActivityForResult(intent, 1038);
    }

    public void jumpSurverResult(JSONObject obj) {
        Intent intent = new Intent(context, SurverResultActivity_.class);
        intent.putExtra("type", this.type);
        intent.putExtra("data", obj.toJSONString());
        startActivityForResult(intent, 1039);
    }

    /**
     * page is 1-based and counts the pages already requested; jsonArray collects the rows of every
     * loaded page in order.
     */
    public Integer page = 1;
    public Integer pageCount = 0;
    public JSONArray jsonArray = new JSONArray();

    /**
     * Needs listView, refreshLayout and adapter to be set already; the subclass binds them before
     * it calls onCreate().
     */
    public void setRefreshLayout() {
        listView.setAdapter(this.adapter);

        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setHeaderView(new ProgressLayout(context));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout rl) {
                // Clears old rows before the first page is requested again, so a pull-to-refresh
                // never shows duplicates.
                resetDefault();
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout rl) {
                // For example, with page 2 and pageCount 3 this requests page 3; at page 3 it ends
                // the load-more spinner and shows a "no more data" toast instead.
                if (page < pageCount) {
                    page++;
                    loadData();
                } else {
                    rl.finishLoadmore();
                    PublicUtil.toast(context, "没有更多数据了");
                }
            }

        });
        // Fires onRefresh, which performs the first load.
        refreshLayout.startRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the opened screen closes without calling setResult with an intent, for
        // example when the user just presses back.
        if (data != null) {
            JSONObject object = JSONObject.parseObject(data.getStringExtra("data"));
            // Removing and then inserting at the same index replaces the entry in place, so the
            // positions of the other rows do not change.
            jsonArray.remove(object.getIntValue("index"));
            jsonArray.add(object.getIntValue("index"), object);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * pageCount is set to 1 so that load-more cannot run until a response gives the real total.
     */
    public void resetDefault() {
        page = 1;
        pageCount = 1;
        jsonArray.clear();
        adapter.notifyDataSetChanged();
    }
}
