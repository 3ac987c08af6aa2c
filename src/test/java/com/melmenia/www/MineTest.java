/*
 * Robolectric tests of the mine tab, the profile screen and its address, QR code and points
 * screens, the settings and version screens, logging out, cancelling the account and changing the
 * password, all run against the local Host server. setUp only starts the server; each test logs in
 * the account it needs, either directly or through mine(), which builds the main screen on the
 * mine tab and stores it in index. Robolectric does not hand a finished screen's result to its
 * parent on its own, so back() does that by hand before the parent is checked for a reload. The
 * dialog helpers all act on the most recently shown dialog.
 */
package com.melmenia.www;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.melmenia.www.activity.AddressActivity_;
import com.melmenia.www.activity.AddressSucrActivity_;
import com.melmenia.www.activity.HouseChoiceActivity_;
import com.melmenia.www.activity.IndexActivity_;
import com.melmenia.www.activity.JiFenActivity_;
import com.melmenia.www.activity.LoginActivity_;
import com.melmenia.www.activity.QRCodeMineActivity_;
import com.melmenia.www.activity.SettingActivity_;
import com.melmenia.www.activity.StepRankingActivity_;
import com.melmenia.www.activity.UpdatePwdActivity_;
import com.melmenia.www.activity.UserInfoActivity_;
import com.melmenia.www.activity.VersionActivity_;
import com.melmenia.www.activity.WebActivity_;
import com.melmenia.www.item.BlackMessage;
import com.melmenia.www.model.LoginModel;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab, the profile, the settings and leaving the account. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * The tenant account, whose seeded data is bound to HOUSE.
     */
    static final String TENANT = "13900000000";
    static final String HOUSE = "阳光小区西区3号楼1单元1层101";

    /**
     * Set by mine(); info() and several tests use it as the parent from which the next started
     * screen is taken.
     */
    IndexActivity_ index;

    @Before
    public void setUp() throws Exception {
        // No login here, because tests log in different accounts: a tenant with a house and one
        // without.
        Host.start();
    }

    /** Logs the account in, opens the main screen on the mine tab and waits for its summary. */
    View mine(String mobile) throws Exception {
        Host.login(mobile);
        index = Robolectric.buildActivity(IndexActivity_.class).setup().get();
        // Tapping the mine button moves the pager to page 4; the tab's view is then read through
        // the adapter's item 4.
        index.findViewById(R.id.outMine).performClick();
        ViewPager pager = index.findViewById(R.id.pager);
        assertEquals(4, pager.getCurrentItem());
        View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView();
        // The nickname stays empty until the server's summary answer arrives, so a non-empty
        // nickname marks the tab as loaded.
        Host.await(() -> !text(tab, R.id.nickname).isEmpty());
        return tab;
    }

    /** The profile screen, opened from the mine tab. */
    UserInfoActivity_ info(View tab) {
        tab.findViewById(R.id.outUserInfo).performClick();
        return Host.next(index, UserInfoActivity_.class);
    }

    /** The settings screen with the settings that the start loaded from their rows. */
    static SettingActivity_ settings() throws Exception {
        // The alert settings are loaded before the screen is built, so its switches start from the
        // stored values.
        Host.alertSettings();
        return Robolectric.buildActivity(SettingActivity_.class).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void back(Activity parent, Activity child) {
        ShadowActivity shadow = shadowOf(child);
        // Passes the child's own intent, result code and result data, just as the system would
        // when the child finishes.
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void click(String text) {
        View view = Host.withText(dialog(), text);
        assertNotNull(text, view);
        view.performClick();
    }

    /** Types into the input dialog that shows and confirms it. */
    static void input(String text) {
        // Takes the first EditText found depth-first in the latest dialog, then confirms the
        // dialog with its "确定" button.
        EditText field = find(dialog(), EditText.class);
        field.setText(text);
        click("确定");
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search that checks the root itself before its children, returning null when
        // nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void toast(String text) {
        // Waits, because toasts follow the server's answers and do not appear at the moment of the
        // click.
        Host.await(() -> ShadowToast.showedToast(text));
    }

    static JSONObject user(String mobile) {
        return Host.server.find(mobile);
    }

    /** A pull down on the refresh layout: reload. */
    static void pullDown(View refresh) {
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t. The finger goes down at y=100 and lifts 100 ms later
        // at y=400, a 300-pixel drag downward that the refresh layout takes as a pull.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    static int logins() throws Exception {
        // Counts the login rows kept in the local database; logging out and cancelling the account
        // must bring this to 0.
        return (int) QuanStatic.dataHelper.getDao(LoginModel.class).countOf();
    }

    @Test
    public void theMineTabShowsMySummaryAndReloadsOnRefreshMine() throws Exception {
        View tab = mine(TENANT);
        assertEquals("李四", text(tab, R.id.nickname));
        assertEquals("租户", text(tab, R.id.type));
        assertEquals(HOUSE, text(tab, R.id.houseName));
        assertEquals("1人", text(tab, R.id.house_bind_count));

        // The name is changed only on the server, so the new nickname can appear only after the
        // event makes the tab reload.
        user(TENANT).put("username", "老李");
        EventBus.getDefault().post(new BlackMessage("refresh_mine"));
        Host.await(() -> "老李".equals(text(tab, R.id.nickname)));
    }

    @Test
    public void withNoHouseTheDialogLeadsToHouseBinding() throws Exception {
        // This account has no house, so the tab shows an empty house name and opens a dialog that
        // offers house binding.
        View tab = mine("13800000000");
        assertEquals("", text(tab, R.id.houseName));
        assertNotNull(Host.withText(dialog(), "前去绑定房屋?"));
        click("去绑定");
        assertEquals(HouseChoiceActivity_.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editsNicknameRealNameGenderAndEmailAndTheMineTabShowsThem() throws Exception {
        View tab = mine(TENANT);
        UserInfoActivity_ info = info(tab);
        assertEquals("女", text(info, R.id.gender));

        info.findViewById(R.id.outUsername).performClick();
        // An empty nickname is refused with a toast and never reaches the server.
        input("");
        toast("修改昵称 不能为空");
        assertEquals("李四", user(TENANT).getString("username"));

        info.findViewById(R.id.outUsername).performClick();
        input("老李");
        Host.await(() -> "老李".equals(text(info, R.id.username)));
        info.findViewById(R.id.outRealname).performClick();
        input("李大明");
        Host.await(() -> "李大明".equals(text(info, R.id.realname)));
        info.findViewById(R.id.ouGender).performClick();
        click("男");
        Host.await(() -> "男".equals(text(info, R.id.gender)));
        info.findViewById(R.id.outEmail).performClick();
        input("li@example.com");
        Host.await(() -> "li@example.com".equals(text(info, R.id.email)));
        JSONObject user = user(TENANT);
        // The chosen gender "男" is stored on the server as "1"; the real name is also updated in
        // the in-memory user.
        assertEquals("老李 李大明 1 li@example.com", user.getString("username") + " " + user.getString("realname") + " "
                + user.getString("gender") + " " + user.getString("email"));
        assertEquals("李大明", QuanStatic.user.getString("realname"));

        info.onBackPressed();
        back(index, info);
        // After the profile screen closes, a pull down on the tab reloads it and shows the new
        // nickname.
        pullDown(tab.findViewById(R.id.refreshLayout));
        Host.await(() -> "老李".equals(text(tab, R.id.nickname)));
    }

    @Test
    public void aNewAvatarIsCompressedUploadedAndShownOnTheMineTab() throws Exception {
        View tab = mine(TENANT);
        UserInfoActivity_ info = info(tab);
        info.findViewById(R.id.outHeadImg).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The avatar tap opens a content picker with request code 188; the result below is
        // returned for that same intent.
        assertEquals(188, gallery.requestCode);

        File photo = new File(info.getCacheDir(), "me.png");
        // Writes a 37 by 29 PNG whose width identifies it once it comes back as the tab's head
        // image.
        ImageIO.write(new BufferedImage(37, 29, BufferedImage.TYPE_INT_RGB), "png", photo);
        LocalMedia media = new LocalMedia(photo.getPath(), "image/png");
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(media)));
        // The upload runs behind the progress dialog, so its closing marks the end of the upload.
        Host.await(() -> !PublicUtil.dialogProgress.isShowing());
        String url = PublicUtil.imgurl(user(TENANT).getString("avatar"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Host.server.file(url.substring("http://".length())));

        info.onBackPressed();
        back(index, info);
        ImageView head = tab.findViewById(R.id.headImg);
        Host.await(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 37);
    }

    @Test
    public void addsEditsAndDeletesDeliveryAddressesWithOneDefault() throws Exception {
        UserInfoActivity_ info = info(mine(TENANT));
        info.findViewById(R.id.outAddress).performClick();
        AddressActivity_ list = Host.next(info, AddressActivity_.class);
        ListView rows = list.findViewById(R.id.listView);
        // The tenant starts with two seeded addresses, the first being the default.
        Host.await(() -> rows.getChildCount() == 2);
        assertEquals("李四", text(rows.getChildAt(0), R.id.realname));
        assertEquals(HOUSE + "门卫室代收", text(rows.getChildAt(0), R.id.address_detail));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.is_default).getVisibility());

        list.findViewById(R.id.right).performClick();
        AddressSucrActivity_ add = Host.next(list, AddressSucrActivity_.class);
        assertEquals("房屋信息: " + HOUSE, text(add, R.id.houseName));
        ((EditText) add.findViewById(R.id.realname)).setText("王五");
        ((EditText) add.findViewById(R.id.mobile)).setText("1350000000");
        add.findViewById(R.id.outSubmit).performClick();
        toast("电话号码不正确");
        ((EditText) add.findViewById(R.id.mobile)).setText("13500000000");
        ((EditText) add.findViewById(R.id.address)).setText("快递柜");
        // Ticking the default box on the new address must take the default mark away from the
        // first row.
        add.findViewById(R.id.is_default).performClick();
        add.findViewById(R.id.outSubmit).performClick();
        Host.await(add::isFinishing);
        back(list, add);
        Host.await(() -> rows.getChildCount() == 3);
        View added = rows.getChildAt(2);
        assertEquals(HOUSE + "快递柜", text(added, R.id.address_detail));
        assertEquals(View.VISIBLE, added.findViewById(R.id.is_default).getVisibility());
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.is_default).getVisibility());

        added.findViewById(R.id.outEdit).performClick();
        AddressSucrActivity_ edit = Host.next(list, AddressSucrActivity_.class);
        assertEquals("修改地址", text(edit, R.id.title));
        assertEquals("王五", text(edit, R.id.realname));
        ((EditText) edit.findViewById(R.id.address)).setText("3号快递柜");
        edit.findViewById(R.id.outSubmit).performClick();
        Host.await(edit::isFinishing);
        back(list, edit);
        // Editing changes the detail of the third row in place without adding a row.
        Host.await(() -> rows.getChildCount() == 3 && (HOUSE + "3号快递柜").equals(text(rows.getChildAt(2), R.id.address_detail)));

        rows.getChildAt(2).findViewById(R.id.outEdit).performClick();
        AddressSucrActivity_ delete = Host.next(list, AddressSucrActivity_.class);
        // Deleting is done from the edit screen's right button, after a confirmation dialog.
        delete.findViewById(R.id.right).performClick();
        click("确定");
        toast("地址删除成功");
        back(list, delete);
        Host.await(() -> rows.getChildCount() == 2);
        assertEquals(2, Host.server.db.getJSONArray("addresses").size());
    }

    @Test
    public void myQrCodeCarriesMyIdAndMobile() throws Exception {
        UserInfoActivity_ info = info(mine(TENANT));
        info.findViewById(R.id.outQRCodeMine).performClick();
        QRCodeMineActivity_ code = Host.next(info, QRCodeMineActivity_.class);
        Drawable drawable = ((ImageView) code.findViewById(R.id.image)).getDrawable();
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The code's bitmap pixels are copied out and decoded with ZXing; the text is JSON
        // carrying the user's id and mobile.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        JSONObject identity = JSONObject.parseObject(text);
        assertEquals("2", identity.getString("id"));
        assertEquals(TENANT, identity.getString("mobile"));
    }

    @Test
    public void myPointsAndTheirRules() throws Exception {
        View tab = mine(TENANT);
        tab.findViewById(R.id.outJiFen).performClick();
        JiFenActivity_ points = Host.next(index, JiFenActivity_.class);
        ListView rows = points.findViewById(R.id.listView);
        // The tenant has three seeded point records, the newest first: -10 for a parking voucher,
        // then +20.
        Host.await(() -> rows.getChildCount() == 3);
        assertEquals("15", text(points, R.id.my_integral));
        assertEquals("兑换停车券", text(rows.getChildAt(0), R.id.title));
        assertEquals("2024-05-25 18:00", text(rows.getChildAt(0), R.id.created_at));
        assertEquals("-10", text(rows.getChildAt(0), R.id.integral));
        assertEquals("+20", text(rows.getChildAt(1), R.id.integral));

        // Adds copies of the records so the list outgrows one page: a refresh shows 10, and the
        // next pull brings the count to 13.
        Host.copies("integral_records", 0, 10);
        pullDown(points.findViewById(R.id.refreshLayout));
        Host.await(() -> rows.getAdapter().getCount() == 10);
        NeighbourTest.pull(rows, points.findViewById(R.id.refreshLayout), false);
        Host.await(() -> rows.getAdapter().getCount() == 13);

        points.findViewById(R.id.right).performClick();
        WebActivity_ rules = Host.next(points, WebActivity_.class);
        assertEquals("积分规则", Host.title(rules));
        // The rules page is loaded from the server's webview path.
        assertEquals(Host.server.url() + "webview/integral_explain", Host.page(rules));
    }

    @Test
    public void theAlertSwitchCarriesTheSoundSwitchAndBothAreStored() throws Exception {
        Host.login(TENANT);
        SettingActivity_ settings = settings();
        // Turning the alert switch off also turns the sound switch off, both in storage and in the
        // static settings map.
        settings.findViewById(R.id.recMsgNotice).performClick();
        assertEquals("0", Host.setting("recMsgNotice"));
        assertEquals("0", Host.setting("playNoticeSound"));
        assertEquals("0", QuanStatic.staMap.get("playNoticeSound"));
        // With the alerts off a push posts no notice.
        NotificationManager notices = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        Host.push("物业通知", "停水通知", "{}");
        // With alerts off, a push posts no notice at all.
        assertEquals(0, shadowOf(notices).size());

        SettingActivity_ again = settings();
        Switch notice = again.findViewById(R.id.recMsgNotice);
        // A freshly built settings screen reads the stored "0" and starts unchecked.
        assertFalse(notice.isChecked());
        notice.performClick();
        // Turning alerts back on switches the sound on too, while turning the sound off leaves
        // alerts on.
        assertEquals("1", Host.setting("recMsgNotice"));
        assertEquals("1", Host.setting("playNoticeSound"));
        again.findViewById(R.id.playNoticeSound).performClick();
        assertEquals("0", Host.setting("playNoticeSound"));
        assertEquals("1", Host.setting("recMsgNotice"));
        // With the sound off a push posts its notice and plays nothing.
        Host.push("物业通知", "停水通知", "{}");
        assertEquals(1, shadowOf(notices).size());
        // With alerts on and sound off, a push posts one notice and the ringtone stays silent.
        assertFalse(QuanStatic.ringtone.isPlaying());
    }

    @Test
    public void theStepRankingFollowsTheStepSwitch() throws Exception {
        Host.login(TENANT);
        settings().findViewById(R.id.isOpenStep).performClick();
        assertEquals("0", Host.setting("isOpenStep"));
        // The switch updates both the stored value and the static flag that the ranking screen
        // reads.
        assertEquals(0, QuanStatic.isOpenStep);

        StepRankingActivity_ ranking = Robolectric.buildActivity(StepRankingActivity_.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您未打开计步器，需要打开后才可以记录步数哦。", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the queued work run before the started settings screen is taken.
        Host.idle(10);
        SettingActivity_ settings = Host.next(ranking, SettingActivity_.class);
        settings.findViewById(R.id.isOpenStep).performClick();
        assertEquals("1", Host.setting("isOpenStep"));
        assertEquals(1, QuanStatic.isOpenStep);
        settings.findViewById(R.id.left).performClick();
        back(ranking, settings);
        // No new prompt appears after returning, because the step counter is now on.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theVersionScreenShowsTheVersionAndItsServerSwitchNeedsThePassword() throws Exception {
        Host.login(TENANT);
        SettingActivity_ settings = settings();
        settings.findViewById(R.id.outVersion).performClick();
        VersionActivity_ version = Host.next(settings, VersionActivity_.class);
        assertEquals("当前版本：V1.0", text(version, R.id.version));
        // The base URL line shows the server that the tests run against.
        assertEquals(Host.server.url(), text(version, R.id.baseUrl));

        version.findViewById(R.id.image).performLongClick();
        Dialog password = ShadowDialog.getLatestDialog();
        input("123456");
        // A wrong password keeps the password dialog as the latest one, and no server choice is
        // shown.
        assertSame(password, ShadowDialog.getLatestDialog());
        version.findViewById(R.id.image).performLongClick();
        input("PASSWORD_PLACEHOLDER");
        click("测试服务器");
        assertEquals("http://apitest.app.example/", Host.setting("baseUrl"));
        // Choosing a server changes only the stored base URL; the running base URL stays on the
        // local server.
        assertEquals(Host.server.url(), QuanStatic.BASE_URL);
        version.findViewById(R.id.image).performLongClick();
        input("PASSWORD_PLACEHOLDER");
        click("正式服务器");
        assertEquals("https://api.example/", Host.setting("baseUrl"));
    }

    @Test
    public void aboutUsOpensItsPageAndPushSettingsDoNothing() throws Exception {
        Host.login(TENANT);
        SettingActivity_ settings = settings();
        settings.findViewById(R.id.outAboutUs).performClick();
        WebActivity_ about = Host.next(settings, WebActivity_.class);
        assertEquals("关于我们", Host.title(about));
        assertEquals(Host.server.url() + "webview/about_us", Host.page(about));

        Dialog before = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.outSetJPush).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        // The push settings row starts no screen and shows no new dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void loggingOutClearsTheLoginAndOpensTheLoginScreen() throws Exception {
        Host.login(TENANT);
        SettingActivity_ settings = settings();
        settings.findViewById(R.id.exitLogin).performClick();
        assertNotNull(Host.withText(dialog(), "确定要退出登录吗?"));
        click("确定");
        // Confirming the logout clears the ticket and the stored login rows before the toast and
        // the login screen.
        assertNull(QuanStatic.ticket);
        assertEquals(0, logins());
        toast("退出成功");
        Host.next(settings, LoginActivity_.class);
    }

    @Test
    public void cancellingTheAccountSendsTheLogoutAfterConfirmation() throws Exception {
        Host.login(TENANT);
        SettingActivity_ settings = settings();
        settings.findViewById(R.id.outZhuxiao).performClick();
        // Cancelling the dialog keeps the login row and starts no screen.
        click("取消");
        assertEquals(1, logins());
        assertNull(shadowOf(settings).getNextStartedActivity());

        settings.findViewById(R.id.outZhuxiao).performClick();
        assertNotNull(Host.withText(dialog(), "确定要注销账号吗?"));
        click("确定");
        assertEquals(0, logins());
        toast("注销成功");
        Host.next(settings, LoginActivity_.class);
        // The server still has the account after the cancellation.
        assertNotNull("no delete command: the account stays", user(TENANT));
    }

    @Test
    public void changesThePasswordWithTheSmsCodeAndTheNewOneLogsIn() throws Exception {
        View tab = mine(TENANT);
        tab.findViewById(R.id.outSetting).performClick();
        SettingActivity_ settings = Host.next(index, SettingActivity_.class);
        settings.findViewById(R.id.outUpdatePwd).performClick();
        UpdatePwdActivity_ change = Host.next(settings, UpdatePwdActivity_.class);
        assertEquals(TENANT, text(change, R.id.mobile));
        change.findViewById(R.id.sendAuthCode).performClick();
        toast("验证码已发送");
        ((EditText) change.findViewById(R.id.password)).setText("abcdef");
        ((EditText) change.findViewById(R.id.confirmPassword)).setText("abcdef");
        ((EditText) change.findViewById(R.id.authCode)).setText("x" + Host.server.sms(TENANT));
        change.findViewById(R.id.submit).performClick();
        toast("验证码错误");
        assertEquals("654321", user(TENANT).getString("password"));
        ((EditText) change.findViewById(R.id.authCode)).setText(Host.server.sms(TENANT));
        change.findViewById(R.id.submit).performClick();
        toast("密码重置成功");
        // A successful reset finishes the password screen.
        assertTrue(change.isFinishing());

        // Clears the screens queued as started on the main screen before the login screen is built
        // on its own.
        shadowOf(index).clearNextStartedActivities();
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_user)).setText(TENANT);
        ((EditText) login.findViewById(R.id.ed_password)).setText("654321");
        ((CheckBox) login.findViewById(R.id.check_box)).setChecked(true);
        login.findViewById(R.id.outUserLogin).performClick();
        // The old password no longer works; the new one logs in and opens the main screen.
        toast("账号或密码错误");
        ((EditText) login.findViewById(R.id.ed_password)).setText("abcdef");
        login.findViewById(R.id.outUserLogin).performClick();
        Host.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Host.next(login, IndexActivity_.class);
    }
}
