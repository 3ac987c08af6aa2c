/*
 * Shows the user's points total and a paged record list with pull-to-refresh and load-more. After
 * the views are bound, onCreate sets up the bar and starts a refresh. onRefresh clears the adapter
 * and requests page 1, and onLoadMore requests the next page while page is below pageCount. The
 * shared callBack fills in the total, appends the rows and reads total_pages. page and pageCount
 * are the state the two refresh paths share.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.melmenia.www.R;
import com.melmenia.www.adapter.JiFenAdapter;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.TreeMap;

public class JiFenActivity extends BaseActivity {

    Context context;
    @ViewById
    ListView listView;
    @ViewById
    TextView my_integral;
    @ViewById
    TwinklingRefreshLayout refreshLayout;

    @AfterViews
    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this , (LinearLayout) findViewById(R.id.outBar));
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .statusBarDarkFont(false)
                .init();
        setRefreshLayout();
    }

    @Bean
    JiFenAdapter adapter;
    /**
     * Handles every loadData reply: code 1 with origin "origin" updates the screen, and any other
     * code shows msg as a toast. A code-1 reply with another origin changes nothing.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject result) {
            if(1 == result.getIntValue("code")){
                if("origin".equals(result.getString("origin"))){
                    JSONObject data = result.getJSONObject("data");
                    my_integral.setText(data.getString("my_integral"));
                    // Appends rather than replaces, so rows from earlier pages stay; only
                    // resetDefault clears them.
                    adapter.jsonArray.addAll(data.getJSONArray("list"));
                    pageCount = result.getIntValue("total_pages");
                    adapter.notifyDataSetChanged();
                    PublicUtil.finishRefresh(refreshLayout , page);
                    PublicUtil.setListViewHeightBasedOnChildren(listView);
                }
            }else{
                PublicUtil.toast(context , result.getString("msg"));
            }
        }
    };

    /**
     * page is the last page requested and pageCount comes from total_pages. For example,
     * total_pages 3 lets load-more fetch pages 2 and 3; after that, a further pull only shows the
     * no-more toast.
     */
    public Integer page = 1;
    public Integer pageCount = 0;
    @UiThread(delay = 500)
    public void loadData() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("_cmd" , "usercenter_integral_record");
        params.put("page" , PublicUtil.cnSt(page));
        OkHttpUtil.syncData(this, "origin" , params , callBack);
    }

    @Click({R.id.left})
    void left() {
        finish();
    }

    @Click({R.id.right})
    void right() {
        Intent intent = new Intent(context , WebActivity_.class);
        intent.putExtra("title" , "积分规则");
        intent.putExtra("url" , QuanStatic.BASE_URL + "webview/integral_explain");
        context.startActivity(intent);
    }

    public void setRefreshLayout(){
        listView.setAdapter(adapter);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setHeaderView(new ProgressLayout(context));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                resetDefault();
                loadData();
            }
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if(page < pageCount){
                    // The increment happens before the request, so loadData sends the new page
                    // number.
                    page ++;
                    loadData();
                }else{
                    refreshLayout.finishLoadmore();
                    PublicUtil.toast(context , "没有更多数据了");
                }
            }
        });
        // Starts the first load through the refresh listener above; onCreate makes no other load
        // call.
        refreshLayout.startRefresh();
    }

    public void resetDefault(){
        adapter.jsonArray.clear();
        adapter.notifyDataSetChanged();
        // Setting pageCount to 1 blocks load-more (1 < 1 is false) until the first reply sets the
        // real total_pages.
        page = 1 ; pageCount = 1;
    }

    /**
     * Empty hook, called from the subclass setup after the adapter is created and before the
     * layout exists.
     */
    void before() {

    }
}
