package com.peltemex.driver.manager;

import android.content.Context;

/**
 * RingtoneManager creates the {@link Ringtone} to play and optionally stops
 * the previously created one.
 */
public class RingtoneManager {
    private static final String TAG = RingtoneManager.class.getSimpleName();

    private Context mContext;
    private Ringtone mPreviousRingtone;
    private boolean mStopPreviousRingtone = true;

    public RingtoneManager(Context context) {
        mContext = context;
    }

    /**
     * Sets whether to stop the ringtone that was previously played.
     *
     * @param stopPreviousRingtone True if the previous ringtone should be stopped.
     * @see #getRingtone(boolean)
     */
    public void setStopPreviousRingtone(boolean stopPreviousRingtone) {
        mStopPreviousRingtone = stopPreviousRingtone;
    }

    /**
     * Returns whether the previous ringtone will be stopped.
     *
     * @return Whether the previous ringtone will be stopped.
     * @see #setStopPreviousRingtone(boolean)
     */
    public boolean getStopPreviousRingtone() {
        return mStopPreviousRingtone;
    }

    public void stopPreviousRingtone() {
        if (null != mPreviousRingtone) {
            mPreviousRingtone.stop();
        }
    }

    /**
     * Creates a new ringtone.
     *
     * @param isPromptTone true for the prompt tone, false for the voice sound.
     * @return The new ringtone.
     */
    public Ringtone getRingtone(boolean isPromptTone) {
        // The previous ringtone is stopped only while the flag is true, which is the default. It
        // is replaced either way, so stopPreviousRingtone() can no longer reach it.
        if (mStopPreviousRingtone) {
            // Stop the previous ringtone
            if (null != mPreviousRingtone) {
                mPreviousRingtone.stop();
            }
        }

        // Passing isPromptTone true gives Ringtone(context), which plays msg_in. Passing false
        // gives a Ringtone with isSpeak true, which plays msg_failure.
        if (isPromptTone) { // 提示音
            mPreviousRingtone = new Ringtone(mContext);
        } else {  // 语音
            mPreviousRingtone = new Ringtone(mContext, true);
        }

        return mPreviousRingtone;
    }
}
