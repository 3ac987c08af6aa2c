/*
 * Password-reset screen: it checks a mobile number, asks the server for an SMS code, then posts
 * that code with a new password entered twice. The subclass binds the view fields and then calls
 * the no-argument onCreate, so that onCreate must run only after the fields are set. One Runnable
 * ticks once a second for the whole life of the screen. When sendAuthCode sets isStart, the tick
 * counts time down from 60 to 0 and then resets it. Both requests share callBack, which tells
 * replies apart by the origin tag passed to OkHttpUtil.syncData; a pwdReset reply closes the
 * screen through left.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.os.Handler;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import java.util.TreeMap;

public class ForgetActivity extends BaseActivity {
    EditText mobile;
    EditText authCode;
    TextView sendAuthCode;
    EditText password;
    EditText confirmPassword;

    Context context;

    /**
     * Handles the replies to both requests. The origin value is the tag passed as the second
     * argument of syncData. Either reply shows the server's msg, and only a pwdReset reply also
     * finishes the activity.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject object) {
            String origin = object.getString("origin");
            if ("sendAuthCode".equals(origin)) {
                PublicUtil.toast(context, object.getString("msg"));
            } else if ("pwdReset".equals(origin)) {
                PublicUtil.toast(context, object.getString("msg"));
                left();
            }
        }
    };

    /**
     * Seconds left in the code countdown. The value 60 means no countdown is running, and
     * sendAuthCode relies on that to refuse a second send.
     */
    private int time = 60;
    boolean isStart = false;
    Handler handler = new Handler();
    /**
     * Reposts itself every 1000 ms whether or not a countdown runs, so it keeps running until
     * onDestroy removes it. Example: after a send, the label shows 59, 58 and so on, and the tick
     * that reaches 0 puts time back to 60 and shows the resend label.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isStart) {
                time--;
                // The label shows seconds only while PublicUtil.ckSt returns false for the code
                // field; after that the count still runs but the label stops changing.
                if (!PublicUtil.ckSt(authCode.getText().toString())) {
                    sendAuthCode.setText(time + "秒");
                }
                if (time == 0) {
                    time = 60;
                    isStart = false;
                    sendAuthCode.setText("重新发送");
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    void onCreate(){
        context = this;
        QuanStatic.dataHelper= DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this,(LinearLayout)findViewById(R.id.outBar));
        handler.postDelayed(runnable, 1000);
    }

    void sendAuthCode(){
        if(checkPhone()){
            // Sends only when no countdown is running (time is back at 60) and ckSt returns false
            // for the code field; otherwise the tap does nothing. The countdown starts before the
            // request goes out, whatever the reply turns out to be.
            if(time==60&&!PublicUtil.ckSt(authCode.getText().toString())){
                authCode.setFocusable(true);
                authCode.setFocusableInTouchMode(true);
                authCode.requestFocus();
                authCode.findFocus();
                isStart=true;
                TreeMap<String,String> map=new TreeMap<String, String>();
                map.put("_cmd","user_password_reset_sms");
                map.put("mobile",mobile.getText().toString());
                OkHttpUtil.syncData(this, "sendAuthCode", map, callBack);
            }
        }else{
            PublicUtil.toast(context,"请先输入手机号码");
        }
    }

    void submit(){
        // Requires exactly 11 characters here, while checkPhone only rejects fewer than 11. The
        // checks run in order and stop at the first failure: code present, password present, at
        // least 6 characters ("12345" fails), then equal to the confirmation.
        if(PublicUtil.ckSt(mobile.getText().toString())&&mobile.getText().length()==11) {
            if (!PublicUtil.ckSt(authCode.getText().toString())) {
                PublicUtil.toast(context, "验证码不能为空");
                return;
            }
            if (!PublicUtil.ckSt(password.getText().toString())) {
                PublicUtil.toast(context, "密码不能为空");
                return;
            }
            if(password.getText().toString().length()<6){
                PublicUtil.toast(context, "密码不能小于6位");
                return;
            }
            if (!password.getText().toString().equals(confirmPassword.getText().toString())) {
                PublicUtil.toast(context, "两次输入的密码不相符");
                return;
            }
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("_cmd", "user_password_reset");
            map.put("mobile", mobile.getText().toString());
            map.put("sms_code", authCode.getText().toString());
            map.put("password", password.getText().toString());
            map.put("password_confirmation", confirmPassword.getText().toString());
            OkHttpUtil.syncData(this, "pwdReset", map, callBack);
        }else{
            PublicUtil.toast(context,"手机号格式不正确");
        }
    }
    /**
     * Shows a toast for the failure it finds and returns false; any value of 11 or more characters
     * passes.
     */
    boolean checkPhone(){
        boolean temp=true;
        if(!PublicUtil.ckSt(mobile.getText())){
            PublicUtil.toast(context,"电话号码不能为空");
            temp=false;
        }else if(mobile.getText().toString().length()<11){
            PublicUtil.toast(context,"电话号码长度不正确");
            temp=false;
        }
        return temp;
    }
    void left(){
        finish();
    }

    @Override
    protected void onDestroy() {
        // Needed because the tick reposts itself forever and would otherwise keep running against
        // a destroyed screen.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
