package com.peltemex.driver.views.WeelView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: wheelSize rows show, the middle one is the selection. Dragging moves the rows and
 * on release the nearest row snaps to the middle; with wheelClickable a tap on a row selects it.
 * The OnWheelItemSelectedListener hears of each new selection, including one made by
 * setSelection (after the call returns, as a scroll would).
 */
public class WheelView<T> extends View {

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    /** Look of the selected row: Holo draws two lines around it in holoBorderColor. */
    public enum Skin {
        Holo
    }

    /** Colours and size of the row texts and of the Holo lines. */
    public static class WheelViewStyle {
        public int textColor = Color.parseColor("#BBBBBB");
        public int selectedTextColor = Color.BLACK;
        /** Selected row text size in sp (0 = a size from the row height). */
        public int selectedTextSize;
        public int holoBorderColor = Color.parseColor("#888888");
    }

    private static final int ROW_HEIGHT_DP = 40;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<T> data = new ArrayList<>();
    private ArrayWheelAdapter<T> wheelAdapter;
    private WheelViewStyle style = new WheelViewStyle();
    private Skin skin;
    private int wheelSize = 3;
    private boolean wheelClickable;
    private OnWheelItemSelectedListener<T> onWheelItemSelectedListener;
    private int currentPosition;
    private float dragOffset;
    private float downY;
    private boolean dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> wheelAdapter) {
        this.wheelAdapter = wheelAdapter;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        invalidate();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    /**
     * Number of rows shown; an even number is made odd so one row sits in the middle.
     */
    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize % 2 == 0 ? wheelSize + 1 : wheelSize;
        requestLayout();
        invalidate();
    }

    public void setWheelClickable(boolean wheelClickable) {
        this.wheelClickable = wheelClickable;
    }

    /**
     * Shows these rows; the selection stays at its index as far as the new rows allow.
     */
    public void setWheelData(List<T> list) {
        if (list != data) {
            data.clear();
            if (list != null) {
                data.addAll(list);
            }
        }
        currentPosition = clamp(currentPosition);
        invalidate();
    }

    /**
     * Shows these rows with the first one selected.
     */
    public void resetDataFromTop(List<T> list) {
        currentPosition = 0;
        setWheelData(list);
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.onWheelItemSelectedListener = listener;
    }

    /**
     * Selects the row (clamped to the rows there are); the listener hears of it once the caller
     * is done.
     */
    public void setSelection(int position) {
        currentPosition = clamp(position);
        invalidate();
        post(new Runnable() {
            @Override
            public void run() {
                notifySelected();
            }
        });
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * The selected item, or null while the wheel has no rows.
     */
    public T getSelectionItem() {
        return data.isEmpty() ? null : data.get(currentPosition);
    }

    private int clamp(int position) {
        return Math.max(0, Math.min(data.size() - 1, position));
    }

    private void notifySelected() {
        if (onWheelItemSelectedListener != null && !data.isEmpty()) {
            onWheelItemSelectedListener.onItemSelected(currentPosition, data.get(currentPosition));
        }
    }

    private float rowHeight() {
        return (float) getHeight() / wheelSize;
    }

    private void select(int position) {
        position = clamp(position);
        boolean changed = position != currentPosition;
        currentPosition = position;
        invalidate();
        if (changed) {
            notifySelected();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowHeight = (int) (ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(rowHeight * wheelSize, heightMeasureSpec));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0;
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                if (Math.abs(dragOffset) > rowHeight() / 4f) {
                    dragged = true;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float offset = dragOffset;
                dragOffset = 0;
                if (dragged) {
                    select(currentPosition - Math.round(offset / rowHeight()));
                } else if (wheelClickable && event.getAction() == MotionEvent.ACTION_UP) {
                    int rowsFromMiddle = (int) Math.floor(event.getY() / rowHeight()) - wheelSize / 2;
                    select(currentPosition + rowsFromMiddle);
                } else {
                    invalidate();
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
        float textSize = rowHeight * 0.4f;
        float selectedSize = style.selectedTextSize > 0
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, style.selectedTextSize, getResources().getDisplayMetrics())
                : textSize * 1.1f;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.size(); i++) {
            float rowCenter = center + (i - currentPosition) * rowHeight + dragOffset;
            if (rowCenter < -rowHeight || rowCenter > getHeight() + rowHeight) {
                continue;
            }
            boolean middle = Math.abs(rowCenter - center) < rowHeight / 2f;
            paint.setColor(middle ? style.selectedTextColor : style.textColor);
            paint.setTextSize(middle ? selectedSize : textSize);
            String text = wheelAdapter != null ? wheelAdapter.getItemText(data.get(i)) : String.valueOf(data.get(i));
            canvas.drawText(text, getWidth() / 2f, rowCenter - (paint.descent() + paint.ascent()) / 2f, paint);
        }
        if (skin == Skin.Holo) {
            paint.setColor(style.holoBorderColor);
            canvas.drawLine(0, center - rowHeight / 2f, getWidth(), center - rowHeight / 2f, paint);
            canvas.drawLine(0, center + rowHeight / 2f, getWidth(), center + rowHeight / 2f, paint);
        }
    }
}
