package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask. Billing always answers unpaid: the cashier (the Alipay app)
 * returns a cancelled result (resultStatus 6001).
 */
public class PayTask {
    /** The Alipay app's cashier, which answers a payment. */
    public interface Cashier {
        Map<String, String> pay(String orderInfo);
    }

    /** The Alipay app; only tests replace it. */
    public static Cashier cashier = orderInfo -> cancelled();

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return cashier.pay(orderInfo);
    }

    static Map<String, String> cancelled() {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }
}
