/*
 * Robolectric tests that drive the step ranking, the community map, the in-app web screens and the
 * screens nothing starts, against the server behind Host.server, after DoorTest signs in the owner
 * account. Each test builds activities with Robolectric and waits or idles through Host before
 * checking views, dialogs, started intents or the server's JSON tables. stepsOnThePhone and
 * todaySteps format today with the same PublicUtil.getSdf("S"), so the phone's row and the
 * server's row name the same day. nearTheCommunity is the one marker check that both maps must
 * pass.
 */
package com.melmenia.www;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.j256.ormlite.dao.Dao;
import com.melmenia.www.activity.AboutActivity_;
import com.melmenia.www.activity.AgentWebActivity_;
import com.melmenia.www.activity.HeraldActivity_;
import com.melmenia.www.activity.IndexActivity_;
import com.melmenia.www.activity.InstitutionActivity_;
import com.melmenia.www.activity.SearchActivity_;
import com.melmenia.www.activity.SettingActivity_;
import com.melmenia.www.activity.SharedBicycleActivity_;
import com.melmenia.www.activity.StepRankingActivity_;
import com.melmenia.www.activity.Test1Activity;
import com.melmenia.www.activity.VillageMapActivity_;
import com.melmenia.www.activity.WebActivity_;
import com.melmenia.www.activity.WifiActivity_;
import com.melmenia.www.model.BaseModel;
import com.melmenia.www.model.StepCountModel;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.PublicUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The step ranking, the community map, web pages and the preview, and the screens nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class StepMapWebTest {

    /**
     * Runs before every test: Host.start, then a login as DoorTest.OWNER, so each test begins
     * signed in.
     */
    @Before
    public void setUp() throws Exception {
        Host.start();
        DoorTest.login(DoorTest.OWNER);
    }

    /**
     * Casts the view with this id to TextView: a missing id gives a NullPointerException, a view
     * of another type a ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Today's steps as the step counter stored them on the phone. */
    static void stepsOnThePhone(int steps) throws Exception {
        StepCountModel today = new StepCountModel();
        // usid 2 is the account the ranking shows as the signed-in user (李四), so the row must
        // carry it to be counted as mine.
        today.setUsid(2);
        today.setStepNum(steps);
        // Same formatter as todaySteps and the seeded server rows, so this day compares equal to
        // theirs.
        today.setIntime(PublicUtil.getSdf("S").format(new Date()));
        // Written straight into the app's local ORMLite database, not through the server.
        DBHelper.getHelper(RuntimeEnvironment.getApplication()).getDao(StepCountModel.class).create(today);
    }

    @Test
    public void theStepRankingUploadsMyStepsThenRanksToday() throws Exception {
        // A second account, uid 1, with 8000 steps today, seeded on the server so the ranking has
        // two rows.
        JSONObject other = new JSONObject();
        other.put("uid", "1");
        other.put("day", PublicUtil.getSdf("S").format(new Date()));
        other.put("step_num", 8000);
        Host.server.db.getJSONArray("steps").add(other);
        // 3521 is below 8000, so the phone's account must come second.
        stepsOnThePhone(3521);
        StepRankingActivity_ ranking = Robolectric.buildActivity(StepRankingActivity_.class).setup().get();
        // No prompt here; the next test sets isOpenStep to 0 to get one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ListView list = ranking.findViewById(R.id.listView);
        // The list is filled asynchronously, so this waits until the adapter holds both rows.
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("3521", text(ranking, R.id.stepNum));
        assertEquals("李四", text(ranking, R.id.oneUsername));
        assertEquals("第2名", text(ranking, R.id.oneRanking));
        assertEquals("3521步", text(ranking, R.id.oneStepNum));
        // The upload side: the server now holds 3521 for uid 2 today.
        assertEquals(3521, todaySteps("2").getIntValue("step_num"));

        // Row 0 is the leader, 张三 with 8000; it shows the imgSort image and hides the ranking
        // text.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("张三", ((TextView) first.findViewById(R.id.username)).getText().toString());
        assertEquals("8000步", ((TextView) first.findViewById(R.id.step_num)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgSort).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.ranking).getVisibility());
    }

    @Test
    public void withTheStepCounterOffTheRankingOffersTheSettings() throws Exception {
        // Switches the step counter off in the local settings row coded isOpenStep; queryForFirst
        // gives null if that row is absent, and setValue then throws a NullPointerException.
        Dao<BaseModel, Integer> dao = DBHelper.getHelper(RuntimeEnvironment.getApplication()).getDao(BaseModel.class);
        BaseModel isOpenStep = dao.queryBuilder().where().eq("code", "isOpenStep").queryForFirst();
        isOpenStep.setValue("0");
        dao.update(isOpenStep);
        StepRankingActivity_ ranking = Robolectric.buildActivity(StepRankingActivity_.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您未打开计步器，需要打开后才可以记录步数哦。", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run before the started activity is read.
        Host.idle(0);
        ShadowActivity.IntentForResult settings = shadowOf(ranking).getNextStartedActivityForResult();
        assertEquals(SettingActivity_.class.getName(), settings.intent.getComponent().getClassName());
        // 1024 is the request code the ranking passes when it starts SettingActivity for a result.
        assertEquals(1024, settings.requestCode);
    }

    /** Within the view of the camera that both maps fix at 45.743065, 126.543518, zoom 18 (about 450 m across). */
    static void nearTheCommunity(List<Marker> markers) {
        // Both maps must carry exactly 8 markers.
        assertEquals(8, markers.size());
        for (Marker marker : markers) {
            LatLng at = marker.getPosition();
            // 0.002° is about 222 m north-south and, at cos 45.74° ≈ 0.70, about 155 m east-west,
            // inside the view of roughly 450 m.
            assertEquals(45.743065, at.latitude, 0.002);
            assertEquals(126.543518, at.longitude, 0.002);
        }
        // The first marker is pinned to 1e-9, so marker order matters as well as position.
        assertEquals(45.7428, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(126.5443, markers.get(0).getPosition().longitude, 1e-9);
    }

    @Test
    public void theCommunityMapShowsTheMarkersOfTheAssetOnTheHomeAndShopTabs() {
        IndexActivity_ index = DoorTest.index(R.id.outHome);
        DoorTest.page(index, 0).findViewById(R.id.outMap).performClick();
        VillageMapActivity_ map = Host.next(index, VillageMapActivity_.class);
        MapView mapView = map.findViewById(R.id.mapView);
        // No markers yet: they come later, so Host.idle(1000) gives them time before the check.
        assertTrue(mapView.getMap().getMapScreenMarkers().isEmpty());
        Host.idle(1000);
        nearTheCommunity(mapView.getMap().getMapScreenMarkers());

        index.findViewById(R.id.outCheap).performClick();
        // The shop tab (outCheap) is page 1 of the index, with its own MapView that must show the
        // same markers.
        nearTheCommunity(((MapView) DoorTest.page(index, 1).findViewById(R.id.mapView)).getMap().getMapScreenMarkers());
    }

    static WebView agentWeb(AgentWebActivity_ activity) {
        // The WebView is expected as child 0 of R.id.content; any other first child fails the
        // cast.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.content)).getChildAt(0);
    }

    @Test
    public void aWebPageOpensInTheAppAndBackCloses() {
        String url = Host.server.url() + "webview/about_us";
        WebActivity_ web = Robolectric.buildActivity(WebActivity_.class, new Intent()
                .putExtra("title", "关于我们").putExtra("url", url)).setup().get();
        assertEquals("关于我们", Host.title(web));
        assertEquals(url, Host.page(web));
        // R.id.left is the back button in the title bar; clicking it finishes the screen.
        web.findViewById(R.id.left).performClick();
        assertTrue(web.isFinishing());

        AgentWebActivity_ agent = Robolectric.buildActivity(AgentWebActivity_.class, new Intent()
                .putExtra("title", "物业介绍").putExtra("url", url)).setup().get();
        assertEquals("物业介绍", Host.title(agent));
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        assertEquals(url, shadowOf(agentWeb(agent)).getLastLoadedUrl());
        // Back closes this screen here instead of going back a page.
        agent.onBackPressed();
        assertTrue(agent.isFinishing());
    }

    @Test
    public void theFeaturePreviewOpensFromTheHomeTabAndTheHeraldShowsItsImage() {
        IndexActivity_ index = DoorTest.index(R.id.outHome);
        DoorTest.page(index, 0).findViewById(R.id.outHerald).performClick();
        AgentWebActivity_ preview = Host.next(index, AgentWebActivity_.class);
        assertEquals("功能预告", Host.title(preview));
        // The preview's address is fixed, not built from Host.server.url().
        assertEquals("http://static.app-update.example/herald/yugao.html", shadowOf(agentWeb(preview)).getLastLoadedUrl());

        HeraldActivity_ herald = Robolectric.buildActivity(HeraldActivity_.class).setup().get();
        BitmapDrawable image = (BitmapDrawable) ((ImageView) herald.findViewById(R.id.largeImageView)).getDrawable();
        // 360 × 640 is the size of the decoded herald bitmap.
        assertEquals(360, image.getBitmap().getWidth());
        assertEquals(640, image.getBitmap().getHeight());
    }

    @Test
    public void theScreensNothingStartsShowTheirPageAndGoBack() throws Exception {
        // Parallel arrays: titles[i] must appear as text somewhere in the view tree of screens[i],
        // and also serves as the assertion message.
        Class<?>[] screens = {SharedBicycleActivity_.class, WifiActivity_.class, AboutActivity_.class, SearchActivity_.class, HeraldActivity_.class};
        String[] titles = {"共享单车", "小区WiFi", "关于我们", "搜索", "小区公告"};
        for (int i = 0; i < screens.length; i++) {
            // Unchecked cast, because buildActivity wants the class of an Activity type.
            Activity screen = (Activity) Robolectric.buildActivity((Class<Activity>) screens[i]).setup().get();
            assertNotNull(titles[i], Host.withText(screen.getWindow().getDecorView(), titles[i]));
            screen.findViewById(R.id.left).performClick();
            assertTrue(titles[i], screen.isFinishing());
        }
        Test1Activity test1 = Robolectric.buildActivity(Test1Activity.class).setup().get();
        // Test1Activity only has to inflate a layout holding rv_refresh.
        assertNotNull(test1.findViewById(R.id.rv_refresh));

        // InstitutionActivity's AAAA is answered with code 1, which it takes silently.
        InstitutionActivity_ institution = Robolectric.buildActivity(InstitutionActivity_.class).setup().get();
        // About one second in all: idling runs main-looper work and sleeping gives background work
        // time, before the missing toast is checked.
        for (int i = 0; i < 10; i++) {
            Host.idle(50);
            Thread.sleep(50);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        // No rows are added to outItems either.
        assertEquals(0, ((ViewGroup) institution.findViewById(R.id.outItems)).getChildCount());
    }

    /** Today's row of the server's steps table for an account. */
    static JSONObject todaySteps(String uid) {
        for (Object o : Host.server.db.getJSONArray("steps")) {
            JSONObject row = (JSONObject) o;
            // getString turns a numeric uid into text, so a row holding the number 2 still matches
            // "2".
            if (uid.equals(row.getString("uid")) && PublicUtil.getSdf("S").format(new Date()).equals(row.getString("day"))) {
                return row;
            }
        }
        return null;
    }
}
