/*
 * Runs the home tab: once its views are bound it fetches a remote version manifest and, when the
 * remote version code is higher, shows an update popup that downloads an APK and opens the
 * installer only if the signer matches. Both paths then reach loadOrAskForLocation, which either
 * shows a popup to enable location or sets up pull-to-refresh. Each refresh obtains a location,
 * calls the index API and fills the header, news ticker, news rows, banner and lost-and-found list
 * from the response. The response is kept in indexData for later clicks. All three popups share
 * the mPopWindow field, so the latest one shown is the one every handler dismisses.
 */
package com.melmenia.www.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.melmenia.www.R;
import com.melmenia.www.activity.AgentWebActivity_;
import com.melmenia.www.activity.CarpoolActivity_;
import com.melmenia.www.activity.HomeBlockActivity_;
import com.melmenia.www.activity.HouseManageActivity;
import com.melmenia.www.activity.IndexActivity;
import com.melmenia.www.activity.LifePayCostActivity_;
import com.melmenia.www.activity.LostFoundActivity_;
import com.melmenia.www.activity.NewsActivity_;
import com.melmenia.www.activity.RecruitActivity_;
import com.melmenia.www.activity.RentingActivity_;
import com.melmenia.www.activity.ServiceActivity_;
import com.melmenia.www.activity.StepRankingActivity_;
import com.melmenia.www.activity.SurveyActivity_;
import com.melmenia.www.activity.UKeFuActivity_;
import com.melmenia.www.activity.VillageMapActivity_;
import com.melmenia.www.activity.WebActivity_;
import com.melmenia.www.adapter.AutoPollLFAdapter;
import com.melmenia.www.item.HomeKnewItem;
import com.melmenia.www.item.HomeKnewItem_;
import com.melmenia.www.model.BannerInfoBean;
import com.melmenia.www.model.LostfoundindexModel;
import com.melmenia.www.utils.DownloadUtil;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.OtherUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.melmenia.www.view.AutoPollRecyclerView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.stx.xhb.xbanner.XBanner;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressLint("NonConstantResourceId")
@EFragment(R.layout.fragment_home)
public class HomeFragment extends Fragment {

    /**
     * Header label, set to city and community joined by "･", both after an index load and after a
     * community is picked.
     */
    @ViewById(R.id.city_house)
    TextView cityHouse;
    /**
     * Ticker text holding every news name on its own line, filled by initNewView.
     */
    @ViewById(R.id.paomatv)
    public TextView paomatv;
    /**
     * Container that initKnewView empties and refills with one HomeKnewItem row per entry.
     */
    @ViewById(R.id.outKnewItems)
    LinearLayout outKnewItems;
    @ViewById(R.id.mBanner)
    XBanner mBanner;
    @ViewById(R.id.baBanner)
    BGABanner bgaBanner;
    /**
     * Top bar; its padding is set from the status bar height, and it is made visible each time
     * index data arrives.
     */
    @ViewById(R.id.outBar)
    LinearLayout outBar;
    @ViewById(R.id.notify)
    public ImageView notify;
    /**
     * Anchor view passed to OtherUtil.updateQBadgeView to show the host activity's badge.
     */
    @ViewById(R.id.rightbar)
    public LinearLayout right;
    @ViewById(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    /**
     * Help icon; it is hidden while the help popup is open and shown again by that popup's close
     * button.
     */
    @ViewById(R.id.seek)
    public ImageView seekimg;

    @ViewById(R.id.recycler_view)
    public AutoPollRecyclerView recyclerView;//轮播recyclerview
    /**
     * Host activity, cast in onCreate; a host that is not an IndexActivity fails with
     * ClassCastException there.
     */
    IndexActivity indexActivity;
    Context context;
    /**
     * Data object from the last index response; it is null until the first load, which
     * outHomeBlock checks, while loadBanner and outWeb read it directly.
     */
    JSONObject indexData;
    /**
     * Target of the APK download, written by doDownload and later read by installApk and
     * hasSameSignerAsApp.
     */
    public File file;
    /**
     * Community id sent as house_id; it stays empty until a result for request 1035 sets it.
     */
    public String houseId = "";
    /**
     * Shared by the location, update and help popups; each show assigns a new window here, and the
     * button and dismiss handlers read the field, not a local copy.
     */
    private PopupWindow mPopWindow;

    /**
     * Auto-scrolling lost-and-found list, given a new adapter on every initLostFoundList call.
     */
    @ViewById(R.id.recycler_view_lf)
    public AutoPollRecyclerView recyclerLFView;//轮播recyclerview

    /**
     * Runs after view injection, not as the lifecycle onCreate. Views and the host must be set
     * before checkVerson, because every path out of the version check touches them. The badge
     * callback ignores its result.
     */
    @AfterViews
    void onCreate() {
        indexActivity = (IndexActivity) getActivity();
        context = getActivity();
        PublicUtil.initBarHeight(indexActivity, outBar);
        OtherUtil.updateQBadgeView(indexActivity, right, indexActivity.qBadgeView, new OtherUtil.XCallBack() {
            @Override
            public void onResponse(boolean result) {

            }
        });
        // No data loads here directly; loading starts only when the version check, or a button on
        // its popup, reaches loadOrAskForLocation.
        checkVerson();
    }

    void checkVerson() {
        // A new client is stored in the static PublicUtil field on every call, replacing any
        // earlier instance.
        PublicUtil.okHttpClient = new OkHttpClient();
        final Request.Builder builder = new Request.Builder()
                .url("http://www.app-update.example/apk/output.json")
                .get();
        // enqueue is asynchronous and OkHttp calls back on a background thread, so both callbacks
        // hop to the UI thread before touching views or popups.
        PublicUtil.okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A failed manifest request only shows a toast and goes on to loading, so a
                // missing update server never blocks the tab.
                indexActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PublicUtil.toast(indexActivity, "服务器出现错误");
                        loadOrAskForLocation();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, on the background thread, before switching threads;
                // calling string() a second time would fail.
                final String res = response.body().string();
                indexActivity.runOnUiThread(() -> {
                    try {
                        // Expects a JSON array whose first element has an apkData object with a
                        // versionCode field.
                        JSONArray jsonArray =  JSON.parseArray(res);
                        JSONObject object = jsonArray.getJSONObject(0);
                        JSONObject objectReal = object.getJSONObject("apkData");
                        // When versionCode parses as an Integer, its hashCode is the number
                        // itself. For example, remote 12 against installed 11 shows the popup,
                        // while 11 against 11 goes straight to loading.
                        if (objectReal.get("versionCode").hashCode() > getVersionCode(indexActivity)) {
                            // When an update is offered, the location check and refresh run once
                            // the user closes the popup or chooses download.
                            showPopupWindowUp();
                        } else {
                            loadOrAskForLocation();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadOrAskForLocation();
                    }
                });
            }
        });
    }

    /**
     * 获取版本号
     * @param context
     * @return version
     */
    public static int getVersionCode(Context context) {
        // Returns the installed versionCode, or 0 if the package lookup fails, in which case any
        // positive remote code counts as newer.
        PackageManager manager = context.getPackageManager();
        int code = 0;
        try {
            code = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Reads QuanStatic.loc, so a location must already be set; the refresh listener calls this
     * only inside PublicUtil.initLocation's callback. TreeMap keeps the parameters in sorted key
     * order. The callback fills the views in order: ticker, news rows, header label, banner, bar,
     * lost-and-found list. It then ends the refresh spinner started in setRefreshLayout.
     */
    void loadData() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("_cmd", "index_index");
        params.put("lat", PublicUtil.cnSt(QuanStatic.loc.getLatitude()));
        params.put("lng", PublicUtil.cnSt(QuanStatic.loc.getLongitude()));
        params.put("house_id", houseId);
        OkHttpUtil.syncData(indexActivity, "index_index", params, res -> {
            // indexData is stored before loadBanner runs, because loadBanner and later banner
            // clicks read it again.
            indexData = res.getJSONObject("data");
            int l = indexData.getJSONArray("news").size();

            initNewView(indexData.getJSONArray("news"));
            initKnewView(indexData.getJSONArray("knew"));
            // For example, city "A" and house "B" give "A･B".
            cityHouse.setText(indexData.getString("city") + "･"+ indexData.getString("house"));
            loadBanner();
            outBar.setVisibility(View.VISIBLE);
            outBar.setStateListAnimator(null);
            initLostFoundList();
            // Ends the spinner that startRefresh began; the index response is the only path shown
            // that ends it.
            PublicUtil.finishRefresh(refreshLayout, 1);
        });
    }

    //* 1.Gps未开启  构造一个PopupWindow
    private void showPopupWindow() {
        // Full-screen popup asking the user to turn on location; its single button leads to system
        // settings.
        View popupView = LayoutInflater.from(context).inflate(R.layout.popuplayout_location, null);
        //创建全屏的PopupWindow实例
        mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //控件处理
        Button btnConfirm = (Button) popupView.findViewById(R.id.submit_no);
        TextView textView = (TextView) popupView.findViewById(R.id.textli);
        //设置按钮的点击事件
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
                //恢复背景色
                WindowManager.LayoutParams lp = indexActivity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                indexActivity.getWindow().setAttributes(lp);
                //跳转位置设置界面
                Intent locationIntent = new Intent();
                locationIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                try{
                    // Request code 1001 makes onActivityResult run loadOrAskForLocation again when
                    // the user returns, so the popup reappears until location is on.
                    startActivityForResult(locationIntent, 1001);
                } catch (ActivityNotFoundException e) {
                    // Fallback when no location settings screen exists: it opens general settings
                    // without a result, so nothing re-checks location on return.
                    locationIntent.setAction(Settings.ACTION_SETTINGS);
                    try {
                        startActivity(locationIntent);
                    } catch (Exception ee) {

                    }
                }
            }
        });

        // Must come after mPopWindow is assigned, since it installs the dismiss listener on the
        // current popup.
        setBackgroundAlpha(0.5f);
        //设置popupwindow外的区域是否可以点击
        mPopWindow.setOutsideTouchable(false);
        // Overrides the focusable=true given to the constructor before the popup is shown.
        mPopWindow.setFocusable(false);//设置不允许PopupWindow的容器获焦
        //父布局不同，弹出的位置不同
        mPopWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    //*  1.构造一个PopupWindow  2.进行版本更新下载
    private void showPopupWindowUp() {
        // Update prompt; both the download and the close buttons continue to loadOrAskForLocation,
        // so the tab loads whatever the user chooses.
        View popupView = LayoutInflater.from(context).inflate(R.layout.popuplayout_update, null);
        //创建全屏的PopupWindow实例
        mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //控件处理
        Button btnConfirm = (Button) popupView.findViewById(R.id.submit);
        ImageView btnCancel = (ImageView) popupView.findViewById(R.id.close_pop);
        //设置按钮的点击事件
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No alpha reset is needed here: the dismiss listener set in setBackgroundAlpha
                // sets window alpha back to 1.
                mPopWindow.dismiss();
                // The download runs asynchronously, so loading starts right after it and does not
                // wait for the APK.
                doDownload();
                loadOrAskForLocation();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //恢复背景色
                mPopWindow.dismiss();
                //恢复
                WindowManager.LayoutParams lp = indexActivity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                indexActivity.getWindow().setAttributes(lp);

                loadOrAskForLocation();

            }
        });
        //设置背景颜色变暗
        setBackgroundAlpha(0.5f);
        //设置popupwindow外的区域是否可以点击
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(false);//设置不允许PopupWindow的容器获焦
        //父布局不同，弹出的位置不同
        mPopWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    /**
     * Dims the host window: 0.5 sets alpha and dimAmount to 0.5 and adds FLAG_DIM_BEHIND, while
     * exactly 1f clears the flag. It also attaches a dismiss listener that puts alpha back to 1
     * for whatever popup mPopWindow holds at that moment.
     */
    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = indexActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        lp.dimAmount = bgAlpha;
        if (bgAlpha == 1f) {
            indexActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            indexActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        indexActivity.getWindow().setAttributes(lp);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = indexActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                indexActivity.getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Picks the app-specific external files directory on API 21 and above, and the internal files
     * directory below that, then downloads to myhouse.apk there. A failed directory lookup is only
     * logged.
     */
    private void doDownload() {
        String path = "";
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                path = indexActivity.getExternalFilesDir(null).getPath();
            } else {
                path = indexActivity.getFilesDir().getPath();
            }
        } catch (Exception e) {
            Log.d("Jason", "doDownload e:" + e.getMessage());
        }
        Log.d("Jason", "doDownload parentPath:" + path);

        file = new File(path, "myhouse.apk");
        String apkfile = file.getAbsolutePath();
        //如果文件存在，删除原来文件
        if (file.exists()) {
            Log.d("Jason", "doDownload delete APK");
            file.delete();
        }
        try {
            // On success, the file is checked and installed via installApk; progress and failure
            // are only logged.
            DownloadUtil.get().download("http://www.app-update.example/apk/app.apk", apkfile, new DownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess() {
                            Log.d("Jason", "doDownload download success");
                            installApk();
                        }

                        @Override
                        public void onDownloading(int progress) {
                            Log.v("Jason", "doDownload download:" + progress + "%");
                        }

                        @Override
                        public void onDownloadFailed() {
                            Log.d("Jason", "doDownload download fail");
                        }
                    });
        } catch (Exception e) {
            Log.d("Jason", "doDownload e2:" + e.getMessage());
        }
    }

    /**
     * 安装APK
     */
    private void installApk() {
        // Checks package name and signer before opening the installer; a mismatched file is
        // deleted and nothing is installed.
        if (!hasSameSignerAsApp(file)) {
            Log.d("Jason", "installApk signature mismatch");
            file.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {//在AndroidManifest中的android:authorities值
            data = FileProvider.getUriForFile(indexActivity, "com.melmenia.www.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Log.d("Jason", "installApk 7.0data:" + data);
        } else {
            data = Uri.fromFile(file);
            Log.d("Jason", "installApk data:" + data);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 校验APK的包名与签名是否与当前应用一致
     */
    private boolean hasSameSignerAsApp(File apk) {
        PackageManager pm = indexActivity.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(indexActivity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            if (!indexActivity.getPackageName().equals(archive.packageName)) {
                return false;
            }
            // HashSet relies on Signature.equals and hashCode, which compare the encoded signature
            // bytes.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Passes the click to the host activity's outMessage.
     */
    @Click(R.id.right)
    void right(){
        indexActivity.outMessage();
    }

    /**
     * Opens the community picker with the current city; its result, code 1024 with a JSON "data"
     * extra, comes back to onActivityResult under 1035. Before the first index load, only a toast
     * is shown.
     */
    @Click(R.id.houseAll)
    void outHomeBlock(){
        if (indexData != null) {
            Intent intent = new Intent(context, HomeBlockActivity_.class);
            intent.putExtra("city", indexData.getString("city"));
            startActivityForResult(intent, 1035);
        } else {
            PublicUtil.toast(context, "正在加载数据,请稍后");
        }
    }

    @Click(R.id.all_lost)
    void outLostFound(){
        startActivity(new Intent(context, LostFoundActivity_.class));
    }

    @Click(R.id.outWifi)
    void outWifi(){ startActivity(new Intent(context, HouseManageActivity.class));}

    @Click(R.id.all_herald)
    void outHerald(){
        Intent intent = new Intent(context, AgentWebActivity_.class);
        intent.putExtra("url", "http://static.app-update.example/herald/yugao.html");
        intent.putExtra("title", "功能预告");
        startActivity(intent);
    }

    /**
     * type 0 is passed to the survey screen as an extra.
     */
    @Click(R.id.alll_hdhd)
    void outSurvey(){
        Intent intent = new Intent(context, SurveyActivity_.class);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @Click({R.id.all_map})
    void outMap(){
        startActivity(new Intent(context, VillageMapActivity_.class));
    }

    @Click({R.id.renting})
    void outRenting(){
        startActivity(new Intent(context, RentingActivity_.class));
    }

    @Click({R.id.service})
    void outService(){
         startActivity(new Intent(context, ServiceActivity_.class));
    }

    @Click(R.id.all_recrut)
    void outRecruit(){
        startActivity(new Intent(context, RecruitActivity_.class));
    }

    @Click(R.id.all_lifepay)
    void outLifePayCost(){
        startActivity(new Intent(context, LifePayCostActivity_.class));
    }

    /**
     * Two views share this handler.
     */
    @Click({R.id.all_ranking,R.id.step_ranking})
    void outStepRanking(){
        startActivity(new Intent(context, StepRankingActivity_.class));
    }

    /**
     * Both news buttons open the same screen; the "origin" extra ("knew" or "news") tells it which
     * list to show.
     */
    @Click(R.id.all_knew) void outKnew(){
        Intent intent = new Intent(context, NewsActivity_.class);
        intent.putExtra("origin", "knew");
        startActivity(intent);
    }

    @Click(R.id.all_autnew) void outNews(){
        Intent intent = new Intent(context, NewsActivity_.class);
        intent.putExtra("origin", "news");
        startActivity(intent);
    }

    @Click(R.id.notice) void outLostFound1(){
        startActivity(new Intent(context, LostFoundActivity_.class));
    }

    @Click(R.id.all_express)void outExpress(){
         Intent intent = new Intent(context, UKeFuActivity_.class);
         intent.putExtra("title", "在线客服");
         startActivity(intent);
     }

    @Click(R.id.all_carpool)void outCarpool(){
        startActivity(new Intent(context,CarpoolActivity_.class));
    }

    /**
     * Shows the help popup if calling is already allowed; otherwise it only asks for the
     * permission.
     */
    @Click(R.id.seek) void seekimg(){
        checkPermission();
    }

    /**
     * 权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public Boolean checkPermission() {
        boolean has = true;
        //判读版本是否在6.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            has = indexActivity.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
            Log.i("电话权限获取"," ： "+has);
            if (!has) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE},1002);
            }else {
                showPopupWindowqiuzhu();
                seekimg.setVisibility(View.GONE);
                seekimg.setAnimation(AnimationUtils.makeOutAnimation(getActivity(), true ));
            }
        } else {
            showPopupWindowqiuzhu();
            seekimg.setVisibility(View.GONE);
            seekimg.setAnimation(AnimationUtils.makeOutAnimation(getActivity(), true ));
        }
        return has;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==1002){
            // Only CALL_PHONE is requested, so this loop runs once. A grant shows the help popup
            // and hides the icon; the two denial branches show the same toast.
            for(int i=0;i< permissions.length;i++)            {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED)                {
                    showPopupWindowqiuzhu();
                    seekimg.setVisibility(View.GONE);
                    seekimg.setAnimation(AnimationUtils.makeOutAnimation(getActivity(), true ));
                } else if(!ActivityCompat.shouldShowRequestPermissionRationale(indexActivity, permissions[i])){ // 权限被永久拒绝
                    Toast.makeText(indexActivity, "权限禁止无法呼叫，请到设置中打开",Toast.LENGTH_LONG).show();
                }
                else{// 权限被拒绝
                    Toast.makeText(indexActivity, "权限禁止无法呼叫，请到设置中打开",Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    // 构造PopupWindow
    private void showPopupWindowqiuzhu() {
        // Help popup with three call rows, each asking for confirmation in a MaterialDialog before
        // starting ACTION_CALL with its number. It uses getActivity() rather than indexActivity.
        // The close icon brings the help button back with a slide-in animation.
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popuplayout_seek, null);
        //创建全屏的PopupWindow实例
        mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //控件处理
        ImageView imageView = (ImageView) popupView.findViewById(R.id.close_qiuzhu);
        TextView textView = (TextView) popupView.findViewById(R.id.hujiao1);
        TextView textView2 = (TextView) popupView.findViewById(R.id.hujiao2);
        TextView textView3 = (TextView) popupView.findViewById(R.id.hujiao3);
        //设置按钮的点击事件
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
                //恢复
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
                //修改按钮

                seekimg.setVisibility(View.VISIBLE);
                seekimg.setAnimation(AnimationUtils.makeInAnimation(getActivity(), false ));
            }
        });
        //物业电话
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialDialog.Builder builderlogoin = new MaterialDialog.Builder(getActivity());

                builderlogoin.title("确定要拨打物业电话?");
                builderlogoin.content("产生的通讯录费由运营商收取");
                builderlogoin.negativeText("取消");
                builderlogoin.negativeColor(Color.parseColor("#CCCCCC"));
                builderlogoin.positiveText("确定").onPositive(

                        new MaterialDialog.SingleButtonCallback(){
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which){

                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // This request goes through the activity with code 1, so its
                                    // result reaches the activity, not this fragment's 1002
                                    // branch.
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                                }
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                Uri data = Uri.parse("tel:" + "4000000000");
                                intent.setData(data);
                                startActivity(intent);

                            }
                        }
                );
                builderlogoin.build().show();
            }
        });
        //110电话
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialDialog.Builder builderlogoin = new MaterialDialog.Builder(getActivity());

                builderlogoin.title("确定要拨打110电话?");
                builderlogoin.content("产生的通讯录费由运营商收取");
                builderlogoin.negativeText("取消");
                builderlogoin.negativeColor(Color.parseColor("#CCCCCC"));
                builderlogoin.positiveText("确定").onPositive(

                        new MaterialDialog.SingleButtonCallback(){
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which){

                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                                }
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                Uri data = Uri.parse("tel:" + "110");
                                intent.setData(data);
                                startActivity(intent);

                            }
                        }
                );
                builderlogoin.build().show();
            }
        });

        //120
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialDialog.Builder builderlogoin = new MaterialDialog.Builder(getActivity());

                builderlogoin.title("确定要拨打120电话?");
                builderlogoin.content("产生的通讯录费由运营商收取");
                builderlogoin.negativeText("取消");
                builderlogoin.negativeColor(Color.parseColor("#CCCCCC"));
                builderlogoin.positiveText("确定").onPositive(

                        new MaterialDialog.SingleButtonCallback(){
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which){

                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                                }
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                Uri data = Uri.parse("tel:" + "120");
                                intent.setData(data);
                                startActivity(intent);

                            }
                        }
                );
                builderlogoin.build().show();
            }
        });
        // Same dimming as setBackgroundAlpha, but through getActivity(); it must come after
        // mPopWindow is assigned above.
        setBackgroundAlphaqiuzhu(0.5f);
        //动画
        mPopWindow.setAnimationStyle(R.style.pop_anim);
        //设置popupwindow外的区域是否可以点击
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(false);
        //父布局不同，弹出的位置不同
        mPopWindow.showAtLocation(popupView,  Gravity.CENTER, 0, 0);
    }


    /**
     * Copy of setBackgroundAlpha that goes through getActivity(); 0.5 dims the window and adds
     * FLAG_DIM_BEHIND, 1f clears it, and the dismiss listener sets alpha back to 1.
     */
    private void setBackgroundAlphaqiuzhu(float bgAlpha) {

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        lp.dimAmount = bgAlpha;
        if (bgAlpha == 1f) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(lp);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

    }


    /**
     * Builds one LostfoundindexModel per entry from its lostfound and username fields, and an
     * empty array gives an empty list. Each call sets a new layout manager and adapter, then
     * start() begins auto-scrolling.
     */
    void initLostFoundList(){
       TreeMap<String, String> params = new TreeMap<>();
       params.put("_cmd", "lost_lost_list_index");
        OkHttpUtil.syncData(indexActivity, "index_index", params, res -> {
            JSONArray jsonArray = res.getJSONArray("data");
            List<LostfoundindexModel> list = new ArrayList<>();
            for (int i = 0; i<jsonArray.size(); i++){
                list.add(new LostfoundindexModel(jsonArray.getJSONObject(i).getString("lostfound"), jsonArray.getJSONObject(i).getString("username")));
            }
            AutoPollLFAdapter adapter = new AutoPollLFAdapter(context,list);
            recyclerLFView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            recyclerLFView.setAdapter(adapter);
            recyclerLFView.start();

        });
    }

    /**
     * Runs only when PublicUtil.ckLt accepts the array. Each name is followed by two spaces and a
     * newline; for example, names "a" and "b" give "a  \nb  \n". Requesting focus lets a
     * marquee-style TextView scroll.
     */
    void initNewView(JSONArray datas){
        if (PublicUtil.ckLt(datas)) {
            List<String> titleStringBanner = new ArrayList<>();
            String strTextViewBottom = "";
            for (int i = 0; i < datas.size(); i++) {
                titleStringBanner.add(datas.getJSONObject(i).getString("name"));
                strTextViewBottom += datas.getJSONObject(i).getString("name") + "  " + "\n";
            }
            //设置滚动的TextView
            paomatv.setText(strTextViewBottom);
            paomatv.requestFocus();
        }
    }

    /**
     * Clears old rows first so that a refresh does not append duplicates. Every row but the last
     * gets showLine=true; with three entries the flags are true, true, false. The flag is written
     * into the JSON objects held in indexData, and an empty array leaves the container empty.
     */
    void initKnewView(JSONArray datas){
        outKnewItems.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            JSONObject object = datas.getJSONObject(i);
            if (i != datas.size() - 1) {
                object.put("showLine", true);
            } else {
                object.put("showLine", false);
            }
            HomeKnewItem knew = HomeKnewItem_.build(context);
            knew.initView(context, object);
            outKnewItems.addView(knew);
        }
    }

    /**
     * 轮播图
     */
    void loadBanner(){

        JSONArray banners = indexData.getJSONArray("banner");
        // 加载网络图片填充到XBanner
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, final int position) {
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                BannerInfoBean info = (BannerInfoBean) model;
                Glide.with(context)
                        .load(info.getXBannerUrl())
                        .into(imageView);
                view.setOnClickListener((view1) -> {
                    outWeb(position);
                });
            }
        });
        List<BannerInfoBean> list = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            BannerInfoBean bannerInfo = new BannerInfoBean();
            bannerInfo.title = banners.getJSONObject(i).getString("name");
            bannerInfo.imgUrl = banners.getJSONObject(i).getString("image");
            list.add(bannerInfo);
        }
        mBanner.setAutoPlayAble(list.size() > 1);
        mBanner.setBannerData(R.layout.item_banner, list);
    }

    /**
     * Reopens the banner entry at the same index in indexData and starts WebActivity only when
     * PublicUtil.ckSt accepts its url.
     */
    public void outWeb(int position){
        JSONObject object = indexData.getJSONArray("banner").getJSONObject(position);
        if (PublicUtil.ckSt(object.getString("url"))) {
            Intent intent = new Intent(context, WebActivity_.class);
            intent.putExtra("title", object.getString("name"));
            intent.putExtra("url", object.getString("url"));
            startActivity(intent);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    final private String TAG = "Jason";
    /**
     * Runs each time location is found to be on; it registers the refresh listener again and calls
     * startRefresh, which triggers the first load. Every pull gets a fresh location before
     * loadData and initLostFoundList.
     */
    public void setRefreshLayout() {
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setHeaderView(new ProgressLayout(context));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                PublicUtil.initLocation(context, result -> {
                    loadData();
                    initLostFoundList();
                });

            }

        });
        refreshLayout.startRefresh();
    }

    /** Loads the home tab when location is on, and otherwise asks to turn it on. */
    void loadOrAskForLocation() {
        if(isLocServiceEnable(context)){
            setRefreshLayout();
        }else{
            showPopupWindow();
        }
    }

    /**
     * Either GPS or network location is enough; true when at least one provider is enabled.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return (gps || network);
    }

    /**
     * For 1035/1024, the "data" extra is parsed for id, city and name. houseId and the header are
     * updated, then loadData reuses the last stored location without fetching a new one. For 1001,
     * location is checked again whatever the result code, since the settings screen is not relied
     * on to return a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1035 == requestCode && resultCode == 1024) {
            PublicUtil.logd("执行选择小区后回调");
            JSONObject jsonObject_house = JSONObject.parseObject(data.getStringExtra("data"));
            houseId = jsonObject_house.getString("id");
            cityHouse.setText(jsonObject_house.getString("city") + "･" + jsonObject_house.getString("name"));
            loadData();
        }
        if(requestCode ==1001){
            loadOrAskForLocation();
        }
    }
}
