package com.alibaba.sdk.android.oss;

/** Stand-in for Aliyun OSS's ClientException: the request did not reach OSS (local or network fault). */
public class ClientException extends Exception {
    public ClientException(Throwable cause) {
        super(cause);
    }
}
