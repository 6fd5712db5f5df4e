package com.peltemex.driver.manager;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.peltemex.driver.service.KeepAliveService;

/**
 * Schedules a periodic job on KeepAliveService, so the system brings the process back
 * if it was killed while the driver is working.
 */
public class KeepAliveJobManager {
    private static final int JOB_ID = 1001;
    private static final long JOB_INTERVAL = 15 * 60 * 1000;

    private KeepAliveJobManager() {
    }

    public static void startJobScheduler(Activity activity) {
        JobScheduler jobScheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            return;
        }
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(activity, KeepAliveService.class))
                .setPeriodic(JOB_INTERVAL)
                .build();
        jobScheduler.schedule(jobInfo);
    }
}
