/*
 * Draws a row of star paths on a Canvas and turns the touch position into a whole-star rating.
 * Sizes come from the screen density, and measuring fits all the stars plus padding. Each touch
 * recomputes the count and tells the listener when it changes, while setRating only redraws.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.widget.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分条：一排星，点击或滑动选中，选中的星实心着色
 */
public class BaseRatingBar extends View {

    public interface RatingChangeListener {
        void onRatingChanged(BaseRatingBar ratingBar, float rating);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float starSize;
    private final float gap;
    private int numStars = 5;
    private float rating;
    private boolean touchable = true;
    private RatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        starSize = 24 * density;
        gap = 4 * density;
    }

    public void setNumStars(int numStars) {
        this.numStars = Math.max(numStars, 1);
        requestLayout();
        invalidate();
    }

    /** 只改显示，不通知监听 */
    public void setRating(float rating) {
        // Clamped to 0..numStars, so 7 on a five-star bar becomes 5.
        this.rating = Math.max(0, Math.min(rating, numStars));
        invalidate();
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setOnRatingChangeListener(RatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2, five stars of 48px with four 8px gaps measure 272px, plus padding.
        int width = (int) (numStars * starSize + (numStars - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable || !isEnabled()) {
            return false;
        }
        // 手指所在的星及其左边的都选中
        int stars = (int) Math.ceil((event.getX() - getPaddingLeft()) / (starSize + gap));
        // At density 2 each cell is 56px, so x = 60 gives ceil(1.07) = 2 stars and x = 0 clears
        // the rating; negative or oversized counts are clamped here.
        stars = Math.max(0, Math.min(stars, numStars));
        if (stars != rating) {
            setRating(stars);
            if (listener != null) {
                listener.onRatingChanged(this, stars);
            }
        }
        // Returning true keeps move events coming, so dragging a finger keeps updating the rating.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = starSize / 2;
        for (int i = 0; i < numStars; i++) {
            float cx = getPaddingLeft() + i * (starSize + gap) + r;
            float cy = getPaddingTop() + r;
            star.reset();
            // Ten vertices 36 degrees apart, starting at the top and alternating between the full
            // radius and 0.4 of it, trace a five-pointed star.
            for (int k = 0; k < 10; k++) {
                double angle = Math.PI / 5 * k - Math.PI / 2;
                float radius = k % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (radius * Math.cos(angle));
                float y = cy + (float) (radius * Math.sin(angle));
                if (k == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            // Star i is filled while i < rating, so a rating of 2.5 fills stars 0, 1 and 2.
            paint.setColor(i < rating ? 0xFFFFB300 : 0xFFDDDDDD);
            canvas.drawPath(star, paint);
        }
    }
}
