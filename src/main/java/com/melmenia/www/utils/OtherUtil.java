package com.melmenia.www.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.activity.ShowImageActivity;
import com.melmenia.www.activity.ShowImageActivity_;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import q.rorbin.badgeview.QBadgeView;

import static android.content.Context.NOTIFICATION_SERVICE;
import static com.melmenia.www.utils.PublicUtil.builderToString;
import static com.melmenia.www.utils.PublicUtil.cnIt;
import static com.melmenia.www.utils.PublicUtil.cnSt;
import static com.melmenia.www.utils.PublicUtil.logd;
import static com.melmenia.www.utils.PublicUtil.okHttpClient;
import static com.melmenia.www.utils.PublicUtil.toast;
import static com.melmenia.www.utils.QuanStatic.BASE_URL;
import static com.melmenia.www.utils.QuanStatic.metric;

/**
 * Helpers for unread badges, profile loading, like toggling, notifications and the full-screen
 * image dialog.
 */
public class OtherUtil {
    /**
     * Holds only the most recently created image dialog; each showImageDialog call replaces it.
     */
    public static Dialog dialog;

    /**
     * Fetches the unread message count, shows it as a badge at the top end corner of view, then
     * passes the whole response on.
     */
    public static void updateQBadgeView(final Activity activity, final View view, final QBadgeView qBadgeView, final CallBack callBack) {
        TreeMap paramsMap = new TreeMap<>();
        paramsMap.put("_cmd", "usercenter_message_unview_count");
        OkHttpUtil.syncData(activity, "origin", paramsMap, new CallBack() {
            @Override
            public void slove(JSONObject object) {
                qBadgeView.bindTarget(view);
                // getIntValue gives 0 when "data" is absent.
                qBadgeView.setBadgeNumber(object.getIntValue("data"));
                qBadgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
                callBack.slove(object);
            }
        });
    }

    /**
     * Sends the same request and makes the same badge update as updateQBadgeView.
     */
    public static void updateQBadgeView1(final Activity activity, final View view, final QBadgeView qBadgeView, final CallBack callBack) {
        TreeMap paramsMap = new TreeMap<>();
        paramsMap.put("_cmd", "usercenter_message_unview_count");
        OkHttpUtil.syncData(activity, "origin", paramsMap, new CallBack() {
            @Override
            public void slove(JSONObject object) {
                qBadgeView.bindTarget(view);
                qBadgeView.setBadgeNumber(object.getIntValue("data"));
                qBadgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
                callBack.slove(object);
            }
        });
    }

    /**
     * Sets the badge from a known count without a request. unRead must not be null, because it is
     * unboxed for setBadgeNumber.
     */
    public static void updateQBadgeView(View view, QBadgeView qBadgeView, Integer unRead) {
        qBadgeView.bindTarget(view);
        qBadgeView.setBadgeNumber(unRead);
        qBadgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
    }

    /**
     * Unlike the other helpers, this is an instance method, and it posts an empty form to a path
     * endpoint instead of a _cmd command.
     */
    public void loadUserInfo(final Activity activity, final CallBack callBack) {
        JSONObject distinctReq = new JSONObject();
        FormBody.Builder builder = builderToString(new FormBody.Builder(), distinctReq);
        String path = BASE_URL + "/rs/android/user/profile";
        logd(path + "?" + builderToString(builder));
        final Request.Builder builder1 = new Request.Builder().url(path).post(builder.build());
        // This endpoint is authenticated by the sessionId header. An empty token is still sent.
        builder1.addHeader("sessionId", QuanStatic.token);
        okHttpClient.newCall(builder1.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast(activity, "连接超时");
                    }
                });
                logd(e.toString());
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final String body = response.body().string();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject res = JSON.parseObject(body);
                            // This endpoint reports success as code 200, not the code 1 used by
                            // the _cmd requests.
                            if (200 == res.getIntValue("code")) {
                                JSONObject userInfo = JSONObject.parseObject(res.getString("data"));
                                // Tags the result so a shared callback can tell this response
                                // apart.
                                userInfo.put("origin", "loadUserInfo");
                                callBack.slove(userInfo);
                            } else {
                                // Any other code shows the server's msg, and callBack is not
                                // called.
                                toast(activity, res.getString("msg"));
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
     * Sends a like command, with each params entry flattened to a string form field next to _cmd.
     */
    public static void outLike(final Activity activity, String _cmd, JSONObject params, final ImageView likeImg) {
        TreeMap<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("_cmd", _cmd);
        // A params key named "_cmd" would replace the command, because keys in the TreeMap are
        // unique.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            paramsMap.put(cnSt(entry.getKey()), cnSt(entry.getValue()));
        }
        OkHttpUtil.syncData(activity, "origin", paramsMap, new CallBack() {
            @Override
            public void slove(JSONObject object) {
                toast(activity, object.getJSONObject("data").getString("msg"));
                // A server id of 1 selects neighbor_share_like; any other value selects the _ch
                // image.
                if (object.getJSONObject("data").getIntValue("id") == 1) {
                    likeImg.setImageResource(R.mipmap.neighbor_share_like);
                } else {
                    likeImg.setImageResource(R.mipmap.neighbor_share_like_ch);
                }
            }
        });
    }

    /**
     * Notifies only when recMsgNotice is 1 and the device runs Android 8.0 or later. Older
     * versions get nothing, unlike with sendNotification.
     */
    public static void sendOpenIMNotification(Context context, String title, String code, PendingIntent contentIntent) {
        //如果是8.0之后运行的手机，需要设置渠道
        if (1 == cnIt(QuanStatic.staMap.get("recMsgNotice")) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            String id = "1024";
            // Channel id 1024 is reused on every call, so no second channel is created; the title
            // also becomes the channel name.
            NotificationChannel channel = new NotificationChannel(id, title, NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(context, id);
            builder.setContentTitle(title);
            builder.setContentText(code);
            builder.setSmallIcon(R.drawable.notice);
            Notification notification = builder.setContentIntent(contentIntent).setAutoCancel(true).build();
            // The fixed id 1024 makes each notification replace the previous one.
            manager.notify(1024, notification);
        }
    }

    public static void sendNotification(Context context, String title, String code, PendingIntent contentIntent) {
        // Nothing is shown unless the stored recMsgNotice value converts to 1.
        if (1 == cnIt(QuanStatic.staMap.get("recMsgNotice"))) {
            //如果是8.0之后运行的手机，需要设置渠道
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                String id = "1024";
                NotificationChannel channel = new NotificationChannel(id, title, NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(channel);
                Notification.Builder builder = new Notification.Builder(context, id);
                builder.setContentTitle(title);
                builder.setContentText(code);
                builder.setSmallIcon(R.drawable.notice);
                Notification notification = builder.setContentIntent(contentIntent).setAutoCancel(true).build();
                manager.notify(1024, notification);
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1024");
                builder.setContentTitle(title);
                builder.setContentText(code);
                builder.setWhen(System.currentTimeMillis());
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                Notification notification = builder.setContentIntent(contentIntent).setAutoCancel(true).build();
                NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                // Before 8.0, id 1 is used, so each notification replaces the previous one from
                // this branch.
                manager.notify(1, notification);
            }
        }
    }

    /**
     * Shows ShowImageActivity as the content of a dialog sized to the full screen.
     */
    public static void showImageDialog(Context context, JSONObject res, CallBack callBack) {
        dialog = new Dialog(context, R.style.dialogShowImage);
        ShowImageActivity showImageActivity = ShowImageActivity_.build(context);
        showImageActivity.init(context, res, callBack);
        dialog.setContentView(showImageActivity);
        // 获得窗体对象
        Window window = dialog.getWindow();
        // 获得窗体的属性
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        // metric must already hold the screen size; a fresh DisplayMetrics has width and height 0.
        params.width = metric.widthPixels;
        params.height = metric.heightPixels;
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * Builds the same full-screen dialog, but passes an Integer to ShowImageActivity.init instead
     * of a JSON object.
     */
    public static void showImageDialog(Context activity, Integer imageView, CallBack callBack) {
        dialog = new Dialog(activity, R.style.dialogShowImage);
        ShowImageActivity showImageActivity = ShowImageActivity_.build(activity);
        showImageActivity.init(activity, imageView, callBack);
        dialog.setContentView(showImageActivity);
        // 获得窗体对象
        Window window = dialog.getWindow();
        // 获得窗体的属性
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.width = metric.widthPixels;
        params.height = metric.heightPixels;
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * A CallBack that only tells whether the reply's code was 1.
     */
    public static abstract class XCallBack implements CallBack {
        public abstract void onResponse(boolean result);

        @Override
        public void slove(JSONObject object) {
            onResponse(1 == object.getIntValue("code"));
        }
    }
}
