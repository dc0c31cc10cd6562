/*
 * Checks the about screen's account log-off against a school server set up by CampusTestSupport.
 * Each test logs a user in on that server, opens the screen through its "/my/about" route and
 * drives the shared confirm dialog. Success is checked on the app's route, toast and login state
 * and on the server's session for the account. Refusal must leave both sides untouched, and a user
 * who isn't logged in must not see the log-off button at all.
 */
package com.pelnevel.android.report.mobile_campus.module.my.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.LoginState;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LoadingDialogUtils;
import com.pelnevel.android.report.mobile_campus.R;
import com.pelnevel.android.report.mobile_campus.module.CampusTestSupport;
import com.pelnevel.android.report.mobile_campus.module.MainActivity;
import com.pelnevel.android.testsupport.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutAppActivityTest {

    /**
     * A new server handle per test; tests use it to log in and to read each account's session
     * afterwards.
     */
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = CampusTestSupport.school();
    }

    private static AboutAppActivity open() {
        // Opens the screen with the intent built for its "/my/about" route.
        return Robolectric.buildActivity(AboutAppActivity.class,
                CampusTestSupport.routed("/my/about", AboutAppActivity.class)).setup().get();
    }

    /** Taps log-off and confirms; returns the confirm button. */
    private static View confirmLogoff(AboutAppActivity activity) {
        activity.findViewById(R.id.logOff).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("注销后将无法使用该账号登录第一示范学院，确定注销吗？",
                ((TextView) confirm.findViewById(R.id.tv_dialog_message)).getText().toString());
        // Kept and returned so a test can tap the same confirm button again.
        View button = confirm.findViewById(R.id.tv_dialog_confirm);
        button.performClick();
        return button;
    }

    @Test
    public void confirmedLogoffLogsOutAndOpensTheMainScreen() {
        CampusTestSupport.login(server, "20230001");
        final AboutAppActivity activity = open();
        // "V1.0.0_1" is the version text shown for the test build.
        assertEquals("V1.0.0_1", ((TextView) activity.findViewById(R.id.about_app_tv_app_version)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logOff).getVisibility());
        // The school has no colour of its own: the app's primary colour.
        assertEquals(0xFF1E6FD9, ((ColorDrawable) activity.findViewById(R.id.logOff).getBackground()).getColor());

        View confirm = confirmLogoff(activity);
        // Log-off finishes asynchronously, so the test waits until an activity start is queued.
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // Exactly one toast shows for the whole log-off.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(LoginState.isLogin());
        // The server has cleared the account's session as well as the app logging out.
        assertNull(server.directory().userByAccount("FJWZ", "20230001").session_key);

        // A second confirm within a second sends nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // 100 ms after the first confirm is within the one-second window, so this tap is ignored.
        confirm.performClick();
        assertFalse(LoadingDialogUtils.isShowing());
    }

    @Test
    public void refusedLogoffKeepsTheAccountAndLoggedOutUsersSeeNoLogoff() {
        // The server refuses log-off for T1001.
        CampusTestSupport.login(server, "T1001");
        AboutAppActivity activity = open();
        confirmLogoff(activity);
        // Waits for the refusal toast, as the answer comes back asynchronously.
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("注销失败", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginState.isLogin());
        assertTrue(server.directory().userByAccount("FJWZ", "T1001").session_key != null);

        // A user entity with no fields counts as logged out, so a fresh screen hides the button.
        UserCache.setUser(new UserEntity());
        assertEquals(View.GONE, open().findViewById(R.id.logOff).getVisibility());
    }
}
