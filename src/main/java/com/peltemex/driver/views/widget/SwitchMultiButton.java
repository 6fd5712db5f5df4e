/*
 * Lays the tabs out as equal slices of the width, both when drawing and when turning a tap's x
 * into a tab index. Tab texts are read once, in the constructor, from android:entries; selectedTab
 * is the only state the drawing and touch code share.
 */
package com.peltemex.driver.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of tabs, one of them selected. The tab texts are the layout's android:entries. Tapping a
 * tab selects it and tells the OnSwitchListener; setSelectedTab only changes what is shown.
 */
public class SwitchMultiButton extends View {

    public interface OnSwitchListener {
        void onSwitch(int position, String tabText);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private CharSequence[] tabTexts = new CharSequence[0];
    private int selectedTab;
    private OnSwitchListener onSwitchListener;

    public SwitchMultiButton(Context context) {
        this(context, null);
    }

    public SwitchMultiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads android:entries from the layout; the TypedArray is recycled once the array has
        // been taken out of it.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = ta.getTextArray(0);
        ta.recycle();
        if (entries != null) {
            tabTexts = entries;
        }
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift selects a tab; with no entries, taps do nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && tabTexts.length > 0) {
            // Maps x onto the slices: on a 300-pixel view with three tabs, x = 250 gives 2.5, cast
            // to 2, the last tab; the clamp keeps lifts past either edge on the first or last tab.
            int index = (int) (event.getX() / getWidth() * tabTexts.length);
            index = Math.max(0, Math.min(tabTexts.length - 1, index));
            // Tapping the tab already selected changes nothing and calls no listener.
            if (index != selectedTab) {
                setSelectedTab(index);
                if (onSwitchListener != null) {
                    onSwitchListener.onSwitch(index, tabTexts[index].toString());
                }
            }
        }
        // Returning true for every event, including the down, is what lets the lift arrive here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (tabTexts.length == 0) {
            return;
        }
        int selectedColor = Color.parseColor("#3399FF");
        float tabWidth = (float) getWidth() / tabTexts.length;
        float h = getHeight();
        paint.setTextSize(h * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < tabTexts.length; i++) {
            rect.set(tabWidth * i, 0, tabWidth * (i + 1), h);
            // The selected tab is filled with the colour and the others are only outlined in it.
            paint.setStyle(i == selectedTab ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(selectedColor);
            canvas.drawRect(rect, paint);
            paint.setStyle(Paint.Style.FILL);
            // Text on the filled tab is white, so it stays readable; the other tabs use the
            // outline colour for their text.
            paint.setColor(i == selectedTab ? Color.WHITE : selectedColor);
            canvas.drawText(tabTexts[i].toString(), rect.centerX(), h / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
        }
    }
}
