/*
 * Receives the result of a WeChat Pay request that the WeChat app sends back, stores it in the
 * static state field and closes the activity at once. Both onCreate and onNewIntent pass the
 * incoming intent to an IWXAPI built with the app id, and that API calls onResp; requests that
 * arrive through onReq are ignored.
 */
package com.melmenia.www.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melmenia.www.utils.QuanStatic;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay's answer: state becomes "success" or "error" for the paying screen to read on resume.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Shared as a static and read by another screen; it stays "" until the first answer arrives,
     * and an errCode of 0 gives "success" while any other code gives "error".
     */
    public static String state = "";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, QuanStatic.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        state = resp.errCode == 0 ? "success" : "error";
        finish();
    }

}
