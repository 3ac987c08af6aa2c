/*
 * Walks a fresh start from the launcher to the main screen and prints the visible texts of each
 * screen to standard output, without asserting anything. It reuses FirstRunTest's launch and popup
 * helpers, AccountTest.passwordLogin and Host's waits. Each screen is built from the intent that
 * the screen before it started.
 */
package com.melmenia.www;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmenia.www.activity.IndexActivity_;
import com.melmenia.www.activity.LoginActivity_;
import com.melmenia.www.activity.MainActivity_;
import com.melmenia.www.activity.ReferralActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the stub server and the launcher MainActivity_ on the Robolectric host, follows
 * the app's own start (privacy popup, guide, login with a seeded account) and prints what each
 * screen shows. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.start();
        // The permissions are granted before launch, so the start runs with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FirstRunTest.PERMISSIONS);
        MainActivity_ main = FirstRunTest.launch();
        show(main);
        View popup = FirstRunTest.privacyPopup().getContentView();
        print("popup", popup);
        // Taps the popup's submit_no button, then idles one second so the app can move on to the
        // guide.
        popup.findViewById(R.id.submit_no).performClick();
        Host.idle(1000);
        ReferralActivity_ guide = Host.next(main, ReferralActivity_.class);
        show(guide);
        guide.findViewById(R.id.btn_guide_enter).performClick();
        LoginActivity_ login = Host.next(guide, LoginActivity_.class);
        show(login);
        // Logs in with the seeded account 13800000000 / 123456.
        AccountTest.passwordLogin(login, "13800000000", "123456");
        Host.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        IndexActivity_ index = Host.next(login, IndexActivity_.class);
        Host.idle(3000);
        // Waits until cityHouse has text, so the printed main screen shows loaded data.
        Host.await(() -> ((TextView) index.findViewById(R.id.cityHouse)).getText().length() > 0);
        show(index);
    }

    static void show(Activity activity) {
        print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    static void print(String screen, View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + screen + " ==" + texts);
    }

    /**
     * Skips any view that is not visible, together with all its children. Each visible TextView
     * with text adds one indented line, in depth-first order, and since Button extends TextView,
     * button labels are printed too.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
