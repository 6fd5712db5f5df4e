/*
 * A TagFlowLayout for showing tags, with its own touch handling switched off.
 */
package com.peltemex.driver.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * 展示标签的
 */
public class NoClickTagLayout extends TagFlowLayout {


    public NoClickTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }



    public NoClickTagLayout(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
    }



    public NoClickTagLayout(Context context) {
        super(context);
    }

    /**
     * Returning false without calling super skips TagFlowLayout's touch handling. This layout
     * therefore consumes no touch itself, and the event goes back up to its parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }





}
