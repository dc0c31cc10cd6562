/*
 * Scans camera frames until one holds a readable code, then returns its text to the caller.
 * onResume starts scanFrame; each run grabs a frame, shows it in the preview and tries to decode
 * it with ZXing, and on a miss schedules itself again. A successful decode sets RESULT_OK with the
 * text under RESULT and finishes, which also ends the loop.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.widget.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.pelnevel.android.lyyd.report.baselibrary.R;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.BaseActivity;

import devicecamera.CameraStandIn;

/**
 * 扫码页：从相机预览帧里识别二维码，识别到的文字作为结果（RESULT）返回
 */
public class ScanBookQRActivity extends BaseActivity {

    public static final String RESULT = "result";
    /**
     * The delay handed to runDelayed between attempts after a frame yields nothing.
     */
    private static final long FRAME_INTERVAL = 300;

    private ImageView previewView;
    private final Runnable scanFrame = new Runnable() {
        @Override
        public void run() {
            // The loop stops when the activity is finishing or decode succeeds; a null frame
            // counts as a miss and is retried.
            if (!isFinishing() && !decode(CameraStandIn.captureFrame())) {
                runDelayed(this, FRAME_INTERVAL);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_book_qr;
    }

    @Override
    public void initView() {
        previewView = findView(R.id.iv_scan_preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanFrame.run();
    }

    /** 识别一帧，识别到时返回结果并关闭 */
    private boolean decode(Bitmap frame) {
        if (frame == null) {
            return false;
        }
        previewView.setImageBitmap(frame);
        int width = frame.getWidth();
        int height = frame.getHeight();
        // One ARGB int per pixel, filled row by row with stride width, as RGBLuminanceSource
        // expects.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
            setResult(RESULT_OK, new Intent().putExtra(RESULT, text));
            finish();
            return true;
        } catch (NotFoundException e) {
            return false;
        }
    }
}
