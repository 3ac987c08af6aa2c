package com.melmenia.www.utils;

import java.util.Map;

/**
 * The result map of an Alipay authorization: its status and the auth_code inside "result".
 */
public class AuthResult {
    private String resultStatus;
    private String authCode;

    /**
     * removeBrackets drops the quotes around the auth_code value.
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result != null) {
            for (String value : result.split("&")) {
                if (value.startsWith("auth_code=")) {
                    authCode = value.substring("auth_code=".length());
                    if (removeBrackets) {
                        authCode = authCode.replace("\"", "");
                    }
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getAuthCode() {
        return authCode;
    }
}
