package com.melmenia.www.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * Result of a request: the reply JSON with its "origin" tag. A single method, so lambdas can be
 * passed.
 */
public interface CallBack {
    void slove(JSONObject object);
}
