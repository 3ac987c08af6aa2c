/*
 * Drives the login, register, forgot-password and WeChat screens through Robolectric against the
 * stub server started by Host.start(), and checks both the UI and the data the server stores.
 * Before each test, setUp starts the host, clears toasts and forgets the last WeChat request. A
 * flow counts as a success when the next started activity is the expected one and the app's ticket
 * maps to the expected user id in the server's tickets object. The saved session values are
 * checked as well. The static helpers are shared with other tests: AppStart, for example, calls
 * passwordLogin.
 */
package com.melmenia.www;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melmenia.www.activity.BindNumberActivity_;
import com.melmenia.www.activity.ForgetActivity_;
import com.melmenia.www.activity.HouseChoiceActivity_;
import com.melmenia.www.activity.IndexActivity_;
import com.melmenia.www.activity.LoginActivity_;
import com.melmenia.www.activity.MainActivity_;
import com.melmenia.www.activity.ReferralActivity_;
import com.melmenia.www.activity.RegisterActivity_;
import com.melmenia.www.model.LoginModel;
import com.melmenia.www.utils.LocalHelper;
import com.melmenia.www.utils.QuanStatic;
import com.melmenia.www.utils.SharedPreferencesUtils;
import com.melmenia.www.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering, the three ways to log in, resetting the password and resuming the session. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /** The seeded account 张三 and its password. */
    static final String PHONE = "13800000000";
    static final String PASSWORD = "123456";
    static final String NEW_PHONE = "13700000000";

    /**
     * Toast state and WXAPIFactory.lastReq are static, so they are cleared here; otherwise a toast
     * or WeChat request left by an earlier test could satisfy this test's checks.
     */
    @Before
    public void setUp() throws Exception {
        Host.start();
        ShadowToast.reset();
        WXAPIFactory.lastReq = null;
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and click
     * listeners exist before a test types into them.
     */
    static LoginActivity_ loginScreen() {
        return Robolectric.buildActivity(LoginActivity_.class).setup().get();
    }

    /**
     * setText fires the field's text watchers just as typing would; the id must name an EditText
     * or the cast fails.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * The login screen refuses both password login and WeChat login until this box is ticked, as
     * theLoginScreenChecksItsFields… shows.
     */
    static void agree(LoginActivity_ login) {
        ((CheckBox) login.findViewById(R.id.check_box)).setChecked(true);
    }

    /** Waits until the app shows this toast. */
    static void toast(String text) {
        // Only the latest toast is compared. The reset afterwards makes the next call wait for a
        // fresh toast even when its text is the same, which the repeated agreement toast needs.
        Host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Waits until the activity starts another one, and checks that it is of the expected class. */
    static <T extends Activity> Intent started(Activity from, Class<T> expected) {
        // peekNextStartedActivity leaves the intent queued, so the wait can keep checking;
        // getNextStartedActivity then removes it, so a second call waits for the next launch.
        Host.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Builds the expected activity from the very intent the source started, so any extras the
     * source put on it arrive as they would in the app.
     */
    static <T extends Activity> T open(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    /**
     * QuanStatic.ticket holds the session ticket the app received, and the server's tickets object
     * maps that ticket to a user id, for example "1" for PHONE's account.
     */
    static String uidOfTicket() {
        return Host.server.db.getJSONObject("tickets").getString(QuanStatic.ticket);
    }

    /**
     * Returns the same screen so that callers can chain it, as in started(passwordLogin(...),
     * IndexActivity_.class).
     */
    static LoginActivity_ passwordLogin(LoginActivity_ login, String phone, String password) {
        type(login, R.id.ed_user, phone);
        type(login, R.id.ed_password, password);
        agree(login);
        click(login, R.id.outUserLogin);
        return login;
    }

    /** Fills the registration form with the SMS code that the phone received, and sends it. */
    static void register(RegisterActivity_ register, String phone, String password) {
        type(register, R.id.mobile, phone);
        click(register, R.id.sendAuthCode);
        // The code is read from the stub server's record of sent SMS, so the test waits until that
        // record exists before typing it.
        Host.await(() -> Host.server.sms(phone) != null);
        type(register, R.id.authCode, Host.server.sms(phone));
        type(register, R.id.password, password);
        type(register, R.id.checkPassword, password);
        click(register, R.id.register);
        // Registration ends with a MaterialDialog that asks whether to bind a house; callers
        // answer it through dialogButton.
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    }

    static void dialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks that the latest dialog is the house-binding question before pressing anything, so
        // a different dialog fails here instead of having an unrelated button tapped.
        assertNotNull(Host.withText(dialog.getWindow().getDecorView(), "前去绑定房屋?"));
        Host.withText(dialog.getWindow().getDecorView(), text).performClick();
    }

    /** Taps the WeChat button; the WeChat app answers the auth request with this code. */
    static WXEntryActivity wechatAnswers(LoginActivity_ login, String code) {
        agree(login);
        click(login, R.id.outWexLogin);
        // The idle second lets the button's handler send its request; lastReq then holds the
        // SendAuth.Req that the app gave to the WeChat API.
        Host.idle(1000);
        SendAuth.Req req = (SendAuth.Req) WXAPIFactory.lastReq;
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("carton", req.state);
        // The answer echoes the request's state and carries the code. Code "wx-auth-1" leads to
        // openid "o-wx-1" and unionid "u-wx-1", as the binding tests below assert.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = req.state;
        Bundle extras = new Bundle();
        // toBundle writes the response into extras the way the WeChat app delivers it, so
        // WXEntryActivity reads it from the intent that starts it.
        resp.toBundle(extras);
        return Robolectric.buildActivity(WXEntryActivity.class, new Intent(login, WXEntryActivity.class).putExtras(extras)).setup().get();
    }

    @Test
    public void passwordLoginKeepsTheSessionAndOpensTheMainScreen() throws Exception {
        LoginActivity_ login = passwordLogin(loginScreen(), PHONE, PASSWORD);
        started(login, IndexActivity_.class);
        // The ticket must belong to uid 1 and be kept by LocalHelper. It must also be stored in
        // exactly one LoginModel row and sit in shared preferences next to the user's mobile, uid
        // and name.
        assertEquals("1", uidOfTicket());
        assertEquals(QuanStatic.ticket, LocalHelper.getInstance().getTicket());
        List<LoginModel> rows = QuanStatic.dataHelper.getDao(LoginModel.class).queryForAll();
        assertEquals(1, rows.size());
        assertEquals(QuanStatic.ticket, rows.get(0).getTicket());
        // The mobile is masked so that its first three and last four digits stay visible:
        // 13800000000 becomes 138****0000.
        assertEquals("138****0000", rows.get(0).getMobileHidden());
        assertEquals(PHONE, SharedPreferencesUtils.getParam(login, "new_mobile", ""));
        assertEquals("1", SharedPreferencesUtils.getParam(login, "new_uid", ""));
        assertEquals("张三", SharedPreferencesUtils.getParam(login, "new_realname", ""));
        // The device's JPush registration id must have reached the server and been stored on this
        // user's record.
        assertEquals(JPushInterface.getRegistrationID(login), Host.server.find(PHONE).getString("registrationid"));
    }

    @Test
    public void aLaterStartResumesTheSessionWithoutTheLoginScreen() {
        // Goes the first-run way (guide, skip, login) so that the launch further down finds a
        // saved session.
        ReferralActivity_ guide = FirstRunTest.toGuide();
        guide.findViewById(R.id.tv_guide_skip).performClick();
        started(passwordLogin(Host.next(guide, LoginActivity_.class), PHONE, PASSWORD), IndexActivity_.class);
        String ticket = QuanStatic.ticket;
        // Clearing the in-memory ticket leaves only the stored session, so the launch must restore
        // it by itself to reach IndexActivity_ with the same ticket.
        QuanStatic.ticket = "";
        MainActivity_ main = FirstRunTest.launch();
        Host.idle(1000);
        started(main, IndexActivity_.class);
        assertEquals(ticket, QuanStatic.ticket);
    }

    @Test
    public void smsCodeLoginLogsInWithTheCodeThePhoneReceived() {
        LoginActivity_ login = loginScreen();
        click(login, R.id.usercode_login);
        type(login, R.id.ed_user, PHONE);
        click(login, R.id.text_code);
        Host.await(() -> Host.server.sms(PHONE) != null);
        Host.idle(1000);
        // One second after the code is sent, the send button counts down and shows 59 seconds.
        assertEquals("59秒", ((TextView) login.findViewById(R.id.text_code)).getText().toString());
        type(login, R.id.ed_code, Host.server.sms(PHONE));
        agree(login);
        click(login, R.id.outUserLogin);
        started(login, IndexActivity_.class);
        assertEquals("1", uidOfTicket());
        assertEquals(PHONE, SharedPreferencesUtils.getParam(login, "new_mobile", ""));
    }

    @Test
    public void registeringWithAnSmsCodeCreatesTheAccountAndOffersHouseBinding() {
        LoginActivity_ login = loginScreen();
        click(login, R.id.tv_register);
        RegisterActivity_ register = Host.next(login, RegisterActivity_.class);
        register(register, NEW_PHONE, "abc123");
        // Answering the binding dialog with 去绑定 leads to HouseChoiceActivity_. The new account
        // keeps the typed password and owns the ticket.
        dialogButton("去绑定");
        started(register, HouseChoiceActivity_.class);
        JSONObject user = Host.server.find(NEW_PHONE);
        assertEquals("abc123", user.getString("password"));
        assertEquals(user.getString("id"), uidOfTicket());
        assertEquals(QuanStatic.ticket, LocalHelper.getInstance().getTicket());
    }

    @Test
    public void wechatLoginOfALinkedAccountOpensTheMainScreen() {
        // Linking openid o-wx-1 to the account with uid 2 beforehand makes the WeChat answer below
        // log straight into that account.
        Host.server.find("13900000000").put("openid", "o-wx-1");
        WXEntryActivity entry = wechatAnswers(loginScreen(), "wx-auth-1");
        started(entry, IndexActivity_.class);
        // WXEntryActivity finishes itself once it has started the main screen.
        assertTrue(entry.isFinishing());
        assertEquals("2", uidOfTicket());
        assertEquals("13900000000", SharedPreferencesUtils.getParam(entry, "new_mobile", ""));
        assertEquals(JPushInterface.getRegistrationID(entry), Host.server.find("13900000000").getString("registrationid"));
    }

    @Test
    public void aNewWechatUserIsBoundToAnAccountByItsPassword() {
        // With no account linked to the openid, the WeChat answer leads to BindNumberActivity_;
        // binding by phone and password then stores both openid and unionid on that account.
        BindNumberActivity_ bind = open(wechatAnswers(loginScreen(), "wx-auth-1"), BindNumberActivity_.class);
        type(bind, R.id.username, PHONE);
        type(bind, R.id.password, PASSWORD);
        click(bind, R.id.outSubmit);
        started(bind, IndexActivity_.class);
        assertEquals("1", uidOfTicket());
        assertEquals("o-wx-1", Host.server.find(PHONE).getString("openid"));
        assertEquals("u-wx-1", Host.server.find(PHONE).getString("unionid"));
    }

    @Test
    public void aNewWechatUserCanRegisterAnAccountThatKeepsTheWechatLink() {
        BindNumberActivity_ bind = open(wechatAnswers(loginScreen(), "wx-auth-1"), BindNumberActivity_.class);
        click(bind, R.id.outRegister);
        RegisterActivity_ register = Host.next(bind, RegisterActivity_.class);
        register(register, NEW_PHONE, "abc123");
        // Declining house binding with 取消 goes to IndexActivity_ instead. The account registered
        // from the bind screen carries the WeChat openid and gender 0.
        dialogButton("取消");
        started(register, IndexActivity_.class);
        assertEquals("o-wx-1", Host.server.find(NEW_PHONE).getString("openid"));
        assertEquals(0, Host.server.find(NEW_PHONE).getIntValue("gender"));
        assertEquals(Host.server.find(NEW_PHONE).getString("id"), uidOfTicket());
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() {
        LoginActivity_ login = loginScreen();
        click(login, R.id.tv_forget);
        ForgetActivity_ forget = Host.next(login, ForgetActivity_.class);
        type(forget, R.id.mobile, PHONE);
        click(forget, R.id.sendAuthCode);
        // The test waits for the sent-code toast before reading the SMS, so the server has already
        // recorded the code.
        toast("验证码已发送");
        type(forget, R.id.authCode, Host.server.sms(PHONE));
        type(forget, R.id.password, "abc123");
        type(forget, R.id.confirmPassword, "abc123");
        click(forget, R.id.submit);
        toast("密码重置成功");
        assertTrue(forget.isFinishing());

        // After the reset the old password must fail and the new one must succeed.
        passwordLogin(loginScreen(), PHONE, PASSWORD);
        toast("账号或密码错误");
        started(passwordLogin(loginScreen(), PHONE, "abc123"), IndexActivity_.class);
    }

    @Test
    public void theLoginScreenChecksItsFieldsAndTheAgreementAndRefusesAWrongPassword() {
        LoginActivity_ login = loginScreen();
        type(login, R.id.ed_user, PHONE);
        type(login, R.id.ed_password, PASSWORD);
        // With the box unticked, both login buttons only show the agreement toast, and even a
        // second later no WeChat request has been sent.
        click(login, R.id.outUserLogin);
        toast("请同意用户协议和隐私政策");
        click(login, R.id.outWexLogin);
        toast("请同意用户协议和隐私政策");
        Host.idle(1000);
        assertNull(WXAPIFactory.lastReq);

        agree(login);
        // A ten-digit number fails the phone format check even though the password is filled in.
        type(login, R.id.ed_user, "1380000000");
        click(login, R.id.outUserLogin);
        toast("手机号格式不正确");
        type(login, R.id.ed_user, PHONE);
        // An empty password fails the local format check. 654321 reaches the server and is
        // refused, which leaves no started activity and an empty ticket.
        type(login, R.id.ed_password, "");
        click(login, R.id.outUserLogin);
        toast("密码格式不正确");
        type(login, R.id.ed_password, "654321");
        click(login, R.id.outUserLogin);
        toast("账号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", QuanStatic.ticket);
    }

    @Test
    public void smsCodesThatWereNotSentAreWrongOrHaveExpiredAreRefused() {
        LoginActivity_ login = loginScreen();
        click(login, R.id.usercode_login);
        agree(login);
        type(login, R.id.ed_user, PHONE);
        // A code typed before any code was sent is refused.
        type(login, R.id.ed_code, "123456");
        click(login, R.id.outUserLogin);
        toast("验证码错误");

        type(login, R.id.ed_code, "");
        click(login, R.id.text_code);
        Host.await(() -> Host.server.sms(PHONE) != null);
        String sent = Host.server.sms(PHONE);
        // Picks a code that surely differs from the sent one: 000000, or 111111 when the sent code
        // is itself 000000.
        type(login, R.id.ed_code, sent.equals("000000") ? "111111" : "000000");
        click(login, R.id.outUserLogin);
        toast("验证码错误");

        // The user waits five minutes, on the phone and at the server.
        Host.idle(5 * 60 * 1000 + 1000);
        // 5*60*1000+1000 = 301000 ms, one second past five minutes, so the right code is now
        // refused as expired instead of as wrong.
        Host.server.ahead = 5 * 60 * 1000 + 1000;
        type(login, R.id.ed_code, sent);
        click(login, R.id.outUserLogin);
        toast("验证码已过期");
        assertNull(shadowOf(login).getNextStartedActivity());

        // For an unregistered number the code request is refused with a toast, and no SMS is
        // recorded.
        type(login, R.id.ed_user, NEW_PHONE);
        type(login, R.id.ed_code, "");
        click(login, R.id.text_code);
        toast("该手机号未注册");
        assertNull(Host.server.sms(NEW_PHONE));
    }

    @Test
    public void registrationRefusesATakenNumberAWrongCodeAndUnequalPasswords() {
        LoginActivity_ login = loginScreen();
        // The title's right button opens registration as well, just as tv_register does.
        click(login, R.id.right);
        RegisterActivity_ register = Host.next(login, RegisterActivity_.class);
        type(register, R.id.mobile, PHONE);
        click(register, R.id.sendAuthCode);
        toast("该手机号已注册");
        assertNull(Host.server.sms(PHONE));

        // Idles 61 s so that the send button's 60-second countdown (59 seconds shown after one
        // second) has ended before the next request.
        Host.idle(61 * 1000);
        type(register, R.id.mobile, NEW_PHONE);
        click(register, R.id.sendAuthCode);
        Host.await(() -> Host.server.sms(NEW_PHONE) != null);
        String sent = Host.server.sms(NEW_PHONE);
        type(register, R.id.authCode, sent.equals("000000") ? "111111" : "000000");
        type(register, R.id.password, "abc123");
        type(register, R.id.checkPassword, "abc123");
        click(register, R.id.register);
        toast("验证码错误");
        // With the right code, passwords that differ are still refused, and no account exists for
        // the number afterwards.
        type(register, R.id.authCode, sent);
        type(register, R.id.checkPassword, "abc124");
        click(register, R.id.register);
        toast("两次输入的密码不相符");
        assertNull(Host.server.find(NEW_PHONE));
    }
}
