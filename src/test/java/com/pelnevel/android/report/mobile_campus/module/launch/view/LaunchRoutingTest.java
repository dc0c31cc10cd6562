/*
 * Drives the launch activities under Robolectric and checks where start-up goes by reading each
 * started intent from the application's shadow queue. Every test starts from AppState.fresh(), and
 * the teardown sets FORCE_LOGIN back to "1", so the one test that switches it to "0" can't change
 * the others. The first activity has three branches: a cached user, no school, and a known school.
 * The timed splash leads to login or main depending on FORCE_LOGIN, and the logged-in splash
 * carries a push extra through to main.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.app.AppConstant;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntity;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntityCache;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtil;
import com.pelnevel.android.report.mobile_campus.commond.jpush.JPushExtraBean;
import com.pelnevel.android.report.mobile_campus.module.MainActivity;

import com.pelnevel.android.testsupport.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up routing, the splash and the logged-in splash, through the app's route tables. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {

    /**
     * Wipes the shared caches before each test, so a user, school or pref left by an earlier test
     * can't change the route taken.
     */
    @Before
    public void freshProcess() {
        AppState.fresh();
    }

    /**
     * Undoes the "0" that knownSchoolGoesToSplashThenLoginOrMain sets; the other tests expect the
     * login route that "1" gives.
     */
    @After
    public void restoreSwitch() {
        AppConstant.FORCE_LOGIN = "1";
    }

    /**
     * Pops the next intent started anywhere in the app, or null if none is queued; each call
     * consumes one, so calls must follow the order of starts.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Caches a school with a code and server URL, which is enough for the first activity to skip
     * the school chooser.
     */
    private static void chooseSchool() {
        SchoolEntity school = new SchoolEntity();
        school.setSchoolCode("FJWZ");
        school.setServerUrl("http://app.school.example:8090/FJWZ");
        SchoolEntityCache.set(school);
    }

    /**
     * A cached user with a userId and session_key counts as logged in; the push extra must reach
     * the logged-in splash, and the first activity must finish.
     */
    @Test
    public void loggedInUserGoesToLoggedInSplashWithPushExtra() {
        UserCache.setUser(JsonUtil.fromJson("{\"userId\":\"20230001\",\"session_key\":\"s1\"}", UserEntity.class));
        JPushExtraBean extra = new JPushExtraBean();
        Activity first = Robolectric.buildActivity(CampusFirstActivity.class,
                new Intent().putExtra("jpush_extra", extra)).setup().get();

        Intent intent = next();
        assertEquals(LoginedLaunchActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getSerializableExtra("jpush_extra"));
        assertTrue(first.isFinishing());
    }

    /**
     * With no school cached, the chooser opens and isFirst is true.
     */
    @Test
    public void firstLaunchWithoutSchoolGoesToSchoolChoice() {
        Robolectric.buildActivity(CampusFirstActivity.class).setup();

        Intent intent = next();
        assertEquals(ChooseSchoolActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isFirst", false));
    }

    @Test
    public void knownSchoolGoesToSplashThenLoginOrMain() {
        chooseSchool();
        Robolectric.buildActivity(CampusFirstActivity.class).setup();
        Intent splash = next();
        assertEquals(CommonLaunchActivity.class.getName(), splash.getComponent().getClassName());

        // The splash is built from the very intent the first activity sent.
        Activity launch = Robolectric.buildActivity(CommonLaunchActivity.class, splash).setup().get();
        // Idling 1400 ms starts nothing, while 200 ms more (1600 ms in all) does, so the splash
        // delay lies between 1400 and 1600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MobileCampusLoginNewActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(launch.isFinishing());

        // With the switch at "0", the same splash goes to main after its delay instead of to the
        // login screen.
        AppConstant.FORCE_LOGIN = "0";
        Robolectric.buildActivity(CommonLaunchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void loggedInSplashOpensMainWithPushExtra() {
        // Built directly with a push extra and no cached user, this shows the logged-in splash
        // only forwarding what it was given.
        Activity splash = Robolectric.buildActivity(LoginedLaunchActivity.class,
                new Intent().putExtra("jpush_extra", new JPushExtraBean())).setup().get();
        // 1600 ms is past the splash delay, so main has been started by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));

        Intent intent = next();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getSerializableExtra("jpush_extra"));
        assertTrue(splash.isFinishing());
    }
}
