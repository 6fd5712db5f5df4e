package com.peltemex.driver.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list shown inside a row of another list: it is as high as all its rows and takes no touches,
 * so a tap reaches the row that holds it. It stays not focusable once it has rows, as an outer
 * list gives no item click to a row that holds a focusable view.
 */
public class ListViewNoClick extends ListView {

    public ListViewNoClick(Context context) {
        this(context, null);
    }

    public ListViewNoClick(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}
