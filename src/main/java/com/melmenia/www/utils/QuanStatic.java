/*
 * Holds application-wide state as public static fields that any class can read and reassign:
 * paging counters, the last location, user and login JSON, session strings, display metrics, a
 * database helper, device status, the most recent OSS client and the service base URLs. None of
 * the fields is synchronised.
 */
package com.melmenia.www.utils;

import android.media.Ringtone;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSS;
import com.amap.api.location.AMapLocation;

import java.util.HashMap;
import java.util.Map;

public class QuanStatic {
    //显示第一页
    public static Integer pageNo = 1;
    //总页数
    public static Integer pageCount = 0;
    //定位
    public static AMapLocation loc;
    public static int indexColor = 0;
    //个人信息
    public static JSONObject user = new JSONObject();
    //登录参数
    public static JSONObject login = new JSONObject();
    /**
     * The session strings start empty rather than null.
     */
    public static String ticket = "";
    public static String code = "";
    public static String token = "";
    //当前图片
    public static String imgPath = "";
    //数据
    public static JSONArray jsonArray = new JSONArray();
    //微信APPID
    public final static String APP_ID = "YOUR_WECHAT_APP_ID";
    //通知
    public static Ringtone ringtone;
    //屏幕尺寸
    public static DisplayMetrics metric = new DisplayMetrics();
    //数据库helper
    public static DBHelper dataHelper;
    //设备状态
    public static Map<String, String> staMap = new HashMap<>();
    // OSS
    public static OSS oss;

    public static int clickLockNum = 9;
    //上次点击时间
    public static long befClickLockTime = 0;
    // large screen
    public static boolean largeScreen = false;

    /* 请求地址 */
    public static String BASE_URL = "https://api.example/";
    /**
     * Like BASE_URL these are not final, so they can be reassigned at runtime; OssUtils reads
     * BASE_URL at the moment each request is built.
     */
    public static String WEBIM_URL = "https://webim.example/";
    public static String SHOP_URL = "https://shop.example/h5/#/";
    // 启动页开关开启（1：开启,0:关闭）
    public static int isOpenStep = 1;
    // 邻里、环保可选颜色
    public static String[] colors = {"#F08D1D"};
}
