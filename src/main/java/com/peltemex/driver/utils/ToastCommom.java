package com.peltemex.driver.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A centred toast for messages the driver must notice (a failed grab). One toast is kept, so a
 * new message replaces the one on screen.
 */
public class ToastCommom {

    private static ToastCommom sInstance;
    private Toast mToast;

    private ToastCommom() {
    }

    public static synchronized ToastCommom createToastConfig() {
        if (sInstance == null) {
            sInstance = new ToastCommom();
        }
        return sInstance;
    }

    public void ToastShow(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }
}
