/*
 * Shows a user's houses on two tabs: the current house, whose fields are written straight into
 * fixed text views, and the other bound houses, shown in a paged RecyclerView list. A
 * pull-to-refresh layout drives loading. isnow picks which request a refresh sends, and load-more
 * pages only through the other-house list using page and pageCount. Each request goes through
 * OkHttpUtil.syncData with a TreeMap of parameters and a reply handler. The list, delete and
 * switch handlers act only when the reply's code is 1. Deleting or switching a house from an
 * adapter item clears the list with resetDefault before reloading.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.melmenia.www.R;
import com.melmenia.www.adapter.HouseAdapter;
import com.melmenia.www.item.BlackMessage;
import com.melmenia.www.model.HouseBean;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.SharedPreferencesUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class HouseManageActivity extends AppCompatActivity {

    @BindView(R.id.outBar)
    LinearLayout outBar;
    @BindView(R.id.left)
    LinearLayout left;
    @BindView(R.id.right)
    LinearLayout right;
    @BindView(R.id.NowHouseText)
    TextView NowHouseText;
    @BindView(R.id.OtherHouseText)
    TextView OtherHouseText;
    @BindView(R.id.nowre)
    RelativeLayout nowre;
    @BindView(R.id.otherre)
    RelativeLayout otherre;
    @BindView(R.id.NowHouseImg)
    ImageView NowHouseImg;
    @BindView(R.id.OtherHouseImg)
    ImageView OtherHouseImg;
    @BindView(R.id.otherrecyclerView)
    RecyclerView otherrecyclerView;
    /**
     * Scratch value filled while callBack parses one reply item, then passed into that item's
     * HouseBean.
     */
    private String car;
    @BindView(R.id.NowHouseLayout)
    LinearLayout NowHouseLayout;
    @BindView(R.id.OtherHouseLayout)
    LinearLayout OtherHouseLayout;
    @BindView(R.id.refreshLayoutnow)
    TwinklingRefreshLayout refreshLayoutnow;
    private HouseAdapter houseAdapter;//房屋列表适配器
    /**
     * Backing list handed to the adapter in initView. callBack appends each page's houses to it
     * and resetDefault clears it, and each is followed by notifyDataSetChanged.
     */
    private List<HouseBean> otherhouseList = new ArrayList<>();
    /**
     * 1-based page of the other-house list that was last requested. Load-more raises it while it
     * is below pageCount, and resetDefault sets it back to 1.
     */
    private int page = 1;
    private int totalPages = 0;
    /**
     * Page limit that onLoadMore checks, copied from total_pages of a non-empty reply.
     * resetDefault sets it to 1, so load-more requests nothing until a reply arrives. For example,
     * total_pages 3 lets page go 1, 2, 3, and the next pull shows the no-more toast.
     */
    public Integer pageCount = 0;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.jianzhuarea)
    TextView jianzhuarea;
    @BindView(R.id.shiyongarea)
    TextView shiyongarea;
    @BindView(R.id.chewei)
    TextView chewei;
    @BindView(R.id.wuyefei)
    TextView wuyefei;
    @BindView(R.id.empty_house)
    RelativeLayout empty_house;

    /**
     * Selected tab, either "now" or "other". onRefresh and onLoadMore branch on it, and it is
     * changed only by the nowre and otherre clicks and by a successful switch.
     */
    private String isnow = "now";
    private MaterialDialog dialog;

    /**
     * Delete reply. On success the list is cleared and page 1 is fetched again, because
     * resetDefault has just set page to 1. On failure the server's msg is toasted and the waiting
     * dialog is closed.
     */
    private CallBack callBackdelete = object -> {
        if (1 == object.getIntValue("code")) {
            resetDefault();
            requestDate(String.valueOf(page));
        } else {
            PublicUtil.toast(HouseManageActivity.this, object.getString("msg"));
            PublicUtil.dismissWaitingDialog();
        }
    };


    /**
     * Switch reply. On success it puts the UI back on the current-house tab, reloads the current
     * house, and posts a refresh_mine BlackMessage on the default EventBus.
     */
    private CallBack callBackqiehuan = object -> {
        if (1 == object.getIntValue("code")) {
            resetDefault();
            NowHouseLayout.setVisibility(View.VISIBLE);
            OtherHouseLayout.setVisibility(View.GONE);

            NowHouseText.setTypeface(Typeface.DEFAULT_BOLD);
            OtherHouseText.setTypeface(Typeface.DEFAULT);
            NowHouseImg.setVisibility(View.VISIBLE);
            OtherHouseImg.setVisibility(View.INVISIBLE);
            initDate();
            isnow = "now";
            EventBus.getDefault().post(new BlackMessage("refresh_mine"));
        } else {
            PublicUtil.toast(HouseManageActivity.this, object.getString("msg"));
            PublicUtil.dismissWaitingDialog();
        }
    };


    /**
     * Reply for one page of the other-house list. It appends each item as a HouseBean to
     * otherhouseList and keeps total_pages for paging.
     */
    private CallBack callBack = object -> {
        if (1 == object.getIntValue("code")) {
            JSONArray jsonArray = object.getJSONArray("data");
            // An empty page hides the list and shows the empty placeholder. totalPages and
            // pageCount keep their previous values.
            if (jsonArray.size() == 0) {
                OtherHouseImg.setVisibility(View.INVISIBLE);
                empty_house.setVisibility(View.VISIBLE);
                OtherHouseLayout.setVisibility(View.GONE);
            } else {
                totalPages = object.getIntValue("total_pages");
                pageCount = totalPages;
                OtherHouseImg.setVisibility(View.VISIBLE);
                empty_house.setVisibility(View.GONE);
                OtherHouseLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.size(); i++) {
                    Integer houseid = jsonArray.getJSONObject(i).getIntValue("house_id");
                    String namelong = jsonArray.getJSONObject(i).getString("name_long");
                    String buildarea = jsonArray.getJSONObject(i).getString("build_area");
                    String usearea = jsonArray.getJSONObject(i).getString("use_area");
                    // After this loop car holds only the last name in the array. With an empty
                    // array it is an empty string.
                    JSONArray chezheng = jsonArray.getJSONObject(i).getJSONArray("car");
                    car = "";
                    for (int j = 0; j < chezheng.size(); j++) {
                        car = chezheng.getJSONObject(j).getString("name");
                    }
                    // costs is read as an int here, while initDate reads the same key as a double.
                    Integer wuyefei = jsonArray.getJSONObject(i).getIntValue("costs");
                    HouseBean houseBean = new HouseBean(houseid, namelong, buildarea, usearea, car, wuyefei);

                    otherhouseList.add(houseBean);
                }
            }
            // Runs for empty and non-empty pages alike, so the adapter also reflects a list that
            // resetDefault may have just cleared.
            houseAdapter.notifyDataSetChanged();
            PublicUtil.dismissWaitingDialog();
            PublicUtil.finishRefresh(refreshLayoutnow, page);
        } else {
            PublicUtil.toast(HouseManageActivity.this, object.getString("msg"));
            PublicUtil.dismissWaitingDialog();
            PublicUtil.finishRefresh(refreshLayoutnow, page);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_manage);
        // Must run first, because everything below reads the bound view fields.
        ButterKnife.bind(this);
        PublicUtil.initBarHeight(this, outBar);
        fullScreen(this);
        //实例化适配器和列表的各个效果
        initView();
        // Loads the current house, the tab shown at start because isnow begins as "now".
        initDate();
        //支持下拉刷新
        setRefreshLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Connects the RecyclerView to otherhouseList and sets two item callbacks. One asks for
     * confirmation and then deletes; the other switches the current house at once.
     */
    private void initView() {
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        otherrecyclerView.setLayoutManager(manager);
        houseAdapter = new HouseAdapter(otherhouseList, this);
        otherrecyclerView.setHasFixedSize(true);
        otherrecyclerView.setAdapter(houseAdapter);
        otherrecyclerView.setNestedScrollingEnabled(false);
        //删除房屋
        houseAdapter.setOnItemClickListener((view, position) -> {

            MaterialDialog.Builder builder = new MaterialDialog.Builder(HouseManageActivity.this);
            builder.title("确认删除此房屋?");
            builder.content("删除房屋后,可再次验证添加");
            builder.negativeText("取消");
            builder.negativeColor(Color.parseColor("#CCCCCC"));
            builder.positiveText("确定")
                    .onPositive((dialog, which) -> {
                        if (dialog.isShowing()) dialog.dismiss();
                        PublicUtil.showWaitingDialog(HouseManageActivity.this);
                        TreeMap<String, String> map = new TreeMap<>();
                        map.put("_cmd", "usercenter_houseband_del");
                        map.put("house_id", String.valueOf(position));
                        OkHttpUtil.syncData(HouseManageActivity.this, "usercenter_houseband_del", map, callBackdelete);
                    });
            // The built dialog is stored in the dialog field. The positive callback dismisses its
            // own dialog argument before showing the waiting dialog.
            dialog = builder.build();
            dialog.show();
        });
        //切换房屋
        houseAdapter.setOnItemClickListener1((view, position) -> {
            //首先弹出进度框
            PublicUtil.showWaitingDialog(HouseManageActivity.this);
            // Phone number saved under new_mobile, or an empty string when none is saved.
            String new_mobile = (String) SharedPreferencesUtils.getParam(HouseManageActivity.this, "new_mobile", "");
            TreeMap<String, String> map = new TreeMap<>();
            map.put("_cmd", "usercenter_house_switch");
            map.put("house_id", String.valueOf(position));
            map.put("mobile", new_mobile);
            OkHttpUtil.syncData(HouseManageActivity.this, "usercenter_house_switch", map, callBackqiehuan);
        });

    }


    /**
     * Fetches the current house and writes its fields into the fixed text views. With several
     * items, each pass overwrites the same views, so the last item's values stay on screen.
     */
    private void initDate() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("_cmd", "usercenter_house");
        OkHttpUtil.syncData(HouseManageActivity.this, "origin", map, object -> {
            JSONArray jsonArray = object.getJSONArray("data");
            if (jsonArray.size() == 0) {
                NowHouseImg.setVisibility(View.INVISIBLE);
                empty_house.setVisibility(View.VISIBLE);
            } else {
                NowHouseImg.setVisibility(View.VISIBLE);
                empty_house.setVisibility(View.GONE);

                for (int i = 0; i < jsonArray.size(); i++) {
                    Integer houseid = jsonArray.getJSONObject(i).getIntValue("house_id");
                    String namelong = jsonArray.getJSONObject(i).getString("name_long");
                    String buildarea = jsonArray.getJSONObject(i).getString("build_area");
                    String usearea = jsonArray.getJSONObject(i).getString("use_area");
                    JSONArray chezheng = jsonArray.getJSONObject(i).getJSONArray("car");
                    // chewei is written only when the car array has entries, so with none it keeps
                    // whatever text it had before.
                    for (int j = 0; j < chezheng.size(); j++) {
                        String carName = chezheng.getJSONObject(j).getString("name");
                        chewei.setText(carName);
                    }
                    double costs = jsonArray.getJSONObject(i).getDouble("costs");
                    name.setText(namelong);
                    jianzhuarea.setText(buildarea);
                    shiyongarea.setText(usearea);
                    wuyefei.setText(String.valueOf(costs));

                }


            }
            PublicUtil.dismissWaitingDialog();
            // Passes 1 as the page here, not the list's page counter.
            PublicUtil.finishRefresh(refreshLayoutnow, 1);
        });
    }

    /**
     * 刷新
     */
    public void setRefreshLayout() {
        // Enables pull-to-refresh with a ProgressLayout header and routes refresh and load-more by
        // isnow. startRefresh at the end begins a refresh as soon as the screen is built.
        refreshLayoutnow.setFloatRefresh(true);

        refreshLayoutnow.setEnableRefresh(true);
        refreshLayoutnow.setHeaderView(new ProgressLayout(this));
        refreshLayoutnow.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                resetDefault();
                // Both branches run after resetDefault, so refreshing the other tab always fetches
                // page 1 again.
                if (isnow.equals("now")) {
                    initDate();
                } else {
                    requestDate(String.valueOf(page));//刷新数据的请求
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (isnow.equals("now")) {
                    refreshLayout.finishLoadmore();
                    PublicUtil.toast(HouseManageActivity.this, "没有更多数据了");
                } else {
                    // Requests the next page only while page is below pageCount.
                    if (page < pageCount) {
                        page++;
                        requestDate(String.valueOf(page));
                    } else {
                        refreshLayout.finishLoadmore();//暂无更多数据了
                        PublicUtil.toast(HouseManageActivity.this, "没有更多数据了");
                    }
                }
            }
        });
        refreshLayoutnow.startRefresh();
    }


    /**
     * 请求其他房屋列表
     */
    private void requestDate(String page) {
        // Requests one page of the other-house list. Its reply goes to callBack, which appends
        // rather than replaces.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("_cmd", "usercenter_house_other");
        map.put("page", page);
        OkHttpUtil.syncData(HouseManageActivity.this, "usercenter_house_other", map, callBack);
    }


    /**
     * Call this before any request meant to replace the list. The emptied list is shown at once;
     * the next list reply fills it.
     */
    public void resetDefault() {
        page = 1;
        pageCount = 1;
        otherhouseList.clear();
        houseAdapter.notifyDataSetChanged();
    }

    //点击事件
    @OnClick({R.id.left, R.id.right, R.id.otherre, R.id.nowre})
    public void onClick(View view) {
        // left closes the screen and right opens house choice. nowre and otherre switch tabs: each
        // clears the list, swaps layout visibility, bold text and indicator, sets isnow, and then
        // sends that tab's request.
        switch (view.getId()) {
//                      退出当前界面
            case R.id.left:
                finish();
                break;
            // 添加房屋
            case R.id.right:
                // Sets the ishouse preference to ishousetrue before opening HouseChoiceActivity_.
                SharedPreferencesUtils.setParam(HouseManageActivity.this, "ishouse", "ishousetrue");
                Intent intent2 = new Intent(HouseManageActivity.this, HouseChoiceActivity_.class);
                startActivity(intent2);
                break;
            case R.id.nowre:
                resetDefault();
                NowHouseLayout.setVisibility(View.VISIBLE);
                OtherHouseLayout.setVisibility(View.GONE);

                NowHouseText.setTypeface(Typeface.DEFAULT_BOLD);
                OtherHouseText.setTypeface(Typeface.DEFAULT);
                NowHouseImg.setVisibility(View.VISIBLE);
                OtherHouseImg.setVisibility(View.INVISIBLE);
                isnow = "now";
                initDate();
                PublicUtil.showWaitingDialog(HouseManageActivity.this);
                break;
            case R.id.otherre:
                resetDefault();
                NowHouseLayout.setVisibility(View.GONE);
                OtherHouseLayout.setVisibility(View.VISIBLE);

                NowHouseText.setTypeface(Typeface.DEFAULT);
                OtherHouseText.setTypeface(Typeface.DEFAULT_BOLD);
                NowHouseImg.setVisibility(View.INVISIBLE);
                OtherHouseImg.setVisibility(View.VISIBLE);
                // page is already 1 after resetDefault, and page 1 is also requested explicitly
                // below.
                page = 1;
                isnow = "other";
                requestDate(String.valueOf(1));
                PublicUtil.showWaitingDialog(HouseManageActivity.this);
                break;
            default:
                break;

        }
    }


    /**
     * 沉浸式状态栏设置
     *
     * @param activity
     */
    private void fullScreen(Activity activity) {
        // Below KitKat nothing changes. On Lollipop and later the layout extends under a
        // transparent status bar; on KitKat only the translucent-status flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw behind the status bar
                // without hiding it. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
                // setStatusBarColor to take effect.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);

            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

}
