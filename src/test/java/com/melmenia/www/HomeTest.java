/*
 * Robolectric tests of IndexActivity_ as a logged-in user sees it: its five pager tabs, the home
 * tab's community block, banners, notices and lost-and-found ticker, the location and update
 * popups, the emergency calls, the unread badges and step counting. Every test runs against the
 * Host test server, whose JSON tables under Host.server.db the tests read through rows() to build
 * expected values and change to make new content appear. setUp adds a step counter sensor and a
 * battery-optimisation exemption before starting the server and logging in, so each screen built
 * afterwards finds both. open(), dashboard(), tab(), home(), text() and badge() locate screens and
 * views; walk() feeds sensor readings and today() reads the single stored step row.
 */
package com.melmenia.www;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.activity.AgentWebActivity_;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.melmenia.www.activity.CityActivity_;
import com.melmenia.www.activity.HomeBlockActivity_;
import com.melmenia.www.activity.IndexActivity;
import com.melmenia.www.activity.IndexActivity_;
import com.melmenia.www.activity.WebActivity_;
import com.melmenia.www.fragment.HomeFragment_;
import com.melmenia.www.fragment.LockFragment_;
import com.melmenia.www.fragment.NeighborFragment_;
import com.melmenia.www.fragment.ShopFragmentNew_;
import com.melmenia.www.fragment.UserFragment_;
import com.melmenia.www.model.StepCountModel;
import com.melmenia.www.utils.QuanStatic;
import com.melmenia.www.view.AutoPollRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its home tab, the unread badge and the steps, after a login. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    Application app;
    Sensor stepCounter;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The device has a step counter, and the app is already let off battery optimisation.
        stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(stepCounter);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        Host.start();
        Host.login("13800000000");
    }

    static ActivityController<IndexActivity_> open() {
        return Robolectric.buildActivity(IndexActivity_.class).setup();
    }

    static Fragment tab(IndexActivity_ index, int position) {
        // The asserts in the tab test show getItem returns the fragment the pager already shows,
        // with its view created, so reading the view of one position works without swiping there.
        return ((FragmentPagerAdapter) ((ViewPager) index.findViewById(R.id.pager)).getAdapter()).getItem(position);
    }

    static View home(IndexActivity_ index) {
        return tab(index, 0).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the main screen and waits until the home tab shows its block and its ticker. */
    static IndexActivity_ dashboard() {
        IndexActivity_ index = open().get();
        View home = home(index);
        // Loading is asynchronous; the home tab counts as ready once the city and block label has
        // text and the ticker has laid out at least one row.
        Host.await(() -> text(home, R.id.cityHouse).length() > 0 && ((RecyclerView) home.findViewById(R.id.recyclerLFView)).getChildCount() > 0);
        return index;
    }

    static JSONArray rows(String table) {
        return Host.server.db.getJSONArray(table);
    }

    @Test
    public void theMainScreenHostsFiveTabsSwitchesThemAndLeavesOnTheSecondBack() {
        IndexActivity_ index = open().get();
        ViewPager pager = index.findViewById(R.id.pager);
        Class<?>[] tabs = {HomeFragment_.class, ShopFragmentNew_.class, LockFragment_.class, NeighborFragment_.class, UserFragment_.class};
        assertEquals(5, pager.getAdapter().getCount());
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i], tab(index, i).getClass());
            assertTrue(tab(index, i).getView() != null);
        }
        // Each row holds a bottom button, the pager position it selects, and the label that turns
        // orange. The lock entry has 0, matching none of the four labels, so after it all four
        // stay grey; after outHome only textHome is orange.
        int[][] buttons = {{R.id.outNeighbor, 3, R.id.textNeighbor}, {R.id.outMine, 4, R.id.textMine}, {R.id.outCheap, 1, R.id.textCheap}, {R.id.outLock, 2, 0}, {R.id.outHome, 0, R.id.textHome}};
        for (int[] button : buttons) {
            index.findViewById(button[0]).performClick();
            assertEquals(button[1], pager.getCurrentItem());
            for (int label : new int[]{R.id.textHome, R.id.textCheap, R.id.textNeighbor, R.id.textMine}) {
                int color = ((TextView) index.findViewById(label)).getCurrentTextColor();
                assertEquals(label == button[2] ? Color.parseColor("#f08d1d") : Color.parseColor("#aaaaaa"), color);
            }
        }

        // The first back only shows the exit toast and starts nothing; the second starts a
        // CATEGORY_HOME intent, which is how leaving is checked.
        index.onBackPressed();
        Host.idle(100);
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        assertNull(shadowOf(index).getNextStartedActivity());
        index.onBackPressed();
        assertTrue(shadowOf(index).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void theHomeTabShowsTheNearestBlockWithItsBannersNoticesNewsAndLostTickerAndReloadsOnAPull() {
        IndexActivity_ index = dashboard();
        View home = home(index);
        assertEquals("哈尔滨･阳光小区", text(home, R.id.cityHouse));
        ViewGroup banner = home.findViewById(R.id.mBanner);
        assertEquals(2, banner.getChildCount());
        // The marquee joins notice names, each followed by two spaces and a newline.
        assertEquals("端午节小区活动安排  \n关于五月份二次供水水箱清洗的通知  \n电梯年检期间停运公告  \n", text(home, R.id.paomatv));
        ViewGroup knew = home.findViewById(R.id.outKnewItems);
        assertEquals(rows("knew").size(), knew.getChildCount());
        assertEquals("社区卫生服务中心开展免费体检", text(knew.getChildAt(0), R.id.name));
        assertEquals("2024-05-27 11:20", text(knew.getChildAt(0), R.id.created_at));
        RecyclerView ticker = home.findViewById(R.id.recyclerLFView);
        assertEquals(10, ticker.getAdapter().getItemCount());
        assertEquals("张三", text(ticker.getChildAt(0), R.id.username));
        assertEquals("丢失了物品", text(ticker.getChildAt(0), R.id.lostfound));
        assertEquals("李四", text(ticker.getChildAt(1), R.id.username));
        assertEquals("捡到了物品", text(ticker.getChildAt(2), R.id.lostfound));

        // A new notice and a new lost notice appear after a pull down.
        rows("news").add(JSONObject.parseObject("{\"id\": 90, \"name\": \"停车场划线施工\", \"created_at\": \"2099-01-01 08:00:00\", \"image\": \"\", \"viewed_count\": 0}"));
        rows("lost").add(JSONObject.parseObject("{\"id\": 90, \"uid\": \"2\", \"lostfound\": \"lost\", \"created_at\": \"2099-01-01 08:00:00\"}"));
        View refresh = home.findViewById(R.id.refreshLayout);
        // A synthetic drag of 300 pixels downward, from y 100 to y 400 over 100 ms, which is
        // enough to start the pull-to-refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 400, 0));
        // The ticker still holds 10 rows after a new one is added, with the new uid "2" row on
        // top, so the first row of the earlier list moves down to position 1.
        Host.await(() -> text(home, R.id.paomatv).startsWith("停车场划线施工") && ticker.getAdapter().getItemCount() == 10 && "李四".equals(text(ticker.getChildAt(0), R.id.username)));
        assertEquals("张三", text(ticker.getChildAt(1), R.id.username));
    }

    @Test
    public void withLocationOffThePopupLeadsToTheSettingsAndTheHomeTabLoadsOnReturn() {
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(false);
        IndexActivity_ index = open().get();
        // With location off, a popup shows in place of the home data; after a further 500 ms the
        // block label is still empty, showing no load ran.
        Host.await(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        Host.idle(500);
        assertEquals("", text(home(index), R.id.cityHouse));

        popup.getContentView().findViewById(R.id.submit_no).performClick();
        assertFalse(popup.isShowing());
        Intent settings = shadowOf(index).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(location).setLocationEnabled(true);
        // Result code 0 is RESULT_CANCELED and the intent is null, so the home tab loads on return
        // from the settings screen whatever the result.
        shadowOf(index).receiveResult(settings, 0, null);
        Host.await(() -> text(home(index), R.id.cityHouse).equals("哈尔滨･阳光小区"));
    }

    @Test
    public void switchingCommunityPicksACityAndABlockAndTheHomeTabShowsIt() {
        IndexActivity_ index = dashboard();
        home(index).findViewById(R.id.outHomeBlock).performClick();
        // peek leaves the started intent queued for Host.next on the next line, while keeping it
        // to read its extras and to send the block screen's result back at the end.
        Intent toBlock = shadowOf(index).peekNextStartedActivity();
        HomeBlockActivity_ block = Host.next(index, HomeBlockActivity_.class);
        assertEquals("哈尔滨", toBlock.getStringExtra("city"));
        ViewGroup items = block.findViewById(R.id.items);
        Host.await(() -> items.getChildCount() == 2);
        assertEquals("哈尔滨", Host.title(block));
        assertEquals("阳光小区", text(block.getWindow().getDecorView(), R.id.name));

        // Re-locating after a trip to Beijing.
        Location there = new Location(LocationManager.GPS_PROVIDER);
        there.setLatitude(39.99);
        there.setLongitude(116.19);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, there);
        block.findViewById(R.id.outToReposition).performClick();
        // Relocating updates both the title and the block list for the new city.
        Host.await(() -> "北京".equals(Host.title(block)) && items.getChildCount() == 2);
        assertEquals("香山花园", text(block.getWindow().getDecorView(), R.id.name));

        block.findViewById(R.id.outTitle).performClick();
        Intent toCity = shadowOf(block).peekNextStartedActivity();
        CityActivity_ city = Host.next(block, CityActivity_.class);
        ListView list = city.findViewById(R.id.listView);
        Host.await(() -> list.getAdapter().getCount() == 9);
        // A pull reloads the list in place; the refresh header goes when the reply is in.
        TwinklingRefreshLayout pull = city.findViewById(R.id.refreshLayout);
        pull.startRefresh();
        // The last child of the refresh layout is the refresh header; its turning GONE marks the
        // reply as handled, after which the list count is checked again.
        Host.await(() -> pull.getChildAt(pull.getChildCount() - 1).getVisibility() == View.GONE);
        assertEquals(9, list.getAdapter().getCount());
        View changchun = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built fresh from the adapter because a ListView only lays out what fits on
            // screen.
            View row = list.getAdapter().getView(i, null, list);
            if ("长春".equals(text(row, R.id.name))) {
                changchun = row;
            }
        }
        // Clicking the first row leaves the city screen open, while a named city row closes it.
        list.getAdapter().getView(0, null, list).findViewById(R.id.outItem).performClick();
        assertFalse(city.isFinishing());
        changchun.findViewById(R.id.outItem).performClick();
        assertTrue(city.isFinishing());
        // The city screen's result code and intent reach the block screen only through this
        // receiveResult call; the same is done from the block screen to the main screen below.
        shadowOf(block).receiveResult(toCity, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());

        Host.await(() -> items.getChildCount() == 1 && "南湖小区".equals(text(items.getChildAt(0), R.id.name)));
        assertEquals("长春", Host.title(block));
        items.getChildAt(0).findViewById(R.id.outItem).performClick();
        assertTrue(block.isFinishing());
        shadowOf(index).receiveResult(toBlock, shadowOf(block).getResultCode(), shadowOf(block).getResultIntent());
        // The home label joins city and block with "･", here 长春 and 南湖小区.
        assertEquals("长春･南湖小区", text(home(index), R.id.cityHouse));
        // Its banners: the block has none.
        Host.await(() -> ((ViewGroup) home(index).findViewById(R.id.mBanner)).getChildCount() == 0);
    }

    @Test
    public void aBannerOpensItsPageAndOneWithoutUrlOpensNothing() {
        IndexActivity_ index = dashboard();
        ViewGroup banner = home(index).findViewById(R.id.mBanner);
        // The second banner has no URL: clicking it starts no activity, unlike the first.
        banner.getChildAt(1).performClick();
        assertNull(shadowOf(index).peekNextStartedActivity());
        banner.getChildAt(0).performClick();
        WebActivity_ web = Host.next(index, WebActivity_.class);
        assertEquals("阳光小区业主节", Host.title(web));
        assertEquals("http://www.example.com/festival", Host.page(web));
    }

    @Test
    public void aKnewItemOpensItsPage() {
        IndexActivity_ index = dashboard();
        ((ViewGroup) home(index).findViewById(R.id.outKnewItems)).getChildAt(0).findViewById(R.id.outItem).performClick();
        AgentWebActivity_ web = Host.next(index, AgentWebActivity_.class);
        assertEquals("本地早知道", Host.title(web));
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.content)).getChildAt(0);
        assertEquals(Host.server.url() + "webview/knew_detail?id=2", shadowOf(view).getLastLoadedUrl());
    }

    /** A newer version is published; the app's own signer and the one the host finds in the download. */
    PopupWindow updatePopup(Signature downloadSigner) throws Exception {
        // The update table on the server now offers version 2, which makes the opening screen show
        // its update popup.
        Host.server.db.getJSONObject("update").put("versionCode", 2);
        PackageManager pm = app.getPackageManager();
        Signature appSigner = new Signature("30820122");
        // The installed app's signature list is replaced so the app and the downloaded archive can
        // be compared against a known signer.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{appSigner};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        // A null argument gives the download the app's own signer; any other signature makes the
        // two differ.
        archive.signatures = new Signature[]{downloadSigner == null ? appSigner : downloadSigner};
        // The archive info is bound to the exact path the download is saved to, myhouse.apk in the
        // external files directory, so only a file at that path gets this signer.
        shadowOf(pm).setPackageArchiveInfo(new File(app.getExternalFilesDir(null), "myhouse.apk").getAbsolutePath(), archive);
        open();
        Host.await(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void confirmingTheUpdateDownloadsTheApkAndAsksTheHostToInstallIt() throws Exception {
        PopupWindow popup = updatePopup(null);
        // The popup's content view was inflated with the IndexActivity_ that showed it, which is
        // how the test reaches the screen open() built.
        IndexActivity_ index = (IndexActivity_) popup.getContentView().getContext();
        popup.getContentView().findViewById(R.id.submit).performClick();
        Host.await(() -> shadowOf(index).peekNextStartedActivity() != null);
        Intent install = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.melmenia.www.fileProvider", install.getData().getAuthority());
        // Without the read-grant flag the installer could not open the content URI given by the
        // app's file provider.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(install.getData().getPath().endsWith("/myhouse.apk"));
        // The saved file is a zip whose first entry is AndroidManifest.xml, and its text carries
        // the version the server offered.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(app.getExternalFilesDir(null), "myhouse.apk")))) {
            assertEquals("AndroidManifest.xml", zip.getNextEntry().getName());
            assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("versionCode=\"2\""));
        }
        Host.await(() -> text(home(index), R.id.cityHouse).equals("哈尔滨･阳光小区"));
    }

    @Test
    public void anApkOfAnotherSignerIsDeletedAndClosingThePopupGoesOnToTheDashboard() throws Exception {
        PopupWindow popup = updatePopup(new Signature("30820999"));
        IndexActivity_ index = (IndexActivity_) popup.getContentView().getContext();
        popup.getContentView().findViewById(R.id.submit).performClick();
        // The mismatch shows only in the log under tag "Jason"; the test then checks the file is
        // gone and no install intent was started.
        Host.await(() -> ShadowLog.getLogsForTag("Jason").stream().anyMatch(log -> log.msg.equals("installApk signature mismatch")));
        assertFalse(new File(app.getExternalFilesDir(null), "myhouse.apk").exists());
        assertNull(shadowOf(index).getNextStartedActivity());

        popup = updatePopup(null);
        popup.getContentView().findViewById(R.id.close_pop).performClick();
        assertFalse(popup.isShowing());
        // The second updatePopup call built a new IndexActivity_, so the screen is taken from the
        // new popup's context rather than reused.
        IndexActivity_ second = (IndexActivity_) popup.getContentView().getContext();
        Host.await(() -> text(home(second), R.id.cityHouse).equals("哈尔滨･阳光小区"));
    }

    @Test
    public void withTheUpdateServerDownTheHomeTabStillLoads() throws Exception {
        // Nothing listens on the proxy port, so the update check fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            // The try block closes the socket before dashboard() runs, so the port was free a
            // moment ago and nothing listens on it when the app connects.
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        dashboard();
    }

    @Test
    public void theEmergencyPopupCallsThePropertyHotline110And120() {
        // Denied first, so tapping the emergency button has to ask for CALL_PHONE; the request is
        // then answered as granted, and only afterwards does the popup show.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        IndexActivity_ index = dashboard();
        View seek = home(index).findViewById(R.id.seekimg);
        seek.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(index).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        index.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.GONE, seek.getVisibility());

        // Each row pairs a dialled number with the label named in the confirmation text, matched
        // by index to the buttons in targets.
        String[][] calls = {{"4000000000", "物业电话"}, {"110", "110电话"}, {"120", "120电话"}};
        int[] targets = {R.id.hujiao1, R.id.hujiao2, R.id.hujiao3};
        for (int i = 0; i < calls.length; i++) {
            popup.getContentView().findViewById(targets[i]).performClick();
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(Host.withText(dialog, "确定要拨打" + calls[i][1] + "?") != null);
            Host.withText(dialog, "确定").performClick();
            Intent call = shadowOf(index).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:" + calls[i][0], call.getDataString());
        }
        popup.getContentView().findViewById(R.id.close_qiuzhu).performClick();
        assertEquals(View.VISIBLE, seek.getVisibility());
    }

    @Test
    public void theBellsShowTheUnreadCountOnEachResumeAndOnAPushNotice() {
        ActivityController<IndexActivity_> controller = open();
        View bell = home(controller.get()).findViewById(R.id.right);
        View mineBell = tab(controller.get(), 4).getView().findViewById(R.id.right);
        int unread = 0;
        for (Object row : rows("messages")) {
            // Counts unread messages of uid "1", the user whose steps the step test finds
            // uploaded: rows of that uid with viewed 0. If three match, the badges should read
            // "3", then "4" after one more row is added.
            unread += "1".equals(((JSONObject) row).getString("uid")) && ((JSONObject) row).getIntValue("viewed") == 0 ? 1 : 0;
        }
        String before = String.valueOf(unread), after = String.valueOf(unread + 1);
        Host.await(() -> badge(bell) != null && before.equals(badge(bell).getText().toString()));
        assertEquals(View.VISIBLE, badge(bell).getVisibility());

        rows("messages").add(JSONObject.parseObject("{\"id\": 90, \"uid\": \"1\", \"type_id\": 1, \"title\": \"新通知\", \"content\": \"\", \"created_at\": \"2099-01-01 08:00:00\", \"viewed\": 0}"));
        // Pausing and resuming is enough to refetch the count; both the home bell and the bell on
        // tab 4 update.
        controller.pause().resume();
        Host.await(() -> after.equals(badge(bell).getText().toString()) && after.equals(badge(mineBell).getText().toString()));
        for (Object row : rows("messages")) {
            ((JSONObject) row).put("viewed", 1);
        }
        // After every message is marked viewed, the broadcast alone brings both badges to "0", and
        // the home badge hides.
        app.sendBroadcast(new Intent(IndexActivity_.MESSAGE_RECEIVED_ACTION).putExtra("data", "{}"));
        Host.await(() -> "0".equals(badge(bell).getText().toString()) && "0".equals(badge(mineBell).getText().toString()));
        assertEquals(View.GONE, badge(bell).getVisibility());
    }

    /** The badge drawn over the bell: the other child of the box it shares with the bell. */
    static TextView badge(View bell) {
        // Returns the first TextView among the bell's siblings, or null when there is none, so the
        // waits check for null before reading text.
        ViewGroup box = (ViewGroup) bell.getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) != bell && box.getChildAt(i) instanceof TextView) {
                return (TextView) box.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void stepsAreCountedKeptAndUploadedWhenTheyGrow() throws Exception {
        // Withdrawing the exemption makes the main screen start the settings request to ignore
        // battery optimisations, checked next.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        int seeded = rows("steps").size();
        IndexActivity_ index = open().get();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(index).getNextStartedActivity().getAction());
        // A step counter reports a running total; the first reading of 1000 is the baseline and
        // the second, 1050, gives 50 steps for today.
        walk(1000);
        walk(1050);
        Host.idle(3000);
        assertEquals(50, today().getStepNum());
        // One new server row is expected for today, at the index that was the table's size before,
        // holding uid "1" and 50 steps.
        Host.await(() -> rows("steps").size() == seeded + 1);
        JSONObject row = rows("steps").getJSONObject(seeded);
        assertEquals("1", row.getString("uid"));
        assertEquals(50, row.getIntValue("step_num"));

        // 1080 against the 1000 baseline gives 80; the same server row is updated in place rather
        // than a second one added.
        walk(1080);
        Host.idle(3000);
        Host.await(() -> row.getIntValue("step_num") == 80);
        assertEquals(80, today().getStepNum());
        assertEquals(seeded + 1, rows("steps").size());
    }

    @Test
    public void leavingTheMainScreenEndsItsStepPollingAndItsReceiver() throws Exception {
        ActivityController<IndexActivity_> controller = open();
        walk(1000);
        walk(1050);
        Host.idle(3000);
        assertEquals(50, today().getStepNum());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(IndexActivity.MESSAGE_RECEIVED_ACTION)));

        // After destroy the broadcast receiver is gone, and a further reading of 1080 no longer
        // changes the stored 50 steps.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(IndexActivity.MESSAGE_RECEIVED_ACTION)));
        walk(1080);
        Host.idle(3000);
        assertEquals(50, today().getStepNum());
    }

    @Test
    public void theLostTickerScrollsOnStartsAgainFromTheFirstRowAndStaysStoppedAfterATouch() {
        AutoPollRecyclerView ticker = home(dashboard()).findViewById(R.id.recyclerLFView);
        // The first wait sees the ticker scroll away from the top; the second sees it back at its
        // first row, meaning it starts over.
        Host.await(() -> ticker.canScrollVertically(-1));
        Host.await(() -> !ticker.canScrollVertically(-1));

        Host.await(() -> ticker.canScrollVertically(-1));
        // Stopping the scroll and then a tap leave the position where it was, and it has not moved
        // after a further 500 ms.
        ticker.stop();
        long t = SystemClock.uptimeMillis();
        ticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        int stoppedAt = ticker.getScrollY();
        Host.idle(500);
        assertEquals(stoppedAt, ticker.getScrollY());
    }

    void walk(float counter) {
        // Sends one step counter event whose single value is the running total passed in, to every
        // listener on the sensor added in setUp.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(stepCounter).setValues(new float[]{counter}).setTimestamp(System.nanoTime()).build());
    }

    static StepCountModel today() throws Exception {
        List<StepCountModel> rows = QuanStatic.dataHelper.getDao(StepCountModel.class).queryForAll();
        // All stored steps for the day are kept in a single row; a second row would fail this
        // assert.
        assertEquals(1, rows.size());
        return rows.get(0);
    }
}
