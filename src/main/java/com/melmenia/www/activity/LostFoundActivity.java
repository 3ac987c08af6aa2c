/*
 * Shows a lost-and-found screen with a horizontal category strip above a paged list of posts,
 * which can be switched between a lost tab and a found tab. A full reload goes through loadData:
 * its category response rebuilds cateList and then calls requestData, whose list response appends
 * one page to newLostList. Category taps skip the first step and call requestData directly. The
 * fields page, pageCount, islost and typeid are shared state that requestData reads. The tab
 * handlers, the category handler, resetDefault, the refresh handler and onActivityResult reset
 * them.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.melmenia.www.R;
import com.melmenia.www.adapter.CateLZAdapter;
import com.melmenia.www.adapter.NewLostAdapter;
import com.melmenia.www.model.CateLZ;
import com.melmenia.www.model.NewLostModel;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.melmenia.www.view.CenterLinearLayoutManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

@EActivity(R.layout.activity_lost_found)
public class LostFoundActivity extends BaseActivity {
    @ViewById(R.id.caterecycleview)
    RecyclerView caterecycleview;
    /**
     * Backs cateAdapter; it is never reassigned, only cleared and refilled in place by callBack
     * and resetDefault.
     */
    private List<CateLZ> cateList = new ArrayList<CateLZ>();
    @ViewById(R.id.recycleviewdata)
    RecyclerView recycleviewdata;
    @ViewById(R.id.refreshLayoutlost)
    TwinklingRefreshLayout refreshLayoutlost;
    /**
     * Accumulates items across pages because callBack1 only appends to it. It is cleared only when
     * the list restarts at page 1, after a category tap, a tab switch, a refresh or
     * onActivityResult.
     */
    private List<NewLostModel> newLostList = new ArrayList<NewLostModel>();
    private CateLZAdapter cateAdapter;
    Context context;

    /**
     * Runs once the views are bound. initView must come before setRefreshLayout, because the
     * refresh handler installed there uses cateAdapter and the tab views that initView sets up.
     */
    @AfterViews
    void onCreate(){
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this, findViewById(R.id.outBar));
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.colorPrimary)
                .init();
        initView();
        setRefreshLayout();
    }

    private void initView(){

        CenterLinearLayoutManager manager=new CenterLinearLayoutManager(this,CenterLinearLayoutManager.HORIZONTAL,false);
        caterecycleview.setLayoutManager(manager);
        cateAdapter = new CateLZAdapter(cateList,LostFoundActivity.this);
        caterecycleview.setAdapter(cateAdapter);

        LinearLayoutManager linearManager = new LinearLayoutManager(LostFoundActivity.this);
        recycleviewdata.setLayoutManager(linearManager);
        newLostAdapter = new NewLostAdapter(newLostList,LostFoundActivity.this);
        recycleviewdata.setAdapter(newLostAdapter);
        recycleviewdata.setHasFixedSize(true);
        recycleviewdata.setNestedScrollingEnabled(false);
        // The first handler opens the lost detail screen. The second, registered through the
        // OnItemClickListener1 overload, opens the found detail screen. In both, the adapter's
        // position argument is sent as the string extra id, and pos is not used.
        newLostAdapter.setOnItemClickListener(new NewLostAdapter.OnItemClickListener() {
            public void onItemClick(View view , int position,int pos) {
                Intent intent = new Intent(context, LostIndexDetailActivity_.class);
                intent.putExtra("id",String.valueOf(position));
                startActivity(intent);
            }
        });
        newLostAdapter.setOnItemClickListener(new NewLostAdapter.OnItemClickListener1() {
            public void onItemClick1(View view , int position,int pos) {
                Intent intent = new Intent(context, FoundIndexDetailActivity_.class);
                intent.putExtra("id",String.valueOf(position));
                startActivity(intent);
            }
        });
        // pos is the index in the strip, used for scrolling and highlighting, while position
        // becomes type_id. Only the list is fetched again here, starting from page 1 with an empty
        // newLostList.
        cateAdapter.setOnItemClickListener(new com.melmenia.www.adapter.CateLZAdapter.OnItemClickListener() {
            public void onItemClick(View view , int position,int pos) {
                caterecycleview.smoothScrollToPosition(pos);
                cateAdapter.setSelectedIndex(pos);
                typeid = String.valueOf(position);
                page=1;
                pageCount = 0;
                newLostList.clear();
                requestData();
                PublicUtil.showWaitingDialog(LostFoundActivity.this);
            }
        });

        // The initial styling marks the lost tab as selected, matching the default value of
        // islost.
        lost_text.setTextColor(Color.parseColor("#ffffff"));
        lost_text.setBackgroundResource(R.drawable.new_lost);
        ling_text.setTextColor(Color.parseColor("#F08D1D"));
        ling_text.setBackgroundResource(R.drawable.new_ling);

        lost_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lost_text.setTextColor(Color.parseColor("#ffffff"));
                lost_text.setBackgroundResource(R.drawable.new_lost);
                ling_text.setTextColor(Color.parseColor("#F08D1D"));
                ling_text.setBackgroundResource(R.drawable.new_ling);
                resetDefault();
                islost = "lost";
                loadData();
                PublicUtil.showWaitingDialog(LostFoundActivity.this);
            }
        });
        ling_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the two tabs' colours and backgrounds so the found tab looks selected.
                lost_text.setTextColor(Color.parseColor("#F08D1D"));
                lost_text.setBackgroundResource(R.drawable.new_ling);
                ling_text.setTextColor(Color.parseColor("#ffffff"));
                ling_text.setBackgroundResource(R.drawable.new_lost);
                resetDefault();
                // Must come after resetDefault, which forces islost back to lost; in the other
                // order this tab would load lost items.
                islost = "found";
                loadData();
                PublicUtil.showWaitingDialog(LostFoundActivity.this);
            }
        });

    }
    private NewLostAdapter newLostAdapter;
    public void setRefreshLayout() {
        //设置浮动
        refreshLayoutlost.setFloatRefresh(true);
        //设置是否可以下拉刷新
        refreshLayoutlost.setEnableRefresh(true);
        //设置是否可以上拉加载
        refreshLayoutlost.setEnableLoadmore(true);
        //下拉刷新头部
        refreshLayoutlost.setHeaderView(new ProgressLayout(this));
        // Pull-to-refresh returns the screen to the lost tab with no category filter. resetDefault
        // sets islost to lost, and the handler clears typeid and highlights the first category.
        refreshLayoutlost.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                resetDefault();
                loadData();
                lost_text.setTextColor(Color.parseColor("#ffffff"));
                lost_text.setBackgroundResource(R.drawable.new_lost);
                ling_text.setTextColor(Color.parseColor("#F08D1D"));
                ling_text.setBackgroundResource(R.drawable.new_ling);
                typeid = "";
                cateAdapter.setSelectedIndex(0);
                cateAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // pageCount is the total_pages value from the last list response. Example: with
                // pageCount 3, pages 1 and 2 each allow one more load, and at page 3 load-more
                // ends with a no-more-data toast. Each load-more goes through loadData, so
                // categories are fetched again before the next page is appended.
                if (page < pageCount)
                {
                    page++;
                    loadData();
                }else{
                    refreshLayout.finishLoadmore();
                    PublicUtil.toast(context,"没有更多数据了");
                }
            }
        });
        // Starting a refresh on entry drives the first load, because onCreate has no other path
        // that calls loadData.
        refreshLayoutlost.startRefresh();
    }

    @ViewById(R.id.outItems)
    LinearLayout outItems;
    @ViewById(R.id.lost_text)
    TextView lost_text;
    @ViewById(R.id.ling_text)
    TextView ling_text;
    /**
     * Requests the categories with the command lost_lost_type. callBack handles the reply and then
     * chains into requestData, so this is the entry point for a full reload.
     */
    void loadData(){
        outItems.removeAllViews();
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("_cmd", "lost_lost_type");
        OkHttpUtil.syncData(this, "origin", map, callBack);
    }

    /**
     * Requests one page of posts filtered by typeid and islost, and callBack1 appends the result.
     * Callers that want a fresh list clear newLostList and set page to 1 first.
     */
    void requestData(){
        outItems.removeAllViews();
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("_cmd", "lost_lost_list");
        map.put("type_id", typeid);
        map.put("lostfound", islost);
        map.put("page", String.valueOf(page));
        OkHttpUtil.syncData(this, "origin", map, callBack1);
    }

    /**
     * page is 1-based and sent as page. pageCount stays 0 until a list response arrives, so a
     * load-more before then ends at once, since 1 < 0 is false.
     */
    public Integer page = 1;
    public Integer pageCount = 0;
    /**
     * Sent as lostfound; the tab handlers set it to lost or found. typeid is sent as type_id; a
     * refresh empties it, and a category tap sets it.
     */
    public String islost = "lost";
    public String typeid = "";
    /**
     * cateList is emptied before origin is checked, so a reply whose origin differs leaves the
     * strip empty and never requests the list. On success the waiting dialog is closed, the strip
     * is redrawn and requestData runs.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject obj) {
            String origin = obj.getString("origin");
            if (cateList.size() > 0) {
                cateList.clear();
            }

            if ("origin".equals(origin)) {
                JSONArray data = obj.getJSONArray("data");
                for (int i = 0; i < data.size(); i++)
                {
                    int id = data.getJSONObject(i).getIntValue("id");
                    String name = data.getJSONObject(i).getString("name");
                    CateLZ user = new CateLZ(id, name);
                    cateList.add(user);
                }
                PublicUtil.dismissWaitingDialog();
                cateAdapter.notifyDataSetChanged();

                requestData();
            }
        }
    };
    /**
     * total_pages is stored first so onLoadMore compares against the latest count. Each entry of
     * data becomes one NewLostModel added after the existing items, so earlier pages stay in the
     * list.
     */
    private CallBack callBack1 = new CallBack() {
        @Override
        public void slove(JSONObject obj) {
            String origin = obj.getString("origin");
            if ("origin".equals(origin)) {
                JSONArray data = obj.getJSONArray("data");
                pageCount = obj.getIntValue("total_pages");

                for (int i = 0; i < data.size(); i++)
                {
                    int id = data.getJSONObject(i).getIntValue("id");
                    String avatar = data.getJSONObject(i).getString("avatar");
                    String username = data.getJSONObject(i).getString("username");
                    String name = data.getJSONObject(i).getString("name");
                    String created_at = data.getJSONObject(i).getString("created_at");
                    String details = data.getJSONObject(i).getString("details");
                    String lostfound = data.getJSONObject(i).getString("lostfound");
                    JSONArray image = data.getJSONObject(i).getJSONArray("image");
                    String position = data.getJSONObject(i).getString("position");
                    NewLostModel gongList = new NewLostModel(id, avatar, username,name,created_at,details,lostfound,image,position);
                    newLostList.add(gongList);
                }

                newLostAdapter.notifyDataSetChanged();
                PublicUtil.dismissWaitingDialog();

                PublicUtil.finishRefresh(refreshLayoutlost, page);
            }
        }
    };

    /**
     * Both screens are opened with request code 1024, so onActivityResult reloads this screen when
     * either one returns.
     */
    @Click(R.id.outLostFoundSucr)
    void outLostFoundSucr(){
        Intent intent=new Intent(context, LostFoundSucrActivity_.class);
        startActivityForResult(intent,1024);
    }

    @Click(R.id.outLostFoundMy)
    void outLostFoundMy(){
        Intent intent=new Intent(context, LostFoundMyActivity_.class);
        startActivityForResult(intent,1024);
    }

    /**
     * Closes this screen.
     */
    @Click(R.id.left)
    void left(){
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload runs whatever the resultCode. It refetches categories and then the first page
        // of the current tab and category.
        if(1024==requestCode)
        {
            page=1;
            newLostList.clear();
            loadData();
        }
    }

    /**
     * This notifies only the category adapter. The next list response's notifyDataSetChanged
     * refreshes the list.
     */
    public void resetDefault(){
        page=1;
        pageCount = 0;
        newLostList.clear();
        // Resets the tab to lost; callers that want found must assign islost after calling this.
        islost = "lost";
        cateList.clear();
        cateAdapter.notifyDataSetChanged();
    }
}
