package com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.VpnController;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.VpnManager;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtil;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.VpnResultHandler;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.constant.TRXVpnState;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.operation.BaseOperation;
import com.pelnevel.android.testsupport.Await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import schoolserver.Directory;
import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VpnOperateActivityTest {

    private final List<String> events = new ArrayList<>();

    @Before
    public void loggedInWithPermissions() throws Exception {
        Directory directory = SchoolServer.start().directory();
        Directory.User user = directory.userByAccount("FJWZ", "T1001");
        String key = directory.newSession(user);
        UserCache.setUser(JsonUtil.fromJson("{\"userId\":\"" + user.userId + "\",\"session_key\":\"" + key + "\"}", UserEntity.class));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** The controller, the SDK helper and its handler live for the process: the next test starts anew. */
    @After
    public void endProcess() throws Exception {
        Field instance = VpnManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field handler = BaseOperation.class.getDeclaredField("handler");
        handler.setAccessible(true);
        handler.set(null, new VpnResultHandler());
        BaseOperation.helper = null;
    }

    @Test
    public void connectRunsEveryStepAndTellsListenersNewestFirst() {
        VpnManager.getInstance().addListener(listener("first"));
        VpnManager.getInstance().addListener(listener("second"));

        VpnOperateActivity page = open(1);
        answerConsent(page, Activity.RESULT_OK);
        Await.until(() -> events.size() == 4);

        assertEquals(Arrays.asList("second success", "second finished", "first success", "first finished"), events);
        assertEquals(Arrays.asList("OPERATION_GET_SERVERCFG", "OPERATION_LOGIN_SYSTEM", "OPERATION_GET_RESOURCE",
                "OPERATION_START_SERVICE"), sdkAnswers());
        Await.until(page::isFinishing);
        assertEquals(TRXVpnState.CONNECT_SUCCESS, VpnManager.getInstance().getState());
        assertTrue(VpnManager.getInstance().isVpnRunning());
    }

    @Test
    public void refusedVpnConsentFailsListenersAndClosesPage() {
        VpnManager.getInstance().addListener(listener("login"));

        VpnOperateActivity page = open(1);
        answerConsent(page, Activity.RESULT_CANCELED);
        Await.until(() -> events.size() == 2);

        assertEquals(Arrays.asList("login failure", "login finished"), events);
        Await.until(page::isFinishing);
        assertFalse(VpnManager.getInstance().isVpnRunning());
    }

    @Test
    public void disconnectClosesServiceThenLogsOutAndNextConnectStartsAgain() {
        connect();
        VpnManager.getInstance().addListener(listener("logout"));

        VpnOperateActivity page = open(2);
        Await.until(() -> events.size() == 2);

        assertEquals(Arrays.asList("logout success", "logout finished"), events);
        assertEquals(Arrays.asList("OPERATION_CLOSE_SERVICE", "OPERATION_LOGOUT_SYSTEM"), sdkAnswers().subList(4, 6));
        Await.until(page::isFinishing);
        assertFalse(VpnManager.getInstance().isVpnRunning());

        // A second connect runs the whole connect chain again.
        connect();
        assertEquals("OPERATION_GET_SERVERCFG", sdkAnswers().get(6));
        assertTrue(VpnManager.getInstance().isVpnRunning());
    }

    private void connect() {
        events.clear();
        VpnManager.getInstance().addListener(listener("login"));
        answerConsent(open(1), Activity.RESULT_OK);
        Await.until(() -> events.contains("login finished"));
        assertEquals(Arrays.asList("login success", "login finished"), events);
        events.clear();
    }

    /** The user answers the system's VPN consent page, which the page started for its result. */
    private static void answerConsent(VpnOperateActivity page, int result) {
        Await.until(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult consent = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(consent.intent, result, null);
    }

    private VpnOperateActivity open(int tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VpnOperateActivity.class)
                .putExtra("vpnOperateTag", tag);
        return Robolectric.buildActivity(VpnOperateActivity.class, intent).setup().get();
    }

    /** The operations the SDK answered, from its log as the controller writes it. */
    private static List<String> sdkAnswers() {
        List<String> answers = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TrxVpnController")) {
            if (item.msg.contains(" -> ")) {
                answers.add(item.msg.substring(item.msg.indexOf("OPERATION_"), item.msg.indexOf(" -> ")));
            }
        }
        return answers;
    }

    private VpnController.VpnListener listener(final String name) {
        return new VpnController.VpnListener() {
            @Override
            public void onFinished() {
                events.add(name + " finished");
            }

            @Override
            public void onSuccess() {
                events.add(name + " success");
            }

            @Override
            public void onFailure() {
                events.add(name + " failure");
            }
        };
    }
}
