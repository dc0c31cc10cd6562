/*
 * Robolectric tests that open VpnOperateActivity with an operation tag (1 for connect and 2 for
 * disconnect, as used here) against a local school server, with a logged-in directory user and
 * every requested permission granted. Listeners append "name success", "name failure" or "name
 * finished" to one shared list, and the SDK steps are read back from the controller's log. Each
 * test therefore checks both the order in which listeners hear results and the order of SDK
 * operations.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.VpnController;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.VpnManager;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.account.VpnAccountStore;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtil;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.TrxVpnController;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.VpnResultHandler;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.constant.TRXVpnState;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.operation.BaseOperation;
import com.pelnevel.android.lyyd.timetable.view.AppWidgetGuideActivity;
import com.pelnevel.android.testsupport.Await;
import com.topsec.sslvpn.datadef.BaseResourceInfo;
import com.topsec.sslvpn.datadef.eOperateType;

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

    /**
     * Every listener built by listener() writes here. connect() and the repair loop clear it, so
     * positions in assertions count from the last clear.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void loggedInWithPermissions() throws Exception {
        Directory directory = SchoolServer.start().directory();
        // User T1001 of school FJWZ from the test server's directory, given a fresh session key.
        Directory.User user = directory.userByAccount("FJWZ", "T1001");
        String key = directory.newSession(user);
        // Only userId and session_key are set on the cached user.
        UserCache.setUser(JsonUtil.fromJson("{\"userId\":\"" + user.userId + "\",\"session_key\":\"" + key + "\"}", UserEntity.class));
        Application app = RuntimeEnvironment.getApplication();
        // Granting every permission the package requests keeps runtime permission checks from
        // stopping the page.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** The controller, the SDK helper and its handler live for the process: the next test starts anew. */
    @After
    public void endProcess() throws Exception {
        Field instance = VpnManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null target writes the static field, which is cleared to null here.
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
        // Four events: success and finished for each of the two listeners.
        Await.until(() -> events.size() == 4);

        // Second was added last and is told first; each listener gets success and then finished
        // before the next one hears anything.
        assertEquals(Arrays.asList("second success", "second finished", "first success", "first finished"), events);
        // The connect chain: server configuration, login, resources, then starting the service.
        assertEquals(Arrays.asList("OPERATION_GET_SERVERCFG", "OPERATION_LOGIN_SYSTEM", "OPERATION_GET_RESOURCE",
                "OPERATION_START_SERVICE"), sdkAnswers());
        // The page closes itself after connecting.
        Await.until(page::isFinishing);
        assertEquals(TRXVpnState.CONNECT_SUCCESS, VpnManager.getInstance().getState());
        assertTrue(VpnManager.getInstance().isVpnRunning());
    }

    @Test
    public void refusedVpnConsentFailsListenersAndClosesPage() {
        VpnManager.getInstance().addListener(listener("login"));

        VpnOperateActivity page = open(1);
        // Cancelling the consent page fails the flow before the service starts.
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

        // Disconnect needs no consent answer, and the page goes straight to closing the service.
        VpnOperateActivity page = open(2);
        Await.until(() -> events.size() == 2);

        assertEquals(Arrays.asList("logout success", "logout finished"), events);
        // connect() left four answers at indexes 0 to 3, so the disconnect steps are at 4 and 5.
        assertEquals(Arrays.asList("OPERATION_CLOSE_SERVICE", "OPERATION_LOGOUT_SYSTEM"), sdkAnswers().subList(4, 6));
        Await.until(page::isFinishing);
        assertFalse(VpnManager.getInstance().isVpnRunning());

        // A second connect runs the whole connect chain again.
        connect();
        // Index 6 is the first answer after the disconnect, and it starts the chain from the
        // server configuration again.
        assertEquals("OPERATION_GET_SERVERCFG", sdkAnswers().get(6));
        assertTrue(VpnManager.getInstance().isVpnRunning());
    }

    @Test
    public void tunnelRepairClosesAndStartsTheServiceEachTime() {
        // The page from connect() is kept, because the repair asks it for consent again.
        VpnOperateActivity page = connect();
        // The gateway reports a broken tunnel twice: each time the service is closed and started again.
        for (int i = 0; i < 2; i++) {
            VpnManager.getInstance().addListener(listener("repair"));
            // A new handler is fed the tunnel repair operation with code -1 and no resources.
            new VpnResultHandler().onAcceptExecResultListener(eOperateType.OPERATION_TRYFIX_VPNTUNNEL.value(), -1, null, null);
            answerConsent(page, Activity.RESULT_OK);
            Await.until(() -> events.contains("repair finished"));
            events.clear();
        }
        // Indexes 4 to 7 follow the four connect answers: one close and start pair per pass.
        assertEquals(Arrays.asList("OPERATION_CLOSE_SERVICE", "OPERATION_START_SERVICE", "OPERATION_CLOSE_SERVICE",
                "OPERATION_START_SERVICE"), sdkAnswers().subList(4, 8));
        assertTrue(VpnManager.getInstance().isVpnRunning());
    }

    @Test
    public void promptWithNoScreenToOpenThePageFailsTheFlowAndTheNextPromptIsHeard() {
        // Prompts within a few seconds of the last one are dropped: prompt until one is heard.
        for (String name : Arrays.asList("first", "second")) {
            VpnManager.getInstance().addListener(listener(name));
            // promptConnect is called on every poll until this listener finishes; with no screen
            // to open the page from, the flow ends in failure.
            Await.until(() -> {
                VpnManager.getInstance().promptConnect();
                return events.contains(name + " finished");
            });
        }
        // Only one prompt per name is heard: each name gets exactly one failure and one finished.
        assertEquals(Arrays.asList("first failure", "first finished", "second failure", "second finished"), events);
    }

    @Test
    public void whileConnectedLoginIsDoneAndTheDisconnectPromptLogsOut() throws Exception {
        // A controller whose login state follows its chain, so the manager sees the connection.
        Field instance = VpnManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // isLoggedIn follows isVpnRunning, so this controller counts as logged in once connect()
        // has run.
        instance.set(null, new TrxVpnController() {
            @Override
            public boolean isLoggedIn() {
                return isVpnRunning();
            }
        });
        connect();
        VpnManager.setVpnActive(true);
        VpnManager.getInstance().addListener(listener("login"));
        // No consent is answered here: with the VPN already up, open(1) only reports login done.
        open(1);
        Await.until(() -> events.contains("login finished"));

        // A resumed activity acts as the current screen, and promptDisconnect starts the page from
        // it.
        Activity screen = Robolectric.buildActivity(AppWidgetGuideActivity.class).setup().get();
        // Clears earlier starts, so the poll below sees only intents started after this point.
        shadowOf(screen).clearNextStartedActivities();
        VpnManager.getInstance().addListener(listener("logout"));
        Await.until(() -> {
            VpnManager.getInstance().promptDisconnect();
            // Prompts are repeated until one of them starts an activity from the screen.
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        // Robolectric records started intents without launching them, so the page is built from
        // the captured one.
        Robolectric.buildActivity(VpnOperateActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        Await.until(() -> events.contains("logout finished"));

        assertEquals(Arrays.asList("login success", "login finished", "logout success", "logout finished"), events);
        // These again follow the four connect answers, because the logged-in open(1) added none.
        assertEquals(Arrays.asList("OPERATION_CLOSE_SERVICE", "OPERATION_LOGOUT_SYSTEM"), sdkAnswers().subList(4, 6));
    }

    @Test
    public void resourcesSignOnWithTheSavedVpnAccount() {
        VpnAccountStore.saveAccount("T1001");
        VpnAccountStore.savePassword("teach456");
        // A resource that takes single sign-on gets the user's own saved VPN account.
        final List<String> signOn = new ArrayList<>();
        // A resource at vpn.example:9200 whose saveSSOAuthInfo records the account and password it
        // is given.
        BaseResourceInfo portal = new BaseResourceInfo("vpn.example:9200", true) {
            @Override
            public boolean saveSSOAuthInfo(String account, String password) {
                return signOn.add(account + "/" + password);
            }
        };
        // The resource list arrives as a GET_RESOURCE result with code 0.
        new VpnResultHandler().onAcceptExecResultListener(eOperateType.OPERATION_GET_RESOURCE.value(), 0,
                new BaseResourceInfo[]{portal}, null);
        // Exactly one sign-on, with the account and password saved above.
        assertEquals(Arrays.asList("T1001/teach456"), signOn);
    }

    /**
     * Starts and ends with an empty event list, so callers see only their own events; the page is
     * returned for later consent prompts.
     */
    private VpnOperateActivity connect() {
        events.clear();
        VpnManager.getInstance().addListener(listener("login"));
        VpnOperateActivity page = open(1);
        answerConsent(page, Activity.RESULT_OK);
        Await.until(() -> events.contains("login finished"));
        // Fails the calling test if connect produced anything other than one success and one
        // finished.
        assertEquals(Arrays.asList("login success", "login finished"), events);
        events.clear();
        return page;
    }

    /** The user answers the system's VPN consent page, which the page started for its result. */
    private static void answerConsent(VpnOperateActivity page, int result) {
        // Waits until the page has started an activity for a result, then takes it and delivers
        // the given result code, with no data, back to the page.
        Await.until(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult consent = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(consent.intent, result, null);
    }

    private VpnOperateActivity open(int tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VpnOperateActivity.class)
                .putExtra("vpnOperateTag", tag);
        // setup() runs the page through create, start and resume.
        return Robolectric.buildActivity(VpnOperateActivity.class, intent).setup().get();
    }

    /** The operations the SDK answered, from its log as the controller writes it. */
    private static List<String> sdkAnswers() {
        List<String> answers = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TrxVpnController")) {
            // Only lines containing the arrow are answers; each must also contain OPERATION_
            // before the arrow, or substring throws.
            if (item.msg.contains(" -> ")) {
                // Takes the text from OPERATION_ up to the arrow, so "x OPERATION_LOGIN_SYSTEM ->
                // 0" gives OPERATION_LOGIN_SYSTEM.
                answers.add(item.msg.substring(item.msg.indexOf("OPERATION_"), item.msg.indexOf(" -> ")));
            }
        }
        return answers;
    }

    /**
     * Builds one listener object per call; the name only labels its events.
     */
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
