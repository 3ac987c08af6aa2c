/*
 * Pays for a server-side item with WeChat or Alipay, using a JSON "data" extra that holds detail,
 * price, value and origin. When origin is "wuy", it first loads the invoice options for the
 * picker. The chosen invoice type and the value id go with the pay request. The server replies
 * with a sign field, which is either parsed into a WeChat PayReq or passed as the Alipay order
 * string. Alipay's outcome arrives in aliPay(Message) and WeChat's through
 * WXPayEntryActivity.state read in onResume. Both success paths end in syncData, which sets result
 * 1024 and closes the screen.
 */
package com.melmenia.www.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.melmenia.www.R;
import com.melmenia.www.model.PayResult;
import com.melmenia.www.model.WechatPayBean;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.melmenia.www.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@EActivity(R.layout.activity_payment)
public class PaymentActivity extends BaseActivity {

    @ViewById
    ImageView imgWexPay;

    @ViewById
    ImageView imgAliPay;

    @ViewById
    TextView detail;

    @ViewById
    TextView price;

    @ViewById
    LinearLayout outFap;

    @ViewById
    TextView fap;

    JSONObject data;

    String payType = "wechat";
    String value = "";
    String origin = "";

    Context context;
    Intent intent;

    public static final int SDK_PAY_FLAG = 1;
    /**
     * Holds the type of the selected invoice entry. It keeps its initial value unless
     * loadHouseCosts or the picker sets it, and it is sent with both pay requests.
     */
    String invoiceType = "";
    /**
     * Starts as an empty array so outFap() can build its list even before loadHouseCosts replies.
     */
    JSONArray invoices = new JSONArray();

    @AfterViews
    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
        intent = getIntent();
        // Parses the JSON string in the "data" extra. The screen reads detail, price, value and
        // origin from it, and value is the id sent with every server call here.
        data = JSONObject.parseObject(intent.getStringExtra("data"));
        detail.setText(data.getString("detail"));
        price.setText(data.getString("price"));
        value = data.getString("value");
        origin = data.getString("origin");
        if("wuy".equals(origin)){
            loadHouseCosts();
        }
    }

    @Click
    void payment() {
        // The visible check mark decides the channel. outWexPay and outAliPay each show one image
        // and hide the other, so this test follows the last toggle tapped.
        if(imgWexPay.getVisibility()== View.VISIBLE){
            if (!PaymentActivity.isWxAppInstalledAndSupported(this)) {
                PublicUtil.toast(this, "请先安装微信");
            } else {
                wexpayAu();
            }
        }else{
            if (!PaymentActivity.checkAliPayInstalled(this)) {
                PublicUtil.toast(this, "请先安装支付宝");
            } else {
                alipayAu();
            }
        }
    }

    /**
     * First asks the WeChat SDK whether the app is installed at a payment-capable API level. If
     * not, it scans the installed packages and returns true as soon as one is named
     * com.tencent.mm, so an installed client below that level still passes.
     */
    public static boolean isWxAppInstalledAndSupported(Context c) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(c, "YOUR_WECHAT_APP_ID");

        // 570425345 is the lowest WeChat API level that supports payment
        boolean bIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.getWXAppSupportAPI() >= 570425345;
        if (!bIsWXAppInstalledAndSupported) {
            List<PackageInfo> packages = c.getPackageManager().getInstalledPackages(0);
            if (packages != null) {
                for (int i = 0; i < packages.size(); i++) {
                    if (packages.get(i).packageName.equals("com.tencent.mm")) {
                        return true;
                    }
                }
            }
        }
        return bIsWXAppInstalledAndSupported;
    }

    //检查支付宝是否已安装
    public static boolean checkAliPayInstalled(Context context) {

        // Alipay counts as installed when some activity resolves a VIEW intent for the alipays:
        // scheme.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    @Click
    void outWexPay() {
        payType = "wechat";
        imgWexPay.setVisibility(View.VISIBLE);
        imgAliPay.setVisibility(View.INVISIBLE);
    }

    @Click
    void outAliPay() {
        payType = "ali";
        imgAliPay.setVisibility(View.VISIBLE);
        imgWexPay.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs on a background thread because payV2 blocks until the Alipay flow ends; the true
     * argument asks it to show its loading UI. The result map is wrapped in a Message and handed
     * straight to aliPay(Message) on the same thread.
     */
    @Background
    void aliPay(String orderInfo) {
        PayTask alipay = new PayTask(this);
        Map<String, String> result = alipay.payV2(orderInfo, true);
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        aliPay(msg);
    }

    void loadHouseCosts() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("_cmd", "usercenter_house_costs_confirm");
        treeMap.put("id", value);

        OkHttpUtil.syncData(this, "houseCosts", treeMap, response -> {
            // The first invoice option becomes the default. With no options, or no invoice_type
            // key, the invoice row is hidden, so the picker cannot open on an empty list.
            invoices = response.getJSONObject("data").getJSONArray("invoice_type");
            if (invoices != null && invoices.size() > 0) {
                fap.setText(invoices.getJSONObject(0).getString("name"));
                invoiceType = invoices.getJSONObject(0).getString("type");
            } else {
                outFap.setVisibility(View.GONE);
            }
        });
    }

    @Click
    void outFap() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < invoices.size(); i++) {
            list.add(invoices.getJSONObject(i).getString("name"));
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title("发票获取方式");
        builder.items(list);
        builder.negativeColor(Color.parseColor("#CCCCCC"));
        // position indexes both the name list and invoices, which were filled in the same order,
        // so the stored type matches the name shown.
        builder.itemsCallback((dialog, view, position, sequence) -> {
            PublicUtil.logd("position: " + position);
            fap.setText(sequence.toString());
            invoiceType = invoices.getJSONObject(position).getString("type");
        });
        builder.build().show();
    }

    void aliPay(Message msg) {
        if (msg.what == SDK_PAY_FLAG) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // Only the "9000" status leads to syncData; any other status shows the failure toast.
            if (TextUtils.equals(resultStatus, "9000")) {
                this.syncData();
            } else {
                // This branch runs on the background thread started by aliPay(String), which may
                // have no Looper. Toast needs one, so it is prepared for the thread when missing.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns result code 1024 with the extras origin "payment" and code 1 to the caller, then
     * closes the screen.
     */
    void syncData() {
        Intent intent = new Intent();
        intent.putExtra("origin", "payment");
        intent.putExtra("code", 1);
        setResult(1024, intent);
        finish();
    }

    void wexpayAu() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("_cmd", "usercenter_house_costs_pay");
        treeMap.put("id", value);
        treeMap.put("invoice_type", invoiceType);
        treeMap.put("pay_type", "wechat");
        // Here data.sign is a JSON string of WechatPayBean fields, which wechatPay turns into a
        // PayReq.
        OkHttpUtil.syncData(context, "wechat", treeMap, response -> {
            JSONObject obj = response.getJSONObject("data");
            wechatPay(obj.getString("sign"));
        });
    }

    void alipayAu() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("_cmd", "usercenter_house_costs_pay");
        treeMap.put("id", value);
        treeMap.put("invoice_type", invoiceType);
        treeMap.put("pay_type", "alipay");
        // Here data.sign is the signed order string, passed unchanged to PayTask.
        OkHttpUtil.syncData(context, "alipay", treeMap, response -> {
            PublicUtil.logd("map: " + response.toJSONString());
            JSONObject obj = response.getJSONObject("data");
            aliPay(obj.getString("sign"));
        });

    }

    void wechatPay(String obj) {
        WechatPayBean bean = JSONObject.parseObject(obj, WechatPayBean.class);
        PublicUtil.logd("WechatPayBean pay: " + JSONObject.toJSONString(bean));
        // The API is created without an app id; the app id from the server's bean is registered
        // just after.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null); // 初始化API接口
        api.registerApp(bean.getAppId());
        PayReq paymentReq = new PayReq();
        paymentReq.appId = bean.getAppId();
        paymentReq.partnerId = bean.getPartnerId();//商户号
        paymentReq.prepayId = bean.getPrepayId();//微信返回的支付交易会话ID
        paymentReq.packageValue = bean.getPackageStr();
        paymentReq.nonceStr = bean.getNonceStr();//随机字符串
        paymentReq.timeStamp = String.valueOf(bean.getTimeStamp());//时间戳
        paymentReq.sign = bean.getSign();//签名
        api.sendReq(paymentReq);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WXPayEntryActivity.state is a static flag shared with WXPayEntryActivity. It is checked
        // each time this screen resumes and then cleared, so each payment outcome is handled once.
        if (WXPayEntryActivity.state.equals("success")){
            this.syncData();
        }else if (WXPayEntryActivity.state.equals("error")){
            PublicUtil.toast(context, "充值失败");
        }
        WXPayEntryActivity.state = "";
    }

    @Click
    void left() {
        finish();
    }

}
