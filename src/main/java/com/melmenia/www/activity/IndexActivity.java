/*
 * Hosts the main screen: a five-page ViewPager whose pages are selected by a bottom tab bar, plus
 * push-message badges, a background step counter, sharing dialogs and a payment-authorization
 * chain. onCreate builds the pager through initTabStrip, starts and binds the step service, and
 * registers the broadcast receiver only after the stored login has been tagged for push. Tab
 * clicks and page swipes both go through defaultSetting, which keeps the tab icons, colours and
 * the flip view in step with the visible page. Once the service connects, a Handler polls it every
 * few seconds and writes increases to the local database and the server until onDestroy removes
 * the pending message.
 */
package com.melmenia.www.activity;

import static com.melmenia.www.utils.PublicUtil.ckSt;
import static com.melmenia.www.utils.PublicUtil.drawable2Bitmap;
import static com.melmenia.www.utils.PublicUtil.toast;
import static com.melmenia.www.utils.WechatUtil.intShareSession;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.AuthTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.melmenia.www.R;
import com.melmenia.www.adapter.IndexAdapter;
import com.melmenia.www.fragment.HomeFragment;
import com.melmenia.www.fragment.HomeFragment_;
import com.melmenia.www.fragment.LockFragment;
import com.melmenia.www.fragment.LockFragment_;
import com.melmenia.www.fragment.NeighborFragment;
import com.melmenia.www.fragment.NeighborFragment_;
import com.melmenia.www.fragment.ShopFragmentNew;
import com.melmenia.www.fragment.ShopFragmentNew_;
import com.melmenia.www.fragment.UserFragment;
import com.melmenia.www.fragment.UserFragment_;
import com.melmenia.www.model.LoginModel;
import com.melmenia.www.model.StepCountModel;
import com.melmenia.www.utils.AuthResult;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.OtherUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.j256.ormlite.dao.Dao;
import com.tencent.bugly.Bugly;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepService;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.annotation.Nullable;

import me.shaohui.bottomdialog.BaseBottomDialog;
import me.shaohui.bottomdialog.BottomDialog;

import q.rorbin.badgeview.QBadgeView;

/**
 * Page indexes are fixed by the order in initTabStrip: 0 home, 1 shop, 2 lock, 3 neighbor, 4 user.
 * The click handlers and onPageSelected all rely on that order.
 */
public class IndexActivity extends BaseActivity{
    /**
     * Action the receiver filters on. A broadcast must carry exactly this string, which is the
     * class's own name, to refresh the badges.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.melmenia.www.activity.IndexActivity";
    List<Fragment> fragments = new ArrayList<>();
    private IndexAdapter indexAdapter;
    Context context;
    /**
     * qBadgeView draws the badge on the home fragment's right view and qBadgeView1 draws it on the
     * user fragment's. Both are created in onCreate before any badge refresh can run.
     */
    public QBadgeView qBadgeView,qBadgeView1;
    EasyFlipView easyFlipView;
    /**
     * Static flag, so every instance shares it. It is set in onResume and cleared in onPause, and
     * MessageReceiver checks it so badge refreshes happen only while this screen is visible.
     */
    public static boolean isForeground = false;
    ImageView imgHome, imgCheap, imgNeighbor, imgMine;
    HomeFragment homeFragment;
    public LinearLayout outBottom;
    public RelativeLayout outMide;
    ShopFragmentNew shopFragmentnew;
    LockFragment lockFragment;
    NeighborFragment neighborFragment;
    UserFragment userFragment;
    TextView textHome, textCheap, textNeighbor, textMine;
    private MessageReceiver mMessageReceiver;
    BaseBottomDialog baseBottomDialog;
    ViewPager pager;

    /**
     * Runs after the views are bound. That is why pager, the tab views and easyFlipView can be
     * used here rather than in a plain onCreate.
     */
    @AfterViews
    void onCreate() {
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);            // 初始化 JPush
        if (!QuanStatic.largeScreen) {
            Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        }

        // Must be assigned before initTabStrip and the badge views, because later callbacks and
        // updateStepCount use this field as their Context.
        context = this;
        // Stores the database helper globally. The login query below and updateStepCount both read
        // it through QuanStatic.dataHelper.
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        qBadgeView = new QBadgeView(context);
        qBadgeView1 = new QBadgeView(context);
        initTabStrip();

        // isIgnoringBatteryOptimizations and the matching settings intent only exist from API 23,
        // so older devices skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ignoreBatteryOptimization(this);
        }
        // Started as well as bound, so the service keeps counting after this binding is released.
        // Binding is what provides the interface used for polling.
        Intent intent = new Intent(this, TodayStepService.class);
        startService(intent);
        bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder iBinder) {
                iSportStepInterface = ISportStepInterface.Stub.asInterface(iBinder);
                try {
                    // Reads the count once on connection. It is saved immediately only when
                    // QuanStatic.isOpenStep is 1; later changes are handled by
                    // TodayStepCounterCall.
                    mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                    if(1 == QuanStatic.isOpenStep){
                        updateStepCount();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Polling starts only after the service connects, so iSportStepInterface is set
                // before the first message arrives. Any RemoteException above still leads here.
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);

        try {
            // queryForFirst returns null when no login row exists. getUid then throws, the catch
            // swallows it, and neither the push tag nor the receiver is set up.
            LoginModel loginNow = QuanStatic.dataHelper.getDao(LoginModel.class).queryBuilder().queryForFirst();
            Set<String> tagList = new LinkedHashSet<String>();
            tagList.add(loginNow.getUid());
            // Tags this device with the user's id for push. The 1024 is the sequence number the
            // push library echoes back in its tag callback.
            JPushInterface.setTags(context, 1024, tagList);
            // Registered after tagging, so mMessageReceiver stays null when no login is stored;
            // onDestroy checks for that.
            registerMessageReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Click(R.id.mOutHome)
    void outHome() {
        defaultSetting(0);
        pager.setCurrentItem(0);
    }

    @Click(R.id.mOutCheap)
    void outCheap() {
        defaultSetting(1);
        pager.setCurrentItem(1);
    }

    @Click(R.id.mOutLock)
    void outLock() {
        defaultSetting(2);
        pager.setCurrentItem(2);
        // defaultSetting has just flipped the view back to its front, so this flips it to the back
        // while the lock page is shown.
        if (easyFlipView.isFrontSide()) {
            easyFlipView.flipTheView();
        }
    }

    /**
     * Opens the code screen directly instead of a pager page. isshare is passed as the string
     * "false", not a boolean extra.
     */
    @Click(R.id.mOutScan)
    void outScan() {
        Intent intent = new Intent(context, CodeActivity.class);
        intent.putExtra("title", "一码通");
        intent.putExtra("text", "一码通可用于扫码开门");
        intent.putExtra("isshare", "false");
        startActivity(intent);
    }

    @Click(R.id.mOutNeighbor)
    void outNeighbor() {
        defaultSetting(3);
        pager.setCurrentItem(3);
    }

    @Click(R.id.mOutMine)
    void outMine() {
        defaultSetting(4);
        pager.setCurrentItem(4);
    }

    /**
     * Resets all four icon tabs to their grey state, then highlights the one for p. The lock page
     * (2) has no icon tab, so for p == 2 nothing is highlighted. Any value outside 0 to 4 also
     * leaves every tab grey.
     */
    void defaultSetting(int p) {
        // Always returns the flip view to its front side first. Callers that want the back for the
        // lock page flip it again afterwards.
        if (!easyFlipView.isFrontSide()) {
            easyFlipView.flipTheView();
        }
        imgHome.setImageResource(R.mipmap.ic_tab_home);
        textHome.setTextColor(Color.parseColor("#aaaaaa"));

        imgCheap.setImageResource(R.mipmap.ic_tab_cheap);
        textCheap.setTextColor(Color.parseColor("#aaaaaa"));

        imgNeighbor.setImageResource(R.mipmap.ic_tab_neighbor);
        textNeighbor.setTextColor(Color.parseColor("#aaaaaa"));

        imgMine.setImageResource(R.mipmap.ic_tab_mine);
        textMine.setTextColor(Color.parseColor("#aaaaaa"));

        switch (p) {
            case 0:
                imgHome.setImageResource(R.mipmap.ic_tab_home_h);
                textHome.setTextColor(Color.parseColor("#f08d1d"));
                break;
            case 1:
                imgCheap.setImageResource(R.mipmap.ic_tab_cheap_h);
                textCheap.setTextColor(Color.parseColor("#f08d1d"));
                break;
            case 3:
                imgNeighbor.setImageResource(R.mipmap.ic_tab_neighbor_h);
                textNeighbor.setTextColor(Color.parseColor("#f08d1d"));
                break;
            case 4:
                imgMine.setImageResource(R.mipmap.ic_tab_mine_h);
                textMine.setTextColor(Color.parseColor("#f08d1d"));
                break;
        }
    }

    /**
     * Request code 1024 is matched by nothing in onActivityResult, which only calls through to the
     * superclass.
     */
    public void outMessage() {
        startActivityForResult(new Intent(context, MessageClassifyActivity_.class), 1024);
    }

    /**
     * Builds the five pages in the index order the tab handlers use. The pager must already be
     * bound, because it is dereferenced here.
     */
    void initTabStrip() {
        homeFragment = new HomeFragment_();
        shopFragmentnew = new ShopFragmentNew_();
        lockFragment = new LockFragment_();
        neighborFragment = new NeighborFragment_();
        userFragment = new UserFragment_();
        fragments.add(homeFragment);
        fragments.add(shopFragmentnew);
        fragments.add(lockFragment);
        fragments.add(neighborFragment);
        fragments.add(userFragment);
        // A limit of 4 with five pages keeps every fragment alive. The fragments' right views,
        // which onResume and the receiver badge, therefore are not destroyed when their pages
        // scroll out of range.
        pager.setOffscreenPageLimit(4);
        indexAdapter = new IndexAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(indexAdapter);
        // Converts 4 dp to pixels for the current density; at a density of 3.0 this gives 12 px
        // between pages. The cast truncates fractions.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // Swipes land here as well as tab clicks, so the tab highlight and status bar stay correct
        // whichever way the page changed.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @SuppressLint("WrongConstant")
            public void onPageSelected(int tab) {
                // defaultSetting runs before the switch so that case 2 can flip the view to its
                // back after it has been reset to the front.
                defaultSetting(tab);
                switch (tab) {
                    case 0:
                        ImmersionBar.with(IndexActivity.this)
                                .keyboardEnable(false)  //解决软键盘与底部输入框冲突问题,默认为false
                                .statusBarDarkFont(true, 0.2f)   //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
                                .init();
                        break;
                    case 1:
                        ImmersionBar.with(IndexActivity.this)
                                //解决软键盘与底部输入框冲突问题,默认为false
                                .keyboardEnable(false)
                                .statusBarDarkFont(true, 0.2f)   //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
                                .init();
                        break;
                    case 2:
                        if (easyFlipView.isFrontSide()) {
                            easyFlipView.flipTheView();
                        }
                        ImmersionBar.with(IndexActivity.this)
                                //解决软键盘与底部输入框冲突问题,默认为false
                                .keyboardEnable(false)
                                .statusBarDarkFont(true, 0.2f)   //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
                                .init();
                        break;
                    // Only the neighbor page turns on keyboard handling. Every other page leaves
                    // it off.
                    case 3:
                        ImmersionBar.with(IndexActivity.this)
                                //解决软键盘与底部输入框冲突问题,默认为false
                                .keyboardEnable(true)
                                .statusBarDarkFont(true, 0.2f)   //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
                                .init();
                        break;
                    // Reached only for page 4, the user page, which uses light status-bar text
                    // instead of dark.
                    default:
                        ImmersionBar.with(IndexActivity.this)
                                //解决软键盘与底部输入框冲突问题,默认为false
                                .keyboardEnable(false)
                                .statusBarDarkFont(false)
                                .init();
                        break;
                }
            }
        });
        pager.setCurrentItem(0);

    }

    /**
     * First step of a chain: fetch the authorization string from the server, pass it to aliLogin,
     * which exchanges the resulting auth code for an access token, and then to aliBill.
     */
    public void testAli() {
        final TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("_cmd", "user_ali_auth_info");
        OkHttpUtil.syncData(this, "aliAuthInfo", params, new OkHttpUtil.HttpCallback() {
            @Override
            public void onResponseModel(JSONObject jsonObject) {
                aliLogin(jsonObject.getString("data"));
            }
        });
    }

    void aliLogin(String authInfo) {
        PublicUtil.logd("从服务器获取authInfo: " + authInfo);
        // authV2 waits for the user to finish the payment-app authorization and returns the result
        // as a map. AuthResult then parses out the status and auth code.
        Map<String, String> authResult = new AuthTask(this).authV2(authInfo, true);
        PublicUtil.logd("支付宝授权登录后获取数据: " + authResult.get("resultStatus"));
        AuthResult aliAuthResult = new AuthResult(authResult, true);
        String resultStatus = aliAuthResult.getResultStatus();
        String authCode = aliAuthResult.getAuthCode();
        PublicUtil.logd("resultStatus: " + resultStatus);

        final TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("_cmd", "user_login_ali");
        // The auth code is sent whatever resultStatus was. resultStatus is only logged here.
        params.put("code", authCode);
        OkHttpUtil.syncData(this, "user_login_ali", params, new OkHttpUtil.HttpCallback() {
            @Override
            public void onResponseModel(JSONObject jsonObject) {
                PublicUtil.logd("授权登录后,调用服务器 user_login_ali 返回数据");
                // Expects the response nested as data, then alipay_system_oauth_token_response,
                // then access_token. A missing level throws inside the callback.
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject alipay_system_oauth_token_response = data.getJSONObject("alipay_system_oauth_token_response");
                String accessToken = alipay_system_oauth_token_response.getString("access_token");

                aliBill(accessToken);
            }
        });
    }

    /**
     * Sends the access token and a fixed order number to the server's bill query and only logs the
     * reply.
     */
    public void aliBill(String authToken) {
        final TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("_cmd", "user_ali_bill");
        params.put("auth_token", authToken);
        params.put("merchant_order_no", "1464556339"); // 订单号
        OkHttpUtil.syncData(this, "aliBill", params, new OkHttpUtil.HttpCallback() {
            @Override
            public void onResponseModel(JSONObject jsonObject) {
                PublicUtil.logd("查询账单返回数据: " + jsonObject.toJSONString());
            }
        });
    }
    /**
     * Shows a bottom dialog with two share targets, 1 and 2, passed to intShareSession. When the
     * map's image passes ckSt, the dialog waits for Glide to load that image and shares it as a
     * bitmap; otherwise it appears at once and shares the launcher icon resource.
     */
    public void outShare(final JSONObject shareMap) {
        if (ckSt(shareMap.getString("image"))) {
            Glide.with(context).load(shareMap.getString("image")).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    final Bitmap bitmap = drawable2Bitmap(resource);
                    // The dialog is stored in a field so the click lambdas can pass it to
                    // intShareSession. They read the field when clicked, which is after show() has
                    // returned and the assignment is done.
                    baseBottomDialog = BottomDialog.create(getSupportFragmentManager())
                            .setViewListener(new BottomDialog.ViewListener() {
                                @Override
                                public void bindView(View v) {
                                    RelativeLayout mRlWechat = v.findViewById(R.id.mRlWechat);
                                    // The bitmap was captured when the image loaded, so every
                                    // click shares the same decoded image.
                                    mRlWechat.setOnClickListener(view -> intShareSession(context, baseBottomDialog, 1, shareMap, bitmap));
                                    RelativeLayout mRlWeixinCircle = v.findViewById(R.id.mRlWeixinCircle);
                                    mRlWeixinCircle.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            intShareSession(context, baseBottomDialog, 2, shareMap, bitmap);
                                        }
                                    });
                                }
                            })
                            .setLayoutRes(R.layout.dialog_layout)
                            .setTag("BottomDialog")
                            .show();
                }
            });
        } else {
            // Fallback when the image string fails ckSt. The same layout is used, with the
            // launcher icon resource id in place of a bitmap.
            baseBottomDialog = BottomDialog.create(getSupportFragmentManager())
                    .setViewListener(new BottomDialog.ViewListener() {
                        @Override
                        public void bindView(View v) {
                            RelativeLayout mRlWechat = v.findViewById(R.id.mRlWechat);
                            mRlWechat.setOnClickListener(view -> intShareSession(context, baseBottomDialog, 1, shareMap, R.mipmap.ic_launcher));
                            RelativeLayout mRlWeixinCircle = v.findViewById(R.id.mRlWeixinCircle);
                            mRlWeixinCircle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    intShareSession(context, baseBottomDialog, 2, shareMap, R.mipmap.ic_launcher);
                                }
                            });
                        }
                    })
                    .setLayoutRes(R.layout.dialog_layout)
                    .setTag("BottomDialog")
                    .show();
        }
    }
    /**
     * Same flow as outShare when an image is present. Without one, it uses dialog_layout_new and
     * wires only target 1; the second view's click does nothing.
     */
    public void outShare1(final JSONObject shareMap) {
        if (ckSt(shareMap.getString("image"))) {
            Glide.with(context).load(shareMap.getString("image")).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    final Bitmap bitmap = drawable2Bitmap(resource);
                    baseBottomDialog = BottomDialog.create(getSupportFragmentManager())
                            .setViewListener(new BottomDialog.ViewListener() {
                                @Override
                                public void bindView(View v) {
                                    RelativeLayout mRlWechat = v.findViewById(R.id.mRlWechat);
                                    mRlWechat.setOnClickListener(view -> intShareSession(context, baseBottomDialog, 1, shareMap, bitmap));
                                    RelativeLayout mRlWeixinCircle = v.findViewById(R.id.mRlWeixinCircle);
                                    mRlWeixinCircle.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            intShareSession(context, baseBottomDialog, 2, shareMap, bitmap);
                                        }
                                    });
                                }
                            })
                            .setLayoutRes(R.layout.dialog_layout)
                            .setTag("BottomDialog")
                            .show();
                }
            });
        } else {
            baseBottomDialog = BottomDialog.create(getSupportFragmentManager())
                    .setViewListener(new BottomDialog.ViewListener() {
                        @Override
                        public void bindView(View v) {
                            RelativeLayout mRlWechat = v.findViewById(R.id.mRlWechat);
                            mRlWechat.setOnClickListener(view -> intShareSession(context, baseBottomDialog, 1, shareMap,R.mipmap.ic_launcher));
                            RelativeLayout mRlWeixinCircle = v.findViewById(R.id.mRlWeixinCircle);
                            mRlWeixinCircle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                        }
                    })
                    .setLayoutRes(R.layout.dialog_layout_new)
                    .setTag("BottomDialog")
                    .show();

        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Asks the user to exempt the app from battery optimization so the step service is less likely
     * to be stopped. The system dialog opens only when the app is not already exempt.
     */
    public void ignoreBatteryOptimization(Activity activity) {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
        //  判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
        if (!hasIgnored) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * The only message code the polling Handler handles. onDestroy removes pending messages with
     * this code to stop the loop.
     */
    private static final int REFRESH_STEP_WHAT = 0;
    //循环取当前时刻的步数中间的间隔时间
    private long TIME_INTERVAL_REFRESH = 3000;
    /**
     * Created while the activity is constructed on the main thread, so messages and their database
     * and network work run on that thread's looper.
     */
    private Handler mDelayHandler = new Handler(new TodayStepCounterCall());
    private int mStepSum = 0;
    private ISportStepInterface iSportStepInterface;
    /**
     * Keeps one row per day, keyed by the date string from PublicUtil.getSdf("S"). A row only
     * grows, and only growth is uploaded. Any exception, including a null QuanStatic.user, is
     * caught and printed.
     */
    private void updateStepCount() {
        try {
            QuanStatic.dataHelper = DBHelper.getHelper(context);
            Dao<StepCountModel, Integer> countDao = QuanStatic.dataHelper.getDao(StepCountModel.class);
            SimpleDateFormat sdf = PublicUtil.getSdf("S");
            String todayTime = sdf.format(new Date());
            // Finds today's row, if any, by matching intime against the same formatted date that a
            // new row is stored with.
            StepCountModel stepCountNow = countDao.queryBuilder().where().eq("intime", todayTime).queryForFirst();
            if (stepCountNow != null) {
                // Only a higher count overwrites. With 1200 stored, a service reading of 1350
                // updates the row and uploads "1350", while a reading of 1100 after a service
                // reset changes nothing.
                if (mStepSum > stepCountNow.getStepNum()) {
                    stepCountNow.setStepNum(mStepSum);
                    countDao.update(stepCountNow);
                    TreeMap<String, String> pd = new TreeMap<String, String>();
                    pd.put("_cmd", "index_step_update");
                    pd.put("step_num", PublicUtil.cnSt(stepCountNow.getStepNum()));
                    OkHttpUtil.syncData(IndexActivity.this, "update", pd, new OkHttpUtil.HttpCallback() {
                        @Override
                        public void onResponseModel(JSONObject jsonObject) {
                        }
                    });
                }
            } else {
                // The first reading of a day creates the row locally without uploading. The next
                // increase goes through the update branch above.
                StepCountModel stepCountModel = new StepCountModel();
                stepCountModel.setUsid(QuanStatic.user.getIntValue("id"));
                stepCountModel.setStepNum(mStepSum);
                stepCountModel.setIntime(todayTime);
                countDao.create(stepCountModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Each REFRESH_STEP_WHAT message reads the service once, saves when the count differs from
     * mStepSum, and posts the next message. The loop continues until onDestroy removes it.
     */
    class TodayStepCounterCall implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == REFRESH_STEP_WHAT) {
                // Stays null until the service connects. The message is still re-posted below, so
                // polling continues while the interface is missing.
                if (null != iSportStepInterface) {
                    int step = 0;
                    try {
                        // If the call throws, step stays 0. It then differs from a non-zero
                        // mStepSum and is passed to updateStepCount, which ignores it because it
                        // is not higher than the stored count.
                        step = iSportStepInterface.getCurrentTimeSportStep();

                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    if (mStepSum != step) {
                        mStepSum = step;
                        updateStepCount();
                    }

                }
                // Re-posting on every pass keeps the fixed 3000 ms cadence whether or not the
                // count changed.
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }
            // Returning false means the message is not marked as handled, so the Handler's own
            // handleMessage also runs; it does nothing by default.
            return false;
        }
    }

    /**
     * Sets the foreground flag before refreshing, so broadcasts arriving during the refresh are
     * also handled.
     */
    @Override
    protected void onResume() {
        isForeground = true;
        // A fragment's right view is null until that fragment has created its view, so the badge
        // refresh waits until it exists.
        if (null != homeFragment && homeFragment.right != null) {
            OtherUtil.updateQBadgeView(this, homeFragment.right, qBadgeView, new OkHttpUtil.HttpCallback() {
                @Override
                public void onResponseModel(JSONObject jsonObject) {
                }
            });
        }
        if (null != userFragment && userFragment.right != null) {
            OtherUtil.updateQBadgeView1(this, userFragment.right, qBadgeView1, new OkHttpUtil.HttpCallback() {
                @Override
                public void onResponseModel(JSONObject jsonObject) {
                }
            });
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    /**
     * Ends the step polling, which re-posts itself, and unregisters the receiver that a stored
     * login registered.
     */
    @Override
    protected void onDestroy() {
        mDelayHandler.removeMessages(REFRESH_STEP_WHAT);
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
        }
        super.onDestroy();
    }

    /**
     * Uses the activity's Context, so the receiver lives only as long as this activity and must be
     * unregistered in onDestroy.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The priority only affects ordered broadcasts of this action, where 1000 places this
        // receiver ahead of lower-priority receivers.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Inner class so that it can reach the fragments and badge views of the enclosing activity.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PublicUtil.logd("数据回调 MessageReceiver index");
            // Broadcasts that arrive while the screen is paused are dropped, and onResume
            // refreshes the badges instead. Unlike onResume, this path does not check the
            // fragments' right views for null.
            if (isForeground) {
                JSONObject extrasJSON = JSONObject.parseObject(intent.getStringExtra("data"));
                OtherUtil.updateQBadgeView(IndexActivity.this, homeFragment.right, qBadgeView, new OkHttpUtil.HttpCallback() {
                    @Override
                    public void onResponseModel(JSONObject jsonObject) {
                    }
                });
                OtherUtil.updateQBadgeView1(IndexActivity.this, userFragment.right, qBadgeView1, new OkHttpUtil.HttpCallback() {
                    @Override
                    public void onResponseModel(JSONObject jsonObject) {
                    }
                });
            }
        }
    }

    /**
     * Time of the last back press that showed the hint. It starts at 0, so the first press always
     * shows the hint.
     */
    private long exitTime = 0;
    @Override
    public void onBackPressed() {

        // A second press within 2000 ms leaves the app. A press at t followed by one at t+1500
        // goes home, while one at t+2500 shows the hint again and restarts the window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            toast(getApplicationContext(), "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            // Sends the user to the home screen instead of finishing, so this activity and the
            // step polling keep running in the background.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }
}
