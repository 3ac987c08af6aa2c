package com.alibaba.sdk.android.oss.common.auth;

/** Stand-in for Aliyun OSS's OSSCredentialProvider: the keys a request is sent with. */
public interface OSSCredentialProvider {
    String getAccessKeyId();

    String getSecurityToken();
}
