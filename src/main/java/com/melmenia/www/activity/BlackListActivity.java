/*
 * Shows the user's blocked neighbours in a pull-to-refresh list and lets them unblock one.
 * onCreate binds the views, fills blackList through BlackAdapter, and sends the
 * neighbor_black_list request behind a waiting dialog. callBack rebuilds the list from the
 * response. Tapping a row asks for confirmation and sends neighbor_remove_black, and
 * removeCallBack then reloads page 1. The back button and fullScreen handle navigation and
 * status-bar layout.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.adapter.BlackAdapter;
import com.melmenia.www.item.BlackBean;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class BlackListActivity extends AppCompatActivity {


    @BindView(R.id.left)
    LinearLayout left;

    private RecyclerView recyclerView;
    private BlackAdapter blackAdapter;
    private MaterialDialog dialog;

    /**
     * Owned by this activity and shared by reference with BlackAdapter, so it must be changed in
     * place and followed by notifyDataSetChanged.
     */
    private List<BlackBean> blackList=new ArrayList<>();

    private int page=1;
    private CallBack callBack=new CallBack() {
        @Override
        public void slove(JSONObject object) {
            // The list is emptied on every response before the code is checked, so each reply
            // replaces the contents rather than appending.
            if (blackList.size()>0){
                blackList.clear();
            }
            if(1==object.getIntValue("code")){
                JSONArray blacks=object.getJSONArray("data");
                // Each entry becomes a BlackBean from its id, username, avatar and created_at
                // fields, in server order.
                for (int i = 0;i<blacks.size();i++){
                    JSONObject item=(JSONObject) blacks.get(i);
                    int id=item.getIntValue("id");
                    String username=item.getString("username");
                    String avatar=item.getString("avatar");
                    String time=item.getString("created_at");
                    BlackBean blackBean=new BlackBean(id,username,avatar,time);
                    blackList.add(blackBean);
                }
                blackAdapter.notifyDataSetChanged();
                // Both branches dismiss the waiting dialog and end the refresh animation, whether
                // it came from onCreate or a pull.
                PublicUtil.dismissWaitingDialog();
                refreshLayout.finishRefresh(true);
            }
            else {
                PublicUtil.toast(BlackListActivity.this,object.getString("msg"));
                PublicUtil.dismissWaitingDialog();
                refreshLayout.finishRefresh(true);
            }
        }
    };

    private CallBack removeCallBack=new CallBack() {
        @Override
        public void slove(JSONObject object) {
            if (1==object.getIntValue("code")){
                PublicUtil.toast(BlackListActivity.this,"移除成功");
                PublicUtil.dismissWaitingDialog();
                // After a removal the page resets to 1 and the list is fetched again, so the
                // removed entry disappears from the reloaded data.
                page=1;
                requestDate(String.valueOf(page));
            }
            else {
                PublicUtil.toast(BlackListActivity.this,object.getString("msg"));
                PublicUtil.dismissWaitingDialog();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls and ButterKnife.bind below, which
        // look views up in it.
        setContentView(R.layout.activity_blacklist);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.outBar);
        PublicUtil.initBarHeight(this,linearLayout);
        fullScreen(this);
        ButterKnife.bind(this);
        // initView runs before initDate because the request's callback uses blackAdapter and
        // refreshLayout, which initView creates.
        initView();
        initDate();
        PublicUtil.showWaitingDialog(BlackListActivity.this);
    }

    private RefreshLayout refreshLayout;
    private void initView(){
        recyclerView=(RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager lim = new LinearLayoutManager(BlackListActivity.this);
        recyclerView.setLayoutManager(lim);
        blackAdapter =new BlackAdapter(blackList,BlackListActivity.this);
        recyclerView.setAdapter(blackAdapter);
        blackAdapter.setOnItemClickListener(new BlackAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(BlackListActivity.this);
                builder.title("移除黑名单");
                builder.content("是否移除拉黑");
                builder.negativeText("不移除");
                builder.negativeColor(Color.parseColor("#CCCCCC"));
                // Only the positive button sends a request; the negative button just closes the
                // dialog.
                builder.positiveText("移除").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (dialog.isShowing()){
                            dialog.dismiss();
                        }
                        // The waiting dialog stays up until removeCallBack dismisses it on either
                        // outcome.
                        PublicUtil.showWaitingDialog(BlackListActivity.this);
                        TreeMap<String, String> treeMap = new TreeMap<String, String>();
                        treeMap.put("_cmd", "neighbor_remove_black");
                        treeMap.put("id", String.valueOf(position));
                        OkHttpUtil.syncData(BlackListActivity.this, "removeBlack", treeMap, removeCallBack);

                    }
                });
                dialog = builder.build();
                dialog.show();
            }
        });

        /**
         * 刷新组件
         */
        refreshLayout=(RefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {

                    // A pull resets to page 1 and reloads; callBack then finishes the refresh.
                    page=1;
                    requestDate(String.valueOf(page));
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // Load-more only ends its animation and requests nothing.
                refreshlayout.finishLoadMore(true);
            }

        });


    }

    /**
     * Sends the same command as requestDate, but with the page field turned to text through cnSt.
     */
    private void initDate(){
        TreeMap<String, String> tm = new TreeMap<String, String>();
        tm.put("_cmd", "neighbor_black_list");
        tm.put("page", PublicUtil.cnSt(page));
        OkHttpUtil.syncData(BlackListActivity.this,"BlackList", tm, callBack);

    }

    private void requestDate(String i){
        TreeMap<String, String> tm = new TreeMap<String, String>();
        tm.put("_cmd", "neighbor_black_list");
        tm.put("page",i);
        OkHttpUtil.syncData(BlackListActivity.this,"BlackList", tm, callBack);
    }

    @OnClick(
            {
        R.id.left
            }

    )
    public void onClick(View view){

        // Only R.id.left is routed here, and it closes the screen.
        switch (view.getId()) {
        case R.id.left:
        finish();
        break;
        }
            }
    private void fullScreen(Activity activity) {
        // Below API 19 nothing changes; 19 and 20 get a translucent status bar, and 21 and up draw
        // the content under a transparent one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //21表示5.0
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take
                // effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                //19表示4.4
                Window window = activity.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(params);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
