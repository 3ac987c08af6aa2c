/*
 * Shows the signed-in user's work orders as a paged list with pull-to-refresh and load-more, and
 * opens a three-bar rating popup when an EventBus message asks for it. setRefreshLayout attaches
 * the adapter and starts a refresh. Each refresh resets paging and calls loadData, and the
 * response arrives in callBack, which appends rows to adapter.jsonArray and sets pageCount for the
 * next load-more. page and pageCount are the state shared by the refresh listener, loadData and
 * callBack. The activity registers with EventBus once views are bound and unregisters in
 * onDestroy, which also closes any open rating popup.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.adapter.GongDAdapter;
import com.melmenia.www.item.BlackMessage;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.activity_gong_d)
public class GongDActivity extends BaseActivity {

    @ViewById
    ListView listView;

    Context context;

    /**
     * Injected before views exist; its jsonArray is the one list of rows that callBack appends to
     * and resetDefault clears.
     */
    @Bean
    GongDAdapter adapter;

    @ViewById
    TwinklingRefreshLayout refreshLayout;

    /**
     * Rows are appended, never replaced, so a reload must go through resetDefault first or the
     * earlier rows stay in the list.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject jsonObject) {
            // Only responses whose origin field equals "origin", the tag loadData passes, are
            // handled. Example: page 1 returns 20 rows, so pageCount becomes 2 and load-more may
            // ask for page 2; if page 2 returns 7 rows, pageCount stays 2 and the next load-more
            // stops with a toast.
            if ("origin".equals(jsonObject.getString("origin"))) {
                adapter.jsonArray.addAll(jsonObject.getJSONArray("data"));
                // A full page of 20 rows means another page may follow.
                pageCount = jsonObject.getJSONArray("data").size() < 20 ? page : page + 1;
                adapter.notifyDataSetChanged();
                PublicUtil.finishRefresh(refreshLayout, page);
            }
        }
    };

    /**
     * page is the 1-based page last requested; pageCount is the highest page known to exist, and
     * load-more only advances while page is below it.
     */
    public Integer page = 1;
    public Integer pageCount = 0;

    /**
     * Runs after views are bound, so listView and refreshLayout are set here; setRefreshLayout
     * needs both.
     */
    @AfterViews
    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this,(LinearLayout) findViewById(R.id.outBar));
        setRefreshLayout();
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the UI thread after a 500 ms delay. The page size sent as ps must match the 20-row
     * threshold in callBack or pageCount goes wrong; the mobile number comes from the shared
     * QuanStatic.user.
     */
    @UiThread(delay = 500)
    public void loadData() {
        JSONObject parms = new JSONObject();
        parms.put("p", page + "");
        parms.put("ps", "20");
        parms.put("mobile", QuanStatic.user.getString("mobile"));
        OkHttpUtil.syncDataGet(this, "origin", QuanStatic.WEBIM_URL+"api/workorders/queryByMobile", parms, callBack);
    }

    /**
     * The adapter is set before startRefresh so the first page lands in a list that is already
     * attached.
     */
    public void setRefreshLayout() {
        listView.setAdapter(adapter);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setHeaderView(new ProgressLayout(context));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Reset comes first so the reload asks for page 1 and starts from an empty list.
                resetDefault();
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // page is raised before loadData so the request asks for the next page; once page
                // reaches pageCount the spinner is closed and a toast is shown instead.
                if (page < pageCount) {
                    page++;
                    loadData();
                } else {
                    refreshLayout.finishLoadmore();
                    PublicUtil.toast(context, "没有更多数据了");
                }
            }
        });
        // Triggers the first load through the refresh listener above.
        refreshLayout.startRefresh();
    }

    public void resetDefault() {
        // Both become 1, so load-more stays blocked until the first response raises pageCount.
        pageCount = page = 1;
        adapter.jsonArray.clear();
        adapter.notifyDataSetChanged();
    }

    @Click
    void left() {
        finish();
    }

    /**
     * Only the "showpingjia" message opens the rating popup; any other text is ignored.
     */
    @Subscribe
    public void onMessageEvent(BlackMessage event){
        if(event.getmMsg().equals("showpingjia"))
            showPopupWindow();
    }

    /**
     * The popup currently shown; the dismiss listener and onDestroy both use it.
     */
    private PopupWindow mPopWindow;
    /**
     * Builds a new popup on each call, dims the activity window, and centers the popup on screen.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popuplayout_pingjia, null);
        mPopWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        Button submit = contentView.findViewById(R.id.submit);

        final SimpleRatingBar describe_score1 = contentView.findViewById(R.id.describe_score1);
        // A rating of 0 is set back to 1, so this bar keeps at least one star; the next two bars
        // use the same rule.
        describe_score1.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                if (rating == 0f) {
                    describe_score1.setRating(1f);
                }
            }
        });

        final SimpleRatingBar describe_score2 = contentView.findViewById(R.id.describe_score2);
        describe_score2.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                if (rating == 0f) {
                    describe_score2.setRating(1f);
                }
            }
        });

        final SimpleRatingBar describe_score3 = contentView.findViewById(R.id.describe_score3);
        describe_score3.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                if (rating == 0f) {
                    describe_score3.setRating(1f);
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();

                //消除半透明效果
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

                PublicUtil.toast(GongDActivity.this,"提交成功");
            }
        });
        // Must come after mPopWindow is assigned, because setBackgroundAlpha attaches the dismiss
        // listener to it.
        setBackgroundAlpha(0.5f);//设置屏幕透明度
        mPopWindow.setOutsideTouchable(false);//点击外部不消失
        mPopWindow.setFocusable(false);
        mPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // alpha and dimAmount both take bgAlpha; at 1 the dim flag is cleared, and any other
        // value, such as 0.5, adds FLAG_DIM_BEHIND.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        lp.dimAmount = bgAlpha;
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
        // On dismiss only alpha goes back to 1.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //添加pop窗口关闭事件
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Runs after the adapter is injected and before the layout is set; it does nothing.
     */
    @AfterInject
    void before() {
    }

    @Override
    protected void onDestroy() {
        // Balances the register in onCreate(); a popup still showing is dismissed so its window
        // does not outlive the activity.
        EventBus.getDefault().unregister(this);
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        super.onDestroy();
    }
}
