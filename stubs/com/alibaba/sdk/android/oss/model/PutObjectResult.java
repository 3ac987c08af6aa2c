package com.alibaba.sdk.android.oss.model;

/** Stand-in for Aliyun OSS's PutObjectResult: the stored object's ETag and the request id. */
public class PutObjectResult {
    private final String eTag;
    private final String requestId;

    public PutObjectResult(String eTag, String requestId) {
        this.eTag = eTag;
        this.requestId = requestId;
    }

    public String getETag() {
        return eTag;
    }

    public String getRequestId() {
        return requestId;
    }
}
