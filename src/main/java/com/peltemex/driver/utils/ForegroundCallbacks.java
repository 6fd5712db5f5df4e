/*
 * Tracks whether any activity of the app is resumed, through one instance that init registers for
 * activity lifecycle callbacks. onActivityResumed sets the foreground flag at once and cancels any
 * pending background check. onActivityPaused posts that check on the main thread with a 500 ms
 * delay, and background is reported only if no activity resumed in between. Listeners are told
 * only when the flag actually changes; an exception from one listener is logged, and the others
 * are still called.
 */
package com.peltemex.driver.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether the app is in the foreground (one of its activities is resumed) and tells its
 * listeners when that changes. Going to the background is reported after a short delay, so
 * moving from one activity to the next does not count as leaving the app.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static final long CHECK_DELAY = 500;
    private static ForegroundCallbacks sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets listeners be added while a notification loop runs, without a
     * ConcurrentModificationException.
     */
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    private boolean mForeground = false;
    /**
     * Starts true, matching the state where no activity is resumed. Pause sets it and resume
     * clears it, and the delayed check reads it.
     */
    private boolean mPaused = true;
    private Runnable mCheck;

    /**
     * Registers the tracker with the application once and returns it.
     */
    public static synchronized ForegroundCallbacks init(Application application) {
        if (sInstance == null) {
            sInstance = new ForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    /**
     * The tracker, or null before init.
     */
    public static ForegroundCallbacks get() {
        return sInstance;
    }

    public boolean isForeground() {
        return mForeground;
    }

    public boolean isBackground() {
        return !mForeground;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mPaused = false;
        // Read before the flag is set, so listeners hear of the foreground only on a change, not
        // on every resume, such as moving between two screens.
        boolean wasBackground = !mForeground;
        mForeground = true;
        if (mCheck != null) {
            mHandler.removeCallbacks(mCheck);
            mCheck = null;
        }
        if (wasBackground) {
            for (Listener listener : mListeners) {
                try {
                    listener.onBecameForeground();
                } catch (Exception e) {
                    LogUtil.e("ForegroundCallbacks", "onBecameForeground", e);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mPaused = true;
        // Only the check from the latest pause stays pending, so the delay always counts from the
        // last pause.
        if (mCheck != null) {
            mHandler.removeCallbacks(mCheck);
        }
        mCheck = new Runnable() {
            @Override
            public void run() {
                // Both flags are read when the check runs, 500 ms after the pause. If an activity
                // resumed in between, the resume has already removed this check, and mPaused being
                // false would also stop it.
                mCheck = null;
                if (mForeground && mPaused) {
                    mForeground = false;
                    for (Listener listener : mListeners) {
                        try {
                            listener.onBecameBackground();
                        } catch (Exception e) {
                            LogUtil.e("ForegroundCallbacks", "onBecameBackground", e);
                        }
                    }
                }
            }
        };
        mHandler.postDelayed(mCheck, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
