package com.peltemex.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the process running while an order is served: started when the driver arrives (status 4)
 * and stopped when the service ends (status 7). The system restarts it if it is killed meanwhile.
 */
public class KeepService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
