/*
 * Holds one process-wide screen wake lock. acquierPowerLock creates it lazily and acquires it if
 * it is not already held; releasePowerLock releases it and drops the reference, so the next
 * acquire builds a new lock.
 */
package com.peltemex.driver.utils;

import android.app.Service;
import android.os.PowerManager;

import com.peltemex.driver.HLApplication;

public class PowerMangerUtil {
    private static PowerManager.WakeLock sWakeLock = null;

    /**
     * 初始化wakelock
     **/
    private static void intiaWakeLockIfNeed() {
        if (sWakeLock == null) {
            // This lock keeps the screen dimly on and turns it on when acquired.
            PowerManager powerManager = (PowerManager) HLApplication.getInstance().getSystemService(Service.POWER_SERVICE);
            //SCREEN_BRIGHT_WAKE_LOCK 非常亮
            //SCREEN_DIM_WAKE_LOCK    亮
            //PARTIAL_WAKE_LOCK       熄屏
            //FULL_WAKE_LOCK  非常亮  熄屏
            sWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "huolidriver");
        }
    }

    /**
     * 申请wakelock
     **/
    private static void acquireWakeLock() {
        // The isHeld check limits reference counting to one acquire, so a single release frees the
        // lock; acquire has no timeout, so the screen stays on until release.
        if (sWakeLock != null && !sWakeLock.isHeld()) {
            sWakeLock.acquire();
        }
    }

    /**
     * 释放wakelock
     **/
    private static void releaseWakeLock() {
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
            if (!sWakeLock.isHeld()) {
                sWakeLock = null;
            }
        }
    }

    /**
     * 使用电源锁
     **/
    public static void acquierPowerLock() {
        intiaWakeLockIfNeed();
        acquireWakeLock();
    }

    /**
     * 释放电源锁
     **/
    public static void releasePowerLock() {
        // Exceptions thrown by release are caught and printed rather than propagated.
        try {
            releaseWakeLock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
