package com.melmenia.www.model;

import java.util.Map;

/**
 * The result map of an Alipay payment; status "9000" is paid.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
