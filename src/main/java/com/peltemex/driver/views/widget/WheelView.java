/*
 * Lays the items out as rows of one third of the view's height around the selected row, shifted by
 * the current drag distance. A down starts a drag, each move updates dragOffset and redraws, and
 * the lift turns the distance into whole rows, updates selectedIndex and calls the listener if it
 * changed. The setters clamp the index to the items and do not call the listener.
 */
package com.peltemex.driver.views.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of text rows: three rows show, the middle one is the selection. Dragging moves the
 * rows; on release the nearest row snaps to the middle and, if it changed, the listener hears
 * of it.
 */
public class WheelView extends View {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int VISIBLE_ROWS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> items = new ArrayList<>();
    private OnWheelViewListener onWheelViewListener;
    /**
     * Kept within 0..size-1 by clamp; with no items clamp yields 0.
     */
    private int selectedIndex;
    /** Drag distance in pixels since the finger went down (positive = rows moved down). */
    private float dragOffset;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Keeps the current selection if it still exists, else moves it to the nearest end of the
        // new list.
        selectedIndex = clamp(selectedIndex);
        invalidate();
    }

    /**
     * Selects the row (clamped to the rows there are) without calling the listener.
     */
    public void setSeletion(int position) {
        selectedIndex = clamp(position);
        invalidate();
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private int clamp(int position) {
        // With an empty list min gives -1 and max lifts it to 0, so an empty wheel still has index
        // 0.
        return Math.max(0, Math.min(items.size() - 1, position));
    }

    private float rowHeight() {
        return (float) getHeight() / VISIBLE_ROWS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the parent fixes the height, it asks for three rows of 40 dp each.
        int rowHeight = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(rowHeight * VISIBLE_ROWS, heightMeasureSpec));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0;
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A positive drag moves rows down, which brings earlier items to the middle, so
                // whole rows are subtracted: with 40-pixel rows a drag of +90 rounds to 2 and
                // moves the selection back by two.
                int target = clamp(selectedIndex - Math.round(dragOffset / rowHeight()));
                dragOffset = 0;
                // dragOffset is already cleared, so an empty wheel just drops back to rest without
                // calling the listener.
                if (items.isEmpty()) {
                    return true;
                }
                boolean changed = target != selectedIndex;
                selectedIndex = target;
                invalidate();
                if (changed && onWheelViewListener != null) {
                    onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = rowHeight();
        float center = getHeight() / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(rowHeight * 0.45f);
        for (int i = 0; i < items.size(); i++) {
            // Each row sits a whole row above or below the middle per index step from the
            // selection, plus the live drag distance.
            float rowCenter = center + (i - selectedIndex) * rowHeight + dragOffset;
            // Rows more than one row beyond the top or bottom are skipped, as they cannot show.
            if (rowCenter < -rowHeight || rowCenter > getHeight() + rowHeight) {
                continue;
            }
            // Highlights whatever row is within half a row of the middle, so during a drag the
            // colour moves to the row about to be picked.
            boolean middle = Math.abs(rowCenter - center) < rowHeight / 2f;
            paint.setColor(middle ? Color.parseColor("#0288CE") : Color.parseColor("#BBBBBB"));
            canvas.drawText(items.get(i), getWidth() / 2f, rowCenter - (paint.descent() + paint.ascent()) / 2f, paint);
        }
        paint.setColor(Color.parseColor("#83CDE6"));
        // The two lines mark the top and bottom of the middle row.
        canvas.drawLine(0, center - rowHeight / 2f, getWidth(), center - rowHeight / 2f, paint);
        canvas.drawLine(0, center + rowHeight / 2f, getWidth(), center + rowHeight / 2f, paint);
    }
}
