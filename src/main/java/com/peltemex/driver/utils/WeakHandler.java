package com.peltemex.driver.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the creating thread's looper (the main looper when that thread has none, as for
 * the push receivers). Its owners clear it with removeCallbacksAndMessages(null) when they close,
 * so no posted runnable keeps a closed screen alive.
 */
public class WeakHandler extends Handler {

    public WeakHandler() {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public WeakHandler(Looper looper) {
        super(looper);
    }
}
