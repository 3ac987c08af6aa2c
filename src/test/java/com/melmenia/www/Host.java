package com.melmenia.www;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.dao.Dao;
import com.melmenia.www.model.BaseModel;
import com.melmenia.www.model.LoginModel;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.LocalHelper;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.SharedPreferencesUtils;
import com.melmenia.www.utils.QuanStatic;
import com.melmenia.www.utils.SPUtils;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.today.step.lib.TodayStepService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.StubServer;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The host's part of every test: the stub server, the app pointed at it, and small waits. */
public final class Host {
    public static final double LATITUDE = 45.75;
    public static final double LONGITUDE = 126.63;
    public static StubServer server;

    /** Starts the stub server once, empties its store and the app's state, points the app at it. */
    public static StubServer start() throws Exception {
        if (server == null) {
            server = StubServer.start();
        }
        server.reset();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        Application app = RuntimeEnvironment.getApplication();
        set(DBHelper.class, "helper", null);
        set(EventBus.class, "defaultInstance", null);
        SPUtils.mSp = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        SPUtils.mEditor = SPUtils.mSp.edit();
        QuanStatic.ticket = "";
        QuanStatic.user = new JSONObject();
        QuanStatic.login = new JSONObject();
        QuanStatic.loc = null;
        WXAPIFactory.lastReq = null;
        // A waiting dialog that an earlier test left open belongs to no live window any more.
        PublicUtil.progressDialog = null;
        QuanStatic.BASE_URL = server.url();
        Dao<BaseModel, Integer> dao = DBHelper.getHelper(app).getDao(BaseModel.class);
        BaseModel row = dao.queryBuilder().where().eq("code", "baseUrl").queryForFirst();
        row.setValue(server.url());
        dao.update(row);
        // The device: its location near the seeded community, and its step counter service.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // The host's media player plays any file (the lock tab prepares the door sound).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TodayStepService.class),
                Robolectric.buildService(TodayStepService.class).create().get().onBind(null));
        // Its ringer is on (a notification sound plays only above volume 0).
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        return server;
    }

    /** What the start (MainActivity) loads for the alerts: the two switches' rows and the notification sound. */
    public static void alertSettings() throws Exception {
        for (String code : new String[]{"recMsgNotice", "playNoticeSound"}) {
            QuanStatic.staMap.put(code, setting(code));
        }
        QuanStatic.ringtone = RingtoneManager.getRingtone(RuntimeEnvironment.getApplication(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }

    /** The value of the app's stored setting (the "def" row of that code). */
    public static String setting(String code) throws Exception {
        Dao<BaseModel, Integer> dao = DBHelper.getHelper(RuntimeEnvironment.getApplication()).getDao(BaseModel.class);
        return dao.queryBuilder().where().eq("type", "def").and().eq("code", code).queryForFirst().getValue();
    }

    /** n copies of a seeded row under new ids, so that a list runs past its first page of ten. */
    public static void copies(String table, int index, int n) {
        for (int i = 0; i < n; i++) {
            JSONObject copy = (JSONObject) server.db.getJSONArray(table).getJSONObject(index).clone();
            copy.put("id", server.newId());
            server.db.getJSONArray(table).add(copy);
        }
    }

    /** A custom message as JPush hands it to the app on a phone: a broadcast to the app's receiver. */
    public static void push(String title, String message, String extras) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, title).putExtra(JPushInterface.EXTRA_MESSAGE, message).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        idle(0);
    }

    /** Logs the seeded account of that phone in and keeps the login as the app does after user_login. */
    public static JSONObject login(String mobile) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        JSONObject data = server.login(mobile);
        QuanStatic.login = data;
        QuanStatic.ticket = data.getString("ticket");
        QuanStatic.dataHelper = DBHelper.getHelper(app);
        LocalHelper.getInstance().setTicket(QuanStatic.ticket);
        SharedPreferencesUtils.setParam(app, "new_mobile", data.getString("mobile"));
        SharedPreferencesUtils.setParam(app, "new_uid", data.getString("uid"));
        SharedPreferencesUtils.setParam(app, "new_binded_house", data.getString("binded_house"));
        SharedPreferencesUtils.setParam(app, "new_realname", data.getString("realname"));
        QuanStatic.dataHelper.getDao(LoginModel.class).create(JSONObject.parseObject(data.toJSONString(), LoginModel.class));
        return data;
    }

    /** Idles the main looper until the condition holds (the server answers on OkHttp's threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper's tasks that are due within the given time (the app's delayed jumps). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The activity that the given one started next, of the expected class, set up as the host would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The url that the activity's WebView (R.id.webView) loaded last. */
    public static String page(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** The text of the activity's title (R.id.title). */
    public static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    /** The first view under root that shows exactly this text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
