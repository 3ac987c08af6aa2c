/*
 * Hosts a web shop inside the content layout and completes the payments the page requests.
 * onCreate loads the shop URL with the user's ticket in AgentWeb and exposes AndroidInterface to
 * the page as android; the page calls slifeJsAgent with a channel title and payment data, which is
 * routed to aliPay or wechatPay. A successful Alipay result, or a WeChat success read from
 * WXPayEntryActivity.state in onResume, replaces the page with the order list through jumpOrder.
 * The lifecycle overrides pass pause, resume and destroy on to the web view.
 */
package com.melmenia.www.fragment;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.melmenia.www.R;
import com.melmenia.www.activity.IndexActivity;
import com.melmenia.www.model.PayResult;
import com.melmenia.www.model.WechatPayBean;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.melmenia.www.wxapi.WXPayEntryActivity;
import com.just.agentweb.AgentWeb;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.shop_fragment)
public class ShopFragment extends Fragment {

    @ViewById
    LinearLayout content, outBar;
    AgentWeb mAgentWeb;
    Context context;
    IndexActivity indexActivity;

    /**
     * Built when the fragment object is created, so it carries the ticket value current at that
     * moment.
     */
    String url = QuanStatic.SHOP_URL + "?ticket=" + QuanStatic.ticket;

    @AfterViews
    void onCreate() {
        context = getActivity();
        // The host must be an IndexActivity; otherwise this cast throws.
        indexActivity = (IndexActivity) context;
        PublicUtil.initBarHeight(indexActivity, outBar);
        mAgentWeb = AgentWeb.with(this).setAgentWebParent(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)).useDefaultIndicator().createAgentWeb().ready().go(url);
        // The page reaches this object under the name android.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(mAgentWeb, context));
        //以底部栏高度作为内容的底部内边距
        indexActivity.outBottom.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // 监听布局变化，重定位view
                    public void onGlobalLayout() {
                        // Removed on its first call, so the padding is set once, from the first
                        // layout pass after registration.
                        indexActivity.outBottom.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int max_bottom = indexActivity.outBottom.getHeight();
                        // Keeps the left, top and right padding and sets only the bottom, to the
                        // bar's height, so the page ends above the bar.
                        content.setPadding(content.getPaddingLeft(), content.getPaddingTop(),
                                content.getPaddingRight(), max_bottom);
                    }});
    }

    public void jumpOrder() {
        // Clears the current web view before a new AgentWeb loads the order page into the same
        // parent.
        content.removeAllViews();
        // Unlike the shop URL, no ticket is appended here.
        String url = QuanStatic.SHOP_URL + "pages/order/myOrder";
        mAgentWeb = AgentWeb.with(this).setAgentWebParent(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)).useDefaultIndicator().createAgentWeb().ready().go(url);
    }

    /**
     * WebView calls JavascriptInterface methods on a background thread, not the main thread.
     */
    public class AndroidInterface {
        AgentWeb agent;
        Context context;

        public AndroidInterface(AgentWeb agent, Context context) {
            this.agent = agent;
            this.context = context;
        }

        @JavascriptInterface
        public void slifeJsAgent(String title, String content) {
            PublicUtil.logd("title: " + title + ",content: " + content);
            // Only the title "alipay" selects Alipay; any other title is treated as WeChat Pay,
            // with content parsed as JSON.
            if (title.contentEquals("alipay")) {
                aliPay(content);
            } else {
                wechatPay(content);
            }
        }
    }

    //wx支付
    void wechatPay(String content) {
        // content must be JSON that maps onto WechatPayBean; its fields are then copied one by one
        // into the request.
        WechatPayBean wechatPay = JSONObject.parseObject(content, WechatPayBean.class);
        PublicUtil.logd("WechatPayBean pay: " + JSONObject.toJSONString(wechatPay));
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null);
        iwxapi.registerApp(wechatPay.getAppId());
        PayReq request = new PayReq();
        request.appId = wechatPay.getAppId();
        request.partnerId = wechatPay.getPartnerId();
        request.prepayId = wechatPay.getPrepayId();
        request.packageValue = wechatPay.getPackageStr();
        request.nonceStr = wechatPay.getNonceStr();
        // PayReq takes the time stamp as a string.
        request.timeStamp = String.valueOf(wechatPay.getTimeStamp());
        request.sign = wechatPay.getSign();
        // The outcome is not returned here; onResume reads it from WXPayEntryActivity.state.
        iwxapi.sendReq(request);
    }

    //支付宝支付
    void aliPay(String content) {
        PayTask alipay = new PayTask(indexActivity);
        // payV2 blocks until the payment flow ends and runs on the thread that called
        // slifeJsAgent; true asks the SDK to show its loading indicator.
        Map<String, String> result = alipay.payV2(content, true);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        // The result is wrapped in a Message with what 1 and handled directly, not through a
        // Handler.
        aliPay(msg);
    }

    void aliPay(Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == 1) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResultStatus();
            String resultStatus = "9000";
            // Only a resultStatus equal to "9000" takes the success branch; any other value, null
            // included, shows the failure toast.
            if (TextUtils.equals(resultInfo, resultStatus)) {
                PublicUtil.toast(context, "支付成功");
                jumpOrder();
            } else {
                // A Toast made off the main thread needs a Looper on the calling thread, prepared
                // once per thread.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPause() {
        // mAgentWeb stays null until onCreate has run, hence this check and the same one in
        // onResume and onDestroyView.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        //支付成功
        if (WXPayEntryActivity.state.equals("success")) {
            // A "success" state left by WXPayEntryActivity opens the order list; "error" shows a
            // failure toast instead.
            jumpOrder();
        } else if (WXPayEntryActivity.state.equals("error")) {
            PublicUtil.toast(context, "充值失败");
        }
        // Cleared so that each WeChat result is acted on only once, not again on later resumes.
        WXPayEntryActivity.state = "";
    }

    @Override
    public void onDestroyView() {
        if (mAgentWeb != null) {
            // Destroys the web view before the parent tears down the fragment's view.
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }

}
