/*
 * Draws a full-width rounded track and, over it, a rounded fill from the left whose width follows
 * the stored percentage; setProgress clamps the value and asks for a redraw.
 */
package com.peltemex.driver.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal rounded bar filled to a percentage (0 to 100).
 */
public class ProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Percentage to show; values outside 0..100 are shown as the nearest end.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // A corner radius of half the height makes both ends of the track and fill fully round.
        float radius = h / 2f;
        rect.set(0, 0, getWidth(), h);
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (progress > 0) {
            // The fill reuses the track rectangle with only its right edge moved, so a
            // 200-pixel-wide bar at 30 ends at 60.
            rect.right = getWidth() * progress / 100f;
            paint.setColor(Color.parseColor("#FFA711"));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
