/*
 * Level positions are spread evenly between points one thumb radius in from each edge, and the
 * thumb radius is a quarter of the view height. Touches snap to the nearest position and notify
 * the listener only when the level changes; setSliderGrade sets the level from outside without
 * notifying.
 */
package com.pelnevel.android.report.mobile_campus.module.my.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字体大小滑杆：5个档位（level 0到4，对应字体等级1到5），拖动或点击时吸附到最近的档位
 */
public class FontResizeView extends View {

    public interface OnFontChangeListener {
        void onFontChanged(float coordinate, int level);
    }

    private static final int LEVELS = 5;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnFontChangeListener listener;
    private int level;

    public FontResizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFF999999);
        linePaint.setStrokeWidth(3);
        thumbPaint.setColor(0xFF1E6FD9);
    }

    /** 字体等级（1到5） */
    public void setSliderGrade(int grade) {
        // Grade 1 gives level 0 and grade 5 gives level 4; grades outside 1 to 5 are clamped, so 0
        // gives level 0 and 9 gives level 4.
        level = Math.max(0, Math.min(LEVELS - 1, grade - 1));
        invalidate();
    }

    public void setOnFontChangeListener(OnFontChangeListener listener) {
        this.listener = listener;
    }

    private float radius() {
        return getHeight() / 4f;
    }

    private float levelX(int index) {
        return radius() + index * (getWidth() - 2 * radius()) / (LEVELS - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float step = (getWidth() - 2 * radius()) / (LEVELS - 1);
        // Width 400 and height 40 give radius 10 and step 95. A touch at x 160 gives (160-10)/95 =
        // 1.58, which rounds to level 2, and touches past either end are clamped.
        int nearest = Math.max(0, Math.min(LEVELS - 1, Math.round((x - radius()) / step)));
        if (nearest != level) {
            level = nearest;
            invalidate();
            if (listener != null) {
                // The raw touch x is passed, not the snapped position.
                listener.onFontChanged(x, level);
            }
        }
        // Every event is consumed, so down, move and up all move the thumb.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(levelX(0), y, levelX(LEVELS - 1), y, linePaint);
        for (int i = 0; i < LEVELS; i++) {
            // Each tick is one radius tall, centred on the line.
            canvas.drawLine(levelX(i), y - radius() / 2, levelX(i), y + radius() / 2, linePaint);
        }
        canvas.drawCircle(levelX(level), y, radius(), thumbPaint);
    }
}
