/*
 * Chooses an intent from the lower-cased manufacturer name and launches it. If that launch throws,
 * it retries once with the app's own details page, and only logs if that fails as well; the caller
 * gets no result.
 */
package com.peltemex.driver.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the page where the driver lets the app start by itself and stay running: the vendor's
 * auto-start manager on Xiaomi and Huawei phones, else the app's own system settings page.
 */
public class MobileInfoUtils {

    public static void jumpStartInterface(Context context) {
        Intent intent = new Intent();
        // The flag lets the activity start from a non-activity context, such as a service or the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null manufacturer becomes "" so no vendor branch matches; lower-casing lets "Xiaomi"
        // or "HUAWEI" match.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("xiaomi")) {
            intent.setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        } else if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
        } else {
            // On other phones the first intent is already the fallback, so a failure below retries
            // the same page.
            intent = appDetails(context);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // startActivity throws when no activity matches the component, for example a vendor
            // package absent on that phone.
            try {
                context.startActivity(appDetails(context));
            } catch (Exception e2) {
                LogUtil.e("MobileInfoUtils", "jumpStartInterface", e2);
            }
        }
    }

    private static Intent appDetails(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
