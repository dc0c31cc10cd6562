/*
 * Robolectric tests of the school picker: paged loading of schools from the server, search
 * filtering, picking a school, the empty and error states, and the privacy dialog with its links.
 * The server starts once for the class; before each test app state is cleared and DispatchActivity
 * runs. Each test opens the picker with open(), reads rows through the adapter with text() and
 * waits with Await.until for loads. Tests that check lists turn the privacy dialog off first, so
 * only the dialog test sees it.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntity;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntityCache;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.userprefs.PrivacyPrefs;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.controller.stateview.Page;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.MultiStateView;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.SwipeRefresh.PullToRefreshLayout;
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
import org.robolectric.shadows.ShadowDialog;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseSchoolActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for all tests in the class.
        SchoolServer.start();
    }

    @Before
    public void saveDispatchConfig() {
        AppState.fresh();
        // The app's start saves the default school address before its signature check.
        Robolectric.buildActivity(DispatchActivity.class).setup();
    }

    /**
     * isFirst goes in as an extra; only the first test opens with true, and that is the test where
     * the screen finishes after a pick.
     */
    private static Activity open(boolean first) {
        return Robolectric.buildActivity(ChooseSchoolActivity.class,
                new Intent().putExtra("isFirst", first)).setup().get();
    }

    private static String text(ListView list, int position, int id) {
        // getView with a null convertView binds a new row each call, so the text read does not
        // depend on which rows the ListView has laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static boolean shows(android.view.View view, String text) {
        // Searches the tree depth first; a TextView counts only when its text matches exactly and
        // isShown() is true, i.e. it and every ancestor are visible and attached.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.isShown()) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void firstLaunchPagesFiltersAndPicksSchool() {
        PrivacyPrefs.setShowPrivacyDialog(false);
        Activity activity = open(true);
        ListView list = activity.findViewById(R.id.common_refresh_lv);
        // The first page holds 20 schools.
        Await.until(() -> list.getAdapter().getCount() == 20);
        // 广州医科 has status 2: under maintenance; status 0 and 1 have no extra text.
        assertEquals("广州医科示范学院", text(list, 3, R.id.choose_school_tv_school_name));
        // Position 3 shows 维护中 while position 0 has empty extra text.
        assertEquals("维护中", text(list, 3, R.id.choose_school_tv_extra_info));
        assertEquals("", text(list, 0, R.id.choose_school_tv_extra_info));
        // 上财 (status 1) drawn into the recycled row of 广医 loses its text.
        android.view.View recycled = list.getAdapter().getView(2, list.getAdapter().getView(3, null, list), list);
        // Passing row 3 as convertView checks that binding clears the old extra text instead of
        // keeping 维护中.
        assertEquals("", ((TextView) recycled.findViewById(R.id.choose_school_tv_extra_info)).getText().toString());

        // Pull-up loads page 1: the last 3 of 23 schools, then no more.
        ((PullToRefreshLayout) activity.findViewById(R.id.common_refresh_layout)).loadMore();
        // 23 means the second page added the last 3 schools.
        Await.until(() -> list.getAdapter().getCount() == 23);

        ((EditText) activity.findViewById(R.id.edit)).setText("示范大学");
        // The search leaves six matching schools, 武汉示范大学 first.
        Await.until(() -> list.getAdapter().getCount() == 6);
        assertEquals("武汉示范大学", text(list, 0, R.id.choose_school_tv_school_name));

        // Read before the tap, so the wait below ends only once a different, non-empty code is
        // stored.
        String oldCode = UserCache.getOnlyCode();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The tap saves the school at once: code WHDX, with a server URL ending in /WHDX.
        assertEquals("WHDX", SchoolEntityCache.get().getSchoolCode());
        assertEquals("http://app.school.example:8090/WHDX", SchoolEntityCache.get().getServerUrl());
        Await.until(() -> !UserCache.isOnlyCodeEmpty() && !UserCache.getOnlyCode().equals(oldCode));
        assertEquals(MobileCampusLoginNewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With isFirst true the screen starts the login screen and finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editedSearchEmptiesTheListAtOnceAndAStaleRowTapDoesNothing() {
        PrivacyPrefs.setShowPrivacyDialog(false);
        Activity activity = open(false);
        ListView list = activity.findViewById(R.id.common_refresh_lv);
        Await.until(() -> list.getAdapter().getCount() == 20);
        // A row bound from the old first page, kept to tap after the list empties.
        android.view.View row = list.getAdapter().getView(0, null, list);
        ((EditText) activity.findViewById(R.id.edit)).setText("示范大学");
        // Before the new page arrives, the list view already knows it has no rows.
        assertEquals(0, list.getCount());
        // Position 0 no longer exists in the emptied list, so the tap does nothing and the screen
        // stays open.
        list.performItemClick(row, 0, 0);
        assertFalse(activity.isFinishing());
        Await.until(() -> list.getCount() == 6);
    }

    @Test
    public void noMatchShowsEmptyAndUnreachableServerShowsError() {
        PrivacyPrefs.setShowPrivacyDialog(false);
        Activity activity = open(false);
        MultiStateView state = activity.findViewById(R.id.common_multi_state_view);
        ListView list = activity.findViewById(R.id.common_refresh_lv);
        Await.until(() -> list.getAdapter().getCount() == 20);
        ((EditText) activity.findViewById(R.id.edit)).setText("没有这所学校");
        // With no match the state view switches to EMPTY and the adapter holds no rows.
        Await.until(() -> state.getPage().getState() == Page.EMPTY.getState());
        assertEquals(0, list.getAdapter().getCount());

        // The current school's server can't be reached: the key exchange fails, so does the list.
        SchoolEntity down = new SchoolEntity();
        down.setSchoolCode("FJWZ");
        down.setServerUrl("http://app.school.example:8099/FJWZ");
        SchoolEntityCache.set(down);
        Activity second = open(false);
        MultiStateView secondState = second.findViewById(R.id.common_multi_state_view);
        Await.until(() -> secondState.getPage().getState() == Page.ERROR.getState());
    }

    @Test
    public void privacyDialogCancelRecordsConfirmClosesAndLinksOpenAssetPages() {
        // The privacy preference is not touched here, and opening the screen shows the dialog.
        Activity activity = open(false);
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView tip = dialog.findViewById(R.id.tv_tip);
        ClickableSpan[] links = ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class);
        // Checks the two link titles at fixed offsets of the tip text.
        assertEquals("《服务协议》", tip.getText().subSequence(46, 52).toString());
        assertEquals("《隐私政策》", tip.getText().subSequence(53, 59).toString());

        links[1].onClick(tip);
        // links[1] starts WebPageActivity, which shows the title 隐私政策 and loads privacy.html from
        // assets.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, web).setup().get();
        assertTrue(shows(page.getWindow().getDecorView(), "隐私政策"));
        assertEquals("file:///android_asset/privacy.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        links[0].onClick(tip);
        // links[0] starts a page whose url extra is disclaimer.html from assets.
        assertEquals("file:///android_asset/disclaimer.html",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // OK goes to the screen's listener, which closes the dialog and records it.
        dialog.findViewById(R.id.btn_ok).performClick();
        // After OK the dialog is closed and the preference says not to show it again.
        assertFalse(dialog.isShowing());
        assertFalse(PrivacyPrefs.shouldShowPrivacyDialog());

        // Cancel records the same and closes; the next screen then shows no dialog.
        PrivacyPrefs.setShowPrivacyDialog(true);
        // The preference is set back on so this screen shows a new dialog.
        open(false);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotEquals(dialog, again);
        again.findViewById(R.id.btn_cancel).performClick();
        assertFalse(again.isShowing());
        assertFalse(PrivacyPrefs.shouldShowPrivacyDialog());
        open(false);
        // Cancel also turned the preference off, so a further open shows no dialog and the latest
        // one stays the same.
        assertEquals(again, ShadowDialog.getLatestDialog());
    }
}
