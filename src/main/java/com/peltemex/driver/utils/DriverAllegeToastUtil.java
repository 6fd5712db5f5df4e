package com.peltemex.driver.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The centred toast of the driver appeal screen, shown when the appeal text is shorter than the
 * ten characters it needs.
 */
public class DriverAllegeToastUtil {

    private static final String MSG_TOO_SHORT = "申诉内容不能少于10个字";

    private static DriverAllegeToastUtil sInstance;
    private Toast mToast;

    private DriverAllegeToastUtil() {
    }

    public static synchronized DriverAllegeToastUtil createToastConfig() {
        if (sInstance == null) {
            sInstance = new DriverAllegeToastUtil();
        }
        return sInstance;
    }

    public void ToastShow(Context context) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context.getApplicationContext(), MSG_TOO_SHORT, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }
}
