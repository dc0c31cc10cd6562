/*
 * Builds the launch screen under Robolectric and checks that setup stores the school's URL and id
 * in global preferences, then shows a dialog reporting a failed signature check. Tapping the
 * dialog's button, with no browser available on the device, shows a toast and finishes the screen.
 */
package com.pelnevel.android.lyyd.report.config.dispatch;

import android.app.AlertDialog;
import android.os.Looper;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.globalprefs.SchoolInfoPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DispatchActivityTest {

    @Test
    public void startSavesSchoolConfigAndRefusesForeignSignature() {
        DispatchActivity activity = Robolectric.buildActivity(DispatchActivity.class).setup().get();

        assertEquals("http://app.school.example:8090", SchoolInfoPrefs.getSchoolEntity().getSchoolUrl());
        assertEquals("FJWZ", SchoolInfoPrefs.getSchoolEntity().getSchoolId());
        // The framework AlertDialog shadow is used here, so the latest dialog must be an
        // android.app.AlertDialog for this cast to hold.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("应用签名证书校验失败，请前往官方渠道下载正版。", shadowOf(dialog).getMessage().toString());

        // No browser on this device: the button toasts and the page closes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's toast and finish may be posted to the main looper, so it is drained before
        // the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请下载浏览器", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
