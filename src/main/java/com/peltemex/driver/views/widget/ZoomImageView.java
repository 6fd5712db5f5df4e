/*
 * Shows the image through a single Matrix: fitImage sets the fitted scale and centring, the pinch
 * listener multiplies the scale inside the bounds, and one-finger moves translate it. baseScale,
 * set by fitImage, is the lower bound for zoom and the test for whether dragging is allowed. The
 * moved flag, set by any pinch or move, decides whether the final lift counts as a click.
 */
package com.peltemex.driver.views.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that fits its image to the view and lets two fingers zoom it (1x to 4x) and one
 * finger move the zoomed image. A tap still performs the view's click.
 */
public class ZoomImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Scale at which the whole image fits the view; zoom stays between this and four times it.
     */
    private float baseScale = 1f;
    private float lastX;
    private float lastY;
    /**
     * Set once the gesture has scaled or moved the image, so its lift is not taken as a click.
     */
    private boolean moved;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes the view draw with the matrix set here instead of working out
        // its own.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float factor = detector.getScaleFactor();
                // The new scale is clamped and the step is rescaled to reach it: at base 0.5,
                // scale 1.8 times 1.5 would be 2.7, so it stops at 2 and the factor becomes about
                // 1.11.
                float target = Math.max(baseScale, Math.min(baseScale * MAX_SCALE, current * factor));
                factor = target / current;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                // A pinch must not end in a click.
                moved = true;
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fitted scale depends on the view size, so it is worked out again on every size
        // change.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image is fitted at once, which also discards any zoom on the old one.
        fitImage();
    }

    /**
     * Scales the image to fit the view and centres it.
     */
    private void fitImage() {
        Drawable d = getDrawable();
        // Before layout the size is zero, and some drawables have no intrinsic size; then nothing
        // is changed and onSizeChanged fits the image later.
        if (d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // The smaller ratio fits both sides: a 1000x500 image in a 400x400 view gets 0.4, and the
        // translate below centres the 400x200 result with 100 pixels above and below.
        baseScale = Math.min(getWidth() / dw, getHeight() / dh);
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((getWidth() - dw * baseScale) / 2f, (getHeight() - dh * baseScale) / 2f);
        setImageMatrix(matrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only equal x and y scaling and translation are applied to the matrix, so the x scale
        // alone gives the zoom.
        return values[Matrix.MSCALE_X];
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the pinch detector first, so it sees the whole gesture, including
        // the pointers that start and end a pinch.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving is only allowed with one finger, no pinch going on, and the image zoomed
                // past its fitted scale; a change of more than one pixel counts as a move.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && currentScale() > baseScale) {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    if (Math.abs(dx) + Math.abs(dy) > 1) {
                        matrix.postTranslate(dx, dy);
                        setImageMatrix(matrix);
                        moved = true;
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the last position is taken from a finger that is still
                // down, so the next move does not jump by the distance between the fingers.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
                // Calls performClick only when nothing was scaled or moved since the down.
                if (!moved) {
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
