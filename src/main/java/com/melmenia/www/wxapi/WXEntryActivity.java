/*
 * Handles WeChat SDK callbacks. onCreate and onNewIntent pass the launching intent to the SDK,
 * which answers through onReq or onResp. A granted auth code from onResp goes through mobWexLogin
 * to a server login request, and the reply reaches the callBack field. That callback either
 * forwards the returned data to account binding, or stores the session in QuanStatic, shared
 * preferences, LocalHelper and the LoginModel table before opening the index screen.
 */
package com.melmenia.www.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.activity.BindNumberActivity_;
import com.melmenia.www.activity.IndexActivity_;
import com.melmenia.www.model.LoginModel;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.LocalHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.melmenia.www.utils.SharedPreferencesUtils;
import com.j256.ormlite.dao.Dao;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.TreeMap;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set to this in onCreate; callBack uses it to build intents and toasts, so replies must not
     * arrive before onCreate runs.
     */
    Context context;
    private IWXAPI api;

    /**
     * Only code 1 with origin "wechatLogin" acts; code 1 with another origin does nothing, and any
     * other code shows the server msg as a toast.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject result) {
            if(1 == result.getIntValue("code")) {
                if ("wechatLogin".equals(result.getString("origin"))) {
                    final JSONObject data = result.getJSONObject("data");
                    // A success whose msg equals this exact text means the account still needs
                    // binding, so the data object goes to the binding screen as a JSON string
                    // extra.
                    if("授权完成，请绑定平台账号".equals(result.getString("msg"))) {
                        Intent intent = new Intent(context, BindNumberActivity_.class);
                        intent.putExtra("data",data.toJSONString());
                        startActivity(intent);
                        finish();
                    } else {
                        // QuanStatic.login must be assigned first, because the following lines
                        // read the ticket, mobile, uid and other fields from it.
                        QuanStatic.login = result.getJSONObject("data");
                        QuanStatic.ticket=QuanStatic.login.getString("ticket");
                        SharedPreferencesUtils.setParam(WXEntryActivity.this, "new_mobile",QuanStatic.login.getString("mobile"));
                        SharedPreferencesUtils.setParam(WXEntryActivity.this, "new_uid",QuanStatic.login.getString("uid"));
                        SharedPreferencesUtils.setParam(WXEntryActivity.this, "new_binded_house",QuanStatic.login.getString("binded_house"));
                        SharedPreferencesUtils.setParam(WXEntryActivity.this, "new_realname", QuanStatic.login.getString("realname"));
                        //存入ticket
                        LocalHelper.getInstance().setTicket(QuanStatic.ticket);
                        try {
                            Dao<LoginModel, Object> loginDAO = QuanStatic.dataHelper.getDao(LoginModel.class);
                            // Deletes every stored LoginModel row first, so the table holds only
                            // the session created below.
                            loginDAO.deleteBuilder().delete();
                            LoginModel loginModel = JSONObject.parseObject(result.getString("data"), LoginModel.class);
                            loginDAO.create(loginModel);
                            IndexActivity_.intent(context).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        WXEntryActivity.this.finish();
                    }
                }
            } else {
                PublicUtil.toast(context, result.getString("msg"));
            }
        }
    };


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        context = this;
		// The same app id string is used both to create the API and to register it.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    	api.registerApp("YOUR_WECHAT_APP_ID");
        // Makes the SDK dispatch the intent's payload to onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return the newest one rather than
		// the one from onCreate.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(this, "baseresp.getType: " + req.getType(), Toast.LENGTH_SHORT).show();
		Toast.makeText(this, "onReq", Toast.LENGTH_LONG).show();
	}



	@Override
	public void onResp(BaseResp resp) {
		PublicUtil.logd("返回数据: type=" + resp.getType() + ", errCode=" + resp.errCode);
		// Only a granted auth starts a login; a refused or cancelled one and a share's answer close
		// at once, and any other type leaves the activity open.
		if (resp instanceof SendAuth.Resp){
			final SendAuth.Resp sendResp = (SendAuth.Resp) resp;
			if (sendResp.errCode == 0) {
				mobWexLogin(sendResp.code);
			} else {
				finish();
			}
		}else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
			finish();
		}

	}

	/**
	 * Passes the tag "wechatLogin", the same string callBack compares with the reply's origin;
	 * TreeMap keeps the parameters sorted by key.
	 */
	void mobWexLogin(String code){
		PublicUtil.logd("微信端登录");
		TreeMap<String, String> param = new TreeMap<>();
		param.put("_cmd", "user_wechat_login");
		param.put("code", code);
		param.put("registrationid", JPushInterface.getRegistrationID(this));
		OkHttpUtil.syncData(this, "wechatLogin", param, callBack);
	}

    @Override
    public void finish() {
        super.finish();
    }

}
