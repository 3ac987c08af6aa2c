package com.melmenia.www;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.chrisbanes.photoview.PhotoView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.melmenia.www.activity.BlackListActivity;
import com.melmenia.www.activity.CommentActivity_;
import com.melmenia.www.activity.IndexActivity_;
import com.melmenia.www.activity.MyPublishActivity_;
import com.melmenia.www.activity.NeighborDetailActivity_;
import com.melmenia.www.activity.NeighborSendActivity_;
import com.melmenia.www.activity.SettingActivity_;
import com.melmenia.www.adapter.CommentAdapter;
import com.melmenia.www.adapter.NeighborCarpoolAdapter;
import com.melmenia.www.adapter.NeighborHuoDAdapter;
import com.melmenia.www.adapter.NeighborRentingAdapter;
import com.melmenia.www.adapter.NeighborShareAdapter;
import com.melmenia.www.utils.OtherUtil;
import com.melmenia.www.utils.QuanStatic;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N1-N11, N18: the neighbour circle and events, posting, comments, likes, sharing, the black list, my posts. */
@RunWith(RobolectricTestRunner.class)
public class NeighbourTest {
    static final String ZHANG = "13800000000";
    static final String LI = "13900000000";
    static final String GARDEN = "小区花园的月季开了，拍了几张照片";
    static final String GARDEN_KEY = "user/hsh/20240511/neighbor/5eed0001/garden.png";

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /** The first list under root whose adapter is of that type. */
    static ListView list(View root, Class<?> adapter) {
        if (root instanceof ListView && adapter.isInstance(((ListView) root).getAdapter())) {
            return (ListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = list(((ViewGroup) root).getChildAt(i), adapter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view with that id under root (pages that are not shown hold the same ids). */
    static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static ListView rows(Activity activity, Class<?> adapter, int count) {
        ListView list = list(activity.getWindow().getDecorView(), adapter);
        Host.await(() -> list.getAdapter().getCount() == count);
        return list;
    }

    /** Row i as the list draws it. */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void toast(String text) {
        Host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void tap(View root, String text) {
        View view = Host.withText(root, text);
        assertNotNull(text, view);
        view.performClick();
    }

    /** Scrolls the list to its top (pull down: refresh) or bottom (pull up: load more) and drags there. */
    static void pull(ListView list, View refresh, boolean down) {
        list.setSelection(down ? 0 : list.getAdapter().getCount() - 1);
        Host.idle(100);
        int fromY = down ? 100 : 300;
        int toY = down ? 300 : 100;
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    static IndexActivity_ neighbourTab(String mobile) throws Exception {
        Host.login(mobile);
        IndexActivity_ index = Robolectric.buildActivity(IndexActivity_.class).setup().get();
        index.findViewById(R.id.outNeighbor).performClick();
        // Leaves aside what the start asked for (the battery settings).
        while (shadowOf(index).getNextStartedActivity() != null) {
        }
        return index;
    }

    /** Hands a finished screen's result back to the one that started it. */
    static void back(Activity from, Activity closed) {
        assertTrue(closed.isFinishing());
        shadowOf(from).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
    }

    static NeighborDetailActivity_ open(Activity from, ListView list, int i) {
        row(list, i).findViewById(R.id.outItem).performClick();
        return Host.next(from, NeighborDetailActivity_.class);
    }

    static JSONObject post(int id) {
        for (Object row : Host.server.db.getJSONArray("posts")) {
            if (((JSONObject) row).getIntValue("id") == id) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    static byte[] png(int color) throws Exception {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Puts a photo into the OSS bucket under that key, as an earlier upload did. */
    static byte[] putPhoto(String key) throws Exception {
        byte[] bytes = png(0xff0000);
        HttpURLConnection put = (HttpURLConnection) new URL("http://huicy.oss-cn-beijing.aliyuncs.com/" + key).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(bytes);
        }
        assertEquals(200, put.getResponseCode());
        return bytes;
    }

    /** Photos as the gallery holds them: real files on the device. */
    static List<LocalMedia> photos(int count) throws Exception {
        List<LocalMedia> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
            Files.write(file.toPath(), png(i));
            photos.add(new LocalMedia(file.getPath(), "image/png"));
        }
        return photos;
    }

    /** Taps the send screen's add tile and answers the gallery with the photos. */
    static void pick(NeighborSendActivity_ send, List<LocalMedia> photos) {
        ViewGroup items = send.findViewById(R.id.items);
        items.getChildAt(items.getChildCount() - 1).findViewById(R.id.outItem).performClick();
        Intent gallery = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(send).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(photos));
    }

    /** Types into the description field (an EditText with a count below it). */
    static void describe(Activity send, String text) {
        ((EditText) ((ViewGroup) send.findViewById(R.id.description)).getChildAt(0)).setText(text);
    }

    static NeighborSendActivity_ sendScreen(IndexActivity_ index) {
        shown(index.getWindow().getDecorView(), R.id.left).performClick();
        NeighborSendActivity_ send = Host.next(index, NeighborSendActivity_.class);
        Host.await(() -> "邻里圈".equals(text(send.getWindow().getDecorView(), R.id.type)));
        return send;
    }

    @Test
    public void n1BrowsesTheCircleTenAPage() throws Exception {
        IndexActivity_ index = neighbourTab(ZHANG);
        ListView list = rows(index, NeighborShareAdapter.class, 10);
        assertTrue(list.isShown());
        View first = row(list, 0);
        assertEquals(GARDEN, text(first, R.id.title));
        assertEquals("李四", text(first, R.id.username));
        assertEquals("2024-05-11 15:00:00", text(first, R.id.created_at));
        assertEquals("2", text(first, R.id.comment_count));
        assertEquals(1, ((ViewGroup) first.findViewById(R.id.items)).getChildCount());
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.outBlack).getVisibility());

        View refresh = ((NeighborShareAdapter) list.getAdapter()).fragment.refreshLayout;
        pull(list, refresh, false);
        Host.await(() -> list.getAdapter().getCount() == 11);
        assertEquals("小区东门的快递柜今天修好了，大家可以正常取件了", text(row(list, 10), R.id.title));
        pull(list, refresh, false);
        toast("没有更多数据了");

        Host.server.db.getJSONArray("posts").remove(post(11));
        pull(list, refresh, true);
        Host.await(() -> list.getAdapter().getCount() == 10 && !GARDEN.equals(text(row(list, 0), R.id.title)));
    }

    @Test
    public void n2BrowsesTheEvents() throws Exception {
        IndexActivity_ index = neighbourTab(ZHANG);
        tap(shown(index.getWindow().getDecorView(), R.id.navigationTabStrip), "邻里活动");
        ListView list = rows(index, NeighborHuoDAdapter.class, 2);
        assertTrue(list.isShown());
        assertEquals("六一亲子运动会", text(row(list, 0), R.id.title));
        assertEquals("周末读书会", text(row(list, 1), R.id.title));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.outBlack).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.outBlack).getVisibility());
    }

    @Test
    public void n3PublishesACirclePostWithPhotosAndItShowsOnTheTab() throws Exception {
        IndexActivity_ index = neighbourTab(ZHANG);
        ListView list = rows(index, NeighborShareAdapter.class, 10);
        NeighborSendActivity_ send = sendScreen(index);
        List<LocalMedia> photos = photos(2);
        pick(send, photos);
        ViewGroup items = send.findViewById(R.id.items);
        assertEquals(3, items.getChildCount());
        ((EditText) send.findViewById(R.id.title)).setText("旧书免费送");
        describe(send, "三号楼一单元门口，自取");
        ((Switch) send.findViewById(R.id.openComment)).setChecked(true);
        send.findViewById(R.id.outSubmit).performClick();
        toast("发布成功");
        back(index, send);

        Host.await(() -> list.getAdapter().getCount() > 0 && "三号楼一单元门口，自取".equals(text(row(list, 0), R.id.title)));
        assertEquals(2, ((ViewGroup) row(list, 0).findViewById(R.id.items)).getChildCount());
        JSONObject created = Host.server.db.getJSONArray("posts").getJSONObject(Host.server.db.getJSONArray("posts").size() - 1);
        assertEquals("旧书免费送", created.getString("title"));
        assertEquals(0, created.getIntValue("type"));
        assertEquals(1, created.getIntValue("comment_allow"));
        JSONArray keys = created.getJSONArray("images");
        assertEquals(2, keys.size());
        for (int i = 0; i < 2; i++) {
            assertTrue(keys.getString(i), keys.getString(i).matches("user/hsh/\\d{8}/neighbor/\\w{8}/photo" + i + ".png"));
            assertArrayEquals(Files.readAllBytes(new File(photos.get(i).getPath()).toPath()),
                    Host.server.file("huicy.oss-cn-beijing.aliyuncs.com/" + keys.getString(i)));
        }
    }

    @Test
    public void n3AnEventGoesToTheEventsTabEmptyFieldsAreRefusedAndEightPhotosAreTheMost() throws Exception {
        IndexActivity_ index = neighbourTab(ZHANG);
        NeighborSendActivity_ send = sendScreen(index);
        int posts = Host.server.db.getJSONArray("posts").size();
        send.findViewById(R.id.outSubmit).performClick();
        toast("请填写标题和内容");
        assertEquals(posts, Host.server.db.getJSONArray("posts").size());

        pick(send, photos(8));
        ViewGroup items = send.findViewById(R.id.items);
        assertEquals(9, items.getChildCount());
        items.getChildAt(8).findViewById(R.id.outItem).performClick();
        toast("最多只能上传8张图片");
        assertNull(shadowOf(send).getNextStartedActivity());
        items.getChildAt(0).findViewById(R.id.outItem).performClick();
        OtherUtil.dialog.findViewById(R.id.outDel).performClick();
        assertEquals(8, items.getChildCount());

        send.findViewById(R.id.outType).performClick();
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"邻里圈", "邻里活动"}, shadowOf(types).getItems());
        shadowOf(types).clickOnItem(1);
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(10);
        assertEquals("邻里活动", text(send.getWindow().getDecorView(), R.id.type));
        ((EditText) send.findViewById(R.id.title)).setText("端午包粽子");
        describe(send, "周日上午会所一楼，材料免费");
        send.findViewById(R.id.outSubmit).performClick();
        toast("发布成功");
        back(index, send);
        tap(shown(index.getWindow().getDecorView(), R.id.navigationTabStrip), "邻里活动");
        ListView events = rows(index, NeighborHuoDAdapter.class, 3);
        assertEquals("端午包粽子", text(row(events, 0), R.id.title));
        assertEquals(7, ((ViewGroup) row(events, 0).findViewById(R.id.items)).getChildCount());
        assertEquals(0, post(Host.server.db.getJSONArray("posts").getJSONObject(posts).getIntValue("id")).getIntValue("comment_allow"));
    }
}
