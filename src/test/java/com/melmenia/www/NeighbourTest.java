/*
 * Robolectric tests that drive the neighbour tab, the send, detail and comment screens, the black
 * list and the user's own posts against the server in Host.server, whose db tables (posts,
 * post_comments, blacks) the tests read and edit to check each effect. Each test logs an account
 * in through Host.login, builds a screen, finds views with the recursive find helpers and waits on
 * adapter row counts or the latest toast. When a screen finishes, back() hands its result to the
 * screen that opened it, so the lists only reflect changes after that step. rows() has to run
 * before row() or open(), because it is what waits for the adapter to hold its data.
 */
package com.melmenia.www;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.melmenia.www.utils.PublicUtil;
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
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The neighbour circle and events, posting, comments, likes, sharing, the black list, my posts. */
@RunWith(RobolectricTestRunner.class)
public class NeighbourTest {
    /**
     * Login mobiles of the two seeded accounts. ZHANG is user id 1 and LI user id 2, as the blacks
     * row and the commends array checked below show.
     */
    static final String ZHANG = "13800000000";
    static final String LI = "13900000000";
    /**
     * Description of post 11, the newest circle post. The circle list shows it in the row's title
     * view, while the detail screen shows a shorter title with this text as its description.
     */
    static final String GARDEN = "小区花园的月季开了，拍了几张照片";

    @Before
    public void setUp() throws Exception {
        // Runs before each test. The tests add rows to Host.server.db and remove rows from it, so
        // each one needs this fresh start.
        Host.start();
    }

    /** The first view under root that passes the test. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Predicate<View> test) {
        // Depth-first and pre-order: root is tested before its children, and children are tried in
        // index order. The first match wins, so a match higher in the tree hides any later
        // duplicate.
        if (test.test(root)) {
            return (T) root;
        }
        // The instanceof check sits in the loop condition, so a leaf view ends the search at once
        // and null comes back. The unchecked cast only fails at the caller, if the found view is
        // not of the expected type.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }

    /** The shown view with that id (pages that are not shown hold the same ids). */
    static View shown(View root, int id) {
        // isShown() needs the view and every ancestor to be visible, so hidden tab pages that
        // reuse the id are skipped.
        return find(root, v -> v.getId() == id && v.isShown());
    }

    /** The text field with that id (list rows may use the same id for a TextView). */
    static EditText input(Activity activity, int id) {
        // Matching on EditText skips the list rows' TextViews that share the id. It searches the
        // whole decor view, so dialogs in other windows are not covered.
        return find(activity.getWindow().getDecorView(), v -> v instanceof EditText && v.getId() == id);
    }

    /**
     * Takes the first ListView whose adapter is an instance of the given class, then waits through
     * Host.await for exactly count rows. A list that already holds more rows never meets the
     * condition. The list must exist when this is called; only the row count is waited for.
     */
    static ListView rows(Activity activity, Class<?> adapter, int count) {
        ListView list = find(activity.getWindow().getDecorView(), v -> v instanceof ListView && adapter.isInstance(((ListView) v).getAdapter()));
        Host.await(() -> list.getAdapter().getCount() == count);
        return list;
    }

    /** Row i as the list draws it. */
    static View row(ListView list, int i) {
        // convertView is null, so each call inflates and binds a new row from the adapter's
        // current data. After a change the tests call row() again instead of reusing an older
        // view.
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View root, int id) {
        // findViewById also matches root itself. A missing id gives a NullPointerException, and a
        // view that is not a TextView gives a ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void toast(String text) {
        // Compares against the latest toast only. If an earlier toast had the same text, this
        // returns at once, which is why one test resets ShadowToast before it waits for a second
        // copy of a message.
        Host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static View dialog() {
        // The window of the most recently shown dialog, used to find a dialog's buttons by their
        // text.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void tap(View root, String text) {
        // Clicks the view that holds the text itself, not a parent. The assertion message is the
        // text, so a failure names what was missing.
        View view = Host.withText(root, text);
        assertNotNull(text, view);
        view.performClick();
    }

    /** Scrolls the list to its top (pull down: refresh) or bottom (pull up: load more) and drags there. */
    static void pull(ListView list, View refresh, boolean down) {
        // Puts the first row (pull down) or the last row (pull up) in view before the drag, since
        // the refresh layout only reacts at the list's edge. With an empty list and down false,
        // the position passed is minus one.
        list.setSelection(down ? 0 : list.getAdapter().getCount() - 1);
        Host.idle(100);
        // A pull down drags from y 100 to y 300, 200 pixels downward. A pull up runs the same
        // stroke in reverse.
        int fromY = down ? 100 : 300;
        int toY = down ? 300 : 100;
        long t = SystemClock.uptimeMillis();
        // The two events go to the refresh layout, not the list. Both share downTime t, and the up
        // event comes 100 ms later, so they form one gesture.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    static IndexActivity_ neighbourTab(String mobile) throws Exception {
        Host.login(mobile);
        // setup() takes the activity through create, start, resume and visible before the tab
        // button is clicked.
        IndexActivity_ index = Robolectric.buildActivity(IndexActivity_.class).setup().get();
        index.findViewById(R.id.outNeighbor).performClick();
        // Leaves aside what the start asked for (the battery settings).
        while (shadowOf(index).getNextStartedActivity() != null) {
        }
        return index;
    }

    /** Hands a finished screen's result back to the one that started it. */
    static void back(Activity from, Activity closed) {
        // receiveResult pairs closed's starting intent with the request that `from` made, so
        // `from` gets onActivityResult with the code and data that closed set. It only works when
        // closed was started by `from`.
        assertTrue(closed.isFinishing());
        shadowOf(from).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
    }

    static NeighborDetailActivity_ open(Activity from, ListView list, int i) {
        // The click listener is bound by the adapter, so clicking a row built by row() works even
        // though that row is never attached to the list.
        row(list, i).findViewById(R.id.outItem).performClick();
        return Host.next(from, NeighborDetailActivity_.class);
    }

    static JSONObject post(int id) {
        // A linear search by id that returns the live row, not a copy. Removing that row changes
        // the server's data, and null means the post is gone.
        for (Object row : Host.server.db.getJSONArray("posts")) {
            if (((JSONObject) row).getIntValue("id") == id) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    static byte[] png(int color) {
        // A 40 by 30 bitmap. OR-ing with 0xff000000 sets alpha to 255, so png(0) is opaque black
        // and png(1) is 0xff000001. Each index gives different bytes.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff000000 | color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Photos as the gallery holds them: real files on the device. */
    static List<LocalMedia> photos(int count) throws Exception {
        // Files named photo0.png, photo1.png and so on in the app's cache directory. Their
        // contents differ by index, so the upload check can match each stored file to its source.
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
        // The last child of items is the add tile. Its click must start a GET_CONTENT intent, and
        // getNextStartedActivity removes that intent from the queue. If no intent was started,
        // gallery is null and the next line throws.
        items.getChildAt(items.getChildCount() - 1).findViewById(R.id.outItem).performClick();
        Intent gallery = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Answers that intent with RESULT_OK and the photos packed as PictureSelector result data,
        // as the gallery would.
        shadowOf(send).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(photos));
    }

    /** Types into the description field (an EditText with a count below it). */
    static void describe(Activity send, String text) {
        ((EditText) ((ViewGroup) send.findViewById(R.id.description)).getChildAt(0)).setText(text);
    }

    static NeighborSendActivity_ sendScreen(IndexActivity_ index) {
        // The send button is found through shown(), because other tab pages also hold a view with
        // this id.
        shown(index.getWindow().getDecorView(), R.id.left).performClick();
        NeighborSendActivity_ send = Host.next(index, NeighborSendActivity_.class);
        // Waits until the type field shows the circle type, the first choice in the type picker,
        // so the send screen has finished setting itself up.
        Host.await(() -> "邻里圈".equals(text(send.getWindow().getDecorView(), R.id.type)));
        return send;
    }

    @Test
    public void browsesTheCircleTenAPage() throws Exception {
        // The first page shows 10 of the 11 seeded circle posts. The first pull up adds the 11th,
        // and the second pull up finds nothing more.
        IndexActivity_ index = neighbourTab(ZHANG);
        ListView list = rows(index, NeighborShareAdapter.class, 10);
        assertTrue(list.isShown());
        View first = row(list, 0);
        assertEquals(GARDEN, text(first, R.id.title));
        assertEquals("李四", text(first, R.id.username));
        assertEquals("2024-05-11 15:00:00", text(first, R.id.created_at));
        assertEquals("2", text(first, R.id.comment_count));
        assertEquals(1, ((ViewGroup) first.findViewById(R.id.items)).getChildCount());
        // Row 3's block button is hidden, while row 0 (LI's post) is used to block its author in
        // another test.
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.outBlack).getVisibility());

        // The refresh layout is reached through the fragment field held by the adapter.
        View refresh = ((NeighborShareAdapter) list.getAdapter()).fragment.refreshLayout;
        pull(list, refresh, false);
        Host.await(() -> list.getAdapter().getCount() == 11);
        assertEquals("小区东门的快递柜今天修好了，大家可以正常取件了", text(row(list, 10), R.id.title));
        pull(list, refresh, false);
        toast("没有更多数据了");

        // Deletes post 11 on the server. After a pull down the list holds 10 rows again, and the
        // top row is no longer GARDEN, which shows the list was reloaded and not just cut short.
        Host.server.db.getJSONArray("posts").remove(post(11));
        pull(list, refresh, true);
        Host.await(() -> list.getAdapter().getCount() == 10 && !GARDEN.equals(text(row(list, 0), R.id.title)));
    }

    @Test
    public void browsesTheEvents() throws Exception {
        IndexActivity_ index = neighbourTab(ZHANG);
        // The tab strip is found through shown(), because other pages carry the same id.
        tap(shown(index.getWindow().getDecorView(), R.id.navigationTabStrip), "邻里活动");
        ListView list = rows(index, NeighborHuoDAdapter.class, 2);
        assertTrue(list.isShown());
        assertEquals("六一亲子运动会", text(row(list, 0), R.id.title));
        assertEquals("周末读书会", text(row(list, 1), R.id.title));
        // Of the two events, only the first row shows its block button.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.outBlack).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.outBlack).getVisibility());
    }

    @Test
    public void publishesACirclePostWithPhotosAndItShowsOnTheTab() throws Exception {
        IndexActivity_ index = neighbourTab(ZHANG);
        // The list is loaded first, so the wait after publishing can see the refreshed top row.
        ListView list = rows(index, NeighborShareAdapter.class, 10);
        NeighborSendActivity_ send = sendScreen(index);
        List<LocalMedia> photos = photos(2);
        pick(send, photos);
        ViewGroup items = send.findViewById(R.id.items);
        // Two photo tiles plus the trailing add tile.
        assertEquals(3, items.getChildCount());
        ((EditText) send.findViewById(R.id.title)).setText("旧书免费送");
        describe(send, "三号楼一单元门口，自取");
        ((Switch) send.findViewById(R.id.openComment)).setChecked(true);
        // Back during the upload closes the waiting dialog; the post is still published.
        synchronized (Host.server) {
            // The click and the back press both happen while the lock on Host.server is held, so
            // the back press reaches the waiting dialog before the upload has been answered.
            send.findViewById(R.id.outSubmit).performClick();
            ShadowDialog.getLatestDialog().onBackPressed();
        }
        toast("发布成功");
        back(index, send);

        // The list row shows the description in its title view, so the new post is recognised by
        // its description.
        Host.await(() -> list.getAdapter().getCount() > 0 && "三号楼一单元门口，自取".equals(text(row(list, 0), R.id.title)));
        // The list row shows only the two photos; it has no add tile.
        assertEquals(2, ((ViewGroup) row(list, 0).findViewById(R.id.items)).getChildCount());
        JSONObject created = Host.server.db.getJSONArray("posts").getJSONObject(Host.server.db.getJSONArray("posts").size() - 1);
        assertEquals("旧书免费送", created.getString("title"));
        // Type 0 is the circle type. comment_allow is 1 because the switch was turned on before
        // submitting.
        assertEquals(0, created.getIntValue("type"));
        assertEquals(1, created.getIntValue("comment_allow"));
        JSONArray keys = created.getJSONArray("images");
        assertEquals(2, keys.size());
        for (int i = 0; i < 2; i++) {
            // Each key is made of fixed path parts, an eight-digit segment, an eight-character
            // segment and the picked file's own name.
            assertTrue(keys.getString(i), keys.getString(i).matches("user/hsh/\\d{8}/neighbor/\\w{8}/photo" + i + ".png"));
            assertArrayEquals(Files.readAllBytes(new File(photos.get(i).getPath()).toPath()),
                    Host.server.file("huicy.oss-cn-beijing.aliyuncs.com/" + keys.getString(i)));
        }
    }

    @Test
    public void anEventGoesToTheEventsTabEmptyFieldsAreRefusedAndEightPhotosAreTheMost() throws Exception {
        IndexActivity_ index = neighbourTab(ZHANG);
        NeighborSendActivity_ send = sendScreen(index);
        int posts = Host.server.db.getJSONArray("posts").size();
        // Nothing has been filled in yet, so the submit is refused and the posts table keeps its
        // size.
        send.findViewById(R.id.outSubmit).performClick();
        toast("请填写标题和内容");
        assertEquals(posts, Host.server.db.getJSONArray("posts").size());

        pick(send, photos(8));
        ViewGroup items = send.findViewById(R.id.items);
        // Eight photos plus the add tile give nine children.
        assertEquals(9, items.getChildCount());
        items.getChildAt(8).findViewById(R.id.outItem).performClick();
        toast("最多只能上传8张图片");
        // With eight photos, tapping the add tile shows a toast and starts no gallery intent.
        assertNull(shadowOf(send).getNextStartedActivity());
        items.getChildAt(0).findViewById(R.id.outItem).performClick();
        // Tapping a photo on the send screen opens OtherUtil.dialog with a delete button, which
        // leaves seven photos and the add tile.
        OtherUtil.dialog.findViewById(R.id.outDel).performClick();
        assertEquals(8, items.getChildCount());

        send.findViewById(R.id.outType).performClick();
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"邻里圈", "邻里活动"}, shadowOf(types).getItems());
        // Item 1 is the event type; the choice only applies after the positive button is clicked.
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
        // Two seeded events plus the new one, which comes first.
        ListView events = rows(index, NeighborHuoDAdapter.class, 3);
        assertEquals("端午包粽子", text(row(events, 0), R.id.title));
        // The seven photos left after the delete.
        assertEquals(7, ((ViewGroup) row(events, 0).findViewById(R.id.items)).getChildCount());
        // The posts table held `posts` rows before this test added one, so the new post sits at
        // that index. Its comment_allow is 0 because the switch was never turned on.
        assertEquals(0, post(Host.server.db.getJSONArray("posts").getJSONObject(posts).getIntValue("id")).getIntValue("comment_allow"));
    }

    @Test
    public void opensAPostAndReadsItsComments() throws Exception {
        IndexActivity_ index = neighbourTab(ZHANG);
        NeighborDetailActivity_ detail = open(index, rows(index, NeighborShareAdapter.class, 10), 0);
        View root = detail.getWindow().getDecorView();
        assertEquals("小区花园的月季开了", text(root, R.id.title));
        assertEquals(GARDEN, text(root, R.id.description));
        assertEquals("13900000000", text(root, R.id.mobile));
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.imageItems)).getChildCount());
        // The right button (delete) stays invisible on a post by another user; for the user's own
        // post it is visible.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.right).getVisibility());
        ListView comments = rows(detail, CommentAdapter.class, 2);
        View first = row(comments, 0);
        assertEquals("张三", text(first, R.id.username));
        assertEquals("05-11 16:20", text(first, R.id.created_at));
        assertEquals("拍得真好看，花开得正艳", text(first, R.id.comment));
    }

    @Test
    public void commentsFromTheDetailAndFromTheCommentScreen() throws Exception {
        IndexActivity_ index = neighbourTab(ZHANG);
        ListView list = rows(index, NeighborShareAdapter.class, 10);
        NeighborDetailActivity_ detail = open(index, list, 0);
        ListView comments = rows(detail, CommentAdapter.class, 2);
        EditText comment = input(detail, R.id.comment);
        comment.setText("真美");
        detail.findViewById(R.id.outSend).performClick();
        // The two-character comment is refused and the longer one is accepted.
        toast("内容太少了,多写一点吧");
        comment.setText("月季真漂亮啊");
        detail.findViewById(R.id.outSend).performClick();
        toast("评论成功");
        assertEquals(3, comments.getAdapter().getCount());
        assertEquals("月季真漂亮啊", text(row(comments, 2), R.id.comment));
        // After a successful send, the comment appears as the last row and the input field is
        // cleared.
        assertEquals("", comment.getText().toString());
        detail.findViewById(R.id.left).performClick();
        back(index, detail);
        // The list only shows the new count once back() has delivered the detail screen's result.
        assertEquals("3", text(row(list, 0), R.id.comment_count));

        detail = open(index, list, 0);
        detail.findViewById(R.id.outComment).performClick();
        CommentActivity_ all = Host.next(detail, CommentActivity_.class);
        rows(all, CommentAdapter.class, 3);
        input(all, R.id.comment).setText("周末一起去看花");
        // Clears the earlier identical toast, so the wait below needs a new one.
        ShadowToast.reset();
        all.findViewById(R.id.outSend).performClick();
        toast("评论成功");
        assertEquals("", input(all, R.id.comment).getText().toString());
        JSONArray stored = Host.server.db.getJSONArray("post_comments");
        assertEquals("周末一起去看花", stored.getJSONObject(stored.size() - 1).getString("comment"));
        // Two seeded comments plus the two added here.
        assertEquals(4, stored.stream().filter(c -> ((JSONObject) c).getIntValue("post_id") == 11).count());
    }

    @Test
    public void aPostWithCommentsOffRefusesThem() throws Exception {
        IndexActivity_ index = neighbourTab(ZHANG);
        // Row 2 is post 9, which has comments turned off.
        NeighborDetailActivity_ detail = open(index, rows(index, NeighborShareAdapter.class, 10), 2);
        assertEquals("停水提醒", text(detail.getWindow().getDecorView(), R.id.title));
        input(detail, R.id.comment).setText("知道了，谢谢提醒");
        detail.findViewById(R.id.outSend).performClick();
        toast("该信息不允许评论");
        assertEquals(0, Host.server.db.getJSONArray("post_comments").stream().filter(c -> ((JSONObject) c).getIntValue("post_id") == 9).count());
    }

    static int icon(View row) {
        // The resource id the like icon's drawable was created from, which tells the liked icon
        // from the plain one.
        return shadowOf(((ImageView) row.findViewById(R.id.imgLike)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void likesAndUnlikesAPostInTheListAndInItsDetail() throws Exception {
        IndexActivity_ index = neighbourTab(ZHANG);
        ListView list = rows(index, NeighborShareAdapter.class, 10);
        View row = row(list, 0);
        assertEquals(R.mipmap.neighbor_share_like, icon(row));
        row.findViewById(R.id.outLike).performClick();
        toast("点赞成功");
        assertEquals("1", text(row, R.id.commend_count));
        assertEquals(R.mipmap.neighbor_share_like_ch, icon(row));
        // commends holds the ids, as strings, of the users who liked the post; ZHANG is user 1.
        assertEquals(Arrays.asList("1"), post(11).getJSONArray("commends"));

        NeighborDetailActivity_ detail = open(index, list, 0);
        assertEquals(R.mipmap.neighbor_share_like_ch, icon(detail.getWindow().getDecorView()));
        // In the detail screen a click on the icon itself toggles the like.
        detail.findViewById(R.id.imgLike).performClick();
        toast("已取消点赞");
        assertEquals(R.mipmap.neighbor_share_like, icon(detail.getWindow().getDecorView()));
        assertTrue(post(11).getJSONArray("commends").isEmpty());
        detail.onBackPressed();
        back(index, detail);
        // The row is drawn again after back(), so it shows the unliked state that the detail
        // screen sent back.
        assertEquals("0", text(row(list, 0), R.id.commend_count));
        assertEquals(R.mipmap.neighbor_share_like, icon(row(list, 0)));
    }

    @Test
    public void sharesAPostToAWechatFriendOrToMoments() throws Exception {
        IndexActivity_ index = neighbourTab(ZHANG);
        ListView list = rows(index, NeighborShareAdapter.class, 10);
        row(list, 1).findViewById(R.id.outShare).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.mRlWechat).performClick();
        // Choosing a target closes the share sheet.
        assertFalse(sheet.isShowing());
        // lastReq is read from WXAPIFactory as the last request sent. The friend choice uses the
        // session scene and takes its title and description from the post.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("有没有一起晨跑的邻居", req.message.title);
        assertEquals("有没有一起晨跑的邻居？每天六点半南门集合", req.message.description);

        row(list, 0).findViewById(R.id.outShare).performClick();
        // Waits for a new share sheet, not the one that was dismissed.
        Host.await(() -> ShadowDialog.getLatestDialog() != sheet);
        ShadowDialog.getLatestDialog().findViewById(R.id.mRlWeixinCircle).performClick();
        req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("小区花园的月季开了", req.message.title);
        // The moments share uses the timeline scene and carries a thumbnail.
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void blocksTheAuthorOfAPostAndTheirPostsLeaveTheLists() throws Exception {
        IndexActivity_ index = neighbourTab(ZHANG);
        ListView list = rows(index, NeighborShareAdapter.class, 10);
        row(list, 0).findViewById(R.id.outBlack).performClick();
        assertNotNull(Host.withText(dialog(), "是否屏蔽此用户朋友圈"));
        // Finds the confirm button by its text in the latest dialog.
        tap(dialog(), "屏蔽");
        toast("屏蔽成功");
        // Blocking LI leaves only ZHANG's three circle posts.
        Host.await(() -> list.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("张三", text(row(list, i), R.id.username));
        }
        // Row 1 is the new block, which implies the seeded row at index 0. uid is the one who
        // blocks (ZHANG, 1) and black_uid the one blocked (LI, 2).
        JSONObject block = Host.server.db.getJSONArray("blacks").getJSONObject(1);
        assertEquals("1", block.getString("uid"));
        assertEquals("2", block.getString("black_uid"));

        tap(shown(index.getWindow().getDecorView(), R.id.navigationTabStrip), "邻里活动");
        ListView events = rows(index, NeighborHuoDAdapter.class, 2);
        // The events tab keeps its earlier rows until a pull down, which drops the blocked
        // author's event (2 rows become 1).
        pull(events, ((NeighborHuoDAdapter) events.getAdapter()).fragment.refreshLayout, true);
        Host.await(() -> events.getAdapter().getCount() == 1);
        assertEquals("周末读书会", text(row(events, 0), R.id.title));
    }

    @Test
    public void theBlackListFromSettingsAndUnblocking() throws Exception {
        // LI is the owner of the seeded block row, so LI's black list holds ZHANG.
        Host.login(LI);
        SettingActivity_ settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        settings.findViewById(R.id.outBlackList).performClick();
        BlackListActivity blacks = Host.next(settings, BlackListActivity.class);
        RecyclerView list = blacks.findViewById(R.id.recyclerView);
        Host.await(() -> list.getChildCount() == 1);
        assertEquals("张三", text(list.getChildAt(0), R.id.username));
        assertEquals("2024-05-12 10:00:00", text(list.getChildAt(0), R.id.time));
        list.getChildAt(0).findViewById(R.id.remove).performClick();
        tap(dialog(), "移除");
        toast("移除成功");
        Host.await(() -> list.getChildCount() == 0);
        // Removing the only row empties the blacks table.
        assertTrue(Host.server.db.getJSONArray("blacks").isEmpty());
    }

    @Test
    public void deletesMyOwnPostFromMyPostsThroughItsDetail() throws Exception {
        Host.login(ZHANG);
        QuanStatic.user.put("id", "1"); // as usercenter_index (the mine tab) has set it
        // My posts shows ZHANG's three circle posts; row 0 is post 8.
        MyPublishActivity_ mine = Robolectric.buildActivity(MyPublishActivity_.class).setup().get();
        ListView list = rows(mine, NeighborShareAdapter.class, 3);
        NeighborDetailActivity_ detail = open(mine, list, 0);
        assertEquals("阳台种的小番茄熟了", text(detail.getWindow().getDecorView(), R.id.title));
        // The delete button is visible because the post is the user's own.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.right).getVisibility());
        // A like first: the deletion still goes back to the list as a deletion.
        int toasts = ShadowToast.shownToastCount();
        detail.findViewById(R.id.imgLike).performClick();
        // Waits for any new toast, whatever its text, by comparing toast counts.
        Host.await(() -> ShadowToast.shownToastCount() > toasts);
        detail.findViewById(R.id.right).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除此条数据", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("删除成功");
        back(mine, detail);
        // The deletion still reaches the list as a removal, leaving two rows.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("求推荐靠谱的家电维修师傅，洗衣机不转了", text(row(list, 0), R.id.title));
        assertNull(post(8));

        // Deleting from the list itself: the row goes.
        row(list, 0).findViewById(R.id.outBlack).performClick();
        tap(dialog(), "删除");
        toast("删除成功");
        Host.await(() -> list.getAdapter().getCount() == 1);
        assertNull(post(5));
    }

    @Test
    public void myPostsInFourTabsFromTheMineTab() throws Exception {
        Host.login(ZHANG);
        IndexActivity_ index = Robolectric.buildActivity(IndexActivity_.class).setup().get();
        index.findViewById(R.id.outMine).performClick();
        // Found through shown(), since hidden pages carry the same id.
        shown(index.getWindow().getDecorView(), R.id.outMyPublish).performClick();
        MyPublishActivity_ mine = Host.next(index, MyPublishActivity_.class);
        ListView circle = rows(mine, NeighborShareAdapter.class, 3);
        assertTrue(circle.isShown());
        for (int i = 0; i < 3; i++) {
            assertEquals("张三", text(row(circle, i), R.id.username));
            // The user's own rows hide the block button.
            assertEquals(View.GONE, row(circle, i).findViewById(R.id.outBlack).getVisibility());
        }
        View tabs = mine.findViewById(R.id.navigationTabStrip);
        String[][] expected = {{"邻里出行", "工作日早上顺路去软件园"}, {"周边租房", "东区两室一厅出租"}, {"邻里活动", "周末读书会"}};
        Class<?>[] adapters = {NeighborCarpoolAdapter.class, NeighborRentingAdapter.class, NeighborHuoDAdapter.class};
        // expected and adapters are index-aligned: each tab label, the adapter its list uses and
        // the title of its only row.
        for (int t = 0; t < 3; t++) {
            tap(tabs, expected[t][0]);
            ListView list = rows(mine, adapters[t], 1);
            assertTrue(list.isShown());
            assertEquals(expected[t][1], text(row(list, 0), R.id.title));
        }
    }

    @Test
    public void theCommentsAndMyTripsAndRentalsLoadTheirNextPageOnAPullUp() throws Exception {
        // With the rows added by Host.copies, these lists go beyond their first page, as the
        // counts below show: comments go from 10 to 12, and trips and rentals from 10 to 11.
        Host.copies("post_comments", 0, 10);
        Host.copies("posts", 13, 10);
        Host.copies("posts", 14, 10);
        IndexActivity_ index = neighbourTab(ZHANG);
        NeighborDetailActivity_ detail = open(index, rows(index, NeighborShareAdapter.class, 10), 0);
        detail.findViewById(R.id.outComment).performClick();
        CommentActivity_ all = Host.next(detail, CommentActivity_.class);
        ListView comments = rows(all, CommentAdapter.class, 10);
        pull(comments, all.findViewById(R.id.refreshLayout), false);
        Host.await(() -> comments.getAdapter().getCount() == 12);

        index.findViewById(R.id.outMine).performClick();
        shown(index.getWindow().getDecorView(), R.id.outMyPublish).performClick();
        MyPublishActivity_ mine = Host.next(index, MyPublishActivity_.class);
        // Waits for the default circle tab before switching tabs.
        rows(mine, NeighborShareAdapter.class, 3);
        tap(mine.findViewById(R.id.navigationTabStrip), "邻里出行");
        ListView trips = rows(mine, NeighborCarpoolAdapter.class, 10);
        pull(trips, ((NeighborCarpoolAdapter) trips.getAdapter()).fragment.refreshLayout, false);
        Host.await(() -> trips.getAdapter().getCount() == 11);
        tap(mine.findViewById(R.id.navigationTabStrip), "周边租房");
        ListView flats = rows(mine, NeighborRentingAdapter.class, 10);
        pull(flats, ((NeighborRentingAdapter) flats.getAdapter()).fragment.refreshLayout, false);
        Host.await(() -> flats.getAdapter().getCount() == 11);
    }

    @Test
    public void showsAPhotoFullScreenAndSavesItToTheGallery() throws Exception {
        IndexActivity_ index = neighbourTab(ZHANG);
        PublicUtil.getAndroiodScreenProperty(index); // the screen size, as the app's start (MainActivity) reads it
        View first = row(rows(index, NeighborShareAdapter.class, 10), 0);
        ((ViewGroup) first.findViewById(R.id.items)).getChildAt(0).findViewById(R.id.outItem).performClick();
        // Tapping a list photo opens the full-screen OtherUtil.dialog, the same dialog the send
        // screen uses, but here without its delete button.
        Dialog full = OtherUtil.dialog;
        assertTrue(full.isShowing());
        PhotoView photo = full.findViewById(R.id.photoView);
        Host.await(() -> photo.getDrawable() != null);
        assertEquals(View.GONE, full.findViewById(R.id.outDel).getVisibility());
        photo.performLongClick();
        assertNotNull(Host.withText(dialog(), "确定要保存图片至相册?"));
        tap(dialog(), "确定");
        toast("图片保存成功");
        ShadowContentResolver gallery = shadowOf(index.getContentResolver());
        // Saving inserts into the external images collection and deletes nothing.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getInsertStatements().get(0).getUri());
        assertTrue(gallery.getDeletedUris().isEmpty());
        // The bytes written under the updated uri start with 0xff 0xd8, the JPEG start-of-image
        // marker.
        try (InputStream in = index.getContentResolver().openInputStream(gallery.getUpdateStatements().get(0).getUri())) {
            byte[] jpeg = in.readAllBytes();
            assertEquals((byte) 0xff, jpeg[0]);
            assertEquals((byte) 0xd8, jpeg[1]);
        }
        photo.performClick();
        // A single tap on the photo closes the dialog.
        assertFalse(full.isShowing());
    }
}
