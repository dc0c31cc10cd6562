package com.pelnevel.android.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.List;

import schoolserver.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this host (README: not part of the test run). Starts the school-server
 * stand-in, lets Robolectric build the app from its manifest, launches the manifest's launcher
 * activity (then -Dstart.activity behind its signature check), starts every activity the app asks for as Android would, and
 * writes the resting screen's texts and a PNG to out/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        SchoolServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        Intent intent = launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        // The launcher always runs first (it saves the school config and runs the signature
        // check); -Dstart.activity then starts a screen behind the check.
        String name = System.getProperty("start.activity", "");
        if (!name.isEmpty()) {
            launch(intent);
            shadowOf(Looper.getMainLooper()).idle();
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        Activity screen = launch(intent);
        for (int rounds = 0; rounds < 200; rounds++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = launch(next);
                rounds = 0;
            }
        }
        File out = new File("out");
        out.mkdirs();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        try (PrintWriter texts = new PrintWriter(new File(out, "screen.txt"), "UTF-8")) {
            texts.println("screen: " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : ""));
            collect(screen.getWindow().getDecorView(), texts);
            if (root != screen.getWindow().getDecorView()) {
                texts.println("dialog:");
                collect(root, texts);
            }
        }
        View page = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(page.getWidth(), 1), Math.max(page.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        page.draw(canvas);
        if (root != page) {
            // A dialog on top: dim the page and draw the dialog in the middle.
            canvas.drawColor(0x99000000);
            canvas.translate((page.getWidth() - root.getWidth()) / 2f, (page.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
        }
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("resting screen: " + screen.getClass().getName() + "; texts and PNG in " + out.getAbsolutePath());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void collect(View view, PrintWriter texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
