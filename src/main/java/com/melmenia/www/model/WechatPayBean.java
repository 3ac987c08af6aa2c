/*
 * Mutable fastjson bean. Each JSONField maps a lowercase JSON key onto a camelCase field, so
 * parsing the server's object fills the fields and serializing writes the same keys back. The
 * implicit no-argument constructor lets fastjson create it.
 */
package com.melmenia.www.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The WeChat Pay request the server signs (keys appid, partnerid, prepayid, package, noncestr,
 * timestamp, sign).
 */
public class WechatPayBean {
    @JSONField(name = "appid")
    private String appId;
    @JSONField(name = "partnerid")
    private String partnerId;
    @JSONField(name = "prepayid")
    private String prepayId;
    /**
     * package is a Java keyword, so the field is named packageStr and only this annotation ties it
     * to the JSON key.
     */
    @JSONField(name = "package")
    private String packageStr;
    @JSONField(name = "noncestr")
    private String nonceStr;
    /**
     * Kept as a String, exactly as received, rather than parsed into a number.
     */
    @JSONField(name = "timestamp")
    private String timeStamp;
    /**
     * Has no annotation because its property name already matches the key sign.
     */
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public void setPackageStr(String packageStr) {
        this.packageStr = packageStr;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
