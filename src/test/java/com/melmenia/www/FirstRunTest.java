/*
 * Robolectric tests of what MainActivity_ does on the app's first launch and on a later one: the
 * terms popup it shows once its window has focus, the permission request that follows accepting,
 * the referral guide it then opens, and the login screen's agreement and privacy links. setUp
 * starts the Host test server before every test, and the server's URL is what the tests expect as
 * the app's base address and link prefix. The helpers build on each other: launch() must run
 * before privacyPopup() can find a showing popup, and toGuide() chains both to reach the guide for
 * the later tests.
 */
package com.melmenia.www;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.melmenia.www.activity.LoginActivity_;
import com.melmenia.www.activity.MainActivity_;
import com.melmenia.www.activity.ReferralActivity_;
import com.melmenia.www.activity.WebActivity_;
import com.melmenia.www.model.BaseModel;
import com.melmenia.www.utils.QuanStatic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's first run from the launcher, and a later start. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    /**
     * The four location and storage permissions the first run asks for, in the order the answers
     * in these tests follow; the int arrays passed back for them must have the same length, four.
     */
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    static MainActivity_ launch() {
        ActivityController<MainActivity_> main = Robolectric.buildActivity(MainActivity_.class).setup();
        // setup() alone does not give the window focus; the first-run steps hang off this focus
        // change, so without it privacyPopup() would find no popup showing.
        main.windowFocusChanged(true);
        return main.get();
    }

    static PopupWindow privacyPopup() {
        // The latest popup is looked up app-wide rather than on one activity; the assert makes a
        // test fail at this point if it has already been dismissed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void acceptingThePrivacyTermsAsksPermissionsLoadsSettingsAndOpensTheGuide() {
        MainActivity_ main = launch();
        TextView text = privacyPopup().getContentView().findViewById(R.id.textli);
        assertTrue(text.getText().toString().contains("《用户协议》和《隐私政策》"));

        // Clicking submit_no is what leads to the permission request checked below, so it stands
        // for accepting the terms.
        privacyPopup().getContentView().findViewById(R.id.submit_no).performClick();
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).containsAll(Arrays.asList(PERMISSIONS)));
        shadowOf(main.getApplication()).grantPermissions(PERMISSIONS);
        // Answers the request as granted: each 0 in the results is
        // PackageManager.PERMISSION_GRANTED, one per entry of PERMISSIONS.
        main.onRequestPermissionsResult(127, PERMISSIONS, new int[]{0, 0, 0, 0});

        assertFalse(main.getSharedPreferences("name", 0).getBoolean("key", true));
        assertEquals(Host.server.url(), QuanStatic.BASE_URL);
        assertEquals("1", QuanStatic.staMap.get("recMsgNotice"));
        assertEquals("1", QuanStatic.staMap.get("playNoticeSound"));
        assertEquals(1, QuanStatic.isOpenStep);
        Host.idle(1000);
        Host.next(main, ReferralActivity_.class);
        // Focus comes back when the permission dialog closes: the setup does not run again.
        main.onWindowFocusChanged(true);
        Host.idle(1000);
        // Drains every intent started after the second focus change; each must lack an explicit
        // component, so a second ReferralActivity_ or any other app screen here fails the test.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }

    @Test
    public void denyingThePermissionsStillOpensTheGuide() {
        MainActivity_ main = launch();
        privacyPopup().getContentView().findViewById(R.id.submit_no).performClick();
        // The host's permission screen answers as it does for a permanent denial.
        Intent request = shadowOf(main).getNextStartedActivity();
        // Each -1 is PackageManager.PERMISSION_DENIED, one per requested permission, sent back
        // under the platform's extra keys for permission names and results.
        Intent denied = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, -1, -1, -1});
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, denied);
        Host.idle(1000);
        Host.next(main, ReferralActivity_.class);
    }

    @Test(expected = SecurityException.class)
    public void decliningThePrivacyTermsEndsTheApp() {
        launch();
        SecurityManager before = System.getSecurityManager();
        // checkExit turns the app's exit call into the SecurityException the test expects, and the
        // empty checkPermission keeps installing this manager and every other check from throwing.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            privacyPopup().getContentView().findViewById(R.id.submit_un).performClick();
        } finally {
            // Restored in finally because the exception escapes the try, and a left-over manager
            // would block exits in any test that runs afterwards.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void thePopupLinksOpenTheAgreementAndThePrivacyPolicy() {
        MainActivity_ main = launch();
        TextView text = privacyPopup().getContentView().findViewById(R.id.textli);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // The popup text carries exactly two links: the first opens the agreement and the second
        // the privacy policy.
        assertEquals(2, links.length);

        links[0].onClick(text);
        WebActivity_ agreement = Host.next(main, WebActivity_.class);
        assertEquals(Host.server.url() + "webview/agreement?1024", Host.page(agreement));
        assertEquals("用户协议", Host.title(agreement));
        links[1].onClick(text);
        assertEquals(Host.server.url() + "webview/privacy?1024", Host.page(Host.next(main, WebActivity_.class)));
    }

    /** Accepts the terms with the permissions granted, and returns the guide that opens. */
    static ReferralActivity_ toGuide() {
        // The permissions are granted before launch, so accepting the terms reaches the guide
        // without an onRequestPermissionsResult call being made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MainActivity_ main = launch();
        privacyPopup().getContentView().findViewById(R.id.submit_no).performClick();
        Host.idle(1000);
        return Host.next(main, ReferralActivity_.class);
    }

    @Test
    public void theGuideStoresThatItWasSeenAndOpensTheLoginScreen() throws Exception {
        ReferralActivity_ guide = toGuide();
        guide.findViewById(R.id.btn_guide_enter).performClick();
        Host.next(guide, LoginActivity_.class);
        assertTrue(guide.isFinishing());
        Dao<BaseModel, Integer> dao = QuanStatic.dataHelper.getDao(BaseModel.class);
        // Entering from the guide stores a BaseModel row with code "isfirst" and value "0".
        assertEquals("0", dao.queryBuilder().where().eq("code", "isfirst").queryForFirst().getValue());
    }

    @Test
    public void aLaterStartWithoutALoginGoesStraightToTheLoginScreen() {
        // After the first run has been through the guide, a second MainActivity_ launch goes
        // straight to login, as no login was stored.
        toGuide().findViewById(R.id.tv_guide_skip).performClick();
        MainActivity_ main = launch();
        assertEquals(PackageManager.PERMISSION_GRANTED, main.checkSelfPermission(PERMISSIONS[0]));
        Host.idle(1000);
        Host.next(main, LoginActivity_.class);
    }

    @Test
    public void theLoginScreenOpensTheAgreementAndThePrivacyPolicy() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.findViewById(R.id.p_protocol).performClick();
        WebActivity_ agreement = Host.next(login, WebActivity_.class);
        assertEquals(Host.server.url() + "webview/agreement?1024", Host.page(agreement));
        login.findViewById(R.id.p_yinsi).performClick();
        WebActivity_ privacy = Host.next(login, WebActivity_.class);
        assertEquals("隐私政策", Host.title(privacy));
        assertEquals(Host.server.url() + "webview/privacy?1024", Host.page(privacy));
    }
}
