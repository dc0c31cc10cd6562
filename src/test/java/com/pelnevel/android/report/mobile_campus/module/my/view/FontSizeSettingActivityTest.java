/*
 * Robolectric tests for the font size screen, opened through the campus route. They tap the
 * five-stop slider with synthetic touches, read the preview TextView's pixel size and press the
 * save button, which is found by its label. One test saves a new size and checks the confirm
 * dialog, the stored grade, the application scale and the restart into DispatchActivity. The other
 * starts from a saved grade, checks the scale at every stop and checks that saving an unchanged
 * size only shows a toast.
 */
package com.pelnevel.android.report.mobile_campus.module.my.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevel.android.lyyd.base.util.FontUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.BaselibarayApplication;
import com.pelnevel.android.lyyd.report.config.dispatch.DispatchActivity;
import com.pelnevel.android.report.mobile_campus.R;
import com.pelnevel.android.report.mobile_campus.module.CampusTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FontSizeSettingActivityTest {

    /**
     * Searches depth-first, in child order, for the first TextView whose text equals the given
     * string exactly. It returns null when nothing matches, so a missing label surfaces as a
     * NullPointerException at the caller's performClick.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the slider at level 0..4. */
    private static void slideTo(View slider, int level) {
        // Assumes five evenly spaced stops between points inset by a quarter of the height from
        // each end. With width 400 and height 40 the radius is 10, so level 0 taps x=10 and level
        // 4 taps x=10+4*380/4=390.
        float radius = slider.getHeight() / 4f;
        float x = radius + level * (slider.getWidth() - 2 * radius) / 4;
        long now = SystemClock.uptimeMillis();
        // A DOWN and then an UP at the same time and point make a tap with no drag, placed at the
        // vertical centre.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, slider.getHeight() / 2f, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, slider.getHeight() / 2f, 0));
    }

    private static float previewSize(FontSizeSettingActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_show)).getTextSize();
    }

    @Test
    public void changedSizeIsConfirmedStoredAndTheAppRestartsWithIt() {
        FontSizeSettingActivity activity = Robolectric.buildActivity(FontSizeSettingActivity.class,
                CampusTestSupport.routed("/my/fontSizeSetting", FontSizeSettingActivity.class)).setup().get();
        // Runs the main-looper tasks due within 10 ms, so that the preview size read next is the
        // one set during startup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        float standard = previewSize(activity);

        slideTo(activity.findViewById(R.id.font_resize_view), 4);
        // The top stop scales the starting preview size by 1.375.
        assertEquals(standard * 1.375f, previewSize(activity), 0.01f);
        findText(activity.getWindow().getDecorView(), "保存").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("新的字体大小需要重启应用才能生效", ((TextView) confirm.findViewById(R.id.tv_dialog_title)).getText().toString());
        confirm.findViewById(R.id.tv_dialog_confirm).performClick();

        // The top stop is stored as grade 5, and the application-wide scale becomes exactly 1.375
        // (delta 0).
        assertEquals(5, FontUtils.getFontGrade());
        assertEquals(1.375f, BaselibarayApplication.getApplication().getFontSize(), 0f);
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(DispatchActivity.class.getName(), restart.getComponent().getClassName());
        // The restart goes to DispatchActivity with CLEAR_TOP set, while this screen finishes.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void sliderLevelsMapToGradesAndAnUnchangedSizeAsksNothing() {
        // With grade 4 saved, the screen must open at 20sp times 1.25, which is level 3 in the
        // scales below, so grade = level + 1.
        FontUtils.saveFontGrade(4);
        FontSizeSettingActivity activity = Robolectric.buildActivity(FontSizeSettingActivity.class,
                CampusTestSupport.routed("/my/fontSizeSetting", FontSizeSettingActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f * 1.25f,
                activity.getResources().getDisplayMetrics()), previewSize(activity), 0.01f);
        View slider = activity.findViewById(R.id.font_resize_view);
        // The scale for level n is 0.875 + 0.125n, so each stop adds one eighth and level 1 is
        // 1.0.
        float[] scales = {0.875f, 1.0f, 1.125f, 1.25f, 1.375f};
        for (int level = 0; level < 5; level++) {
            slideTo(slider, level);
            assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f * scales[level],
                    activity.getResources().getDisplayMetrics()), previewSize(activity), 0.01f);
        }

        // Back at level 3 the size equals the saved grade 4. Saving therefore shows no confirm
        // dialog, only a toast, and the grade stays 4; leaving by back asks nothing either.
        slideTo(slider, 3);
        findText(activity.getWindow().getDecorView(), "保存").performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(4, FontUtils.getFontGrade());
    }
}
