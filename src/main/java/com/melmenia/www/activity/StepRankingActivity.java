/*
 * Shows today's step count and a paged step ranking. On start it checks a stored setting for
 * whether step counting is on, then reads or creates today's step row in the local database, shows
 * it and uploads it. The server's "update" reply sets up pull-to-refresh, whose first refresh
 * requests page one of the ranking. Replies tagged "origin" fill the header with the user's own
 * rank and append rows to the adapter. page and pageCount carry the paging state between refresh,
 * load-more and replies.
 */
package com.melmenia.www.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.melmenia.www.R;
import com.melmenia.www.adapter.StepRankingAdapter;
import com.melmenia.www.model.BaseModel;
import com.melmenia.www.model.StepCountModel;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.GlideApp;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.j256.ormlite.dao.Dao;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.TreeMap;

public class StepRankingActivity extends BaseActivity {
    Context context;
    ListView listView;
    TextView stepNum;
    CircleImageView headImg;
    TextView oneUsername;
    TextView oneRanking;
    TextView oneStepNum;
    TwinklingRefreshLayout refreshLayout;
    StepRankingAdapter adapter;
    ScrollView scrollView;
    /**
     * One callback serves both requests. The origin tag echoed in the reply picks the branch, and
     * any code other than 1 only toasts the server's msg.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject object) {
            if (1 == (object.getIntValue("code"))) {
                String origin = object.getString("origin");
                if ("update".equals(origin)) {
                    setRefreshLayout();
                } else if ("origin".equals(origin)) {
                    // total_pages caps load-more. For example, with 3 pages load-more raises page
                    // to 2, then to 3, and then stops.
                    pageCount = object.getIntValue("total_pages");
                    JSONObject jsonObject = object.getJSONObject("data");
                    JSONObject my = jsonObject.getJSONObject("my");
                    stepNum.setText(my.getString("step_num"));
                    oneUsername.setText(my.getString("username"));
                    oneRanking.setText("第"+my.getString("ranking")+"名");
                    oneStepNum.setText(my.getString("step_num")+"步");
                    // Rows are appended rather than replaced, so a refresh has to clear the
                    // adapter first, which resetDefault does.
                    adapter.jsonArray.addAll(jsonObject.getJSONArray("list"));
                    adapter.notifyDataSetChanged();
                    PublicUtil.finishRefresh(refreshLayout, page);
                    PublicUtil.setListViewHeightBasedOnChildren(listView);
                }
            } else {
                PublicUtil.toast(context, object.getString("msg"));
            }
        }
    };

    /**
     * page is the last page requested. pageCount is the total from the latest reply and stays 0
     * until the first reply arrives.
     */
    public Integer page = 1;
    public Integer pageCount = 0;

    /**
     * The generated subclass runs this after the views are bound, so the view fields are set by
     * the time it runs.
     */
    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
        ImmersionBar.with(this).keyboardEnable(false).statusBarDarkFont(false).navigationBarColor(R.color.colorPrimary)
                .init();
        checkOpenStep();
        syncData();
    }

    void checkOpenStep() {
        try {
            // If the setting row is missing, isOpenStep is null. The exception from getValue is
            // only printed, so no prompt is shown.
            BaseModel isOpenStep = QuanStatic.dataHelper.getDao(BaseModel.class).queryBuilder().where().eq("type", "def").and()
                    .eq("code", "isOpenStep").queryForFirst();
            // A stored value that converts to 0 means counting is off. The prompt opens settings
            // with request 1024, and onActivityResult checks again on return.
            if (0 == PublicUtil.cnIt(isOpenStep.getValue())) {
                new AlertDialog.Builder(this)
                        .setTitle("提醒")
                        .setMessage("您未打开计步器，需要打开后才可以记录步数哦。")
                        .setPositiveButton("去打开",
                                (dialogInterface, which) -> startActivityForResult(new Intent(context, SettingActivity_.class), 1024)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void syncData() {
        try {
            QuanStatic.dataHelper = DBHelper.getHelper(context);
            Dao dao = QuanStatic.dataHelper.getDao(StepCountModel.class);
            String date = PublicUtil.getSdf("S").format(new Date());
            // Today's row is looked up by its formatted date string, so rows stored under any
            // other format are not found.
            StepCountModel stepCountModel = (StepCountModel) dao.queryBuilder().where().eq("intime", date).queryForFirst();
            // With no row for today, one is created with 1 step for the current user, so the
            // display and the upload always have a value.
            if (stepCountModel == null) {
                stepCountModel = new StepCountModel();
                stepCountModel.setUsid(QuanStatic.user.getIntValue("id"));
                stepCountModel.setStepNum(1);
                stepCountModel.setIntime(date);
                dao.create(stepCountModel);
            }
            stepNum.setText(PublicUtil.cnSt(stepCountModel.getStepNum()));
            if (PublicUtil.ckSt(QuanStatic.user.getString("avatar"))) {
                GlideApp.with(context).load(PublicUtil.imgurl(QuanStatic.user.getString("avatar"))).into(headImg);
            }
            TreeMap<String, String> parameter = new TreeMap<>();
            parameter.put("_cmd", "index_step_update");
            parameter.put("step_num", PublicUtil.cnSt(stepCountModel.getStepNum()));
            // This method does not start the ranking load; the "update" reply does it through
            // setRefreshLayout.
            OkHttpUtil.syncData(this, "update", parameter, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void left() {
        finish();
    }

    public void loadData() {
        TreeMap<String, String> parameter = new TreeMap<>();
        parameter.put("_cmd", "index_step_ranking");
        parameter.put("page", PublicUtil.cnSt(page));
        OkHttpUtil.syncData(this, "origin", parameter, callBack);
    }

    public void setRefreshLayout() {
        // Runs on every successful update reply. It re-attaches the adapter and the listener, then
        // forces a refresh, which resets paging and loads page one.
        listView.setAdapter(adapter);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setHeaderView(new ProgressLayout(context));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                resetDefault();
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more asks the server only while pages remain. Otherwise it just ends the
                // spinner and tells the user there is no more data.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-checks on every returned result, whatever the request or result code, so the prompt
        // shows again if counting is still off.
        checkOpenStep();
    }

    /**
     * The generated subclass calls this before any view exists, and it does nothing here.
     */
    void before() {

    }

    public void resetDefault() {
        // Both go to 1, so the refresh loads page one and load-more stays off until the reply sets
        // the real total.
        pageCount = page = 1;
        adapter.jsonArray.clear();
        adapter.notifyDataSetChanged();
    }
}
