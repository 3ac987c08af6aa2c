/*
 * Binds the current user to a house by SMS code. onCreate() shows the house name from the intent,
 * asks the server for the owner's mobile (tag "houseOwner") and starts a loop that ticks once per
 * second. sendAuthCode requests an SMS to that owner and starts the countdown, and outSubmit sends
 * the typed code. All three server replies return through callBack, which switches on their origin
 * tag, and onDestroy stops the loop.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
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
import com.melmenia.www.utils.SharedPreferencesUtils;

import java.util.TreeMap;

public class BindHouseActivity extends BaseActivity {

    Context context;
    Intent intent;


    /**
     * Seconds left on the resend countdown. A value of 60 means no countdown is running, which is
     * the condition sendAuthCode checks before sending.
     */
    private int time = 60;
    boolean isGetAuthSms = false;
    EditText authCode;
    TextView sendAuthCode;
    TextView houseName;
    TextView mobile;
    private CallBack callBack = new CallBack() {

        @Override
        public void slove(JSONObject object) {
            String ishouse = (String) SharedPreferencesUtils.getParam(BindHouseActivity.this, "ishouse", "");
            // Only code 1 counts as success; any other code just shows the server's msg, whatever
            // the origin.
            if (1 == object.getIntValue("code")) {
                PublicUtil.dismissWaitingDialog();
                String origin = object.getString("origin");
                if ("houseOwner".equals(origin)) {
                    JSONObject data = object.getJSONObject("data");
                    BindHouseActivity.this.mobile.setText(data.getString("mobile"));
                } else if ("sendAuthCode".equals(origin)) {
                    PublicUtil.toast(BindHouseActivity.this.context, object.getString("msg"));
                } else if ("bindHouseSubmit".equals(origin)) {
                    PublicUtil.toast(BindHouseActivity.this.context, object.getString("msg"));
                    // An empty "ishouse" preference opens IndexActivity_, and any other value
                    // opens HouseManageActivity. Either way this screen closes.
                    if(ishouse.equals("")) {
                        Intent intent = new Intent(BindHouseActivity.this.context, IndexActivity_.class);
                        BindHouseActivity.this.startActivity(intent);
                        BindHouseActivity.this.finish();
                    }else {
                        Intent intent = new Intent(BindHouseActivity.this.context, HouseManageActivity.class);
                        BindHouseActivity.this.startActivity(intent);
                        BindHouseActivity.this.finish();
                    }
                }
            } else {
                PublicUtil.toast(BindHouseActivity.this.context, object.getString("msg"));
            }
        }
    };


    boolean isStart = false;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Example: after a send at 60, the ticks show 59秒, 58秒 and so on. On the tick that
            // reaches 0 the counter resets to 60, stops, and the label becomes 重新发送. The label is
            // only refreshed while PublicUtil.ckSt on the typed code is false.
            if (isStart) {
                time--;
                if (!PublicUtil.ckSt(authCode.getText().toString())) {
                    sendAuthCode.setText(time + "秒");
                }
                if (time == 0) {
                    time = 60;
                    isStart = false;
                    sendAuthCode.setText("重新发送");
                }
            }
            // Reposts itself unconditionally, so the loop runs every second for the activity's
            // whole life and only onDestroy's removeCallbacks stops it.
            handler.postDelayed(this, 1000);
        }
    };

    void onCreate() {
        this.context = this;
        intent = this.getIntent();
        QuanStatic.dataHelper = DBHelper.getHelper(context);
        PublicUtil.initBarHeight(this, (LinearLayout) this.findViewById(R.id.outBar));

        houseName.setText(intent.getStringExtra("houseName"));

        TreeMap<String, String> postData = new TreeMap<>();
        postData.put("_cmd", "user_bind_house_owner");
        postData.put("house_id", intent.getStringExtra("houseId"));
        OkHttpUtil.syncData(BindHouseActivity.this, "houseOwner", postData, callBack);

        handler.postDelayed(runnable, 1000);
    }

    void sendAuthCode() {
        if (checkPhone()) {
            // A second tap during the countdown, while time is below 60, sends nothing.
            if (time == 60 && !PublicUtil.ckSt(authCode.getText().toString())) {
                isStart = true;
                isGetAuthSms = true;
                TreeMap<String, String> postData = new TreeMap<>();
                postData.put("_cmd", "user_bind_house_sms");
                postData.put("house_id", intent.getStringExtra("houseId"));
                OkHttpUtil.syncData(BindHouseActivity.this, "sendAuthCode", postData, callBack);
            }
        } else {
            PublicUtil.toast(context, "请先输入手机号码");
        }
    }

    void outSubmit() {
        if (authCode.getText().toString().equals("")) {
            PublicUtil.toast(this, "验证码不能为空");
        } else {
            PublicUtil.logd("点击绑定房屋");
            TreeMap<String, String> postData = new TreeMap<>();
            postData.put("_cmd", "user_bind_house_submit");
            postData.put("house_id", intent.getStringExtra("houseId"));
            postData.put("sms_code", authCode.getText().toString());
            OkHttpUtil.syncData(this, "bindHouseSubmit", postData, callBack);
            // The waiting dialog opens after the request is issued and is closed in callBack when
            // the reply has code 1.
            PublicUtil.showWaitingDialog(this);
        }
    }

    boolean checkPhone() {
        // The mobile text is filled by the houseOwner reply. Example: a 10-character number fails
        // the length check, while 11 or more characters pass.
        boolean isCk = PublicUtil.ckSt(mobile.getText());
        if (!isCk) {
            PublicUtil.toast(context, "电话号码不能为空");
        } else {
            isCk = !(mobile.getText().toString().length() < 11);
            if (!isCk) {
                PublicUtil.toast(context, "电话号码长度不正确");
            }
        }
        return isCk;
    }

    void left() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops the once-per-second loop before the views it updates
        // are torn down.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
