/*
 * Starts and stops a fixed list of message works, which holds one NewMessageWork added at
 * initialization.
 */
package com.peltemex.driver.message.core

import com.peltemex.driver.message.work.AbsWork
import com.peltemex.driver.message.work.NewMessageWork

object WorkManager {
    const val TAG = "messageWork"
    private var isStarted = false
    
    private val mMessageWorks:MutableList<AbsWork> = mutableListOf()

    init {
        mMessageWorks.add(NewMessageWork())
    }

    fun startService(){
        // The isStarted flag turns repeated start or stop calls into no-ops, so each work is
        // started at most once between stops.
        if (isStarted) return
        isStarted = true
        mMessageWorks.forEach { it.startWork() }
    }

    fun stopService(){
        if (isStarted.not()) return
        isStarted = false
        mMessageWorks.forEach { it.stopWork() }
    }

}
