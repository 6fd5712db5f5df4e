/*
 * Button that disables itself once startCountDown is called and shows a per-second countdown built
 * from a format string. It re-enables and restores its original look when the timer ends or
 * stopCountDown is called. The countdown settings come from styled XML attributes, and the normal
 * text, colour and background are captured after inflation so that setEnabled(true) can put them
 * back.
 */
package com.peltemex.driver.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.peltemex.driver.R;

public class VerifyCodeButton extends Button {
    private CountDownTimer mTimer;
    private int mCountDownTime;
    private String mCountDownText;
    //倒计时按钮的底色
    private int mCountDownBtnBgResId;
    //倒计时按钮的字体颜色
    private int mCountDownTextColor;

    private Drawable mNormalBg;
    private int mNormalTextColor;
    private String mNormalText;

    public VerifyCodeButton(Context context) {
        this(context,null);
    }

    public VerifyCodeButton(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public VerifyCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeButton);
        mCountDownTime = ta.getInteger(R.styleable.VerifyCodeButton_count_down_time,30);
        mCountDownText = ta.getString(R.styleable.VerifyCodeButton_count_down_text);
        mCountDownTextColor = ta.getColor(R.styleable.VerifyCodeButton_count_down_text_color, Color.WHITE);
        // -1 means unset and leaves the background unchanged while counting.
        mCountDownBtnBgResId = ta.getResourceId(R.styleable.VerifyCodeButton_count_down_btn_color,-1);
        ta.recycle();

        // Built once and reused by each startCountDown; the 30 second default gives a 30000ms span
        // with 1000ms ticks.
        mTimer = new CountDownTimer(mCountDownTime * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // The remaining milliseconds become whole seconds for the format, so 12400 with
                // "%ds" shows "12s".
                setText(String.format(mCountDownText, l / 1000));
            }

            @Override
            public void onFinish() {
                setEnabled(true);
            }
        };
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // onFinishInflate runs only for views inflated from XML, so this snapshot of the normal
        // state is taken only in that case.
        mNormalText = getText().toString();
        mNormalTextColor = getCurrentTextColor();
        mNormalBg = getBackground();
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        // Disabling changes only the colour and background; the text is left for onTick to update.
        if(isEnabled) {
            setText(mNormalText);
            setTextColor(mNormalTextColor);
            setBackgroundDrawable(mNormalBg);
        } else {
            setTextColor(mCountDownTextColor);
            if(mCountDownBtnBgResId != -1) {
                setBackgroundResource(mCountDownBtnBgResId);
            }
        }
    }

    public void startCountDown() {
        this.setEnabled(false);
        mTimer.start();
    }

    public void stopCountDown() {
        if(mTimer != null) {
            // Calling onFinish directly restores the button at once; cancel then stops any pending
            // ticks and the timer's own onFinish.
            mTimer.onFinish();
            mTimer.cancel();
        }
    }
}
