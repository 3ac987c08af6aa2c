/*
 * Exercises the carpool and rental screens against Host's stub server. The tests cover paged lists
 * with pull to refresh, blocking a poster, publishing with photos and places picked on a map,
 * liking and commenting on a service rental, and phoning a poster. Screens are reached either
 * through the home tab (fromHome) or built directly after Host.login (carpool, renting). Most
 * list, dialog and input helpers come from NeighbourTest. In this class, pick answers the gallery,
 * map and choose drive SearchMapActivity, and last reads the newest stored post.
 */
package com.melmenia.www;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.melmenia.www.activity.CarpoolActivity_;
import com.melmenia.www.activity.IndexActivity_;
import com.melmenia.www.activity.NeighborDetailActivity2_;
import com.melmenia.www.activity.NeighborSend1Activity_;
import com.melmenia.www.activity.NeighborSend2Activity_;
import com.melmenia.www.activity.RentingActivity_;
import com.melmenia.www.activity.SearchMapActivity;
import com.melmenia.www.adapter.CarpoolAdapter;
import com.melmenia.www.adapter.CommentAdapter;
import com.melmenia.www.adapter.Renting2Adapter;
import com.melmenia.www.adapter.RentingAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.melmenia.www.NeighbourTest.back;
import static com.melmenia.www.NeighbourTest.describe;
import static com.melmenia.www.NeighbourTest.dialog;
import static com.melmenia.www.NeighbourTest.input;
import static com.melmenia.www.NeighbourTest.photos;
import static com.melmenia.www.NeighbourTest.post;
import static com.melmenia.www.NeighbourTest.pull;
import static com.melmenia.www.NeighbourTest.row;
import static com.melmenia.www.NeighbourTest.rows;
import static com.melmenia.www.NeighbourTest.tap;
import static com.melmenia.www.NeighbourTest.text;
import static com.melmenia.www.NeighbourTest.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Carpool trips and rentals, publishing them, the service rental's comments, phoning a poster. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolRentingTest {
    /**
     * Mobile of the account with uid 1, which these tests log in as.
     */
    static final String ZHANG = "13800000000";

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /** Ten more trips of 李四, older than the seeded one. */
    static void trips() {
        for (int i = 0; i < 10; i++) {
            // The JSON round trip makes a separate copy of post 14, so changing id, uid and title
            // leaves the seed post unchanged.
            JSONObject trip = JSONObject.parseObject(post(14).toJSONString());
            trip.put("id", 100 + i);
            // Ids 100 to 109 and uid 2 make these trips belong to another user, so their rows show
            // the block button.
            trip.put("uid", "2");
            trip.put("title", "去机场" + i);
            // These are older than the seed trip. With ten rows a page, the seed trip and 去机场9
            // down to 去机场1 fill the first page, and 去机场0 comes on the second.
            trip.put("created_at", "2024-04-0" + i + " 08:00:00");
            Host.server.db.getJSONArray("posts").add(trip);
        }
    }

    /** Logs in and opens the screen that the home tab's button starts. */
    static <T extends Activity> T fromHome(int button, Class<T> screen) throws Exception {
        Host.login(ZHANG);
        IndexActivity_ index = Robolectric.buildActivity(IndexActivity_.class).setup().get();
        // Leaves aside what the start asked for (the battery settings).
        while (shadowOf(index).getNextStartedActivity() != null) {
        }
        // Taps the button in the home tab's view; Host.next then opens the screen that the index
        // started.
        HomeTest.home(index).findViewById(button).performClick();
        return Host.next(index, screen);
    }

    static CarpoolActivity_ carpool() throws Exception {
        // Logging in before the screen is built makes its first load happen as that user.
        Host.login(ZHANG);
        return Robolectric.buildActivity(CarpoolActivity_.class).setup().get();
    }

    static RentingActivity_ renting() throws Exception {
        Host.login(ZHANG);
        return Robolectric.buildActivity(RentingActivity_.class).setup().get();
    }

    /** Taps the send screen's add tile and answers the gallery with the photos. */
    static void pick(Activity send, List<LocalMedia> photos) {
        ViewGroup items = send.findViewById(R.id.items);
        // The add tile is the last child of items, after any photos already picked.
        items.getChildAt(items.getChildCount() - 1).findViewById(R.id.outItem).performClick();
        Intent gallery = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The tap must have started a GET_CONTENT intent; the result is handed back in
        // PictureSelector's format, so the screen takes these photos as picked.
        shadowOf(send).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(photos));
    }

    /** Opens the map picker from the field, waits for the map to settle on the device's place, drags it down by dy pixels. */
    static SearchMapActivity map(Activity send, int field, int dy) {
        send.findViewById(field).performClick();
        SearchMapActivity map = Host.next(send, SearchMapActivity.class);
        // The 600 ms idle lets the map settle on the device location before the drag.
        Host.idle(600);
        View mapView = map.findViewById(R.id.mapView);
        long t = SystemClock.uptimeMillis();
        // One gesture at x 100: down at y 100, move to 100+dy/2, up at 100+dy, all with the same
        // event time. With dy 0 the map's centre stays in place.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 100 + dy / 2}, {MotionEvent.ACTION_UP, 100 + dy}}) {
            mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], 100, move[1], 0));
        }
        return map;
    }

    /** Names the place in the map picker, confirms, and hands its result back. */
    static void choose(Activity send, SearchMapActivity map, String name) {
        ((EditText) map.findViewById(R.id.address)).setText(name);
        // Submit returns the name and the map's centre, and back carries the picker's result to
        // the send screen.
        map.findViewById(R.id.submit).performClick();
        back(send, map);
    }

    static String field(Activity activity, int id) {
        // Reads the text of the view with this id anywhere in the activity's window.
        return text(activity.getWindow().getDecorView(), id);
    }

    static JSONObject last() {
        // The publishing tests take the last entry of posts to be the one just published.
        JSONArray posts = Host.server.db.getJSONArray("posts");
        return posts.getJSONObject(posts.size() - 1);
    }

    @Test
    public void browsesTheTripsFromTheHomeTabPullsAndLoadsMore() throws Exception {
        trips();
        CarpoolActivity_ carpool = fromHome(R.id.outCarpool, CarpoolActivity_.class);
        // Ten rows on the first page: the seed trip plus nine copies.
        ListView list = rows(carpool, CarpoolAdapter.class, 10);
        View first = row(list, 0);
        assertEquals("工作日早上顺路去软件园", text(first, R.id.title));
        assertEquals("阳光小区东门", text(first, R.id.begin_text));
        assertEquals("软件园", text(first, R.id.end_text));
        assertEquals("张三", text(first, R.id.username));
        assertEquals("13800000000", text(first, R.id.new_phone_num));
        // The block button is hidden on the logged-in user's own trip and shown on another user's.
        assertEquals(View.GONE, first.findViewById(R.id.outBlack).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.outBlack).getVisibility());

        // A pull up (false) loads the next page, which adds 去机场0 as row 11; a second pull up finds
        // nothing and toasts that there is no more data.
        pull(list, carpool.findViewById(R.id.refreshLayout), false);
        Host.await(() -> list.getAdapter().getCount() == 11);
        assertEquals("去机场0", text(row(list, 10), R.id.title));
        pull(list, carpool.findViewById(R.id.refreshLayout), false);
        toast("没有更多数据了");

        // With the seed trip removed from the server, a pull down (true) reloads from page one, so
        // 去机场9 becomes the first of 10 rows.
        Host.server.db.getJSONArray("posts").remove(post(14));
        pull(list, carpool.findViewById(R.id.refreshLayout), true);
        Host.await(() -> list.getAdapter().getCount() == 10 && "去机场9".equals(text(row(list, 0), R.id.title)));
    }

    @Test
    public void blockingATripsPosterReloadsTheTripsWithoutTheirs() throws Exception {
        trips();
        CarpoolActivity_ carpool = carpool();
        ListView list = rows(carpool, CarpoolAdapter.class, 10);
        // Row 1 is another user's trip; once that user is blocked, only the own seed trip is left.
        row(list, 1).findViewById(R.id.outBlack).performClick();
        tap(dialog(), "屏蔽");
        toast("屏蔽成功");
        Host.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("工作日早上顺路去软件园", text(row(list, 0), R.id.title));
    }

    @Test
    public void publishesATripWithItsStartAndEndPickedOnTheMap() throws Exception {
        CarpoolActivity_ carpool = carpool();
        ListView list = rows(carpool, CarpoolAdapter.class, 1);
        carpool.findViewById(R.id.right).performClick();
        NeighborSend1Activity_ send = Host.next(carpool, NeighborSend1Activity_.class);
        // The send screen opens in trip mode, shown by its fixed type text and the hidden type
        // chooser.
        Host.await(() -> "邻里出行".equals(field(send, R.id.type)));
        assertEquals(View.GONE, send.findViewById(R.id.outType).getVisibility());
        List<LocalMedia> photos = photos(1);
        pick(send, photos);
        ((EditText) send.findViewById(R.id.title)).setText("周六去太阳岛");
        describe(send, "早上九点出发，还有三个座位");
        ((Switch) send.findViewById(R.id.openComment)).setChecked(true);

        // A drag of 0 keeps the device place, so the start gets Host's latitude and longitude
        // exactly.
        choose(send, map(send, R.id.begin_name, 0), "阳光小区南门");
        assertEquals("阳光小区南门", field(send, R.id.begin_name));
        assertEquals(Host.LATITUDE, Double.parseDouble(field(send, R.id.begin_lat)), 1e-9);
        assertEquals(Host.LONGITUDE, Double.parseDouble(field(send, R.id.begin_lon)), 1e-9);
        // Dragging the map 600 pixels down brings a place about 500 m to the north under its centre.
        choose(send, map(send, R.id.end_name, 600), "太阳岛");
        // Only the latitude changes: 0.004 to 0.005 degrees at roughly 111 km a degree gives 444
        // to 555 m.
        double north = Double.parseDouble(field(send, R.id.end_lat)) - Host.LATITUDE;
        assertTrue(String.valueOf(north), north > 0.004 && north < 0.005);
        assertEquals(Host.LONGITUDE, Double.parseDouble(field(send, R.id.end_lon)), 1e-9);

        send.findViewById(R.id.outSubmit).performClick();
        toast("发布成功");
        back(carpool, send);
        // The new trip heads the list, with one photo tile and the picked start and end names.
        Host.await(() -> list.getAdapter().getCount() == 2 && "周六去太阳岛".equals(text(row(list, 0), R.id.title)));
        assertEquals("阳光小区南门", text(row(list, 0), R.id.begin_text));
        assertEquals("太阳岛", text(row(list, 0), R.id.end_text));
        assertEquals(1, ((ViewGroup) row(list, 0).findViewById(R.id.items)).getChildCount());
        JSONObject trip = last();
        // Stored with type 1 for a trip and comment_allow 1 from the switch, and with the end
        // coordinates exactly as the form's fields show them.
        assertEquals(1, trip.getIntValue("type"));
        assertEquals(1, trip.getIntValue("comment_allow"));
        assertEquals(Host.LATITUDE, trip.getDoubleValue("start_lat"), 1e-9);
        assertEquals(field(send, R.id.end_lat), trip.getString("end_lat"));
        assertEquals(field(send, R.id.end_lon), trip.getString("end_lng"));
        // The uploaded bytes at the path named by the post's first image must equal the bytes of
        // the picked photo file.
        assertArrayEquals(Files.readAllBytes(new File(photos.get(0).getPath()).toPath()),
                Host.server.file("huicy.oss-cn-beijing.aliyuncs.com/" + trip.getJSONArray("images").getString(0)));
    }

    @Test
    public void aTripNeedsItsEndsAndThePickerANameAndAPlace() throws Exception {
        CarpoolActivity_ carpool = carpool();
        carpool.findViewById(R.id.right).performClick();
        NeighborSend1Activity_ send = Host.next(carpool, NeighborSend1Activity_.class);
        Host.await(() -> "邻里出行".equals(field(send, R.id.type)));
        ((EditText) send.findViewById(R.id.title)).setText("周六去太阳岛");
        describe(send, "早上九点出发");
        send.findViewById(R.id.outSubmit).performClick();
        // Submitting with no start and no end is refused before anything is sent.
        toast("出发地和目的地不能为空");

        // Without a device location the picker has no place until the map is dragged.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        send.findViewById(R.id.begin_name).performClick();
        SearchMapActivity map = Host.next(send, SearchMapActivity.class);
        Host.idle(600);
        // The picker asks for a name first; with a name but no place it refuses again.
        map.findViewById(R.id.submit).performClick();
        toast("请输入地址");
        ((EditText) map.findViewById(R.id.address)).setText("阳光小区南门");
        map.findViewById(R.id.submit).performClick();
        toast("未获取到位置");
        // Leaving through the left button brings back no place, so begin_name stays empty, a
        // second submit is refused and the server's post count does not change.
        map.findViewById(R.id.left).performClick();
        back(send, map);
        assertEquals("", field(send, R.id.begin_name));

        int posts = Host.server.db.getJSONArray("posts").size();
        send.findViewById(R.id.outSubmit).performClick();
        toast("出发地和目的地不能为空");
        assertEquals(posts, Host.server.db.getJSONArray("posts").size());
    }

    @Test
    public void browsesTheRentalsInTwoTabsFromTheHomeTab() throws Exception {
        RentingActivity_ renting = fromHome(R.id.outRenting, RentingActivity_.class);
        ListView flats = rows(renting, RentingAdapter.class, 1);
        assertTrue(flats.isShown());
        assertEquals("东区两室一厅出租", text(row(flats, 0), R.id.title));
        assertEquals("南北通透，家电齐全，月租2000元", text(row(flats, 0), R.id.description));
        assertEquals(View.GONE, row(flats, 0).findViewById(R.id.outBlack).getVisibility());
        assertEquals(View.VISIBLE, renting.findViewById(R.id.right).getVisibility());

        // found_text switches to the service tab, where the publish button is hidden; lost_text
        // switches back and shows it again.
        renting.findViewById(R.id.found_text).performClick();
        ListView services = rows(renting, Renting2Adapter.class, 1);
        assertTrue(services.isShown());
        View service = row(services, 0);
        assertEquals("家政保洁上门服务", text(service, R.id.title));
        assertEquals("李四", text(service, R.id.username));
        assertEquals("1", text(service, R.id.comment_count));
        assertEquals(View.VISIBLE, service.findViewById(R.id.outBlack).getVisibility());
        assertEquals(View.GONE, renting.findViewById(R.id.right).getVisibility());

        renting.findViewById(R.id.lost_text).performClick();
        assertTrue(rows(renting, RentingAdapter.class, 1).isShown());
        assertEquals(View.VISIBLE, renting.findViewById(R.id.right).getVisibility());
    }

    @Test
    public void bothRentalTabsLoadTheirNextPageOnAPullUp() throws Exception {
        // Ten extra copies each of seed posts 14 and 15 give each tab ten rows on its first page
        // and one more after a pull up.
        Host.copies("posts", 14, 10);
        Host.copies("posts", 15, 10);
        RentingActivity_ renting = renting();
        ListView flats = rows(renting, RentingAdapter.class, 10);
        // Here the list's parent is passed as the view to pull.
        pull(flats, (View) flats.getParent(), false);
        Host.await(() -> flats.getAdapter().getCount() == 11);
        renting.findViewById(R.id.found_text).performClick();
        ListView services = rows(renting, Renting2Adapter.class, 10);
        pull(services, (View) services.getParent(), false);
        Host.await(() -> services.getAdapter().getCount() == 11);
    }

    @Test
    public void publishesARentalPostWithPhotos() throws Exception {
        RentingActivity_ renting = renting();
        rows(renting, RentingAdapter.class, 1);
        renting.findViewById(R.id.right).performClick();
        NeighborSend2Activity_ send = Host.next(renting, NeighborSend2Activity_.class);
        Host.await(() -> "周边租房".equals(field(send, R.id.type)));
        pick(send, photos(2));
        ((EditText) send.findViewById(R.id.title)).setText("西区一室出租");
        describe(send, "拎包入住，月租1200元");
        send.findViewById(R.id.outSubmit).performClick();
        toast("发布成功");
        back(renting, send);
        ListView flats = rows(renting, RentingAdapter.class, 2);
        assertEquals("西区一室出租", text(row(flats, 0), R.id.title));
        assertEquals(2, ((ViewGroup) row(flats, 0).findViewById(R.id.items)).getChildCount());
        JSONObject flat = last();
        // Type 2 marks a rental post; with the comment switch left alone, comment_allow is 0.
        assertEquals(2, flat.getIntValue("type"));
        assertEquals(0, flat.getIntValue("comment_allow"));
        assertEquals(2, flat.getJSONArray("images").size());
    }

    @Test
    public void readsAServiceRentalCommentsOnItAndLikesIt() throws Exception {
        RentingActivity_ renting = renting();
        renting.findViewById(R.id.found_text).performClick();
        ListView services = rows(renting, Renting2Adapter.class, 1);
        View service = row(services, 0);
        // A like sets the count to 1, switches to the chosen icon and records uid "1" in post 16's
        // commends.
        service.findViewById(R.id.outLike).performClick();
        toast("点赞成功");
        assertEquals("1", text(service, R.id.commend_count));
        assertEquals(R.mipmap.neighbor_share_like_ch, NeighbourTest.icon(service));
        assertEquals(List.of("1"), post(16).getJSONArray("commends"));

        service.findViewById(R.id.outItem).performClick();
        NeighborDetailActivity2_ detail = Host.next(renting, NeighborDetailActivity2_.class);
        assertEquals("家政保洁上门服务", field(detail, R.id.title));
        assertEquals("日常保洁、开荒保洁，价格实惠", field(detail, R.id.description));
        assertEquals("13900000000", field(detail, R.id.mobile));
        ListView comments = rows(detail, CommentAdapter.class, 1);
        assertEquals("请问周末可以上门吗", text(row(comments, 0), R.id.comment));
        // The comment's time is shown as month-day hour:minute.
        assertEquals("05-17 12:30", text(row(comments, 0), R.id.created_at));

        EditText comment = input(detail, R.id.comment);
        comment.setText("好的");
        detail.findViewById(R.id.outSend).performClick();
        // A two-character comment is refused as too short. A longer one is appended to the list,
        // the field is cleared and the server stores it under post 16.
        toast("内容太少了,多写一点吧");
        comment.setText("周六上午能来吗");
        detail.findViewById(R.id.outSend).performClick();
        toast("评论成功");
        assertEquals(2, comments.getAdapter().getCount());
        assertEquals("周六上午能来吗", text(row(comments, 1), R.id.comment));
        assertEquals("", comment.getText().toString());
        JSONArray stored = Host.server.db.getJSONArray("post_comments");
        assertEquals(16, stored.getJSONObject(stored.size() - 1).getIntValue("post_id"));
        assertEquals("周六上午能来吗", stored.getJSONObject(stored.size() - 1).getString("comment"));
    }

    @Test
    public void phonesThePosterOfATripOrARental() throws Exception {
        trips();
        CarpoolActivity_ carpool = carpool();
        row(rows(carpool, CarpoolAdapter.class, 10), 1).findViewById(R.id.new_phone).performClick();
        // The confirm dialog names the poster's number, and confirming starts ACTION_CALL with a
        // tel: URI.
        assertNotNull(Host.withText(dialog(), "确定要拨打电话 13900000000 ?"));
        tap(dialog(), "确定");
        Intent call = shadowOf(carpool).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:13900000000"), call.getData());

        // Built directly, since the login made by carpool() is still in effect.
        RentingActivity_ renting = Robolectric.buildActivity(RentingActivity_.class).setup().get();
        renting.findViewById(R.id.found_text).performClick();
        View service = row(rows(renting, Renting2Adapter.class, 1), 0);
        // Without the permission the app asks for it and does not call yet.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        service.findViewById(R.id.new_phone).performClick();
        tap(dialog(), "确定");
        // While the permission is denied, the confirmed tap only requests CALL_PHONE: the one
        // started intent is the permission request and no call follows. Once it is granted, the
        // same taps place the call.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(renting).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(renting).getNextStartedActivity().getAction());
        assertNull(shadowOf(renting).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        service.findViewById(R.id.new_phone).performClick();
        tap(dialog(), "确定");
        assertEquals(Uri.parse("tel:13900000000"), shadowOf(renting).getNextStartedActivity().getData());
    }
}
