package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.adapter.AddressAdapter;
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
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.TreeMap;

@EActivity(R.layout.activity_address)
public class AddressActivity extends BaseActivity {
    Context context;

    @ViewById(R.id.listView)
    ListView listView;
    @ViewById(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    @Bean
    AddressAdapter adapter;
    JSONObject object;
    public JSONArray jsonArray = new JSONArray();

    @AfterViews
    void onCreate() {
        context = this;
        QuanStatic.dataHelper= DBHelper.getHelper(this);
        LinearLayout outBar = (LinearLayout)this.findViewById(R.id.outBar);
        PublicUtil.initBarHeight(this,outBar);

        Intent intent = getIntent();
        if (intent!= null)
            this.object = JSONObject.parseObject(intent.getStringExtra("house"));
        setRefreshLayout();
    }

    void loadData() {
        QuanStatic.indexColor = 0;
        TreeMap<String,String> treeMap = new TreeMap<String,String>();
        treeMap.put("_cmd","usercenter_address");
        // The "address" tag comes back as "origin" in the response, and the callback filters on
        // it.
        OkHttpUtil.syncData(this,"address",treeMap,callBack);
    }

    @Click(R.id.right)
    void right () {
        Intent intent = new Intent(context,AddressSucrActivity_.class);
        intent.putExtra("origin","add");
        intent.putExtra("house",this.object.toJSONString());
        // The add form and the edit form use different request codes, but onActivityResult ignores
        // both.
        startActivityForResult(intent,1031);
    }
    
    public void edit(String data) {
        Intent intent = new Intent(context,AddressSucrActivity_.class);
        intent.putExtra("origin","edit");
        intent.putExtra("house",this.object.toJSONString());
        intent.putExtra("data",data);
        startActivityForResult(intent,1032);
    }

    public void setRefreshLayout() {
        this.listView.setAdapter(adapter);
        // 刷新参数控制
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableRefresh(true);
        // Load-more is off because the whole list arrives in one request and each refresh replaces
        // it.
        refreshLayout.setEnableLoadmore(false);
        // 刷新头部
        refreshLayout.setHeaderView(new ProgressLayout(context));

//		使用事件回调。
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                loadData();
            }
        });
        // This triggers onRefresh and therefore the first loadData(). There is no separate initial
        // load.
        refreshLayout.startRefresh();
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject object) {
            if (1 == object.getIntValue("code")) {
                String origin = object.getString("origin");
                if ("address".equals(origin)) {
                    // The array reference is replaced rather than appended to, so repeated
                    // refreshes never duplicate entries.
                    jsonArray = object.getJSONArray("data");
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefreshing();
                }
            } else {
                PublicUtil.toast(context,object.getString("msg"));
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the form is closed with the system back key, because only the form's
        // own buttons set a result. In that case the list is not reloaded.
        if (data!= null) {
            boolean notifyDataSetChanged = data.getBooleanExtra("notifyDataSetChanged",false);
            // Neither requestCode nor resultCode is checked. Only this extra decides whether the
            // list reloads.
            if (notifyDataSetChanged) {
                this.refreshLayout.startRefresh();
            }
        }
    }

    @Click(R.id.left)
    void left() {
        this.finish();
    }

}
