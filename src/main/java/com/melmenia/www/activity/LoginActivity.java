/*
 * Runs the sign-in screen, which offers phone-plus-password login, phone-plus-SMS-code login and a
 * WeChat authorization request. The subclass LoginActivity_ binds the views and click handlers and
 * then calls the no-argument onCreate, so the view fields are set before any method here runs. The
 * iscode string chooses which form is visible and which request outUserLogin sends. A successful
 * reply is written into QuanStatic, SharedPreferences, LocalHelper and the LoginModel table before
 * IndexActivity_ is started. A one-second Handler loop, started in onCreate and removed in
 * onDestroy, drives the SMS resend countdown through the shared time and isStart fields.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.melmenia.www.R;
import com.melmenia.www.model.LoginModel;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.LocalHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.melmenia.www.utils.SharedPreferencesUtils;
import com.j256.ormlite.dao.Dao;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.TreeMap;

public class LoginActivity extends BaseActivity {


    EditText username;
    EditText password;
    CheckBox checkBox;
    ImageView passisv;//查看密码
    ImageView closephone;//删除 输入框的手机号
    LinearLayout code_line;
    LinearLayout password_line;
    RelativeLayout forget_pass;
    EditText ed_code;//验证码
    TextView text_code;
    TextView p_protocol;//协议隐私
    TextView p_yinsi;
    /**
     * Seconds left on the SMS resend countdown. The value 60 means idle, and text_code requires
     * that before it sends another code.
     */
    private int time = 60;
    boolean isGetAuthSms = false;
    Context context;
    /**
     * True while the password is shown as plain text; passisv flips it on each tap.
     */
    private boolean isHide = false;
    /**
     * Holds either "pass_login" or "code_login". username_login and usercode_login set it, and
     * outUserLogin reads it to pick the request.
     */
    private String iscode = "pass_login";
    /**
     * Reply handler for the SMS request: any code other than 1 shows the server's msg, while
     * success stays silent and leaves the countdown running.
     */
    private CallBack callBack_code = new CallBack() {
        @Override
        public void slove(JSONObject object) {
            int code = object.getIntValue("code");
            if (1 != code) {
                PublicUtil.toast(context, object.getString("msg"));
            }
        }
    };

    //微信
    private IWXAPI api;


    /**
     * Runs from LoginActivity_.onViewChanged after the layout is set, so the view fields are
     * already bound. It publishes the database helper through QuanStatic for the login callbacks,
     * clears the agreement box so the user must tick it on each visit, and starts the countdown
     * loop.
     */
    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this, ((LinearLayout) findViewById(R.id.outBar)));
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .statusBarDarkFont(false)
                .init();
        // Reads the first stored LoginModel; any failure is only printed, so the screen still
        // opens.
        try {
            LoginModel loginModel = QuanStatic.dataHelper.getDao(LoginModel.class).queryBuilder().queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The third argument asks the SDK to check the app signature; outWechatExcute builds its
        // fallback client with false.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", true); //自己应用的微信id
        api.registerApp("WECHAT_APP_ID");
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
        }
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {//输入完之后 二十手机号的X是否显示
                // Shows the clear button only while the phone field holds text, so closephone
                // always has something to erase.
                if (username.getText().length() > 0 && !username.getText().equals("") && username.getText() != null) {
                    closephone.setVisibility(View.VISIBLE);
                } else {
                    closephone.setVisibility(View.GONE);
                }
            }
        });
        iscode = "pass_login";
        // The loop reposts itself every second for the activity's lifetime but only counts while
        // isStart is set.
        handler.postDelayed(runnable, 1000);//验证码定时器
    }

    /**
     * Both right and outRegister open RegisterActivity_; only outRegister tags the intent with
     * origin "login".
     */
    void right() {
        startActivity(new Intent(context, RegisterActivity_.class));
    }

    void outRegister() {
        Intent intent = new Intent(context, RegisterActivity_.class);
        intent.putExtra("origin", "login");
        startActivity(intent);
    }

    void outResetPwd() {
        startActivity(new Intent(context, ForgetActivity_.class));
    }

    /**
     * Empties the phone field; its length is then 0, so the cursor is put at position 0.
     */
    void closephone() {
        if (username.getText().length() > 0) {
            username.setText("");
        }
        int index = username.getText().toString().length();
        username.setSelection(index);
    }

    /**
     * With isHide false the password switches to plain text and the passinvi icon, otherwise back
     * to dots and passvi. The cursor is then moved to the end so typing continues after the last
     * character.
     */
    void passisv() {
        if (!isHide) {
            passisv.setImageResource(R.mipmap.passinvi);
            HideReturnsTransformationMethod hideReturnsTransformationMethod = HideReturnsTransformationMethod.getInstance();
            password.setTransformationMethod(hideReturnsTransformationMethod);

            isHide = true;
        } else {
            passisv.setImageResource(R.mipmap.passvi);
            PasswordTransformationMethod hideReturnsTransformationMethod = PasswordTransformationMethod.getInstance();
            password.setTransformationMethod(hideReturnsTransformationMethod);
            isHide = false;
        }
        int index = password.getText().toString().length();
        password.setSelection(index);
    }

    /**
     * 验证手机号输入
     */
    boolean checkPhone() {
        boolean b = false;
        // Rejects an empty field first, then anything shorter than 11 characters. Longer input
        // passes here: a 12-digit entry is accepted by checkPhone but refused by outUserLogin,
        // which wants exactly 11.
        if (!PublicUtil.ckSt(username.getText())) {
            PublicUtil.toast(context, "电话号码不能为空");
            return b;
        }
        if (username.getText().toString().length() < 11) {
            PublicUtil.toast(context, "电话号码长度不正确");
            return b;
        }
        b = true;
        return b;
    }

    /**
     * Sends an SMS code only when the number passes checkPhone, the countdown is idle (time is 60)
     * and the code field is empty. Setting isStart before the reply arrives starts the countdown
     * at once, so a second tap within the 60 seconds sends nothing.
     */
    void text_code() {
        if (checkPhone()) {
            if (time == 60 && !PublicUtil.ckSt(ed_code.getText().toString())) {
                isStart = true;
                isGetAuthSms = true;
                TreeMap<String, String> params = new TreeMap<>();
                params.put("_cmd", "user_login_sms");
                params.put("username", username.getText().toString());
                OkHttpUtil.syncData(this, "sendAuthCode", params, callBack_code);

            }
        } else {//手机号码不可用
            PublicUtil.toast(context, "请先输入手机号码");
        }
    }

    //账号密码登录接口
    void outUserLogin() {
        // Both branches hide the keyboard, then check for an exactly 11-character phone, a
        // non-empty secret and the ticked agreement box, in that order. The first failed check
        // shows its toast and stops.
        if (iscode.equals("pass_login")) {
            PublicUtil.hideInput(this);//隐藏软件盘
            if (username.getText().toString().isEmpty() || username.getText().length() != 11) {
                PublicUtil.toast(context, "手机号格式不正确");
                return;
            }
            if (password.getText().toString().isEmpty()) {
                PublicUtil.toast(context, "密码格式不正确");
                return;
            }
            if (checkBox.isChecked()) {
                PublicUtil.showWaitingDialog(context);
                // A TreeMap keeps the request parameters sorted by key.
                TreeMap<String, String> params = new TreeMap<>();
                params.put("_cmd", "user_login");
                params.put("password", password.getText().toString());
                params.put("username", username.getText().toString());
                // Sends this device's JPush registration id along with the credentials.
                params.put("registrationid", JPushInterface.getRegistrationID(this));
                OkHttpUtil.syncData(this, "user_login", params, new CallBack() {
                    @Override
                    public void slove(JSONObject object) {
                        // The reply's data object becomes the global login state, and its ticket
                        // is kept in QuanStatic and LocalHelper.
                        QuanStatic.login = object.getJSONObject("data");
                        QuanStatic.ticket = QuanStatic.login.getString("ticket");
                        //登陆成功后写入一下信息
                        SharedPreferencesUtils.setParam(LoginActivity.this, "new_mobile", QuanStatic.login.getString("mobile"));
                        SharedPreferencesUtils.setParam(LoginActivity.this, "new_uid", QuanStatic.login.getString("uid"));
                        SharedPreferencesUtils.setParam(LoginActivity.this, "new_binded_house", QuanStatic.login.getString("binded_house"));
                        SharedPreferencesUtils.setParam(LoginActivity.this, "new_realname", QuanStatic.login.getString("realname"));
                        // The uid serves both as the alias sequence number and as the alias, so
                        // uid must parse as an int. Otherwise Integer.valueOf throws before the
                        // ticket and database are updated.
                        JPushInterface.setAlias(context, Integer.valueOf(QuanStatic.login.getString("uid")), QuanStatic.login.getString("uid"));

                        LocalHelper.getInstance().setTicket(QuanStatic.ticket);//设置本地ticket
                        Dao<LoginModel, String> dao;
                        try {
                            dao = QuanStatic.dataHelper.getDao(LoginModel.class);
                            // Deletes every stored LoginModel before inserting the new one, so the
                            // table holds only the current account.
                            dao.deleteBuilder().delete();
                            LoginModel model = JSONObject.parseObject(object.getString("data"), LoginModel.class);
                            dao.create(model);
                            // IndexActivity_ is opened and the waiting dialog closed only after
                            // the row is written; an exception in this block is printed and skips
                            // both.
                            IndexActivity_.intent(context).start();
                            PublicUtil.dismissWaitingDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                PublicUtil.toast(this, "请同意用户协议和隐私政策");
            }
        } else if (iscode.equals("code_login")) {
            PublicUtil.hideInput(this);//隐藏软件盘
            if (username.getText().toString().isEmpty() || username.getText().length() != 11) {
                PublicUtil.toast(context, "手机号格式不正确");
                return;
            }
            if (ed_code.getText().toString().isEmpty()) {
                PublicUtil.toast(context, "验证码格式不正确");
                return;
            }
            if (checkBox.isChecked()) {
                PublicUtil.showWaitingDialog(context);
                TreeMap<String, String> params = new TreeMap<>();
                // The code branch sends usercode in place of password and, unlike the password
                // branch, sets no JPush alias on success.
                params.put("_cmd", "user_login_code");
                params.put("username", username.getText().toString());
                params.put("usercode", ed_code.getText().toString());
                params.put("registrationid", JPushInterface.getRegistrationID(this));
                OkHttpUtil.syncData(this, "user_login_code", params, new CallBack() {
                    @Override
                    public void slove(JSONObject object) {
                        QuanStatic.login = object.getJSONObject("data");
                        QuanStatic.ticket = QuanStatic.login.getString("ticket");
                        SharedPreferencesUtils.setParam(LoginActivity.this, "new_mobile", QuanStatic.login.getString("mobile"));
                        SharedPreferencesUtils.setParam(LoginActivity.this, "new_uid", QuanStatic.login.getString("uid"));
                        SharedPreferencesUtils.setParam(LoginActivity.this, "new_binded_house", QuanStatic.login.getString("binded_house"));
                        SharedPreferencesUtils.setParam(LoginActivity.this, "new_realname", QuanStatic.login.getString("realname"));
                        LocalHelper.getInstance().setTicket(QuanStatic.ticket);//设置本地ticket
                        Dao<LoginModel, String> dao;
                        try {
                            dao = QuanStatic.dataHelper.getDao(LoginModel.class);
                            dao.deleteBuilder().delete();
                            LoginModel model = JSONObject.parseObject(object.getString("data"), LoginModel.class);
                            dao.create(model);
                            IndexActivity_.intent(context).start();
                            PublicUtil.dismissWaitingDialog();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                PublicUtil.toast(this, "请同意用户协议和隐私政策");
            }
        }
    }

    //验证码发送
    boolean isStart = false;
    /**
     * Created during construction on the main thread, so the posted runnable runs there and may
     * touch the views.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick while counting takes one second off. With the code field still empty, the
            // button reads "59秒" after the first tick. At 0 the counter goes back to 60 and the
            // button reads "重新发送", which lets text_code send again.
            if (isStart) {
                time--;
                if (!PublicUtil.ckSt(ed_code.getText().toString())) {
                    text_code.setText(time + "秒");
                }
                if (time == 0) {//重置验证码
                    time = 60;
                    isStart = false;
                    text_code.setText("重新发送");
                }
            }
            // Reposts on every tick; only onDestroy stops the loop.
            handler.postDelayed(this, 1000);
        }
    };

    //微信登录接口
    void outWexLogin() {
        // WeChat login also requires the agreement box. The progress dialog opened here is closed
        // by onResume, or by outWechatExcute when WeChat is missing.
        if (checkBox.isChecked()) {
            PublicUtil.showDialogProgress(context);
            PublicUtil.logd("outWexLogin: 微信登录");
            outWechatExcute();

        } else {
            PublicUtil.toast(this, "请同意用户协议和隐私政策");
        }
    }

    //账号密码登录显示
    void username_login() {
        // Switches to the password form; code_line is made INVISIBLE rather than GONE, so it keeps
        // its space in the layout.
        password_line.setVisibility(View.VISIBLE);
        code_line.setVisibility(View.INVISIBLE);
        forget_pass.setVisibility(View.VISIBLE);
        passisv.setVisibility(View.VISIBLE);
        text_code.setVisibility(View.GONE);
        ed_code.setVisibility(View.GONE);
        password.setVisibility(View.VISIBLE);
        iscode = "pass_login";
    }

    //手机验证码登录显示
    void usercode_login() {
        password_line.setVisibility(View.INVISIBLE);
        code_line.setVisibility(View.VISIBLE);
        forget_pass.setVisibility(View.GONE);
        passisv.setVisibility(View.GONE);
        text_code.setVisibility(View.VISIBLE);
        ed_code.setVisibility(View.VISIBLE);
        password.setVisibility(View.GONE);
        iscode = "code_login";
    }

    /**
     * Builds a WeChat SendAuth request with the snsapi_userinfo scope and state "carton" and hands
     * it to the SDK. LoginActivity_ overrides this method to run it one second later.
     */
    void outWechatExcute() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", false);
        }

        // Without WeChat installed, the progress dialog from outWexLogin is closed and no request
        // is sent.
        if (!api.isWXAppInstalled()) {
            PublicUtil.dismissDialogProgress();
            PublicUtil.toast(context, "请先安装微信");
            return;
        }

        api.registerApp("WECHAT_APP_ID");

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "carton";
        api.sendReq(req);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PublicUtil.logd("显示当前页面");
        PublicUtil.dismissDialogProgress();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so the self-reposting runnable stops with the activity.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the last toast sends the user to the home screen
        // instead of finishing the activity. For example, presses at 0 s and 1.5 s go home, while
        // a press at 2.5 s only shows the toast again. Because exitTime starts at 0, the first
        // press always shows the toast.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            PublicUtil.toast(getApplicationContext(), "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    /**
     * Both p_protocol and p_yinsi open WebActivity_ with a title and a page under
     * QuanStatic.BASE_URL.
     */
    void p_protocol() {
        Intent intent = new Intent(context, WebActivity_.class);
        intent.putExtra("title", "用户协议");
        intent.putExtra("url", QuanStatic.BASE_URL + "webview/agreement?1024");
        startActivity(intent);
    }

    void p_yinsi() {
        Intent intent = new Intent(context, WebActivity_.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("url", QuanStatic.BASE_URL + "webview/privacy?1024");
        startActivity(intent);
    }

    /**
     * The back arrow behaves like the back key, including the double-press rule.
     */
    void left() {
        onBackPressed();
    }
}
