/*
 * A centred, padded TextView whose background is a transparent rectangle; setColor gives the
 * outline and the text one shared colour. Every constructor runs init, so the drawable exists
 * before setColor can be called.
 */
package com.peltemex.driver.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.utils.ViewUtil;

public class OrderTypeDescView extends TextView {

    private GradientDrawable mGradientDrawable;

    public OrderTypeDescView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public OrderTypeDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderTypeDescView(Context context) {
        super(context);
        init();
    }

    private void init() {
        int padding = Util.dip2px(getContext(), 3);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        // Kept in a field so setColor can later change the stroke of this same instance after it
        // has been passed to ViewUtil.setBackground.
        mGradientDrawable = new GradientDrawable();
        mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        mGradientDrawable.setColor(Color.TRANSPARENT);
        ViewUtil.setBackground(this, mGradientDrawable);
    }

    public void setColor(int color) {
        // A color of 0, which is fully transparent, falls back to R.color.positve_yellow, so a
        // transparent outline cannot be requested.
        if(color==0){
            color=getResources().getColor(R.color.positve_yellow);
        }
        mGradientDrawable.setStroke(Util.dip2px(getContext(), 2), color);

        setTextColor(color);
    }


}
