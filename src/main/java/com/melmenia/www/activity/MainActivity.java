/*
 * Entry screen that holds startup behind a first-run consent popup, then fills shared state in
 * QuanStatic and moves on to one of three screens. On each focus gain, onWindowFocusChanged reads
 * a SharedPreferences flag. While the flag is unset the popup is shown. Accepting it, or a flag
 * already false, runs a one-time setup: screen metrics, the database helper, the permission
 * request, the launcher badge check and location start. Once permissions are settled, initStatic
 * creates storage folders and loads settings rows from the local database. checkIsFirst then picks
 * the index, login or referral screen, each started after a one-second delay.
 */
package com.melmenia.www.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.interfaces.QMUITouchableSpan;
import com.melmenia.www.model.BaseModel;
import com.melmenia.www.model.LoginModel;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.LocalHelper;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.j256.ormlite.dao.Dao;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    /**
     * Holds this activity, set in onCreate, so the listeners and delayed jump methods can build
     * intents without MainActivity.this.
     */
    Context context;

    /**
     * Runs once the layout is attached (the subclass calls it from onViewChanged); it only
     * captures the context, so the real startup work waits for window focus.
     */
    @AfterViews
    void onCreate() {
        context = this;
    }

    /**
     * 华为角标 适配
     * 判定华为launcher版本是否支持角标功能
     */
    boolean isSupportedBade = true;

    /**
     * 判定华为launcher版本是否支持角标功能
     * 版本大于等于63029,则表示支持角标功能
     */
    public void checkIsSupportedByVersion() {
        // getPackageInfo throws when the named launcher package is not installed, and the empty
        // catch then leaves the badge alone; at or above the versionCode threshold the badge is
        // cleared by sending a count of 0.
        try {
            PackageInfo pi = getPackageManager().getPackageInfo("com.huawei.android.launcher", 0);
            if (pi.versionCode >= 63029) {
                isSupportedBade = true;
                handleBadge(0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置角标数字
     */
    private void handleBadge(int num) {
        if (!isSupportedBade) {
            return;
        }

        // Asks the launcher's content provider, through ContentResolver.call, to set the badge
        // count for this package and activity; on devices without that provider the call throws
        // and the exception is only printed, so startup continues.
        try {
            Bundle bunlder = new Bundle();
            bunlder.putString("package", "com.melmenia.www"); // 包名
            bunlder.putString("class", "com.melmenia.www.activity.MainActivity");    // 包名加上类名
            bunlder.putInt("badgenumber", num);         //数字
            getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_launcher_badge", "", bunlder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //权限检查
    int REQUEST_CODE_WRITE_SETTINGS = 10083;

    /**
     * A result under REQUEST_CODE_WRITE_SETTINGS repeats the permission check so initStatic can
     * still run; other request codes only reach the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_WRITE_SETTINGS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                addProjectPermission();
            }
        }
    }

    /**
     * api>=23 时，申请权限
     */
    public void addProjectPermission() {
        // Collects each of the four location and storage permissions not yet granted; flag stays
        // true only if none of them were missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean flag = true;
            List<String> permissions = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                flag = false;
            }

            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                flag = false;
            }

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                flag = false;
            }

            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                flag = false;
            }

            // Only the missing permissions are requested, under code 127; the answer arrives in
            // onRequestPermissionsResult, which then runs initStatic.
            if (permissions.size() > 0) {
                this.requestPermissions(permissions.toArray(new String[permissions.size()]), 127);
            }
            // initStatic runs here only when nothing had to be asked; otherwise the permission
            // callback runs it. Example: with only coarse location missing, the list holds one
            // entry, flag is false, and initStatic comes from the callback.
            if (flag) {
                initStatic();
            }
        } else {
            // Below API 23 permissions are granted at install, so setup goes straight on.
            initStatic();
        }
    }

    /**
     * 初始化静态变量
     */
    public void initStatic() {
        // The folders are created first so code that writes into file/ and images/ under the app's
        // internal files directory finds them there.
        initFilePath();
        initImagesPath();

        PublicUtil.initColors();

        // Same images/ path that initImagesPath just created, kept with a trailing slash so file
        // names can be appended directly.
        QuanStatic.imgPath = getApplicationContext().getFilesDir().getAbsolutePath() + "/images/";

        // getDefaultUri can return null when no default notification sound exists;
        // QuanStatic.ringtone then keeps whatever value it already had.
        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (ringtoneUri != null) {
            QuanStatic.ringtone = RingtoneManager.getRingtone(this, ringtoneUri);
        }

        // Each setting is a BaseModel row with type "def" and its own code; the first match's
        // string value is copied into QuanStatic, either into staMap or into a dedicated field.
        try {
            Dao<BaseModel, Integer> baseDao = QuanStatic.dataHelper.getDao(BaseModel.class);     //本地数据库
            BaseModel baseModel = baseDao.queryBuilder().where().eq("type", "def").and().eq("code", "recMsgNotice").queryForFirst();     //是否接收新消息提示
            QuanStatic.staMap.put("recMsgNotice", baseModel.getValue());
            BaseModel disModel = baseDao.queryBuilder().where().eq("type", "def").and().eq("code", "playNoticeSound").queryForFirst();     //播放收到新消息声音
            QuanStatic.staMap.put("playNoticeSound", disModel.getValue());

            disModel = baseDao.queryBuilder().where().eq("type", "def").and().eq("code", "baseUrl").queryForFirst();
            QuanStatic.BASE_URL = disModel.getValue();
            // When BASE_URL lacks the listed host substring, the web IM and shop addresses are set
            // to fixed values; otherwise they keep what QuanStatic already holds.
            if (QuanStatic.BASE_URL.indexOf("api.service.example") == -1) {
                QuanStatic.WEBIM_URL = "http://webim.service.example/";
                QuanStatic.SHOP_URL = "http://shop.mall.example/h5/#/";
            }
            disModel = baseDao.queryBuilder().where().eq("type", "def").and().eq("code", "isOpenStep").queryForFirst();
            // isOpenStep takes the cnIt result of the stored text value.
            QuanStatic.isOpenStep = PublicUtil.cnIt(disModel.getValue());
        } catch (SQLException e) {
            // A database error skips the remaining settings, but execution still falls through to
            // checkIsFirst, so a screen is chosen anyway.
            e.printStackTrace();
        }

        checkIsFirst();
    }

    /**
     * Picks the next screen. When the isfirst row's cnIt value is 0 and the stored ticket passes
     * ckSt, the ticket goes into QuanStatic; the index opens if a LoginModel row exists, otherwise
     * login. A ticket that fails ckSt also leads to login, and any other isfirst value leads to
     * referral. Example: isfirst 1 goes straight to referral without reading the ticket.
     */
    void checkIsFirst() {
        try {
            Dao<BaseModel, Integer> baseDao = QuanStatic.dataHelper.getDao(BaseModel.class);
            BaseModel model = baseDao.queryBuilder().where().eq("type", "def").and().eq("code", "isfirst").queryForFirst();
            if (PublicUtil.cnIt(model.getValue()) == 0) {
                String ticket = LocalHelper.getInstance().getTicket();
                if (PublicUtil.ckSt(ticket)) {
                    QuanStatic.ticket = ticket;
                    Dao<LoginModel, Integer> loginDao = QuanStatic.dataHelper.getDao(LoginModel.class);
                    LoginModel loginModel = loginDao.queryBuilder().queryForFirst();
                    PublicUtil.logd("loginModel: " + JSONObject.toJSONString(loginModel));
                    if (loginModel != null) {
                        jumpIndex();
                    } else {
                        jumpLogin();
                    }
                } else {
                    jumpLogin();
                }
            } else {
                jumpReferral();
            }
        } catch (SQLException e) {
            // On a query failure no jump is made and the user stays on this screen.
            e.printStackTrace();
        }
    }

    /**
     * The annotation makes the target screen open one second after the call, on the UI thread,
     * whatever thread called it; MainActivity itself is not finished by any of the three jumps.
     */
    @UiThread(delay = 1000)
    void jumpIndex() {
        IndexActivity_.intent(context).start();
    }

    @UiThread(delay = 1000)
    void jumpLogin() {
        LoginActivity_.intent(context).start();
    }

    @UiThread(delay = 1000)
    void jumpReferral() {
        ReferralActivity_.intent(context).start();
    }

    /**
     * 初始化图片缓存路径
     */
    void initImagesPath() {
        // mkdir creates only the last folder, which is enough because the files directory itself
        // already exists; its boolean result is ignored.
        File file = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/images/");
        if (!file.exists()) {
            PublicUtil.logd("不存在文件夹,创建文件夹");
            file.mkdir();
        }
    }

    /**
     * 初始化本地存储路径
     */
    void initFilePath() {
        File file = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/file/");
        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * Runs after any permission dialog regardless of request code or grant results, so initStatic
     * and the screen choice go ahead even when everything is refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Denied permissions are not requested again; initStatic runs either way.
        initStatic();
    }


    /**
     * Opened on each focus gain; its boolean under "key" defaults to true and becomes false once
     * the popup is accepted.
     */
    private SharedPreferences sp;
    private SpannableString spannableString;
    /**
     * Checked before showing, so repeated focus gains while the popup is open don't create a
     * second one.
     */
    private PopupWindow mPopWindow;
    /**
     * Set once the one-time setup has run, from either the accept button or the focus branch, so
     * later focus changes in this activity instance never repeat it.
     */
    private boolean setupDone;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus gain, not once. Returning from a web page shows the popup again
        // until accepted; the setup steps run only once.
        if (hasFocus) {
            sp = getSharedPreferences("name", MODE_PRIVATE);
            boolean isFirstRun = sp.getBoolean("key", true);
            if (isFirstRun) {
                //判断第一次进入应用
                if (mPopWindow == null || !mPopWindow.isShowing()) {
                    showPopupWindow();
                }
            } else if (!setupDone) {
                setupDone = true;
                PublicUtil.getStateBarHeight(this);
                PublicUtil.getAndroiodScreenProperty(this);
                // The helper must be in QuanStatic before addProjectPermission, because initStatic
                // can run synchronously from there and queries through it.
                QuanStatic.dataHelper = DBHelper.getHelper(context);

                addProjectPermission();

                checkIsSupportedByVersion();

                //移除角标
                ShortcutBadger.removeCount(context);

                PublicUtil.initLocation(context);
            }

        }
    }

    /**
     * Builds the consent popup. Its text gets clickable links; the submit_no button saves
     * acceptance and runs setup, and submit_un ends the process.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuplayout, null);
        //创建PopupWindow对象
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        Button submit_no = contentView.findViewById(R.id.submit_no);

        TextView textli = contentView.findViewById(R.id.textli);

        textli.setMovementMethod(LinkMovementMethod.getInstance());
        // generateSp stores its result in the spannableString field, which the setText call below
        // reads; its return value is not used here.
        generateSp("为了更好的保护您的隐私权益，同时遵守相关的监管要求，慧生活制定了《用户协议》和《隐私政策》特向您说明如下：\n" +
                "1.为向您提供基础服务，我们会遵循正当、合法、必要的原则收集和使用必要的信息。\n" +
                "2.基于您的授权，我们后续可能会收集和使用您的设备和位置等信息，以便为您推荐周边的物业服务，您有权拒绝或取消授权。\n" +
                "3.未经您的授权同意，我们不会将您的信息共享给第三方或用于您未授权的其他用途。\n" +
                "4.您可以查询、更正、删除您的个人信息，我们也提供账户注销的渠道。");

        textli.append("\n");

        textli.setText(spannableString);

        //设置PopupWindow的点击事件
        submit_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Restores full window opacity before saving acceptance; the dismiss listener set
                // in setBackgroundAlpha does the same.
                mPopWindow.dismiss();
                WindowManager.LayoutParams clp = getWindow().getAttributes();
                clp.alpha = 1f;
                getWindow().setAttributes(clp);

                // commit writes synchronously, so the flag is saved before setup starts. The steps
                // below mirror the setup branch in onWindowFocusChanged, and setting setupDone
                // keeps that branch from running them again when focus returns.
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("key", false);
                editor.commit();
                setupDone = true;
                PublicUtil.getStateBarHeight(MainActivity.this);
                PublicUtil.getAndroiodScreenProperty(MainActivity.this);
                QuanStatic.dataHelper = DBHelper.getHelper(context);

                addProjectPermission();

                checkIsSupportedByVersion();

                //移除角标
                ShortcutBadger.removeCount(context);

                PublicUtil.initLocation(context);
            }
        });

        Button submit_un = contentView.findViewById(R.id.submit_un);


        //设置PopupWindow的点击事件
        submit_un.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining ends the process at once without saving anything, so the popup appears
                // again on the next launch.
                System.exit(0);
            }
        });
        // Dims the window to half before showing and registers the dismiss listener; it reads
        // mPopWindow, so it must come after the popup is built.
        setBackgroundAlpha( 0.5f);
        // With outside touches disabled, a tap beside the popup doesn't dismiss it.
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(false);
        mPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

    }
    /**
     * 设置添加屏幕的背景透明度
     *
     * @param alpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    private void setBackgroundAlpha(float alpha) {
        // alpha and dimAmount take the same value; at exactly 1 the dim-behind flag is cleared,
        // otherwise it is set. Example: 0.5 makes the window half transparent and dims behind it
        // by half.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        lp.dimAmount = alpha;
        if (alpha == 1f) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
        // On any dismiss, including one from a link tap, only alpha returns to 1; dimAmount and
        // the dim flag keep what was set above.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams clp = getWindow().getAttributes();
                clp.alpha = 1f;
                getWindow().setAttributes(clp);
            }
        });
    };

    /**
     * Finds every occurrence of each bracketed title and covers it with a clickable span and an
     * underline. Each loop restarts indexOf at the end of the last match and stops when it returns
     * -1. Example: a six-character title found at index i is spanned over [i, i+6).
     */
    private SpannableString generateSp(String string) {
        spannableString = new SpannableString(string);
        {
            int start = 0;
            while (start > -1) {
                int urlStart = string.indexOf("《用户协议》", start);
                if (urlStart > -1) {
                    int urlEnd = urlStart + "《用户协议》".length();
                    UnderlineSpan underlineSpan = new UnderlineSpan();
                    ClickableSpan clickableSpan = new QMUITouchableSpan(getResources().getColor(R.color.theme_color), getResources().getColor(R.color.theme_color), getResources().getColor(R.color.white), getResources().getColor(R.color.white)) {

                        @Override
                        public void onSpanClick(View widget) {
                            Intent intent = new Intent(context, WebActivity_.class);
                            intent.putExtra("title", "用户协议");
                            // BASE_URL is read at tap time; on the first-run popup initStatic has
                            // not run yet, so the link uses whatever BASE_URL QuanStatic holds at
                            // that moment.
                            intent.putExtra("url", QuanStatic.BASE_URL + "webview/agreement" + "?" + 1024);
                            startActivity(intent);
                            // The popup closes when a page opens; when focus comes back,
                            // onWindowFocusChanged finds the flag still true and shows it again.
                            if(mPopWindow.isShowing()){
                                mPopWindow.dismiss();
                            }

                        }
                    };
                    // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the span's start join the
                    // span, while text inserted at its end stays outside.
                    spannableString.setSpan(clickableSpan, urlStart, urlEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(underlineSpan, urlStart, urlEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    start = urlEnd;
                } else if (urlStart == -1) {
                    start = -1;
                }
            }
        }

        {
            // Same scan for the privacy title; each loop has its own start counter, so matches of
            // one title never shift the search for the other.
            int start = 0;
            while (start > -1) {
                int urlStart = string.indexOf("《隐私政策》", start);
                if (urlStart > -1) {
                    int urlEnd = urlStart + "《隐私政策》".length();
                    UnderlineSpan underlineSpan = new UnderlineSpan();
                    ClickableSpan clickableSpan = new QMUITouchableSpan(getResources().getColor(R.color.theme_color), getResources().getColor(R.color.theme_color), getResources().getColor(R.color.white), getResources().getColor(R.color.white)) {
                        @Override
                        public void onSpanClick(View widget) {
                            Intent intent = new Intent(context, WebActivity_.class);
                            intent.putExtra("title", "隐私政策");
                            intent.putExtra("url", QuanStatic.BASE_URL + "webview/privacy" + "?" + 1024);
                            startActivity(intent);
                            if(mPopWindow.isShowing()){
                                mPopWindow.dismiss();
                            }
                        }
                    };
                    spannableString.setSpan(clickableSpan, urlStart, urlEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(underlineSpan, urlStart, urlEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    start = urlEnd;
                } else if (urlStart == -1) {
                    start = -1;
                }
            }
        }
        return spannableString;
    }

}
