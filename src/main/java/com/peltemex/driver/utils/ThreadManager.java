package com.peltemex.driver.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One shared pool for background work (database reads and writes, message syncs). Also reached
 * as com.peltemex.driver.manager.ThreadManager.
 */
public class ThreadManager {

    private static ThreadPoolProxy sPoolProxy;

    public static synchronized ThreadPoolProxy getPoolProxy() {
        if (sPoolProxy == null) {
            int cores = Runtime.getRuntime().availableProcessors();
            sPoolProxy = new ThreadPoolProxy(cores + 1, cores * 2 + 1, 5000);
        }
        return sPoolProxy;
    }

    public static class ThreadPoolProxy {
        private final ThreadPoolExecutor mExecutor;

        ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveMillis) {
            // An unbounded queue: tasks beyond the core threads wait their turn.
            mExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveMillis,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            mExecutor.allowCoreThreadTimeOut(true);
        }

        public void execute(Runnable task) {
            if (task != null) {
                mExecutor.execute(task);
            }
        }
    }
}
