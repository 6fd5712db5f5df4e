/*
 * Runs doWork repeatedly on the looper of the constructing thread, from startWork until stopWork
 * removes the pending run.
 */
package com.peltemex.driver.message.work

import android.os.Handler
import android.os.Looper

abstract class AbsWork : Runnable {

    private val mWorkHandler = Handler(Looper.myLooper()!!)

    fun startWork(){
        mWorkHandler.post(this)
    }

    fun stopWork(){
        // the same Runnable instance must be removed that was posted
        mWorkHandler.removeCallbacks(this)
    }

    override fun run() {
        doWork()
        // The interval is in seconds, so 2 becomes a 2000 ms delay.
        mWorkHandler.postDelayed(this, workTimeInterval * 1000)
    }

    abstract fun doWork()

    abstract val workTimeInterval: Long
}
