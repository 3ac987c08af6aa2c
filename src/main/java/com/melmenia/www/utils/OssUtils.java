/*
 * Uploads a local file to Alibaba Cloud OSS in two stages: it first posts an "upload_ali_sts"
 * command to BASE_URL to obtain temporary STS credentials, then builds an OSSClient from them and
 * runs a blocking putObject on a new thread. The okhttp callback passes the response body to the
 * UI thread, where it is parsed and the client configuration is assembled before the upload thread
 * starts. A successful upload stores its client in the shared QuanStatic.oss and hands a JSON
 * summary of the object to callBack.slove. The two overloads differ only in whether the object key
 * is generated here or supplied by the caller.
 */
package com.melmenia.www.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import static com.melmenia.www.utils.PublicUtil.addCommonParams;
import static com.melmenia.www.utils.PublicUtil.builderToString;
import static com.melmenia.www.utils.PublicUtil.getSdf;
import static com.melmenia.www.utils.PublicUtil.logd;
import static com.melmenia.www.utils.PublicUtil.okHttpClient;
import static com.melmenia.www.utils.PublicUtil.toast;
import static com.melmenia.www.utils.PublicUtil.uuid;
import static com.melmenia.www.utils.QuanStatic.BASE_URL;

public class OssUtils {
    public static void uploadOssFile(Activity activity, String origin, File file, String fold, CallBack callBack) {
        // A TreeMap keeps the parameter keys in natural order.
        TreeMap paramsMap = new TreeMap<>();
        paramsMap.put("_cmd", "upload_ali_sts");
        // Serialising and reparsing turns whatever addCommonParams returns into a fastjson
        // JSONObject, the type builderToString(FormBody.Builder, JSONObject) takes here.
        JSONObject distinctReq = JSONObject.parseObject(JSONObject.toJSONString(addCommonParams(paramsMap)));
        FormBody.Builder builder = builderToString(new FormBody.Builder(), distinctReq);
        logd(origin + " url: " + BASE_URL + "?" + builderToString(builder));
        // The fields travel in the POST form body; the URL itself carries only BASE_URL plus "?".
        final Request.Builder builder1 = new Request.Builder().url(BASE_URL + "?").post(builder.build());
        // enqueue runs both callbacks on an okhttp worker thread, so anything touching the
        // Activity is posted through runOnUiThread.
        okHttpClient.newCall(builder1.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // Every transport failure shows the same toast, and callBack is not called.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast(activity, "连接超时");
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // The body is read here, off the main thread, because string() performs network
                // I/O and the body can be consumed only once.
                final String body = response.body().string();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A malformed body, or a response missing data or Credentials, throws
                        // inside this try and is only printed; no toast is shown and callBack is
                        // not called.
                        try {
                            final JSONObject res = JSONObject.parseObject(body);
                            // Any code other than 1 ends the flow without feedback to the user.
                            if (1 == res.getIntValue("code")) {
                                JSONObject credentials = res.getJSONObject("data").getJSONObject("Credentials");
                                String accessKeyId = credentials.getString("AccessKeyId");
                                String accessKeySecret = credentials.getString("AccessKeySecret");
                                String securityToken = credentials.getString("SecurityToken");
                                OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
                                ClientConfiguration conf = new ClientConfiguration();
                                // The timeouts are in milliseconds, so 15 * 1000 gives 15 seconds
                                // each.
                                conf.setConnectionTimeout(15 * 1000);           // 连接超时
                                conf.setSocketTimeout(15 * 1000);               // Socket超时
                                conf.setMaxConcurrentRequest(5);               // 最大并发请求数
                                conf.setMaxErrorRetry(2);                     // 失败后最大重试次数
                                OSSLog.enableLog();             // 开启OSS日志
                                // putObject is synchronous, so the upload runs on its own thread
                                // to keep the UI thread free.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        OSSClient oss = new OSSClient(activity.getApplicationContext(), "oss-cn-beijing.aliyuncs.com", credentialProvider, conf);
                                        // Each call replaces the shared client, so after several
                                        // uploads QuanStatic.oss holds the one created last.
                                        QuanStatic.oss = oss;
                                        logd("完成OSS");
                                        String key = "user/hsh/" + getSdf("YMD").format(new Date()) + "/" + fold + "/" + uuid().substring(0, 8) + "/" + file.getName();
                                        // The object goes to bucket "huicy"; the local file is
                                        // read from its path.
                                        PutObjectRequest put = new PutObjectRequest("huicy", key, file.getPath());
                                        try {
                                            // Blocks until the upload finishes; failed attempts
                                            // are retried up to the two retries set on conf.
                                            PutObjectResult result = oss.putObject(put);
                                            logd("UploadSuccess");
                                            logd(result.getETag());
                                            logd(result.getRequestId());
                                            JSONObject files = new JSONObject();
                                            files.put("key", key);
                                            files.put("fileName", file.getName());
                                            // File.length() gives the size in bytes.
                                            files.put("fileLength", file.length());
                                            files.put("origin", origin);
                                            files.put("code", 1);
                                            logd("上传的文件信息: " + files.toJSONString());
                                            // callBack.slove runs on this background thread, not
                                            // the UI thread, so callers must post any view updates
                                            // themselves; it is reached only after a successful
                                            // putObject.
                                            callBack.slove(files);
                                        } catch (ClientException e) {
                                            // 本地异常，如网络异常等。
                                            e.printStackTrace();
                                        } catch (ServiceException e) {
                                            // 服务异常。
                                            logd(e.getRequestId());
                                            // A ServiceException carries the server's error
                                            // details, which are only logged; callBack is not
                                            // called.
                                            logd(e.getErrorCode());
                                            logd(e.getHostId());
                                            logd(e.getRawMessage());
                                        }
                                    }
                                }).start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as the other overload, except that key is used verbatim as the object name and the
     * result JSON has no origin field. putObject to an existing key replaces that object.
     */
    public static void uploadOssFile(Activity activity, File file, String key, CallBack callBack) {
        TreeMap paramsMap = new TreeMap<>();
        paramsMap.put("_cmd", "upload_ali_sts");
        JSONObject distinctReq = JSONObject.parseObject(JSONObject.toJSONString(addCommonParams(paramsMap)));
        FormBody.Builder builder = builderToString(new FormBody.Builder(), distinctReq);
        // Unlike the other overload, the log line has no origin prefix.
        logd("url: " + BASE_URL + "?" + builderToString(builder));
        final Request.Builder builder1 = new Request.Builder().url(BASE_URL + "?").post(builder.build());
        okHttpClient.newCall(builder1.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast(activity, "连接超时");
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // As above, the body is read on the okhttp thread before moving to the UI thread.
                final String body = response.body().string();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parse errors or missing credential fields end here with only a stack
                        // trace.
                        try {
                            final JSONObject res = JSONObject.parseObject(body);
                            if (1 == res.getIntValue("code")) {
                                JSONObject credentials = res.getJSONObject("data").getJSONObject("Credentials");
                                String accessKeyId = credentials.getString("AccessKeyId");
                                String accessKeySecret = credentials.getString("AccessKeySecret");
                                String securityToken = credentials.getString("SecurityToken");
                                OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
                                ClientConfiguration conf = new ClientConfiguration();
                                conf.setConnectionTimeout(15 * 1000);           // 连接超时
                                conf.setSocketTimeout(15 * 1000);               // Socket超时
                                conf.setMaxConcurrentRequest(5);               // 最大并发请求数
                                conf.setMaxErrorRetry(2);                     // 失败后最大重试次数
                                OSSLog.enableLog();             // 开启OSS日志
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        OSSClient oss = new OSSClient(activity.getApplicationContext(), "oss-cn-beijing.aliyuncs.com", credentialProvider, conf);
                                        // Overwrites the shared client in the same way as the
                                        // other overload.
                                        QuanStatic.oss = oss;
                                        logd("完成OSS");
                                        PutObjectRequest put = new PutObjectRequest("huicy", key, file.getPath());
                                        try {
                                            PutObjectResult result = oss.putObject(put);
                                            logd("UploadSuccess");
                                            logd(result.getETag());
                                            logd(result.getRequestId());
                                            JSONObject files = new JSONObject();
                                            files.put("key", key);
                                            files.put("fileName", file.getName());
                                            files.put("fileLength", file.length());
                                            files.put("code", 1);
                                            logd("上传的文件信息: " + files.toJSONString());
                                            // Called on the upload thread and only after a
                                            // successful upload.
                                            callBack.slove(files);
                                        } catch (ClientException e) {
                                            // 本地异常，如网络异常等。
                                            e.printStackTrace();
                                        } catch (ServiceException e) {
                                            // 服务异常。
                                            logd(e.getRequestId());
                                            // Server-side failures are logged and the callback is
                                            // skipped.
                                            logd(e.getErrorCode());
                                            logd(e.getHostId());
                                            logd(e.getRawMessage());
                                        }
                                    }
                                }).start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
