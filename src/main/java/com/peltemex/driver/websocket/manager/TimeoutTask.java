/*
 * Runnable whose execute step is skipped if cancel was called before it runs.
 */
package com.peltemex.driver.websocket.manager;

abstract public class TimeoutTask implements Runnable {
    private boolean mCancel = false;

    @Override
    public void run() {
        if (!mCancel) {
            execute();
        }
    }

    public void cancel() {
        mCancel = true;
    }

    abstract public void execute();
}
