package com.peltemex.driver.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.acitivities.WebActivity;
import com.peltemex.driver.fragments.dialog.CarDialogFragment;
import com.peltemex.driver.service.CoreService;

import java.util.List;

/**
 * Starts the app's screens and services and the system pages it sends the driver to.
 */
public class IntentUtil {

    private static final String TAG = "IntentUtil";

    /**
     * Opens the URL in the app's WebActivity (read as its "extra_url" extra). An empty URL opens
     * nothing.
     */
    public static void startWebActivty(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("extra_url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the system's location (GPS) settings.
     */
    public static void startGPSSettings() {
        Context context = HLApplication.getInstance();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent settings = new Intent(Settings.ACTION_SETTINGS);
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(settings);
            } catch (ActivityNotFoundException e2) {
                LogUtil.e(TAG, "no settings screen", e2);
            }
        }
    }

    /**
     * Sends an action to CoreService (see its ACTION_* constants).
     */
    public static void startCoreSerivce(String action) {
        startCoreSerivce(action, null);
    }

    /**
     * Sends an action to CoreService with a text for it to speak, read as "extra_content".
     */
    public static void startCoreSerivce(String action, String content) {
        Context context = HLApplication.getInstance();
        Intent intent = new Intent(context, CoreService.class);
        intent.setAction(action);
        if (content != null) {
            intent.putExtra("extra_content", content);
        }
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // Android 8+ refuses background starts; CoreService puts itself in the foreground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                LogUtil.e(TAG, "startCoreSerivce " + action, e);
            }
        }
    }

    /**
     * Cancels CoreService's periodic client check (the alarm it sets for
     * ACTION_CLIENTCHECKCLITIME), so a logged-out app stops checking in.
     */
    public static void StopAutoUpdatePushCheckSerivce() {
        Context context = HLApplication.getInstance();
        Intent intent = new Intent(context, CoreService.class);
        intent.setAction(CoreService.ACTION_CLIENTCHECKCLITIME);
        // The same request code and flags as CoreService.DriverClientCheckCliTime, so the lookup
        // finds its PendingIntent.
        PendingIntent pi = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_NO_CREATE);
        if (pi != null) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                am.cancel(pi);
            }
            pi.cancel();
        }
    }

    /**
     * Shows the app's order-cancelled dialog (CarDialogFragment) with the given text. With
     * finishMyself its button also closes the screen underneath.
     */
    public static void showOrderCancelDialog(FragmentManager fragmentManager, String content, boolean finishMyself) {
        if (fragmentManager == null || fragmentManager.isStateSaved()) {
            return;
        }
        CarDialogFragment dialogFragment = new CarDialogFragment();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(content)) {
            args.putString("extra_content", content);
        }
        args.putBoolean(CarDialogFragment.EXTRA_FINISH_MYSELF, finishMyself);
        dialogFragment.setArguments(args);
        dialogFragment.show(fragmentManager, "ORDER CANCEL DIALOG");
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void doCall(String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            HLApplication.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "no dialer", e);
        }
    }

    /**
     * Opens the SMS app with the recipient and the message text filled in.
     */
    public static void doSend(String phone, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
        intent.putExtra("sms_body", content == null ? "" : content);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            HLApplication.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "no sms app", e);
        }
    }

    /**
     * The installed browsers: the activities that open an http link.
     */
    public static List<ResolveInfo> getBrowseList(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    /**
     * True while one of the app's screens is in the foreground.
     */
    public static boolean isRunningForeground(Context context) {
        ForegroundCallbacks callbacks = ForegroundCallbacks.get();
        if (callbacks != null) {
            return callbacks.isForeground();
        }
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (android.app.ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (context.getPackageName().equals(info.processName)) {
                return info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
