/*
 * Draws two translucent white waves clipped to a circle, each as a filled path under a sine curve
 * whose phase is waveShiftRatio. The back wave runs a quarter wave length ahead of the front one.
 * The waves sit at half the height with an amplitude of 5% of it, and the optional ring is stroked
 * after the clip is undone so it is not cut off.
 */
package com.peltemex.driver.views.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two sine waves (a lighter one behind, one in front) filling the lower half of a circle, with an
 * optional ring around it. WaveHelper moves them sideways.
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE
    }

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final Path wave = new Path();
    private ShapeType shapeType = ShapeType.CIRCLE;
    private int behindWaveColor = Color.parseColor("#28FFFFFF");
    private int frontWaveColor = Color.parseColor("#3CFFFFFF");
    /** Horizontal shift of the waves as a part of one wave length (0..1). */
    private float waveShiftRatio;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(0);
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        this.behindWaveColor = behindWaveColor;
        this.frontWaveColor = frontWaveColor;
        invalidate();
    }

    /**
     * Ring around the circle; a width of 0 draws none.
     */
    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float border = borderPaint.getStrokeWidth();
        // The circle is pulled in by half the stroke so that the ring, which is centred on the
        // circle's edge, stays inside the view; for a 200x100 view with a 4 px border the radius
        // is 50 - 2 = 48.
        float radius = Math.min(w, h) / 2f - border / 2f;
        canvas.save();
        clip.reset();
        if (shapeType == ShapeType.CIRCLE) {
            clip.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        }
        canvas.clipPath(clip);
        drawWave(canvas, behindWaveColor, waveShiftRatio + 0.25f);
        drawWave(canvas, frontWaveColor, waveShiftRatio);
        canvas.restore();
        // A stroke width of 0 would draw a one-pixel hairline on Android, so this check is what
        // makes width 0 mean no ring.
        if (border > 0) {
            canvas.drawCircle(w / 2f, h / 2f, radius, borderPaint);
        }
    }

    private void drawWave(Canvas canvas, int color, float shift) {
        float w = getWidth();
        float h = getHeight();
        float level = h / 2f;
        float amplitude = h * 0.05f;
        wave.reset();
        // The path starts at the bottom-left corner and ends at the bottom-right, so closing it
        // fills everything below the curve.
        wave.moveTo(0, h);
        // Samples every 2 px. A shift of 1 moves the sine a full period, so ratios 0 and 1 draw
        // the same wave and the looping animation has no jump.
        for (int x = 0; x <= w; x += 2) {
            double angle = 2 * Math.PI * (x / w + shift);
            wave.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
        }
        wave.lineTo(w, h);
        wave.close();
        wavePaint.setColor(color);
        canvas.drawPath(wave, wavePaint);
    }
}
