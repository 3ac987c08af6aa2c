package com.melmenia.www.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

/**
 * Static helpers shared by every screen: messages, checks and conversions, request parameters,
 * dialogs, the status bar, pictures, calls and location.
 */
public final class PublicUtil {
    /**
     * Replaced by OkHttpUtil before each request; OssUtils and OtherUtil use whatever is there.
     */
    public static OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * The waiting dialog of showWaitingDialog.
     */
    public static Dialog progressDialog;
    /**
     * The second progress dialog, of showDialogProgress.
     */
    public static Dialog dialogProgress;

    /* OSS 图片地址 */
    private static final String IMG_URL = "http://huicy.oss-cn-beijing.aliyuncs.com/";

    /**
     * Safe from any thread: the toast is posted to the main thread.
     */
    public static void toast(Context context, String msg) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }

    public static void logd(String msg) {
        Log.d("PublicUtil", msg);
    }

    /**
     * A String, Editable or other value that is not null, not empty and not "null".
     */
    public static boolean ckSt(Object o) {
        return o != null && !"".equals(o.toString()) && !"null".equals(o.toString());
    }

    public static boolean ckLt(List<?> list) {
        return list != null && list.size() > 0;
    }

    public static boolean ckNm(String s) {
        return s != null && s.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * True when item is one entry of the comma separated csv.
     */
    public static boolean ckInStr(String csv, String item) {
        return Arrays.asList(csv.split(",")).contains(item);
    }

    public static String cnSt(Object o) {
        return o == null ? "" : o.toString();
    }

    public static String cnSt(Object o, String def) {
        return ckSt(o) ? o.toString() : def;
    }

    /**
     * A number keeps its integer part; a string is parsed, 0 when it is not a number.
     */
    public static int cnIt(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float cnFt(Object o) {
        try {
            return Float.parseFloat(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Drops the trailing comma: "3,7," gives "3,7".
     */
    public static String subStr(String s) {
        return s.endsWith(",") ? s.substring(0, s.length() - 1) : s;
    }

    public static String formateNumber(String pattern, float value) {
        return new DecimalFormat(pattern).format(value);
    }

    public static String uuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * "S" the day (yyyy-MM-dd), "YMD" the day without separators, "L" (or any other key) the day
     * and time to the second.
     */
    public static SimpleDateFormat getSdf(String key) {
        if ("S".equals(key)) {
            return new SimpleDateFormat("yyyy-MM-dd");
        } else if ("YMD".equals(key)) {
            return new SimpleDateFormat("yyyyMMdd");
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public static String stampToDate(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * A unix time in seconds, as the server sends it.
     */
    public static String stampToDate(String stamp) {
        return stampToDate("yyyy-MM-dd HH:mm", Long.parseLong(stamp) * 1000);
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * An OSS key becomes its URL in the app's bucket; a full URL is kept.
     */
    public static String imgurl(String path) {
        if (!ckSt(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return IMG_URL + path;
    }

    /**
     * The request fields with the login ticket added.
     */
    public static Map<String, Object> addCommonParams(Map<String, ?> param) {
        Map<String, Object> map = new TreeMap<>(param);
        map.put("ticket", QuanStatic.ticket);
        return map;
    }

    public static FormBody.Builder builderToString(FormBody.Builder builder, JSONObject data) {
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            builder.add(entry.getKey(), cnSt(entry.getValue()));
        }
        return builder;
    }

    /**
     * The form fields as "k=v&k=v", for the log.
     */
    public static String builderToString(FormBody.Builder builder) {
        FormBody body = builder.build();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < body.size(); i++) {
            sb.append(i == 0 ? "" : "&").append(body.name(i)).append("=").append(body.value(i));
        }
        return sb.toString();
    }

    public static String jsonToString(JSONObject data) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(entry.getKey()).append("=").append(cnSt(entry.getValue()));
        }
        return sb.toString();
    }

    public static int getStateBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Pads the top bar by the status bar's height, so its content starts below the status bar.
     */
    public static void initBarHeight(Activity activity, View bar) {
        bar.setPadding(bar.getPaddingLeft(), getStateBarHeight(activity), bar.getPaddingRight(), bar.getPaddingBottom());
    }

    /**
     * Fills QuanStatic.metric with the screen size; a screen at least 600dp on its short side is a
     * large screen.
     */
    public static void getAndroiodScreenProperty(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(QuanStatic.metric);
        int shortSide = Math.min(QuanStatic.metric.widthPixels, QuanStatic.metric.heightPixels);
        QuanStatic.largeScreen = shortSide / QuanStatic.metric.density >= 600;
    }

    /**
     * Safe from any thread: off the main thread the dialog is shown there.
     */
    public static void showWaitingDialog(Context context) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> showWaitingDialog(context));
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        progressDialog = dialog;
        dialog.show();
    }

    /**
     * Safe from any thread: the dialog shown now is closed on the main thread.
     */
    public static void dismissWaitingDialog() {
        Dialog dialog = progressDialog;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    public static void showDialogProgress(Context context) {
        showDialogProgress(context, "请稍候...");
    }

    public static void showDialogProgress(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
        dialogProgress = dialog;
        dialog.show();
    }

    public static void dismissDialogProgress() {
        Dialog dialog = dialogProgress;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Ends the pull-down refresh for page 1, otherwise the load-more.
     */
    public static void finishRefresh(TwinklingRefreshLayout refreshLayout, int page) {
        if (page == 1) {
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * Sizes a ListView inside a ScrollView to the sum of its rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    public static void hideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Asks before calling phone; without the CALL_PHONE permission it is requested (code 1) instead.
     */
    public static void callPhone(Activity activity, String title, String phone) {
        new MaterialDialog.Builder(activity)
                .title(title)
                .content("确定要拨打电话 " + phone + " ?")
                .negativeText("取消")
                .negativeColor(Color.parseColor("#CCCCCC"))
                .positiveText("确定")
                .onPositive((dialog, which) -> {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                })
                .build().show();
    }

    /**
     * One picture, cropped square; the result (request 188) is read through getCutPath.
     */
    public static void choseHeadImage(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(true)
                .compress(true)
                .withAspectRatio(1, 1)
                .forResult(188);
    }

    /**
     * Up to max pictures; the result (request 188) is read through getPath.
     */
    public static void choseImageMultiple(Activity activity, int max) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(max)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(false)
                .compress(true)
                .forResult(188);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void initLocation(Context context) {
        initLocation(context, object -> {
        });
    }

    /**
     * Locates once, keeps the result in QuanStatic.loc and then calls back, also when locating
     * failed ("errorCode" not 0).
     */
    public static void initLocation(Context context, CallBack callBack) {
        AMapLocationClient client = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        client.setLocationOption(option);
        client.setLocationListener(location -> {
            QuanStatic.loc = location;
            client.stopLocation();
            client.onDestroy();
            JSONObject result = new JSONObject();
            result.put("errorCode", location.getErrorCode());
            callBack.slove(result);
        });
        client.startLocation();
    }

    public static void resetDefault() {
        QuanStatic.pageNo = 1;
        QuanStatic.pageCount = 0;
        QuanStatic.jsonArray.clear();
    }

    // 邻里、环保可选颜色
    public static void initColors() {
        QuanStatic.colors = new String[]{"#F08D1D", "#4A95D8", "#3CB371", "#E9546B", "#9B6BCB", "#1AAFB5"};
    }

    /**
     * Gives each entity a "color", cycling through QuanStatic.colors.
     */
    public static void addColor(JSONArray entities) {
        for (int i = 0; i < entities.size(); i++) {
            entities.getJSONObject(i).put("color", QuanStatic.colors[i % QuanStatic.colors.length]);
        }
    }

    public static void addColor(JSONArray entities, String color) {
        for (int i = 0; i < entities.size(); i++) {
            entities.getJSONObject(i).put("color", color);
        }
    }

    /**
     * Pads the list to a multiple of n with hidden cells (id 0).
     */
    public static void replenishEntities(JSONArray entities, int n) {
        while (entities.size() % n != 0) {
            JSONObject entity = new JSONObject();
            entity.put("id", 0);
            entity.put("height", 200);
            entities.add(entity);
        }
    }
}
