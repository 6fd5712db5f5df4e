package com.peltemex.driver.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown in whole seconds that starts when it is created and calls its listener on the main
 * thread: onStart(total) at once, onProgress(remaining) once a second while time remains, and
 * onStop once at the end. At the natural end onStop gets false; stop(isCancel) ends it early and
 * passes isCancel on (callers use stop(true) to cancel). After the end nothing more is called.
 */
public class CountDownTask {

    public interface CountDownListener {
        void onStart(long secs);

        void onProgress(long secs);

        void onStop(boolean isCancel);
    }

    private static final long TICK_MILLIS = 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final CountDownListener mListener;
    private long mRemainSecs;
    private boolean mStopped;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mStopped) {
                return;
            }
            mRemainSecs--;
            if (mRemainSecs <= 0) {
                finish(false);
            } else {
                if (mListener != null) {
                    mListener.onProgress(mRemainSecs);
                }
                if (!mStopped) {
                    mHandler.postDelayed(this, TICK_MILLIS);
                }
            }
        }
    };

    public CountDownTask(long secs, CountDownListener listener) {
        mListener = listener;
        mRemainSecs = secs;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            begin();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    begin();
                }
            });
        }
    }

    private void begin() {
        if (mStopped) {
            return;
        }
        if (mRemainSecs <= 0) {
            finish(false);
            return;
        }
        if (mListener != null) {
            mListener.onStart(mRemainSecs);
        }
        if (!mStopped) {
            mHandler.postDelayed(mTick, TICK_MILLIS);
        }
    }

    /**
     * Ends a running countdown and calls onStop(isCancel). Does nothing once it has ended.
     */
    public void stop(boolean isCancel) {
        finish(isCancel);
    }

    private void finish(boolean isCancel) {
        if (mStopped) {
            return;
        }
        mStopped = true;
        mHandler.removeCallbacks(mTick);
        if (mListener != null) {
            mListener.onStop(isCancel);
        }
    }
}
