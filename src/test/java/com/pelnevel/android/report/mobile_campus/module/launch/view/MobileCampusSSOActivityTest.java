package com.pelnevel.android.report.mobile_campus.module.launch.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntity;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntityCache;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.LoginState;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.dialog.LoginDialog;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtil;
import com.pelnevel.android.report.mobile_campus.module.launch.sso.CommonSsoHelper;
import com.pelnevel.android.testsupport.AppState;
import com.pelnevel.android.testsupport.Await;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MobileCampusSSOActivityTest {

    /**
     * The server accepts this signature with T1001, appId "oa" and this token, and refuses it once
     * the userId changes.
     */
    private static final String SIGNATURE = "c43768d3abadbc6602a481696710dd9ba6b81ecf8f02d35647b2f6f70ce2046a";

    @BeforeClass
    public static void startServer() throws Exception {
        // The returned server isn't kept; these tests only need it running.
        SchoolServer.start();
    }

    @Before
    public void pickSchool() {
        AppState.fresh();
        // Only the id, code and server URL are needed for the login call to reach the server.
        SchoolEntityCache.set(JsonUtil.fromJson("{\"id\":1,\"schoolCode\":\"FJWZ\","
                + "\"serverUrl\":\"http://app.school.example:8090/FJWZ\"}", SchoolEntity.class));
    }

    private static Intent uri(String query) {
        // Puts all parameters in the data URI's query; no extras are set.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("mobilecampus://sso?" + query));
    }

    /**
     * Waits for the LoginDialog, checks its message, confirms with the positive button, then idles
     * the looper so the confirm's work runs before logout and the route are checked.
     */
    private static void assertErrorDialogThenLoggedOutStart(Activity activity) {
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof LoginDialog);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("身份信息校验失败，无法正常登陆", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoginState.isLogin());
        assertTrue(activity.isFinishing());
        assertEquals(CommonLaunchActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void validTicketLogsInAndOpensLoggedInStart() {
        Activity activity = Robolectric.buildActivity(MobileCampusSSOActivity.class,
                uri("userId=T1001&appId=oa&token=tk5e1c07a9&signature=" + SIGNATURE)).setup().get();
        Await.until(activity::isFinishing);
        assertTrue(LoginState.isLogin());
        assertEquals("T1001", UserCache.getUser().getUserId());
        assertEquals(LoginedLaunchActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingParameterShowsErrorAndConfirmLogsOut() {
        // No data URI, so extras are read, and with the signature absent validation fails.
        Intent intent = new Intent().putExtra("userId", "T1001").putExtra("appId", "oa").putExtra("token", "tk5e1c07a9");
        assertErrorDialogThenLoggedOutStart(Robolectric.buildActivity(MobileCampusSSOActivity.class, intent).setup().get());
    }

    @Test
    public void refusedSignatureShowsErrorAndConfirmLogsOut() {
        // Every value is present but the userId doesn't match the signature, so the server refuses
        // it.
        assertErrorDialogThenLoggedOutStart(Robolectric.buildActivity(MobileCampusSSOActivity.class,
                uri("userId=20230001&appId=oa&token=tk5e1c07a9&signature=" + SIGNATURE)).setup().get());
    }

    @Test
    public void validatorRefusesMissingOrEmptyValuesAndReadsUriBeforeExtras() {
        CommonSsoHelper helper = new CommonSsoHelper();
        // A null intent is refused rather than throwing.
        assertFalse(helper.validateParams(null));
        Intent extras = new Intent().putExtra("userId", "T1001").putExtra("appId", "oa")
                .putExtra("token", "tk5e1c07a9").putExtra("signature", SIGNATURE);
        assertTrue(helper.validateParams(extras));
        // An empty token counts as missing.
        assertFalse(helper.validateParams(new Intent(extras).putExtra("token", "")));
        // With a URI only its query counts: the extras can't fill its gaps.
        assertFalse(helper.validateParams(new Intent(extras).setData(Uri.parse("mobilecampus://sso?userId=T1001"))));
    }
}
