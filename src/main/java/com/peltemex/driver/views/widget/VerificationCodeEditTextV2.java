/*
 * Draws a row of mFigures rounded input boxes on a transparent background and shows each typed
 * character centred in its own box, with a faint "0" in each empty one. The third box is pushed
 * right to leave room for a small square mark drawn at the text baseline, and both drawing loops
 * apply that same shift so the characters stay inside their boxes. The widget's own text watcher
 * caps the text at mFigures characters and requests a redraw on every change, because onDraw reads
 * the text directly.
 */
package com.peltemex.driver.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.peltemex.driver.R;

public class VerificationCodeEditTextV2 extends AppCompatEditText implements TextWatcher {

    private Paint mNormalBackgroundPaint;
    /**
     * Box count and the most characters afterTextChanged keeps; onDraw shifts index 2 only.
     */
    private int mFigures = 3;
    private int mVerCodeMargin = dp2px(8);
    private RectF mRect = new RectF();

    public VerificationCodeEditTextV2(Context context) {
        this(context,null);
    }

    public VerificationCodeEditTextV2(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public VerificationCodeEditTextV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        setBackgroundColor(ContextCompat.getColor(context,android.R.color.transparent));
        initPaint();
        setFocusableInTouchMode(true);
        super.addTextChangedListener(this);
    }

    private void initPaint() {
        mNormalBackgroundPaint = new Paint();
        mNormalBackgroundPaint.setColor(Color.parseColor("#FFF7F9FA"));
    }

    /**
     * Always passes false, whatever the argument is, and being final, subclasses cannot turn the
     * cursor back on.
     */
    public final void setCursorVisible(boolean visible) {
        super.setCursorVisible(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int devideWidth = dp2px(45);
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < mFigures; i++) {
            canvas.save();
            //开始位置
            int start = i * devideWidth + i * mVerCodeMargin;
            //结束位置
            int end =  start + devideWidth;
            // At density 2, boxes are 90px wide with 16px margins, so the third box starts at 212;
            // the 10px mark fills 212 to 222 and the box moves to 238 to 328.
            if(i == 2) {
                TextPaint paint = getPaint();
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(getColor(R.color.taobao_black));
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                // Centres the font's top-to-bottom extent in the content height; fontMetrics.top
                // is negative, so subtracting it steps down from that top edge to the baseline.
                float baseline = (height - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

                float width = dp2px(5);
                canvas.drawRect(start,baseline-width,start+width,baseline,paint);
                start = (int) (start + width + mVerCodeMargin);
                end = (int) (end + width + mVerCodeMargin);
            }
            int top = 0;
            int bottom = height;
            mRect.set(start, top, end, bottom);
            canvas.drawRoundRect(mRect,dp2px(4),dp2px(4),mNormalBackgroundPaint);
            canvas.restore();
        }
        String text = getText().toString();
        for(int i=0;i<mFigures;i++) {
            canvas.save();
            int left = i * devideWidth + i * mVerCodeMargin;
            if(i == 2) {
                // 13dp equals the 5dp mark plus the 8dp margin added in the first loop, so at
                // density 2 the character centres at 283px, the middle of the shifted box.
                left = left + dp2px(13);
            }
            float x = left + devideWidth / 2;

            TextPaint paint = getPaint();
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float baseline = (height - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            if (i < text.length()) {
                paint.setColor(getColor(R.color.taobao_black));
                canvas.drawText(String.valueOf(text.charAt(i)), x, baseline, paint);
            } else {
                paint.setColor(Color.parseColor("#ebebeb"));
                canvas.drawText("0", x, baseline, paint);
            }
            canvas.restore();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        postInvalidate();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        postInvalidate();
    }

    @Override
    public void afterTextChanged(Editable s) {
        postInvalidate();
        // Drops characters past mFigures; that delete re-enters this watcher, which then sees the
        // length equal to mFigures and stops.
        if(getText().length() != mFigures) {
            if(getText().length() > mFigures) {
                getText().delete(mFigures,getText().length());
            }
        }
    }

    private int getColor(int resId) {
        return ContextCompat.getColor(getContext(),resId);
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
