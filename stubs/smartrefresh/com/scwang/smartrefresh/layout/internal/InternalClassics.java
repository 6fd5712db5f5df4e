// Stand-in for SmartRefreshLayout 1.x's classic header/footer base
// (com.scwang.smartrefresh.layout.internal), which is not served: a bar with one line of text
// that tells the state, in the layout's primary colours.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class InternalClassics extends LinearLayout {
    protected final TextView mTitleText;

    protected InternalClassics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleText.setTextColor(0xff666666);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** colors[0] is the background; colors[1], when given, the text colour. */
    public void setPrimaryColors(int... colors) {
        if (colors == null || colors.length == 0) return;
        setBackgroundColor(colors[0]);
        if (colors.length > 1) {
            mTitleText.setTextColor(colors[1]);
        } else {
            mTitleText.setTextColor(colors[0] == Color.WHITE ? 0xff666666 : Color.WHITE);
        }
    }
}
