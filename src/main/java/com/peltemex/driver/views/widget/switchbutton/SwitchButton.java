/*
 * Draws the track and thumb from isChecked() and leaves the toggling on tap to CompoundButton,
 * with the button drawable and background removed so only this drawing shows. Default size is
 * 50x28 dp, and the two-argument setChecked swaps the stored listener out and back in to change
 * the state silently.
 */
package com.peltemex.driver.views.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap toggles it;
 * setChecked(checked, false) changes it without telling the listener.
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Copy of the listener given to setOnCheckedChangeListener, kept so setChecked(checked, false)
     * can put it back afterwards.
     */
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Sets the state; emit false leaves the OnCheckedChangeListener uncalled.
     */
    public void setChecked(boolean checked, boolean emit) {
        if (emit) {
            setChecked(checked);
        } else {
            // The listener is taken off around the change and restored right after, so only this
            // one state change goes unreported.
            super.setOnCheckedChangeListener(null);
            setChecked(checked);
            super.setOnCheckedChangeListener(listener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // 50 dp by 28 dp is asked for, and resolveSize lets an exact or smaller size from the
        // parent win.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2f;
        rect.set(0, 0, w, h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked() ? Color.parseColor("#4CD964") : Color.parseColor("#E5E5E5"));
        if (!isEnabled()) {
            // Halves the track's opacity when disabled; the setColor for the thumb below sets a
            // fresh alpha, so the thumb stays opaque.
            paint.setAlpha(128);
        }
        canvas.drawRoundRect(rect, radius, radius, paint);
        // setColor also replaces the alpha, which keeps the thumb opaque even after the lowered
        // track alpha.
        paint.setColor(Color.WHITE);
        float thumbX = isChecked() ? w - radius : radius;
        // The thumb sits one radius in from the left or right end and is 2 pixels smaller than
        // half the height, leaving a rim of track colour around it.
        canvas.drawCircle(thumbX, radius, radius - 2, paint);
    }
}
