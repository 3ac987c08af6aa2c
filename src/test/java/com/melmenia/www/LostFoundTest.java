/*
 * Robolectric tests for the lost-and-found screens, driven through their real views while every
 * network call is answered by a local `Host` server, whose `db` and file store the tests read to
 * check what the app sent. Each test opens a screen with `open`, waits with `Host.await` for data
 * to reach the views, then clicks, types or drags as a user would. Screens opened for a result are
 * followed with `Host.next` or `getNextStartedActivityForResult`, so these calls must come right
 * after the click that starts them. The helpers at the end fill forms, answer photo picks, make
 * real JPEG files and seed the photo store.
 */
package com.melmenia.www;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.melmenia.www.activity.FoundIndexDetailActivity_;
import com.melmenia.www.activity.LostFoundActivity_;
import com.melmenia.www.activity.LostFoundInfo1Activity_;
import com.melmenia.www.activity.LostFoundInfoActivity_;
import com.melmenia.www.activity.LostFoundMyActivity_;
import com.melmenia.www.activity.LostFoundSucrActivity_;
import com.melmenia.www.activity.LostIndexDetailActivity_;
import com.melmenia.www.activity.NeighborSendActivity_;
import com.melmenia.www.utils.PublicUtil;

import fj.edittextcount.lib.FJEditTextCount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lost and found notices, from the list to my own notices. Logged in as 张三. */
@RunWith(RobolectricTestRunner.class)
public class LostFoundTest {
    /**
     * Host and bucket path that prefixes every stored photo key; the tests prepend it to look a
     * key up in `Host.server.file`, and `put` turns it into an http URL.
     */
    static final String OSS = "huicy.oss-cn-beijing.aliyuncs.com/";

    /**
     * Runs before every test, so each test starts with a fresh host and an already logged-in user.
     */
    @Before
    public void setUp() throws Exception {
        Host.start();
        // The notices and comments posted under this mobile number are the ones the tests treat as
        // the user's own.
        Host.login("13800000000");
    }

    /**
     * Covers paging, filtering by category, switching between lost and found, and a pull-down
     * refresh on the main list.
     */
    @Test
    public void browsesByCategoryTabAndPage() {
        LostFoundActivity_ a = open(LostFoundActivity_.class, null);
        RecyclerView cats = a.findViewById(R.id.caterecycleview);
        RecyclerView rows = a.findViewById(R.id.recycleviewdata);
        // The first page holds ten rows, and the first one was posted by the logged-in user.
        Host.await(() -> rows.getChildCount() == 10);
        assertEquals(6, cats.getChildCount());
        assertEquals("棕色钱包", text(rows.getChildAt(0), R.id.name));
        assertEquals("张三", text(rows.getChildAt(0), R.id.username));

        // A negative dy is an upward pull that loads the next page; here the second page adds one
        // row, giving 11.
        drag(a.findViewById(R.id.refreshLayoutlost), -100);
        Host.await(() -> rows.getChildCount() == 11);
        assertEquals("一串钥匙", text(rows.getChildAt(10), R.id.name));
        // A further upward pull finds no more data, so no row is added and a toast reports the end
        // of the list.
        drag(a.findViewById(R.id.refreshLayoutlost), -100);
        assertEquals("没有更多数据了", toast());

        cats.getChildAt(2).performClick();
        Host.await(() -> rows.getChildCount() == 2);
        assertEquals("车钥匙", text(rows.getChildAt(0), R.id.name));
        // The chosen category tab takes this highlight colour on its name text.
        assertEquals(0xFFF08D1D, ((TextView) cats.getChildAt(2).findViewById(R.id.name)).getCurrentTextColor());
        rows.getChildAt(1).performClick();
        // Tapping a row opens the lost detail screen and passes the notice id as a string extra.
        assertEquals("1", Host.next(a, LostIndexDetailActivity_.class).getIntent().getStringExtra("id"));

        // Switching to found items keeps all six category tabs, which shows that the category list
        // is not reloaded.
        a.findViewById(R.id.ling_text).performClick();
        Host.await(() -> rows.getChildCount() == 1);
        assertEquals("门禁卡", text(rows.getChildAt(0), R.id.wupinname));
        assertEquals(6, cats.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        assertEquals("21", Host.next(a, FoundIndexDetailActivity_.class).getIntent().getStringExtra("id"));

        drag(a.findViewById(R.id.refreshLayoutlost), 100);
        // A positive dy refreshes back to the first lost page. The test waits for both the row
        // count and the poster, because a stale list could already hold ten rows.
        Host.await(() -> rows.getChildCount() == 10 && "张三".equals(text(rows.getChildAt(0), R.id.username)));
    }

    /**
     * On another user's lost notice, the first tap on the message button opens the input and
     * relabels the button. A second tap with empty text is refused.
     */
    @Test
    public void readsALostNoticeAndLeavesAMessage() {
        LostIndexDetailActivity_ a = open(LostIndexDetailActivity_.class, "1");
        Host.await(() -> "李四".equals(text(a, R.id.name)));
        assertEquals("2号楼东门", text(a, R.id.position));
        assertEquals("三把钥匙，挂着蓝色钥匙扣", text(a, R.id.lost_details));
        assertEquals(View.GONE, a.findViewById(R.id.yishi1).getVisibility());
        TextView send = a.findViewById(R.id.text_xxly);
        send.performClick();
        assertEquals("发送信息", send.getText().toString());
        send.performClick();
        assertEquals("信息不能为空", toast());

        ((FJEditTextCount) a.findViewById(R.id.commentsub)).setText("东门保安室收到一串钥匙，去看看");
        // Once the message is sent, the comment list shows it, the input layout hides, and the
        // server stores the comment under the sender's mobile.
        send.performClick();
        RecyclerView comments = a.findViewById(R.id.commentRecly);
        Host.await(() -> comments.getChildCount() == 1);
        assertEquals("东门保安室收到一串钥匙，去看看", text(comments.getChildAt(0), R.id.comment));
        assertEquals(View.GONE, a.findViewById(R.id.laysub).getVisibility());
        JSONObject comment = notice(1).getJSONArray("comment").getJSONObject(0);
        assertEquals("13800000000", comment.getString("mobile"));

        // On my own notice there is neither a message nor a call button.
        LostIndexDetailActivity_ mine = open(LostIndexDetailActivity_.class, "11");
        Host.await(() -> "棕色钱包".equals(text(mine, R.id.type_name)));
        assertEquals(View.GONE, mine.findViewById(R.id.twobutton).getVisibility());
        assertEquals(1, ((RecyclerView) mine.findViewById(R.id.commentRecly)).getChildCount());
    }

    /**
     * Both photos are stored before the screen opens, so the image views can load them from the
     * store.
     */
    @Test
    public void readsAFoundNoticeAndOpensItsPhotosFullSize() throws Exception {
        put("user/hsh/seed/found/card1.jpg", jpeg("card1.jpg", 800, 600));
        put("user/hsh/seed/found/card2.jpg", jpeg("card2.jpg", 640, 480));
        FoundIndexDetailActivity_ a = open(FoundIndexDetailActivity_.class, "21");
        Host.await(() -> "门禁卡".equals(text(a, R.id.name)));
        assertEquals("李四", text(a, R.id.username));
        assertEquals("1号楼大堂", text(a, R.id.position));
        Host.await(() -> ((ImageView) a.findViewById(R.id.img2)).getDrawable() != null);

        // Tapping the second thumbnail opens a popup. Its image reports the stored photo's 640 px
        // width, so the popup shows the photo at full size.
        a.findViewById(R.id.img2).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ImageView full = popup.getContentView().findViewById(R.id.pop_img);
        Host.await(() -> full.getDrawable() != null);
        assertEquals(640, full.getDrawable().getIntrinsicWidth());
        // Tapping the full-size image dismisses the popup.
        full.performClick();
        assertTrue(!popup.isShowing());
    }

    @Test
    public void phonesThePosterAndACommenter() {
        LostIndexDetailActivity_ a = open(LostIndexDetailActivity_.class, "1");
        Host.await(() -> "李四".equals(text(a, R.id.name)));
        // The call button asks for confirmation in a dialog. Confirming starts an `ACTION_CALL`
        // intent with a tel: URI built from the poster's number.
        a.findViewById(R.id.text_dhlx).performClick();
        assertNotNull(Host.withText(dialog(), "确定要拨打李四电话?"));
        Host.withText(dialog(), "确定").performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000000", call.getDataString());

        // On the user's own notice, tapping a commenter's mobile goes through the same
        // confirm-then-call path.
        LostFoundInfoActivity_ mine = open(LostFoundInfoActivity_.class, "11");
        RecyclerView comments = mine.findViewById(R.id.commentRecly);
        Host.await(() -> comments.getChildCount() == 1);
        comments.getChildAt(0).findViewById(R.id.mobile).performClick();
        Host.withText(dialog(), "确定").performClick();
        assertEquals("tel:13900000000", shadowOf(mine).getNextStartedActivity().getDataString());
    }

    /**
     * Covers opening the form from the list, attaching three photos, submitting, and the list
     * reloading afterwards.
     */
    @Test
    public void postsALostNoticeWithThreePhotos() throws Exception {
        LostFoundActivity_ list = open(LostFoundActivity_.class, null);
        list.findViewById(R.id.outLostFoundSucr).performClick();
        // The form is built from the intent the list started for a result, so its result can later
        // be delivered back to the list.
        ShadowActivity.IntentForResult toForm = shadowOf(list).getNextStartedActivityForResult();
        LostFoundSucrActivity_ a = Robolectric.buildActivity(LostFoundSucrActivity_.class, toForm.intent).setup().get();
        RecyclerView grid = a.findViewById(R.id.imgrecycleview);
        // Cell 0 is the add cell. Picking two photos gives three cells: two photos plus the add
        // cell, now at index 2.
        cells(grid).get(0).performClick();
        File[] photos = {jpeg("a.jpg", 320, 240), jpeg("b.jpg", 320, 240), jpeg("c.jpg", 320, 240)};
        pick(a, photos[0], photos[1]);
        assertEquals(3, cells(grid).size());
        cells(grid).get(2).performClick();
        pick(a, photos[2]);
        // With three photos the grid has reached its limit and shows no add cell, so the cell
        // count stays at three.
        assertEquals("up to 3 photos: no add cell", 3, cells(grid).size());

        fill(a, "张三", "13800000000", "3号楼电梯", "棕色钥匙包", "里面有三把钥匙");
        a.findViewById(R.id.outSubmit).performClick();
        Host.await(a::isFinishing);
        assertEquals("已发布失物申请", toast());
        JSONObject notice = last();
        assertEquals("lost", notice.getString("lostfound"));
        assertEquals("棕色钥匙包", notice.getString("name"));
        // `fill` clicks the category at list index 1, and the server stores it as `type_id` 2.
        assertEquals(2, notice.getIntValue("type_id"));
        // The date picker's month index is zero-based, so the index 4 set in `fill` is stored as
        // month 5, without zero padding.
        assertEquals("2024-5-20", notice.getString("operate_time"));
        JSONArray keys = notice.getJSONArray("images");
        assertEquals(3, keys.size());
        List<byte[]> stored = new ArrayList<>();
        // Each image key, prefixed with the bucket path, must resolve to a stored file.
        for (Object key : keys) {
            stored.add(Host.server.file(OSS + key));
        }
        // Every picked photo must match one stored file byte for byte. The order of keys is not
        // assumed.
        for (File photo : photos) {
            assertTrue(stored.stream().anyMatch(b -> java.util.Arrays.equals(b, read(photo))));
        }

        // Even a cancelled result makes the list reload, which shows the new notice at the top.
        shadowOf(list).receiveResult(toForm.intent, Activity.RESULT_CANCELED, null);
        RecyclerView rows = list.findViewById(R.id.recycleviewdata);
        Host.await(() -> rows.getChildCount() == 10 && "棕色钥匙包".equals(text(rows.getChildAt(0), R.id.name)));
    }

    @Test
    public void theLostFormRefusesAShortPhoneAndPhotosWithoutStorageAndPostsWithoutPhotos() {
        // With storage permission denied, tapping the add cell only shows a refusal toast and
        // starts no picker.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LostFoundSucrActivity_ a = open(LostFoundSucrActivity_.class, null);
        cells(a.findViewById(R.id.imgrecycleview)).get(0).performClick();
        assertEquals("拒绝", toast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // A mobile number one digit short is refused before anything is sent.
        fill(a, "张三", "1380000000", "小区南门", "公交卡", "");
        a.findViewById(R.id.outSubmit).performClick();
        assertEquals("手机号不正确", toast());
        ((EditText) a.findViewById(R.id.mobile)).setText("13800000000");
        // Once the number is corrected, a lost notice with no photos and empty details is accepted
        // and stores an empty images array.
        a.findViewById(R.id.outSubmit).performClick();
        Host.await(a::isFinishing);
        assertEquals("公交卡", last().getString("name"));
        assertEquals(0, last().getJSONArray("images").size());
    }

    @Test
    public void postsAFoundNoticeOnlyWithAPhoto() throws Exception {
        LostFoundSucrActivity_ a = open(LostFoundSucrActivity_.class, null);
        a.findViewById(R.id.found_text).performClick();
        fill(a, "张三", "13800000000", "1号楼大堂", "一副眼镜", "黑框眼镜");
        a.findViewById(R.id.outSubmit).performClick();
        assertEquals("请输入拾取照片", toast());

        cells(a.findViewById(R.id.imgrecycleview)).get(0).performClick();
        File photo = jpeg("glasses.jpg", 320, 240);
        pick(a, photo);
        a.findViewById(R.id.outSubmit).performClick();
        Host.await(a::isFinishing);
        JSONObject notice = last();
        assertEquals("found", notice.getString("lostfound"));
        // A newly posted found notice is stored with status 5, not the 0 given to lost notices.
        assertEquals(5, notice.getIntValue("status"));
        assertArrayEquals(read(photo), Host.server.file(OSS + notice.getJSONArray("images").getString(0)));
    }

    /**
     * Covers the "my notices" screen: the lost tab with two rows, then the found tab with three,
     * each row showing its progress text.
     */
    @Test
    public void showsMyNoticesAndTheirProgress() {
        LostFoundMyActivity_ a = open(LostFoundMyActivity_.class, null);
        RecyclerView rows = a.findViewById(R.id.recycleviewlostselect);
        Host.await(() -> rows.getChildCount() == 2);
        assertEquals("棕色钱包", text(rows.getChildAt(0), R.id.name));
        assertEquals("寻找中", text(rows.getChildAt(0), R.id.status_name));
        assertEquals("已关闭", text(rows.getChildAt(1), R.id.status_name));
        rows.getChildAt(1).performClick();
        // A lost row opens `LostFoundInfoActivity_` with its id, while a found row opens
        // `LostFoundInfo1Activity_`.
        assertEquals("12", Host.next(a, LostFoundInfoActivity_.class).getIntent().getStringExtra("id"));

        a.findViewById(R.id.found_text).performClick();
        RecyclerView found = a.findViewById(R.id.recycleviewlostselect);
        Host.await(() -> found.getChildCount() == 3);
        assertEquals("黑色雨伞", text(found.getChildAt(0), R.id.name));
        assertEquals("待认领", text(found.getChildAt(0), R.id.status_name));
        assertEquals("2024-04-06 11:00:00", text(found.getChildAt(2), R.id.time));
        assertEquals("已认领", text(found.getChildAt(2), R.id.status_name));
        found.getChildAt(2).performClick();
        LostFoundInfo1Activity_ info = Host.next(a, LostFoundInfo1Activity_.class);
        Host.await(() -> "王五".equals(text(info, R.id.jianshiren)));
        // For a claimed found item, the detail screen names the claimant and shows the owner
        // section.
        assertEquals(View.VISIBLE, info.findViewById(R.id.shizhul).getVisibility());
    }

    /**
     * Closing the user's open lost notice sets its status to 2, finishes the detail screen and
     * makes "my notices" reload.
     */
    @Test
    public void closesMyLostNoticeAndTheListReloads() {
        LostFoundMyActivity_ my = open(LostFoundMyActivity_.class, null);
        RecyclerView rows = my.findViewById(R.id.recycleviewlostselect);
        Host.await(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        LostFoundInfoActivity_ a = Host.next(my, LostFoundInfoActivity_.class);
        Host.await(() -> a.findViewById(R.id.twobutton).getVisibility() == View.VISIBLE);
        assertEquals("棕色钱包", text(a, R.id.type_name));
        a.findViewById(R.id.text_gbfq).performClick();
        Host.await(a::isFinishing);
        assertEquals("关闭成功", toast());
        assertEquals(2, notice(11).getIntValue("status"));
        // After the reload the same first row shows the closed status.
        Host.await(() -> rows.getChildCount() == 2 && "已关闭".equals(text(rows.getChildAt(0), R.id.status_name)));
    }

    /**
     * A closed lost notice goes back to status 0, and an ended found notice back to 5, the same
     * statuses newly posted notices get.
     */
    @Test
    public void publishesAClosedOrEndedNoticeAgain() {
        LostFoundInfoActivity_ a = open(LostFoundInfoActivity_.class, "12");
        Host.await(() -> a.findViewById(R.id.onebutton).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.twobutton).getVisibility());
        a.findViewById(R.id.text_jxfq).performClick();
        Host.await(a::isFinishing);
        assertEquals("发起成功", toast());
        assertEquals(0, notice(12).getIntValue("status"));

        LostFoundInfo1Activity_ found = open(LostFoundInfo1Activity_.class, "23");
        Host.await(() -> found.findViewById(R.id.onebutton).getVisibility() == View.VISIBLE);
        found.findViewById(R.id.text_jxfq).performClick();
        Host.await(found::isFinishing);
        assertEquals(5, notice(23).getIntValue("status"));
    }

    /**
     * Handing a found item to its owner requires the owner's name. With name, details and a photo
     * it sets status 6 and stores the owner fields and photo keys.
     */
    @Test
    public void handsAFoundItemOverToItsOwner() throws Exception {
        LostFoundMyActivity_ my = open(LostFoundMyActivity_.class, null);
        my.findViewById(R.id.found_text).performClick();
        RecyclerView rows = my.findViewById(R.id.recycleviewlostselect);
        Host.await(() -> rows.getChildCount() == 3);
        rows.getChildAt(0).performClick();
        LostFoundInfo1Activity_ a = Host.next(my, LostFoundInfo1Activity_.class);
        Host.await(() -> a.findViewById(R.id.shangban).getVisibility() == View.VISIBLE);
        assertEquals("黑色雨伞", text(a, R.id.wupinname));
        a.findViewById(R.id.text_gbfq).performClick();
        assertEquals("失主姓名不能为空", toast());

        ((EditText) a.findViewById(R.id.lostname)).setText("赵六");
        ((FJEditTextCount) a.findViewById(R.id.lostDetails)).setText("核对了伞柄上的名字");
        cells(a.findViewById(R.id.imgrecycleview)).get(0).performClick();
        File photo = jpeg("owner.jpg", 320, 240);
        pick(a, photo);
        a.findViewById(R.id.text_gbfq).performClick();
        Host.await(a::isFinishing);
        assertEquals("关闭成功", toast());
        JSONObject notice = notice(22);
        assertEquals(6, notice.getIntValue("status"));
        assertEquals("赵六", notice.getString("owner"));
        assertEquals("核对了伞柄上的名字", notice.getString("owner_details"));
        assertArrayEquals(read(photo), Host.server.file(OSS + notice.getJSONArray("owner_images").getString(0)));
        // The list in "my notices" reloads to show the item as claimed.
        Host.await(() -> "已认领".equals(text(rows.getChildAt(0), R.id.status_name)));
    }

    /**
     * Sharing starts the neighbour post screen for a result, with origin and type extras, and
     * finishes the detail screen at once.
     */
    @Test
    public void sharesMyLostNoticeToTheNeighbourCircle() {
        LostFoundInfoActivity_ a = open(LostFoundInfoActivity_.class, "11");
        Host.await(() -> a.findViewById(R.id.twobutton).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.text_ljgx).performClick();
        Intent share = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(NeighborSendActivity_.class.getName(), share.getComponent().getClassName());
        assertEquals("origin", share.getStringExtra("origin"));
        assertEquals("0,4", share.getStringExtra("type"));
        assertTrue(a.isFinishing());
    }

    // --- helpers ---

    static <T extends Activity> T open(Class<T> screen, String id) {
        // The id extra is added only for a non-null id, because the list screens take none.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (id != null) {
            intent.putExtra("id", id);
        }
        // `setup()` drives the activity through create, start and resume, so its first data
        // requests have already been sent when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup as above but inside a list row, where ids repeat from row to row.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Scans the server's `lost` array by id and fails the test with a message when no notice
     * matches.
     */
    static JSONObject notice(int id) {
        for (Object row : Host.server.db.getJSONArray("lost")) {
            if (((JSONObject) row).getIntValue("id") == id) {
                return (JSONObject) row;
            }
        }
        throw new AssertionError("no notice " + id);
    }

    /**
     * The newest notice is the last element. On an empty array the index is -1 and the lookup
     * throws.
     */
    static JSONObject last() {
        JSONArray lost = Host.server.db.getJSONArray("lost");
        return lost.getJSONObject(lost.size() - 1);
    }

    /** The text of the latest toast (the app posts its toasts to the main looper). */
    static String toast() {
        // Runs posted tasks first, so a toast queued by the app has been shown before its text is
        // read.
        Host.idle(0);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The cells of a photo grid, three to a line. */
    static List<View> cells(RecyclerView grid) {
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup line = (ViewGroup) grid.getChildAt(i);
            for (int j = 0; j < line.getChildCount(); j++) {
                cells.add(line.getChildAt(j));
            }
        }
        return cells;
    }

    /**
     * Fails unless the newest dialog is showing. Returns its decor view so `Host.withText` can
     * search the dialog's buttons and message.
     */
    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** A pull on the refresh layout: down (dy > 0) refreshes, up loads more. */
    static void drag(View layout, int dy) {
        // Only a down and an up event are sent, 100 ms apart, with the up event moved by dy from y
        // = 200 and no move events between them.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
    }

    /** Fills the lost or found form with a date (2024-5-20) and the category 钱包. */
    static void fill(Activity a, String name, String mobile, String position, String item, String details) {
        ((EditText) a.findViewById(R.id.name)).setText(name);
        ((EditText) a.findViewById(R.id.mobile)).setText(mobile);
        ((FJEditTextCount) a.findViewById(R.id.position)).setText(position);
        ((EditText) a.findViewById(R.id.wupinname)).setText(item);
        ((FJEditTextCount) a.findViewById(R.id.lostDetails)).setText(details);
        // The date button opens a `DatePickerDialog`, and its positive button feeds the chosen
        // date back to the form.
        a.findViewById(R.id.outLostTime).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2024, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date callback run before the category dialog is opened.
        Host.idle(0);
        // Categories arrive from the server asynchronously, so the type button is clicked again
        // until the dialog lists all six.
        Host.await(() -> {
            a.findViewById(R.id.outType).performClick();
            return ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 6;
        });
        // Picks the second category, which the post test sees stored as `type_id` 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    }

    /** Answers the photo pick that the screen started, as the host's gallery would. */
    static void pick(Activity host, File... files) {
        // Takes the next intent started for a result, so it must follow the click that opened the
        // picker, and checks that it asks for content.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        List<LocalMedia> media = new ArrayList<>();
        for (File file : files) {
            media.add(new LocalMedia(file.getPath(), "image/jpeg"));
        }
        // Wraps each file as a JPEG `LocalMedia` and returns them in the picker's result format
        // with `RESULT_OK`.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
    }

    /** A real JPEG in the app's cache dir, as a camera or gallery leaves it. */
    static File jpeg(String name, int width, int height) throws Exception {
        // The image is black except one centre pixel coloured from the name's hash, so equal-sized
        // photos with different names usually produce different bytes for the match checks.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(width / 2, height / 2, name.hashCode());
        // Saved in the app's cache directory so the app can read it by path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    static byte[] read(File file) {
        // Wraps the checked `IOException` in an `AssertionError`, so lambdas such as the byte
        // match in the post test can call it.
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Puts a photo into the OSS bucket under that key, as the poster's upload did. */
    static void put(String key, File file) throws Exception {
        // Uploads the file's bytes with an HTTP PUT to the bucket path plus key, and fails unless
        // the reply is 200.
        HttpURLConnection put = (HttpURLConnection) new URL("http://" + OSS + key).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(read(file));
        }
        assertEquals(200, put.getResponseCode());
    }
}
