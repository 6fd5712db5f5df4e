package com.peltemex.driver.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities in the order they were created. BaseFragmentActivity adds
 * itself in onCreate and removes itself in onDestroy, so the last entry is the activity on top.
 */
public class ActivityManager {

    private static final List<Activity> sActivities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        if (activity != null && !sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    /**
     * The most recently created activity that is still open and not finishing, or null when
     * there is none.
     */
    public static synchronized Activity getCurrentActivity() {
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            Activity activity = sActivities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Finishes every tracked activity, newest first. Each one removes itself again in onDestroy.
     */
    public static void finishAllActivity() {
        List<Activity> copy;
        synchronized (ActivityManager.class) {
            copy = new ArrayList<>(sActivities);
            sActivities.clear();
        }
        for (int i = copy.size() - 1; i >= 0; i--) {
            Activity activity = copy.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
