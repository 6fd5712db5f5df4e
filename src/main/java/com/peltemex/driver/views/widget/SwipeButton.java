package com.peltemex.driver.views.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Button that acts on a swipe: sliding a finger to the right over at least half its width
 * performs its click, so a stray tap does not (for example) grab an order.
 */
public class SwipeButton extends AppCompatTextView {

    private float downX;

    public SwipeButton(Context context) {
        this(context, null);
    }

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (event.getX() - downX >= getWidth() / 2f) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }
}
