package com.peltemex.driver.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

/**
 * Keep-alive service: KeepAliveManager starts it so the process keeps running while the screen is
 * locked, and KeepAliveJobManager's periodic job wakes it again if the process was killed. Started
 * or run as a job, it has no work of its own; it only has to be running.
 */
public class KeepAliveService extends JobService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
