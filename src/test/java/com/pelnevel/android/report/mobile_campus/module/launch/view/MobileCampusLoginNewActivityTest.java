/*
 * Runs the password login screen end to end against an in-process school server. The server is
 * started once per class and reset before each test. Each test then sets up a dispatch activity,
 * wipes app state, and caches a school with id, code, colour and server URL. The screen takes its
 * button colour, hints and links from that school. Helpers fill both fields, tap login after
 * idling past the tap debounce, wait for a toast once the loading dialog is gone, and measure view
 * positions. The tests cover the screen's look and school switching, successful logins leading to
 * the logged-in splash, server error codes and their texts, the privacy and empty-field checks,
 * and logout.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.globalprefs.LastLoginPrefs;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntity;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntityCache;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.userprefs.PrivacyPrefs;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.BaseApplication;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.LoginState;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtil;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LoadingDialogUtils;
import com.pelnevel.android.lyyd.report.config.dispatch.DispatchActivity;
import com.pelnevel.android.report.mobile_campus.R;
import com.pelnevel.android.report.mobile_campus.module.app.view.WebPageActivity;
import com.pelnevel.android.report.mobile_campus.module.launch.dialog.PrivacyDialog;
import com.pelnevel.android.testsupport.AppState;
import com.pelnevel.android.testsupport.Await;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import schoolserver.Directory;
import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MobileCampusLoginNewActivityTest {

    private static SchoolServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SchoolServer.start();
    }

    @Before
    public void pickSchool() {
        // Resets the server before each test so changes made on it by an earlier test don't carry
        // over.
        server.reset();
        // Runs before AppState.fresh(), so anything the dispatch activity stores is wiped before
        // the school is set.
        Robolectric.buildActivity(DispatchActivity.class).setup();
        AppState.fresh();
        setSchool(1, "FJWZ", "#1E6FD9");
    }

    private static void setSchool(int id, String code, String color) {
        SchoolEntityCache.set(JsonUtil.fromJson("{\"id\":" + id + ",\"schoolCode\":\"" + code + "\",\"mainColor\":\""
                + color + "\",\"serverUrl\":\"http://app.school.example:8090/" + code + "\"}", SchoolEntity.class));
    }

    private static Activity open() {
        // setup() takes the activity through create, start and resume, so its views and click
        // handlers are live on return.
        return Robolectric.buildActivity(MobileCampusLoginNewActivity.class).setup().get();
    }

    /**
     * Clicks a view by id after advancing the main looper one second, which also runs any work
     * already posted.
     */
    private static void tap(Activity activity, int id) {
        // Taps on one control closer than 500 ms apart count once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    /**
     * Writes the raw strings into both fields, so the screen's checks see exactly these values,
     * including an empty password.
     */
    private static void login(Activity activity, String account, String password) {
        ((TextView) activity.findViewById(R.id.tiAccount)).setText(account);
        ((TextView) activity.findViewById(R.id.tiPwd)).setText(password);
        tap(activity, R.id.tvLogin);
    }

    /**
     * Clearing old toasts first makes the wait end only on a toast raised by this login. The wait
     * needs both a toast and a closed loading dialog, and then returns that toast's text.
     */
    private static String toastAfterLogin(Activity activity, String account, String password) {
        ShadowToast.reset();
        login(activity, account, password);
        Await.until(() -> ShadowToast.getLatestToast() != null && !LoadingDialogUtils.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * getLocationInWindow fills x then y, so index 1 is the view's top edge within the window.
     */
    private static int top(Activity activity, int id) {
        int[] at = new int[2];
        activity.findViewById(id).getLocationInWindow(at);
        return at[1];
    }

    private static int bottom(Activity activity, int id) {
        // The bottom is the top plus the height; for example, a top of 700 and a height of 40 give
        // 740.
        return top(activity, id) + activity.findViewById(id).getHeight();
    }

    private static int buttonColor(Activity activity) {
        // Reads the default colour of the login button's GradientDrawable, which carries the
        // school's main colour.
        return ((GradientDrawable) activity.findViewById(R.id.tvLogin).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void screenShowsSchoolLookTipsLastLoginAndSwitchesSchool() {
        // The saved last login id should prefill the account field; the privacy dialog is turned
        // off so it can't cover the screen.
        LastLoginPrefs.saveLastLoginUserId("20230001");
        PrivacyPrefs.setShowPrivacyDialog(false);
        Activity activity = open();
        TextView forget = activity.findViewById(R.id.tvForget);
        TextView account = activity.findViewById(R.id.tiAccount);
        TextView password = activity.findViewById(R.id.tiPwd);
        // The tip links show only after the screen has loaded them, hence the wait.
        Await.until(() -> forget.isShown() && activity.findViewById(R.id.tvAppeal).isShown());
        assertEquals("20230001", account.getText().toString());
        assertEquals("请输入学号或工号", account.getHint().toString());
        assertEquals("请输入统一身份认证密码", password.getHint().toString());
        assertEquals("忘记密码", forget.getText().toString());
        assertEquals("账号申诉", ((TextView) activity.findViewById(R.id.tvAppeal)).getText().toString());
        // The school colour "#1E6FD9" parsed with full alpha gives 0xFF1E6FD9.
        assertEquals(0xFF1E6FD9, buttonColor(activity));
        // the switch-school link ends above the agreement row at the bottom
        assertTrue(bottom(activity, R.id.tv_switch) <= top(activity, R.id.cb_privacy_policy_agree));

        tap(activity, R.id.tvForget);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        // The link is the school's serverUrl followed by "/forget.html".
        assertEquals("http://app.school.example:8090/FJWZ/forget.html", web.getStringExtra("url"));

        tap(activity, R.id.tv_switch);
        // Switching school opens the chooser for a result; 110 is the request code the screen
        // uses.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(110, chooser.requestCode);
        Activity choose = Robolectric.buildActivity(ChooseSchoolActivity.class, chooser.intent).setup().get();
        ListView list = choose.findViewById(R.id.common_refresh_lv);
        // The chooser fills its list asynchronously; the test server lists 20 schools.
        Await.until(() -> list.getAdapter().getCount() == 20);
        // Picks the second entry, at position 1.
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The chooser's result is delivered to the login screen by hand, using the request's own
        // intent.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        // 北理示范's colour; its server has no tips of its own, so the default password hint.
        assertEquals(0xFF2E8B57, buttonColor(activity));
        Await.until(() -> "请输入您的密码".equals(password.getHint().toString()));
    }

    @Test
    public void rightPasswordCachesUserClosesScreensAndOpensLoggedInStartThenMain() {
        // Agreeing and hiding the dialog up front lets the tap go straight to the server.
        PrivacyPrefs.setPrivacyAgreed(true);
        PrivacyPrefs.setShowPrivacyDialog(false);
        Activity activity = open();
        login(activity, "20230001", "campus123");
        // The loading dialog is already showing when the tap returns, before the server answers.
        assertTrue(LoadingDialogUtils.isShowing());
        Await.until(activity::isFinishing);

        assertTrue(LoginState.isLogin());
        // The cached session key must be the one the server issued for this account.
        assertEquals(server.directory().userByAccount("FJWZ", "20230001").session_key, UserCache.getUser().getSession_key());
        assertEquals("20230001", LastLoginPrefs.getLastLoginUserId());
        assertFalse(LoadingDialogUtils.isShowing());
        Intent logined = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginedLaunchActivity.class.getName(), logined.getComponent().getClassName());

        Activity start = Robolectric.buildActivity(LoginedLaunchActivity.class, logined).setup().get();
        // 1500 ms is enough for the logged-in splash to start main.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("com.pelnevel.android.report.mobile_campus.module.MainActivity",
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boundMobileOnVerifiedDeviceAlsoGoesToLoggedInStart() {
        PrivacyPrefs.setPrivacyAgreed(true);
        PrivacyPrefs.setShowPrivacyDialog(false);
        Activity activity = open();
        // T1001 is the account the server treats as having a bound mobile on a verified device.
        login(activity, "T1001", "teach456");
        Await.until(activity::isFinishing);
        assertEquals("T1001", UserCache.getUser().getUserId());
        assertEquals(LoginedLaunchActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginErrorsShowTheirTextsAndCloseLoading() {
        PrivacyPrefs.setPrivacyAgreed(true);
        PrivacyPrefs.setShowPrivacyDialog(false);
        Activity activity = open();
        TextView password = activity.findViewById(R.id.tiPwd);
        // 1005: wrong password, the field is cleared; the fourth miss locks the account.
        assertEquals("密码错误，还可尝试3次", toastAfterLogin(activity, "T1001", "nope"));
        assertEquals("", password.getText().toString());
        // Each further wrong password lowers the remaining count by one.
        assertEquals("密码错误，还可尝试2次", toastAfterLogin(activity, "T1001", "nope"));
        assertEquals("密码错误，还可尝试1次", toastAfterLogin(activity, "T1001", "nope"));
        // The lock text comes from resources, not the server, and once locked even the right
        // password gets it.
        String locked = activity.getString(R.string.mobile_campus_account_locked);
        assertEquals(locked, toastAfterLogin(activity, "T1001", "nope"));
        assertEquals(locked, toastAfterLogin(activity, "T1001", "teach456"));
        // 1005 on a first login: the second miss asks to verify first.
        toastAfterLogin(activity, "20230001", "nope");
        assertEquals(activity.getString(R.string.mobile_campus_first_login_verify), toastAfterLogin(activity, "20230001", "nope"));
        // Any other code shows the server's message.
        assertEquals("账号不存在", toastAfterLogin(activity, "nobody", "nope"));
        // None of these failures leaves a user logged in.
        assertFalse(LoginState.isLogin());

        // 1020: this school asks for a captcha the screen has no field for.
        setSchool(3, "SHCJ", "#C0392B");
        PrivacyPrefs.setPrivacyAgreed(true);
        PrivacyPrefs.setShowPrivacyDialog(false);
        // A fresh screen is opened so it picks up school 3.
        assertEquals("请输入验证码", toastAfterLogin(open(), "S1", "pw"));
    }

    @Test
    public void privacyAndEmptyFieldChecksComeBeforeLogin() {
        PrivacyPrefs.setShowPrivacyDialog(false);
        Activity activity = open();
        CheckBox agree = activity.findViewById(R.id.cb_privacy_policy_agree);
        // The agreement box starts unchecked because this test never agrees up front.
        assertFalse(agree.isChecked());
        login(activity, "20230001", "campus123");
        // Without agreement, the tap shows the privacy dialog and never reaches the loading
        // dialog.
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(LoadingDialogUtils.isShowing());
        // Confirming the dialog both checks the box and stores agreement in the prefs.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(agree.isChecked());
        assertTrue(PrivacyPrefs.isPrivacyAgreed());

        // With agreement given, an empty password fails the field check before any request, so no
        // loading shows.
        login(activity, "20230001", "");
        assertEquals(activity.getString(R.string.username_and_password_are_not_allowed_to_be_empty),
                ShadowToast.getTextOfLatestToast());
        assertFalse(LoadingDialogUtils.isShowing());
    }

    @Test
    public void logoutLeavesNoUserAndStartGoesLoggedOutWay() {
        // A session is opened on the server and the user is cached with that key, so LoginState
        // reports logged in before logout.
        Directory.User user = server.directory().userByAccount("FJWZ", "T1001");
        server.directory().newSession(user);
        UserCache.setUser(JsonUtil.fromJson("{\"userId\":\"T1001\",\"session_key\":\"" + user.session_key + "\"}", UserEntity.class));
        assertTrue(LoginState.isLogin());

        ((BaseApplication) RuntimeEnvironment.getApplication()).logout("", false);

        assertFalse(LoginState.isLogin());
        // With the user gone but the school still cached, start-up takes the known-school path to
        // the common splash.
        Activity first = Robolectric.buildActivity(CampusFirstActivity.class).setup().get();
        assertEquals(CommonLaunchActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }
}
