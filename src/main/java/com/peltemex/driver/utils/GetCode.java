package com.peltemex.driver.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The installed app's version name, as shown on the splash and "more" screens ("版本:V" + it).
 */
public class GetCode {

    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
