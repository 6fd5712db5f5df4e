/*
 * Draws a ring, an arc over it for the part done, and a centred label, all sized from the view's
 * smaller side on each draw. The setters only store a value and request a redraw; the fraction and
 * the label are worked out in onDraw from max and progress.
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
 * Ring progress: a ring in cricleColor, the done part of it in cricleProgressColor, and in the
 * middle the percentage, or the textInfo once setProgressInfo has been called.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int cricleColor = Color.parseColor("#E2E3E3");
    private int cricleProgressColor = Color.parseColor("#FFA711");
    private int textColor = Color.parseColor("#FFA711");
    private int max = 100;
    private int progress;
    private String textInfo;
    private boolean showTextInfo;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
        invalidate();
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setTextInfo(String textInfo) {
        this.textInfo = textInfo;
        invalidate();
    }

    /**
     * Shows textInfo in the middle instead of the percentage.
     */
    public void setProgressInfo() {
        // Nothing here sets showTextInfo back to false, so once called the middle keeps showing
        // textInfo.
        showTextInfo = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the smaller side, at least 2 pixels; a 120x120 view gets
        // stroke 10 and radius 55, so the whole stroke stays inside the view.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 12f);
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(cricleColor);
        canvas.drawCircle(cx, cy, radius, paint);

        // Progress is clamped into 0..1 of max, and a max of zero or less draws no arc at all.
        float fraction = max > 0 ? Math.max(0f, Math.min(1f, (float) progress / max)) : 0f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(cricleProgressColor);
        // Starts at -90 degrees, the top of the ring, and sweeps clockwise by the done fraction of
        // 360.
        canvas.drawArc(oval, -90, 360 * fraction, false, paint);

        // The cast truncates, so 2 of 3 shows 66%; if the info text is chosen but textInfo is
        // null, no label is drawn.
        String text = showTextInfo ? textInfo : (int) (fraction * 100) + "%";
        if (text != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(radius / 2f);
            paint.setTextAlign(Paint.Align.CENTER);
            // ascent is negative, so subtracting half of descent plus ascent from cy moves the
            // baseline down until the text's middle sits on the centre.
            canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
        }
    }
}
