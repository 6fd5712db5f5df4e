/*
 * Shows toasts through one Toast kept in a static field, so a new message replaces the text and
 * duration of the current toast instead of queueing another; hideToast cancels that shared toast.
 * showLongAndCenter builds a separate toast each time, which hideToast cannot reach.
 */
package com.peltemex.driver.utils;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.peltemex.driver.HLApplication;

public class ToastUtil {
    private static Toast toast = null;

    public static void showShort(CharSequence content) {
        // Empty or null content is dropped without touching the shared toast.
        if (TextUtils.isEmpty(content)) return;
        // Each call sets its own duration on the shared Toast, whichever call created it.
        if (toast == null) {
            toast = Toast.makeText(HLApplication.getInstance(), content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showShort(int resId) {
        try {
            String content = HLApplication.getInstance().getResources().getString(resId);
            showShort(content);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void showLong(CharSequence content) {
        if (TextUtils.isEmpty(content)) return;
        if (toast == null) {
            toast = Toast.makeText(HLApplication.getInstance(), content, Toast.LENGTH_LONG);
        } else {
            toast.setText(content);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    public static void hideToast() {
        if (toast != null)
            toast.cancel();
    }

    public static void showOrderDetailsLong(CharSequence content) {
        // Unlike showLong there is no empty check, so empty content is passed on to the toast.
        if (toast == null) {
            toast = Toast.makeText(HLApplication.getInstance(), content, Toast.LENGTH_LONG);
        } else {
            toast.setText(content);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    public static void showLongAndCenter(CharSequence content) {
        Toast mToast = Toast.makeText(HLApplication.getInstance(), content, Toast.LENGTH_LONG);
        mToast.setText(content);
        // Gravity.CENTER with zero offsets puts the toast in the middle of the screen.
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

}
