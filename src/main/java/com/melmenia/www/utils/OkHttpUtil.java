/*
 * Sends HTTP requests through OkHttp and delivers JSON results to a CallBack, with each response
 * tagged under "origin" so one callback can tell several requests apart. Every method first
 * replaces the shared PublicUtil.okHttpClient with a new client, then builds a request and
 * enqueues it, so results arrive later on OkHttp's callback thread. The Activity overloads move
 * result handling onto the UI thread with runOnUiThread, and the Context overload handles it on
 * the callback thread. The form-post overloads route each reply by its integer "code" field, and
 * the two nested abstract classes adapt slove to a differently named abstract method.
 */
package com.melmenia.www.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.activity.LoginActivity_;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil {
    /**
     * GET request whose query string is PublicUtil.jsonToString(data) appended after "?". The
     * authorization header is read from the "hcysq" preferences and is an empty string when
     * nothing is stored. Only status 200 parses the body and calls callBack. Status 401 shows a
     * toast, and any other status ends without a callback.
     */
    public static void syncDataGet(Activity activity, String origin, String url, JSONObject data, CallBack callBack) {
        // Each call overwrites the static shared client, so any other code holding
        // PublicUtil.okHttpClient sees this new instance afterwards.
        PublicUtil.okHttpClient = new OkHttpClient();

        PublicUtil.logd("参数: " + data.toJSONString());
        PublicUtil.logd("url: " + url + "?" + PublicUtil.jsonToString(data));

        Request.Builder builder = new Request.Builder().url(url + "?" + PublicUtil.jsonToString(data)).get();
        builder.addHeader("authorization", activity.getSharedPreferences("hcysq", Context.MODE_PRIVATE).getString("authorization", ""));

        PublicUtil.okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PublicUtil.dismissWaitingDialog();
                PublicUtil.toast(activity, "网络异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (200 == response.code()) {
                    // The body is read into a String on the OkHttp thread before switching
                    // threads, because string() consumes the body stream and can only be called
                    // once.
                    final String st = response.body().string();
                    // The callback runs on the UI thread so it can update views directly.
                    activity.runOnUiThread(() -> {
                        JSONObject jsonObject = JSONObject.parseObject(st);
                        jsonObject.put("origin", origin);
                        callBack.slove(jsonObject);
                    });
                } else if (401 == response.code()){
                    PublicUtil.toast(activity, "授权失败");
                }
                // Releases the connection. For status codes other than 200 the body was never
                // read, so this is what frees it.
                response.close();
            }
        });
    }

    /**
     * POST of the given body to QuanStatic.BASE_URL + url, sending QuanStatic.token as the
     * sessionId header. A transport failure only shows a toast. Every received response, whatever
     * its status, is checked with PublicUtil.ckSt and then always handed to callBack once.
     */
    public static void syncData(Activity activity, String origin, String url, RequestBody requestBody, CallBack callBack) {
        PublicUtil.okHttpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder().url(QuanStatic.BASE_URL + url).post(requestBody);
        builder.addHeader("sessionId", QuanStatic.token);
        PublicUtil.okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("origin", origin);
                        jsonObject.put("code", 500);
                        jsonObject.put("msg", "服务器出现错误");
                        PublicUtil.toast(activity, "网络异常");
                    }
                });
                PublicUtil.logd(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status code is not checked here, so error pages also go through
                // PublicUtil.ckSt.
                final String st = response.body().string();
                activity.runOnUiThread(() -> {
                    JSONObject jsonObject = new JSONObject();
                    // If parseObject throws, jsonObject keeps the empty object created above, and
                    // the finally block still delivers that object, without "origin", to callBack.
                    try {
                        if (PublicUtil.ckSt(st)) {
                            jsonObject = JSONObject.parseObject(st);
                            jsonObject.put("origin", origin);
                        } else {
                            // When ckSt rejects the body, the caller gets a synthetic object with
                            // code 500 and the same origin instead.
                            jsonObject = new JSONObject();
                            jsonObject.put("origin", origin);
                            jsonObject.put("code", 500);
                            jsonObject.put("msg", "服务器出现错误");
                            PublicUtil.toast(activity, jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        callBack.slove(jsonObject);
                    }
                }

                );
            }
        });
    }

    /**
     * Form POST to QuanStatic.BASE_URL + "?" built from param merged by
     * PublicUtil.addCommonParams. The reply's code decides the outcome: 0 shows msg, 1 calls
     * callBack, 2 shows msg and opens the login screen. Any other code, including the local 500
     * fallback, does nothing further, so callBack is not called.
     */
    public static void syncData (Activity activity, String origin, Map<String, ?> param, CallBack callBack) {
        PublicUtil.okHttpClient = new OkHttpClient();
        // Serializing and reparsing turns a map with values of any type into a JSONObject that
        // builderToString can walk.
        JSONObject data = JSONObject.parseObject(JSONObject.toJSONString(PublicUtil.addCommonParams(param)));

        FormBody.Builder builder = new FormBody.Builder();
        // builderToString returns the builder with the fields added, so the result is reassigned.
        builder = PublicUtil.builderToString(builder, data);

        // The one-argument builderToString is used only to render the form fields for the log
        // line. The request itself is built from the builder.
        PublicUtil.logd(origin + " url: " + QuanStatic.BASE_URL + "?" + PublicUtil.builderToString(builder));
        Request.Builder requestBuilder = new Request.Builder().url(QuanStatic.BASE_URL + "?").post(builder.build());

        PublicUtil.okHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PublicUtil.dismissWaitingDialog();

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("origin", origin);
                        jsonObject.put("code", 500);
                        jsonObject.put("msg", "服务器出现错误");

                        PublicUtil.toast(activity, "网络异常");
                    }
                });
                PublicUtil.logd(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String st = response.body().string();
                activity.runOnUiThread(() -> {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (PublicUtil.ckSt(st)) {
                            jsonObject = JSONObject.parseObject(st);
                            jsonObject.put("origin", origin);
                        } else {
                            jsonObject = new JSONObject();
                            jsonObject.put("origin", origin);
                            jsonObject.put("code", 500);
                            jsonObject.put("msg", "服务器出现错误");
                            PublicUtil.toast(activity, jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // code 0: show the message, 1: hand the result on, 2: go to the login screen
                        if (0 == jsonObject.getIntValue("code")) {
                            // getIntValue returns 0 when "code" is missing, so an object left
                            // empty by a parse exception also lands here and shows a toast whose
                            // msg is null.
                            PublicUtil.dismissWaitingDialog();
                            PublicUtil.toast(activity, jsonObject.getString("msg"));
                        } else if (1 == jsonObject.getIntValue("code")) {
                            // Only code 1 reaches the caller's callback. The other branches
                            // consume the reply here.
                            callBack.slove(jsonObject);
                        } else if (2 == jsonObject.getIntValue("code")) {
                            PublicUtil.dismissWaitingDialog();
                            PublicUtil.toast(activity, jsonObject.getString("msg"));
                            // Code 2 opens LoginActivity_ from the calling activity after showing
                            // the server's message.
                            Intent intent = new Intent(activity, LoginActivity_.class);
                            activity.startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same request and code routing as the Activity overload, but nothing is posted to the UI
     * thread. The toasts, dialog dismissal, callBack and startActivity all run on OkHttp's
     * callback thread.
     */
    public static void syncData (Context context, String origin, Map<String, ?> param, CallBack callBack) {
        PublicUtil.okHttpClient = new OkHttpClient();
        JSONObject data = JSONObject.parseObject(JSONObject.toJSONString(PublicUtil.addCommonParams(param)));

        FormBody.Builder builder = new FormBody.Builder();
        builder = PublicUtil.builderToString(builder, data);

        PublicUtil.logd(origin + " url: " + QuanStatic.BASE_URL + "?" + PublicUtil.builderToString(builder));
        Request.Builder requestBuilder = new Request.Builder().url(QuanStatic.BASE_URL + "?").post(builder.build());
        PublicUtil.okHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs directly on the OkHttp thread, because a Context offers no runOnUiThread.
                PublicUtil.dismissWaitingDialog();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("origin", origin);
                jsonObject.put("code", 500);
                jsonObject.put("msg", "服务器出现错误");

                PublicUtil.toast(context, "网络异常");
                PublicUtil.logd(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String st = response.body().string();
                // The empty object stays in place if the parse below throws, which then routes to
                // the code 0 branch as in the Activity overload.
                JSONObject jsonObject = new JSONObject();
                try {
                    if (PublicUtil.ckSt(st)) {
                        jsonObject = JSONObject.parseObject(st);
                        jsonObject.put("origin", origin);
                    } else {
                        jsonObject = new JSONObject();
                        jsonObject.put("origin", origin);
                        jsonObject.put("code", 500);
                        jsonObject.put("msg", "服务器出现错误");
                        PublicUtil.toast(context, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // code 0: show the message, 1: hand the result on, 2: go to the login screen
                    if (0 == jsonObject.getIntValue("code")) {
                        PublicUtil.dismissWaitingDialog();
                        PublicUtil.toast(context, jsonObject.getString("msg"));
                    } else if (1 == jsonObject.getIntValue("code")) {
                        callBack.slove(jsonObject);
                    } else if (2 == jsonObject.getIntValue("code")) {
                        PublicUtil.dismissWaitingDialog();
                        PublicUtil.toast(context, jsonObject.getString("msg"));

                        // The Intent is built against the plain Context that was passed in rather
                        // than an Activity.
                        Intent intent = new Intent(context, LoginActivity_.class);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * GET of a fixed JSON file address. On a transport failure this method, unlike the form-post
     * overloads, passes the code 500 object to callBack and then shows its msg as a toast.
     */
    public static void syncDataJson (Activity activity, String origin, TreeMap<String, String> param, CallBack callBack) {
        PublicUtil.okHttpClient = new OkHttpClient();

        Request.Builder requestBuilder = new Request.Builder().url("http://www.apk-host.example/apk/output.json").get();
        PublicUtil.okHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PublicUtil.dismissWaitingDialog();

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("origin", origin);
                        jsonObject.put("code", 500);
                        jsonObject.put("msg", "服务器出现错误");

                        // The callback receives the failure object before the toast is shown, both
                        // on the UI thread.
                        callBack.slove(jsonObject);

                        PublicUtil.toast(activity, jsonObject.getString("msg"));
                    }
                });
                PublicUtil.logd(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.body().string();
                activity.runOnUiThread(() -> {
                            JSONObject jsonObject = new JSONObject();
                        }

                );
            }
        });
    }

    /**
     * A CallBack whose result goes to onResponseModel.
     */
    public static abstract class HttpCallback implements CallBack {
        /**
         * Subclasses receive each delivered result here.
         */
        public abstract void onResponseModel(JSONObject jsonObject);

        @Override
        public void slove(JSONObject object) {
            // Forwards every result unchanged, so the origin tag and the code handling done above
            // are kept.
            onResponseModel(object);
        }
    }

    /**
     * A CallBack whose result goes to callback.
     */
    public static abstract class cb implements CallBack {
        /**
         * Subclasses receive each delivered result here under this name.
         */
        public abstract void callback(JSONObject datas);

        @Override
        public void slove(JSONObject object) {
            // Passes the same object through without copying or filtering it.
            callback(object);
        }
    }
}
