/*
 * Robolectric tests of the campus main screen: its tab pager when logged out, logged in or after a
 * failed load, the restored tab choice, the QR scan flow and the notification entry. openMain()
 * starts the screen with the intent that route navigation produces. The small helpers read the tab
 * strip, the pager, its page count and the page shown. setUp resets the server and school before
 * each test; tests then log in through CampusTestSupport and poll with Await.until, because tabs
 * arrive after setup.
 */
package com.pelnevel.android.report.mobile_campus.module;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelnevel.android.lyyd.base.storage.LocalStorage;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.zxing.ScanBookQRActivity;
import com.pelnevel.android.report.mobile_campus.R;
import com.pelnevel.android.report.mobile_campus.module.app.view.WebPageActivity;
import com.pelnevel.android.report.mobile_campus.module.launch.view.MobileCampusLoginNewActivity;
import com.pelnevel.android.report.mobile_campus.module.main.view.ICampusFragment;
import com.pelnevel.android.report.mobile_campus.module.main.view.IOfficeFragment;
import com.pelnevel.android.report.mobile_campus.module.main.view.WMHFragment;
import com.pelnevel.android.testsupport.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import devicecamera.CameraStandIn;

import java.util.Arrays;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set in setUp and used by login() to open sessions.
     */
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = CampusTestSupport.school();
    }

    private static ActivityController<MainActivity> openMain() {
        // Building from the routed intent gives the activity the extras route navigation passes,
        // and also checks that "/launch/main" resolves to MainActivity.
        return Robolectric.buildActivity(MainActivity.class, CampusTestSupport.routed("/launch/main", MainActivity.class)).setup();
    }

    private static SlidingTabLayout strip(MainActivity activity) {
        return (SlidingTabLayout) activity.findViewById(R.id.tabLayout);
    }

    private static ViewPager pager(MainActivity activity) {
        return (ViewPager) activity.findViewById(R.id.vp_pager);
    }

    private static int pages(MainActivity activity) {
        // Returns 0 while no adapter is set, so polls can run before tabs have loaded.
        return pager(activity).getAdapter() == null ? 0 : pager(activity).getAdapter().getCount();
    }

    private static Fragment shown(MainActivity activity) {
        // getItem gives the fragment for the current position; null is returned unless it is
        // added, so polls wait until the page is attached.
        Fragment page = ((FragmentPagerAdapter) pager(activity).getAdapter()).getItem(pager(activity).getCurrentItem());
        return page.isAdded() ? page : null;
    }

    @Test
    public void tabsFollowTheLoginSortedWithoutUnknownIdsAndTheSelectionIsRestored() {
        // An empty UserEntity means no login: just one page, 微门户, with the tab strip hidden.
        UserCache.setUser(new UserEntity());
        ActivityController<MainActivity> controller = openMain();
        final MainActivity activity = controller.get();
        assertEquals(1, pages(activity));
        assertEquals("微门户", pager(activity).getAdapter().getPageTitle(0));
        assertEquals(View.GONE, strip(activity).getVisibility());
        assertTrue(shown(activity) instanceof WMHFragment);

        // Logged in and back on the screen: the user's tabs, and the one stored last is selected.
        CampusTestSupport.login(server, "T1001");
        // Stored before resume, so the reload on resume reads it as the tab to select.
        LocalStorage.putString("mainSelectTab", "3");
        // Pausing and resuming makes the screen reload tabs for the user now logged in.
        controller.pause().resume();
        Await.until(() -> pages(activity) == 3 && strip(activity).getChildCount() == 3 && shown(activity) != null);
        assertEquals(View.VISIBLE, strip(activity).getVisibility());
        assertEquals("i校园", strip(activity).getTitleView(0).getText().toString());
        assertEquals("微门户", strip(activity).getTitleView(1).getText().toString());
        assertEquals("i办公", strip(activity).getTitleView(2).getText().toString());
        // The stored value is not a page index: "3" selects page 2 here, and tapping page 0 below
        // stores "2".
        assertEquals(2, pager(activity).getCurrentItem());
        assertTrue(shown(activity) instanceof IOfficeFragment);

        // Tapping a tab title saves the choice at once, before any pause.
        strip(activity).getTitleView(0).performClick();
        assertEquals("2", LocalStorage.getString("mainSelectTab"));
        controller.pause().resume();
        Await.until(() -> pages(activity) == 3 && shown(activity) instanceof ICampusFragment);
        assertEquals(0, pager(activity).getCurrentItem());
    }

    @Test
    public void failedTabLoadFallsBackToThePortal() {
        // This session was never issued by the directory, so the tab request fails and the screen
        // keeps only the portal page.
        CampusTestSupport.loginAs("T1001", "2", "expired-session");
        final MainActivity activity = openMain().get();
        Await.until(() -> pages(activity) == 1);

        assertEquals("微门户", pager(activity).getAdapter().getPageTitle(0));
        assertEquals(View.GONE, strip(activity).getVisibility());
    }

    /** A page that is not in this repo: a plain activity stands at its route. */
    private static void routeStandIn(final String group, final String path) {
        // The route group is registered with ARouter so the path resolves to a plain Activity,
        // whose class name the test then checks.
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path,
                RouteMeta.build(RouteType.ACTIVITY, Activity.class, path, group, null, -1, Integer.MIN_VALUE)));
    }

    private static Bitmap qrCode(String text) throws Exception {
        // Encodes a 200 by 200 QR matrix and fills pixels row by row at index y * 200 + x, e.g. x
        // 3, y 1 lands at 203; set modules become opaque black, the rest opaque white.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                pixels[y * 200 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void scannedTextOpensThePageTheServerAnswers() throws Exception {
        // Permission definitions are added first so the CAMERA request made on scan can find them.
        CampusTestSupport.platformPermissions();
        CampusTestSupport.login(server, "20230001");
        final MainActivity activity = openMain().get();
        final View scan = activity.findViewById(R.id.ivScan);
        // For this student the scan button becomes visible and two tabs load.
        Await.until(() -> scan.getVisibility() == View.VISIBLE && pages(activity) == 2);

        scan.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        // Robolectric does not answer the request itself, so the test grants the permissions and
        // calls onRequestPermissionsResult with all granted; only then does the screen start the
        // scanner.
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanBookQRActivity.class.getName(), scanner.getComponent().getClassName());
        // Cleared so the wait below sees only what the screen starts after the scan result.
        shadowOf(activity).clearNextStartedActivities();

        // The QR image is set before the scanner is built, so its setup decodes it and finishes
        // with a result; it is reset to null right after.
        CameraStandIn.show(qrCode("BOOK:9787111213826"));
        ScanBookQRActivity scanning = Robolectric.buildActivity(ScanBookQRActivity.class, scanner).setup().get();
        CameraStandIn.show(null);
        assertTrue(scanning.isFinishing());
        // The scanner's result intent is fed back to the main screen as a RESULT_OK answer to the
        // scanner intent.
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, shadowOf(scanning).getResultIntent());

        // The web page starts after the server answers, so the test polls; the url is the school's
        // server URL plus a library path carrying the ISBN from "BOOK:9787111213826".
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.school.example:8090/FJWZ/web/library/book?isbn=9787111213826", page.getStringExtra("url"));
    }

    @Test
    public void notificationsOpenWhenLoggedInAndAskForLoginOtherwise() {
        // Registered before opening so the notification route resolves.
        routeStandIn("router", "/router/main_notification");
        CampusTestSupport.login(server, "20230001");
        final MainActivity activity = openMain().get();
        Await.until(() -> pages(activity) == 2 && shown(activity) instanceof WMHFragment && shown(activity).getView() != null);
        shown(activity).getView().findViewById(R.id.tv_notification).performClick();
        // Logged in, the tap starts the notification screen for a result with request code 110.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Activity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(110, opened.requestCode);

        UserCache.setUser(new UserEntity());
        final MainActivity loggedOut = openMain().get();
        // A logged-out screen has only the portal page, so shown() is read right after setup
        // without polling.
        shown(loggedOut).getView().findViewById(R.id.tv_notification).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertEquals("您还没有登录，请先登录", ((TextView) tips.findViewById(R.id.tv_dialog_message)).getText().toString());
        // Confirming closes the tip dialog and starts the login screen.
        tips.findViewById(R.id.tv_dialog_confirm).performClick();
        assertFalse(tips.isShowing());
        assertEquals(MobileCampusLoginNewActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
    }
}
