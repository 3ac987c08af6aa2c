/*
 * Registration screen that collects a phone number, an SMS code and two passwords. It requests the
 * SMS code, submits the registration and, on success, stores the returned login and offers a
 * choice between binding a house and going to the index screen. Both requests go through
 * OkHttpUtil.syncData with the same callBack, which tells them apart by the response's "origin"
 * value. A one-second Handler loop drives the resend countdown through the shared fields time and
 * isStart; onCreate() starts it and onDestroy() stops it. When the screen is opened with origin
 * "bindNumber", the parsed "data" extra adds openid, unionid, iconurl and gender to the
 * registration request.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.model.LoginModel;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.LocalHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.j256.ormlite.dao.Dao;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.TreeMap;

@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

    @ViewById
    EditText mobile;

    @ViewById
    EditText authCode;

    @ViewById
    TextView sendAuthCode;

    @ViewById
    EditText password;

    @ViewById
    EditText checkPassword;


    Context context;
    /**
     * Set only when the launching intent had origin "bindNumber"; register() checks it for null
     * before reading its fields.
     */
    JSONObject wechatObject;


    /**
     * The countdown loop starts here and keeps reposting itself; sendAuthCode only flips isStart,
     * so the first decrement can come less than a full second after the tap.
     */
    @AfterViews
    void onCreate(){
        context = RegisterActivity.this;
        QuanStatic.dataHelper = DBHelper.getHelper(context);

        PublicUtil.initBarHeight(RegisterActivity.this, (LinearLayout) findViewById(R.id.outBar));

        handler.postDelayed(runnable, 1000); // 开始倒计时

        Intent intent = getIntent();
        if(intent != null){
            String origin = intent.getStringExtra("origin");
            if("bindNumber".equals(origin)) {
                wechatObject = JSONObject.parseObject(intent.getStringExtra("data"));
            }
        }

    }

    /**
     * 发送验证码
     */
    private int time = 60;
    boolean isGetAuthSms = false;
    /**
     * Sends only when checkPhone passes, time is back at 60 (no countdown running) and ckSt
     * returns false for the code field; isStart is set before the request, so the countdown runs
     * even if the request fails.
     */
    @Click
    void sendAuthCode(){
        if(checkPhone()){
            if(time == 60 && !PublicUtil.ckSt(authCode.getText().toString())){
                isStart = true;
                isGetAuthSms = true;
                TreeMap<String, String> params = new TreeMap<>();
                params.put("_cmd", "user_register_sms");
                params.put("mobile", mobile.getText().toString());
                OkHttpUtil.syncData(RegisterActivity.this, "sendAuthCode", params, callBack);
            }
        }else{
            PublicUtil.toast(context,"请先输入手机号码");
        }
    }


    /**
     * 注册
     */
    @Click
    void register(){
        // callBack dismisses this dialog on both the success and the error path.
        PublicUtil.showWaitingDialog(context);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("_cmd", "user_register");
        params.put("mobile", mobile.getText().toString());
        // The phone number is sent as mobile, username and realname alike.
        params.put("username", mobile.getText().toString());
        params.put("realname", mobile.getText().toString());
        params.put("password", password.getText().toString());
        params.put("password_confirmation", checkPassword.getText().toString());
        params.put("sms_code", authCode.getText().toString());
        if(wechatObject != null){
            params.put("openid", wechatObject.getString("openid"));
            params.put("unionid", wechatObject.getString("unionid"));
            params.put("iconurl", wechatObject.getString("iconurl"));
            params.put("gender", wechatObject.getString("gender"));
        }

        OkHttpUtil.syncData(RegisterActivity.this, "register", params, callBack);
    }

    /**
     * 请求回调
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject object) {
            // A code of 1 counts as success; any other code shows the server's msg as a toast.
            int code = object.getIntValue("code");
            if(1 == code){
                // Only the registration response stores a login; a successful SMS-code response
                // goes straight to dismissing the dialog.
                if("register".equals(object.getString("origin"))){
                    QuanStatic.login = object.getJSONObject("data");

                    QuanStatic.ticket = QuanStatic.login.getString("ticket");

                    LocalHelper.getInstance().setTicket(QuanStatic.ticket);

                    // 存储登录状态
                    try {
                        Dao<LoginModel, Long> loginModelDao = QuanStatic.dataHelper.getDao(LoginModel.class);
                        // Every stored LoginModel row is deleted before the new one is inserted,
                        // so afterwards the table holds only the newly registered login.
                        loginModelDao.deleteBuilder().delete();

                        LoginModel login = JSONObject.parseObject(object.getString("data"), LoginModel.class);
                        loginModelDao.create(login);

                        // 注册完成
                        registerFinish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                PublicUtil.dismissWaitingDialog();
            }else{
                PublicUtil.toast(context,object.getString("msg"));
                PublicUtil.dismissWaitingDialog();
            }
        }
    };

    /**
     * 注册完成
     */
    void registerFinish(){
        // Neither button finishes this activity, so pressing back on the next screen returns to
        // the registration form.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title("前去绑定房屋?");
        builder.content("绑定房屋后即可查看所有物业信息");
        builder.negativeText("取消")
            .onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    Intent intent = new Intent(context,IndexActivity_.class);
                    startActivity(intent);
                }
            });
        builder.negativeColor(Color.parseColor("#CCCCCC"));
        builder.positiveText("去绑定")
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    Intent intent = new Intent(context,HouseChoiceActivity_.class);
                    startActivity(intent);
                }
            });
        builder.build().show();
    }


    /**
     * 检测手机号码
     */
    boolean checkPhone(){
        // Example: an 11-digit number passes and a 10-digit one gets the length toast; only a
        // minimum length is enforced, so 12 digits also pass.
        boolean result = false;
        if(!PublicUtil.ckSt(mobile.getText())) {
            PublicUtil.toast(context, "电话号码不能为空");
        }else{
            if(mobile.getText().toString().length() < 11){
                PublicUtil.toast(context, "电话号码长度不正确");
            }else{
                result = true;
            }
        }

        return result;
    }

    /**
     * 检测验证码
     */
    boolean checkVcode(){
        // Accepts exactly six characters; five or seven both get the length toast.
        boolean result = false;
        if(!PublicUtil.ckSt(authCode.getText())) {
            PublicUtil.toast(context, "验证码不能为空");
        }else{
            if(authCode.getText().toString().length() != 6){
                PublicUtil.toast(context, "验证码长度不正确");
            }else{
                result = true;
            }
        }

        return result;
    }

    /**
     * Gates the countdown; sendAuthCode sets it and the runnable clears it when time reaches 0.
     */
    boolean isStart = false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * run() updates the views on that thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            if (isStart) {
                // Example: after a send, the ticks take time from 60 to 59 and on down to 0; at 0
                // it resets to 60, stops, and shows the resend label, which lets sendAuthCode send
                // again.
                time--;

                // The label counts down only while ckSt returns false for the code field;
                // otherwise it keeps its last text while time still decreases.
                if(!PublicUtil.ckSt(authCode.getText().toString()))
                    sendAuthCode.setText(time + "秒");

                if (time == 0) {
                    time = 60;
                    isStart = false;

                    sendAuthCode.setText("重新发送");
                }
            }
            // Reposts every time, so the loop runs until onDestroy removes it.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * 检测密码
     */
    void checkPassword(){

    }

    /**
     * 返回
     */
    @Click
    void left(){
        finish();
    }

    /**
     * Called from RegisterActivity_'s init_ before super.onCreate and before any view exists; it
     * does nothing here.
     */
    void before(){

    }

    @Override
    protected void onDestroy() {
        // Without this, the self-reposting runnable would keep running after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }


}
