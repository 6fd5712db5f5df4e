/*
 * Keeps the app alive by running KeepAliveService and scheduling jobs from init, then showing and
 * hiding KeepAliveActivity as the screen turns off and on. All state is static, and the host
 * activity is held only weakly. init must run before setKeepAliveActivity, because the screen
 * receiver is registered in setKeepAliveActivity and that step is skipped while no host activity
 * is known. destroy unregisters the receiver through the same host activity.
 */
package com.peltemex.driver.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.peltemex.driver.acitivities.KeepAliveActivity;
import com.peltemex.driver.service.KeepAliveService;

import java.lang.ref.WeakReference;

/**
 * 	实现机制：开启保活服务，锁屏时打开KeepAliveActivity，解锁时关闭
 *
 */
public class KeepAliveManager {
    private static KeepAliveManager instance;

    /**
     * The activity last given to init, kept weakly; once it is collected, every step below does
     * nothing until init is called again.
     */
    private static WeakReference<Activity> weakReference;
    /**
     * Set by registerScreenListener; destroy unregisters the receiver held here.
     */
    private static ScreenReceiver screenReceiver;
    /**
     * The keep-alive activity currently on screen; it is finished and cleared on unlock, or before
     * a new one is started.
     */
    private static KeepAliveActivity keepAliveActivity;
    private KeepAliveManager() {
    }

    public static KeepAliveManager getInstance() {
        if(instance==null) {
            instance = new KeepAliveManager();
        }
        return instance;
    }

    public void init(Activity mainActivity) {
        weakReference = new WeakReference<>(mainActivity);
        //开启保活服务
        startForegroundService();

        // Job scheduling is started with the activity passed in, even if it later becomes
        // unreachable through weakReference.
        KeepAliveJobManager.startJobScheduler(mainActivity);
    }

    public void destroy(){
        unregisterScreenListener();
    }

    /**
     * Each call also registers a screen receiver on the host activity, which only works once init
     * has stored it.
     */
    public void setKeepAliveActivity(KeepAliveActivity activity){
        keepAliveActivity = activity;

        registerScreenListener();
    }

    private void startForegroundService(){
        if (weakReference == null)
            return;
        Activity activity = weakReference.get();
        if (activity != null) {
            activity.startService(new Intent(activity, KeepAliveService.class));
        }
    }

    private void registerScreenListener(){
        if (weakReference == null)
            return;
        Activity activity = weakReference.get();
        if (activity != null) {
            //初始化 屏幕监听器
            IntentFilter intentFilter = new IntentFilter();
            // Screen-off opens the keep-alive activity; user-present, sent once the device is
            // unlocked, closes it.
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            activity.registerReceiver(screenReceiver = new ScreenReceiver(), intentFilter);
        }
    }

    private void unregisterScreenListener(){
        if (weakReference == null)
            return;
        Activity activity = weakReference.get();
        if (activity != null) {
            // This guards the case where destroy runs before any receiver was registered.
            if(screenReceiver!=null)
                activity.unregisterReceiver(screenReceiver);
        }
    }

    private void openKeepAliveActivity(){
        // Any previous keep-alive activity is finished first, so at most one is tracked at a time.
        if(keepAliveActivity != null) {
            keepAliveActivity.finish();
            keepAliveActivity = null;
        }

        if (weakReference == null)
            return;
        Activity activity = weakReference.get();
        if (activity != null) {
            activity.startActivity(new Intent(activity, KeepAliveActivity.class));
        }
    }

    private void closeKeepAliveActivity(){
        if(keepAliveActivity != null) {
            keepAliveActivity.finish();
            keepAliveActivity = null;
        }
    }

    //锁屏时打开KeepAliveActivity 解锁时关闭该Activity
    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            abortBroadcast();
            String action = intent.getAction();
            // Unlock closes the keep-alive activity; screen-off opens one. Other actions are
            // ignored.
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                //解锁，关闭KeepAliveActivity
                closeKeepAliveActivity();
            } else if(Intent.ACTION_SCREEN_OFF.equals(action)) {
                //锁屏，打开KeepAliveActivity
                openKeepAliveActivity();
            }
        }
    }
}
