/*
 * Drives the house picker, the bind screen and house management under Robolectric against the stub
 * server, which Host.start resets before each test. The helpers chain together: login stores a
 * session and waits for the app's location fix, pickRoom101 walks the picker's six levels through
 * their dialogs, sendCode opens the bind screen and asks for a code, and submit enters a code.
 * binding then reads the server's own bindings table, so each test checks what the server kept as
 * well as what the screen shows. The server answers on other threads, so every check of loaded
 * data goes through Host.await, which idles the main looper until its condition holds.
 */
package com.melmenia.www;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.activity.BindHouseActivity_;
import com.melmenia.www.activity.HouseChoiceActivity;
import com.melmenia.www.activity.HouseChoiceActivity_;
import com.melmenia.www.activity.HouseManageActivity;
import com.melmenia.www.activity.IndexActivity_;
import com.melmenia.www.item.BlackMessage;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a house, and the current and other houses in house management. */
@RunWith(RobolectricTestRunner.class)
public class HouseTest {
    /**
     * The seeded owner of the room the tests bind; the bind screen must show this number masked,
     * and the code to submit is read back from the server under it.
     */
    static final String OWNER = "13700000001";
    /**
     * The six picker entries of pickRoom101 joined in order, which is also how the bind and
     * management screens name the room.
     */
    static final String ROOM = "阳光小区东区1号楼1单元1层101";
    static final String CURRENT = "阳光小区西区3号楼1单元1层101";

    /**
     * Each test starts from a reset server store and reset app state, so a binding made in one
     * test is never seen by the next.
     */
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /** Logs the account in and locates the device, as the app has done before its house screens. */
    static void login(String mobile) throws Exception {
        Host.login(mobile);
        // The picker's first level lists only communities near QuanStatic.loc, so the fix must
        // exist before any picker opens; it arrives asynchronously, hence the wait.
        PublicUtil.initLocation(RuntimeEnvironment.getApplication());
        Host.await(() -> QuanStatic.loc != null);
    }

    /** Taps the picker's level and chooses the entry of that name in its dialog. */
    static void pick(HouseChoiceActivity choice, int level, String name) {
        // Each picker level is one entry of houseChoiceItems; tapping its outItem opens a dialog
        // of that level's choices, and the choice is found by its exact text in that dialog's view
        // tree.
        choice.houseChoiceItems.get(level).findViewById(R.id.outItem).performClick();
        View entry = Host.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
        assertNotNull(name, entry);
        entry.performClick();
        // The tests treat isLoadData of 0 as no load in progress; without this wait the next
        // level's dialog could open before its choices have arrived.
        Host.await(() -> choice.isLoadData == 0);
    }

    static HouseChoiceActivity pickRoom101(HouseChoiceActivity choice) {
        // The picker loads its first level when it is created, so the first pick also has to wait.
        Host.await(() -> choice.isLoadData == 0);
        // Community, area, building, unit, floor, room; concatenated they give ROOM.
        String[] path = {"阳光小区", "东区", "1号楼", "1单元", "1层", "101"};
        for (int level = 0; level < path.length; level++) {
            pick(choice, level, path[level]);
        }
        return choice;
    }

    static void toast(String text) {
        // The toast appears only once the server's reply reaches the main looper, so its text is
        // polled rather than read once.
        Host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens BindHouseActivity from the picker, waits for the owner's phone and asks for the code. */
    static BindHouseActivity_ sendCode(HouseChoiceActivity choice) {
        // The jump to the bind screen is refused until a room is chosen, so callers must pick all
        // six levels first.
        choice.findViewById(R.id.jumpBindHouse).performClick();
        BindHouseActivity_ bind = Host.next(choice, BindHouseActivity_.class);
        // The bind screen loads the owner's phone itself; OWNER 13700000001 shown as 137****0001
        // means that load has finished before the code is requested.
        Host.await(() -> "137****0001".equals(text(bind.getWindow().getDecorView(), R.id.mobile)));
        bind.findViewById(R.id.sendAuthCode).performClick();
        // The stub server keeps the code it sends, and tests read it back with server.sms(OWNER).
        toast("验证码已发送");
        return bind;
    }

    static void submit(BindHouseActivity_ bind, String code) {
        ((EditText) bind.findViewById(R.id.authCode)).setText(code);
        bind.findViewById(R.id.outSubmit).performClick();
    }

    /**
     * Returns the server's binding row of that account and house, or null when none exists; uid is
     * compared as a string and house_id as an int.
     */
    static JSONObject binding(String uid, int houseId) {
        for (Object row : Host.server.db.getJSONArray("bindings")) {
            JSONObject b = (JSONObject) row;
            if (uid.equals(b.getString("uid")) && houseId == b.getIntValue("house_id")) {
                return b;
            }
        }
        return null;
    }

    static HouseManageActivity manage() {
        // House management loads the current house on start; the load is done when the name is
        // filled or the empty-house view shows, which covers accounts with and without a house.
        HouseManageActivity manage = Robolectric.buildActivity(HouseManageActivity.class).setup().get();
        Host.await(() -> !text(manage.getWindow().getDecorView(), R.id.name).isEmpty()
                || manage.findViewById(R.id.empty_house).getVisibility() == View.VISIBLE);
        return manage;
    }

    /** Opens the other-houses tab and waits for its rows. */
    static RecyclerView others(HouseManageActivity manage, int rows) {
        // Opening the tab starts the load, and rows is the child count to wait for; a full first
        // page is ten.
        manage.findViewById(R.id.otherre).performClick();
        RecyclerView list = manage.findViewById(R.id.otherrecyclerView);
        Host.await(() -> list.getChildCount() == rows);
        return list;
    }

    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.name));
        }
        return names;
    }

    /** A pull up at the bottom of the refresh layout: load more. */
    static void pullUp(View refresh) {
        // The down at y 300 and the up at y 100 a hundred milliseconds later make a 200-pixel
        // upward drag, which the refresh layout takes as a load-more pull.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /**
     * Plays the part of the mine tab: registered on the default EventBus, it collects each
     * BlackMessage text so a test can see that a reload was requested.
     */
    public static class MineTab {
        final List<String> messages = new ArrayList<>();

        @Subscribe
        public void onMessageEvent(BlackMessage event) {
            messages.add(event.getmMsg());
        }
    }

    @Test
    public void bindsTheRoomPickedNearTheDeviceWithTheCodeSentToItsOwner() throws Exception {
        login("13800000000");
        HouseChoiceActivity choice = Robolectric.buildActivity(HouseChoiceActivity_.class).setup().get();
        Host.await(() -> choice.isLoadData == 0);
        // The first level's dialog must offer the nearby community and leave out the far one,
        // since the device sits at Host's coordinates.
        choice.houseChoiceItems.get(0).findViewById(R.id.outItem).performClick();
        View communities = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Host.withText(communities, "松花江花园"));
        assertNull("far away", Host.withText(communities, "香山花园"));
        // Closing this dialog first means each pick below opens and reads a fresh latest dialog.
        ShadowDialog.getLatestDialog().dismiss();

        String[] path = {"阳光小区", "东区", "1号楼", "1单元", "1层", "101"};
        for (int level = 0; level < path.length; level++) {
            pick(choice, level, path[level]);
            // After each pick the level's value field shows the chosen entry.
            assertEquals(path[level], text(choice.houseChoiceItems.get(level), R.id.value));
        }
        BindHouseActivity_ bind = sendCode(choice);
        assertEquals(ROOM, text(bind.getWindow().getDecorView(), R.id.houseName));
        submit(bind, Host.server.sms(OWNER));
        toast("绑定成功");
        // A successful bind moves on to the index screen, and the server marks the new binding as
        // the account's current house.
        assertEquals(IndexActivity_.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertTrue(binding("1", 111111).getBooleanValue("current"));
    }

    @Test
    public void aWrongCodeOrAHouseAlreadyBoundIsRefused() throws Exception {
        login("13800000000");
        BindHouseActivity_ bind = sendCode(pickRoom101(Robolectric.buildActivity(HouseChoiceActivity_.class).setup().get()));
        // A wrong code gives an error toast, stores no binding and opens no screen.
        submit(bind, "0");
        toast("验证码错误");
        assertNull(binding("1", 111111));
        assertNull(shadowOf(bind).getNextStartedActivity());

        submit(bind, Host.server.sms(OWNER));
        toast("绑定成功");
        // A second bind of the same room, even with a valid code, is refused and the account keeps
        // exactly one binding.
        BindHouseActivity_ again = sendCode(pickRoom101(Robolectric.buildActivity(HouseChoiceActivity_.class).setup().get()));
        submit(again, Host.server.sms(OWNER));
        toast("您已绑定该房屋");
        assertEquals(1, Host.server.db.getJSONArray("bindings").stream().filter(b -> "1".equals(((JSONObject) b).getString("uid"))).count());
    }

    @Test
    public void aLevelWithNothingBelowOrNoRoomStopsThePicker() throws Exception {
        login("13800000000");
        HouseChoiceActivity choice = Robolectric.buildActivity(HouseChoiceActivity_.class).setup().get();
        Host.await(() -> choice.isLoadData == 0);
        pick(choice, 0, "阳光小区");
        pick(choice, 1, "东区");
        // The second building has no units: the unit dialog offers no unit entry, the floor level
        // refuses to open before a unit is chosen, and the bind jump refuses without a room.
        pick(choice, 2, "2号楼");
        choice.houseChoiceItems.get(3).findViewById(R.id.outItem).performClick();
        View units = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Host.withText(units, "单元号"));
        assertNull(Host.withText(units, "1单元"));
        ShadowDialog.getLatestDialog().dismiss();
        choice.houseChoiceItems.get(4).findViewById(R.id.outItem).performClick();
        toast("请先选择单元号");
        choice.findViewById(R.id.jumpBindHouse).performClick();
        toast("您还没有选择房间号哦");
        assertNull(shadowOf(choice).getNextStartedActivity());
    }

    @Test
    public void withoutAHouseManagementOffersBindingAndReturnsWithTheHouse() throws Exception {
        login("13800000000");
        HouseManageActivity empty = manage();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_house).getVisibility());
        // The right button starts the picker after a delay; idle(10) runs that delayed start so
        // Host.next can find it.
        empty.findViewById(R.id.right).performClick();
        Host.idle(10);
        BindHouseActivity_ bind = sendCode(pickRoom101(Host.next(empty, HouseChoiceActivity_.class)));
        submit(bind, Host.server.sms(OWNER));
        // The intent started by the bind screen is used to open house management, which must then
        // show the new room as current.
        HouseManageActivity manage = Robolectric.buildActivity(HouseManageActivity.class,
                shadowOf(bind).getNextStartedActivity()).setup().get();
        Host.await(() -> ROOM.equals(text(manage.getWindow().getDecorView(), R.id.name)));
    }

    @Test
    public void showsTheCurrentHouse() throws Exception {
        login("13900000000");
        HouseManageActivity manage = manage();
        View root = manage.getWindow().getDecorView();
        // Areas and the yearly fee come back as decimal numbers, so the fee reads with one decimal
        // place.
        assertEquals(CURRENT, text(root, R.id.name));
        assertEquals("135.2", text(root, R.id.jianzhuarea));
        assertEquals("110.4", text(root, R.id.shiyongarea));
        assertEquals("B2-016", text(root, R.id.chewei));
        assertEquals("2028.0", text(root, R.id.wuyefei));
        assertEquals(View.GONE, manage.findViewById(R.id.empty_house).getVisibility());
    }

    @Test
    public void listsTheOtherHousesTenAPage() throws Exception {
        login("13900000000");
        HouseManageActivity manage = manage();
        RecyclerView list = others(manage, 10);
        assertEquals(View.VISIBLE, manage.findViewById(R.id.OtherHouseLayout).getVisibility());
        // The current house is left out of the other houses, so the first row is the next seeded
        // house.
        assertEquals("阳光小区东区1号楼1单元2层201", names(list).get(0));
        assertFalse(names(list).contains(CURRENT));
        View first = list.getChildAt(0);
        assertEquals("89.5", text(first, R.id.jianzhuarea));
        assertEquals("1342", text(first, R.id.wuyefei));

        // The second page adds one row, eleven in all; a third pull finds no more rows, shows a
        // toast and leaves the count at 11.
        pullUp(manage.findViewById(R.id.refreshLayoutnow));
        Host.await(() -> list.getChildCount() == 11);
        assertEquals("阳光小区西区3号楼1单元2层203", names(list).get(10));
        pullUp(manage.findViewById(R.id.refreshLayoutnow));
        toast("没有更多数据了");
        assertEquals(11, list.getChildCount());
    }

    @Test
    public void makesAnotherHouseCurrentAndReloadsTheMineTab() throws Exception {
        login("13900000000");
        MineTab mine = new MineTab();
        EventBus.getDefault().register(mine);
        HouseManageActivity manage = manage();
        View row = others(manage, 10).getChildAt(0);
        // Tapping house_ud_layout reveals the row's actions after a delay, which idle(10) runs
        // before the switch is tapped.
        row.findViewById(R.id.house_ud_layout).performClick();
        Host.idle(10);
        row.findViewById(R.id.qiehuanhouse).performClick();

        // Switching puts the chosen house in the current view, asks the mine tab to reload with
        // refresh_mine, and moves the server's current flag from house 121111 to house 111121.
        Host.await(() -> "阳光小区东区1号楼1单元2层201".equals(text(manage.getWindow().getDecorView(), R.id.name)));
        assertEquals(View.VISIBLE, manage.findViewById(R.id.NowHouseLayout).getVisibility());
        assertTrue(mine.messages.contains("refresh_mine"));
        assertTrue(binding("2", 111121).getBooleanValue("current"));
        assertFalse(binding("2", 121111).getBooleanValue("current"));
    }

    @Test
    public void removesAHouseOnlyAfterConfirming() throws Exception {
        login("13900000000");
        HouseManageActivity manage = manage();
        RecyclerView list = others(manage, 10);
        String name = names(list).get(0);
        list.getChildAt(0).findViewById(R.id.deletehouse).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(Host.withText(confirm.getWindow().getDecorView(), "确认删除此房屋?"));
        // Cancelling the confirmation keeps the binding on the server.
        Host.withText(confirm.getWindow().getDecorView(), "取消").performClick();
        Host.idle(10);
        assertNotNull(binding("2", 111121));

        list.getChildAt(0).findViewById(R.id.deletehouse).performClick();
        Host.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // After confirming, the list reloads with ten rows but without the removed house, and the
        // server drops that binding.
        Host.await(() -> list.getChildCount() == 10 && !names(list).contains(name));
        assertNull(binding("2", 111121));
    }
}
