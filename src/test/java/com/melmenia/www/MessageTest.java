/*
 * Robolectric tests that drive the message screens against the local Host server. setUp starts the
 * server, logs one account in and builds the main screen. The helpers then read the bell badge,
 * open the category screen from the bell, open one category's list and hand results back. The
 * tests check the server's stored messages directly through message(id). categories() fills the
 * shared classify field, so category() and back() only work after it has run.
 */
package com.melmenia.www;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.activity.IndexActivity_;
import com.melmenia.www.activity.MainActivity_;
import com.melmenia.www.activity.MessageActivity_;
import com.melmenia.www.activity.MessageClassifyActivity_;
import com.melmenia.www.activity.MessageDetailActivity_;
import com.melmenia.www.utils.QuanStatic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notices, message categories from the bell of the main screen, a category's messages, deleting and clearing. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * Kept as a controller so tests can pause the main screen while child screens cover it and
     * resume it later, after which they expect the bell to show the server's new count.
     */
    ActivityController<IndexActivity_> main;
    /**
     * Set by categories(); category() and back() read it.
     */
    MessageClassifyActivity_ classify;

    @Before
    public void setUp() throws Exception {
        // The account is logged in before the main screen is built, so the screen's first load
        // already runs under that login.
        Host.start();
        Host.login("13800000000");
        main = Robolectric.buildActivity(IndexActivity_.class).setup();
    }

    /** The count on the bell of the home tab once the server answered. */
    String bell(String expected) {
        // Waits for the badge text, then returns "hidden" if the badge is not visible; a test that
        // expects "3" then fails even though the text matched.
        Host.await(() -> expected.equals(main.get().qBadgeView.getText().toString()));
        return main.get().qBadgeView.getVisibility() == View.VISIBLE ? expected : "hidden";
    }

    /** Taps the bell and waits for the categories. */
    ViewGroup categories() {
        main.get().findViewById(R.id.right).performClick();
        // Pauses the main screen as the system would when the category screen covers it; the tests
        // resume it later to reload the bell.
        main.pause();
        classify = Host.next(main.get(), MessageClassifyActivity_.class);
        ViewGroup items = classify.findViewById(R.id.items);
        // The categories arrive from the server after the screen opens, so the row container is
        // empty until then.
        Host.await(() -> items.getChildCount() > 0);
        return items;
    }

    /** The row (outItem) under root that shows this text. */
    static View row(View root, String text) {
        View view = Host.withText(root, text);
        assertNotNull(text, view);
        // Climbs from the matching text view up to its enclosing outItem row, so clicks and badge
        // lookups act on the whole row.
        while (view.getId() != R.id.outItem) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Opens a category from the bell and waits for its messages. */
    MessageActivity_ category(String name, int rows) {
        row(categories(), name).performClick();
        MessageActivity_ list = Host.next(classify, MessageActivity_.class);
        ListView listView = list.findViewById(R.id.list);
        // The adapter holds one item before the messages. For 3 messages it waits for a count of
        // 4, and readAMessage finds the newest title at child index 1.
        Host.await(() -> listView.getAdapter().getCount() == rows + 1);
        // Lays out the list's child views so row() can find them by text.
        shadowOf(listView).populateItems();
        return list;
    }

    /** Closes the screen and hands its result to the categories, which reload. */
    void back(Activity screen) {
        screen.findViewById(R.id.left).performClick();
        // The click only closes the list screen. The result is delivered to the category screen by
        // hand so its result handling runs and it reloads its counts.
        shadowOf(classify).receiveResult(new Intent(classify, MessageActivity_.class), Activity.RESULT_CANCELED, null);
    }

    static String badge(View row) {
        // Returns "" when the unread badge is hidden, so a category with nothing unread compares
        // equal to "".
        return row.findViewById(R.id.unview).getVisibility() == View.VISIBLE ? ((TextView) row.findViewById(R.id.unview_count)).getText().toString() : "";
    }

    static JSONObject message(int id) {
        // Linear search of the server's stored messages; it returns null once a message is deleted
        // or cleared.
        for (Object o : Host.server.db.getJSONArray("messages")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    @Test
    public void aPushWhileTheMainScreenIsInFrontRefreshesTheBellAndPostsANotice() throws Exception {
        assertEquals("3", bell("3"));
        // Loads the stored alert switches, so the push below posts a notice and plays the
        // ringtone.
        Host.alertSettings();
        // Marks message 1 unread on the server, raising the unread total from 3 to 4, the count
        // both badges must show after the push.
        message(1).put("viewed", 0);
        Host.push("系统消息", "欢迎使用社区服务", "{\"type_id\":1}");
        assertEquals("4", bell("4"));
        Host.await(() -> "4".equals(main.get().qBadgeView1.getText().toString()));
        // The notice is looked up under id 1024; its tap intent must open the main screen.
        Notification notice = shadowOf((NotificationManager) main.get().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1024);
        assertEquals("系统消息", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("欢迎使用社区服务", notice.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity_.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(QuanStatic.ringtone.isPlaying());
    }

    @Test
    public void categoriesWithUnreadCounts() {
        assertEquals("3", bell("3"));
        ViewGroup items = categories();
        // Three categories whose badges add up to the bell: 0 + 2 + 1 = 3.
        assertEquals(3, items.getChildCount());
        assertEquals("", badge(row(items, "系统消息")));
        assertEquals("2", badge(row(items, "物业通知")));
        assertEquals("1", badge(row(items, "邻里互动")));
        // Each category shows the time of its newest message.
        assertNotNull(Host.withText(row(items, "物业通知"), "2024-05-18 09:10:00"));
    }

    @Test
    public void readAMessage() {
        MessageActivity_ list = category("物业通知", 3);
        ListView listView = list.findViewById(R.id.list);
        // Newest first; the unread ones carry the red dot.
        String[] titles = {"停水通知", "物业费缴纳提醒", "电梯年检"};
        int[] dots = {View.VISIBLE, View.INVISIBLE, View.VISIBLE};
        for (int i = 0; i < titles.length; i++) {
            View row = row(listView, titles[i]);
            // The row's parent is the list child, so its index shows the order: newest title
            // first, at position 1 after the leading item.
            assertEquals(i + 1, listView.indexOfChild((View) row.getParent()));
            assertEquals(dots[i], row.findViewById(R.id.viewed).getVisibility());
        }
        View first = row(listView, titles[0]);

        first.performClick();
        // The dot is hidden as soon as the row is clicked, before the detail screen has loaded.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.viewed).getVisibility());
        MessageDetailActivity_ detail = Host.next(list, MessageDetailActivity_.class);
        Host.await(() -> "停水通知".equals(Host.title(detail)));
        assertEquals("5月20日8:00-12:00二次供水水箱清洗，届时停水。", ((TextView) detail.findViewById(R.id.content)).getText().toString());
        assertEquals(1, message(2).getIntValue("viewed"));
        // Message 6 stays unread, so opening a message marks only that one as read on the server.
        assertEquals(0, message(6).getIntValue("viewed"));

        back(list);
        // Reading one of the two unread messages drops the category badge from 2 to 1 and the bell
        // from 3 to 2.
        Host.await(() -> "1".equals(badge(row(classify.findViewById(R.id.items), "物业通知"))));
        main.resume();
        assertEquals("2", bell("2"));
    }

    @Test
    public void deleteAMessageWithALongPress() {
        MessageActivity_ list = category("物业通知", 3);
        View elevator = row(list.findViewById(R.id.list), "电梯年检");
        elevator.performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除此条消息吗?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deleted row is set to GONE rather than removed, so the test waits on its visibility.
        Host.await(() -> elevator.getVisibility() == View.GONE);
        assertNull(message(4));
        // The server held 6 messages, and only message 4 is gone. It was unread, which is why the
        // badge below falls to 1.
        assertEquals(5, Host.server.db.getJSONArray("messages").size());

        back(list);
        Host.await(() -> "1".equals(badge(row(classify.findViewById(R.id.items), "物业通知"))));
        main.resume();
        assertEquals("2", bell("2"));
    }

    @Test
    public void clearACategory() {
        MessageActivity_ list = category("物业通知", 3);
        list.findViewById(R.id.right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView listView = list.findViewById(R.id.list);
        // A count of 1 means only the leading item is left in the adapter.
        Host.await(() -> "消息已清空".equals(ShadowToast.getTextOfLatestToast()) && listView.getAdapter().getCount() == 1);
        // Only this account's messages of this category are gone.
        assertNull(message(2));
        assertNull(message(3));
        assertNotNull(message(6));
        assertNotNull(message(5));

        back(list);
        ViewGroup items = classify.findViewById(R.id.items);
        Host.await(() -> "".equals(badge(row(items, "物业通知"))));
        // With its messages gone, the category no longer shows the time of a newest message.
        assertNull(Host.withText(items, "2024-05-18 09:10:00"));
        main.resume();
        // Only the other category's single unread message still counts toward the bell.
        assertEquals("1", bell("1"));
    }
}
