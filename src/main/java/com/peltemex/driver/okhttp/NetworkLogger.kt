/*
 * Sends batches of log lines to Logcat through a shared flow and keeps emptied lists in a
 * synchronized pool of up to 100. A collector started at initialization prints each batch line by
 * line, pausing 1 ms per line, then clears the list and releases it to the pool.
 */
package com.peltemex.driver.okhttp

import android.util.Log
import androidx.core.util.Pools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

object NetworkLogger: Pools.SynchronizedPool<MutableList<String>>(100), CoroutineScope {
    /**
     * Up to 100 batches can wait unconsumed before emit suspends.
     */
    private val mLogFlow = MutableSharedFlow<Pair<String, MutableList<String>>>(extraBufferCapacity = 100)

    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.IO

    init {
        // Print each queued line, then hand the emptied list back to the pool
        mLogFlow.onEach {
            it.second.forEach { line ->
                Log.i(it.first, line)
                delay(1L)
            }
            it.second.clear()
            release(it.second)
        }.launchIn(this)
    }


    fun addLog(tag: String, log: MutableList<String>) {
        // Emitting in a new coroutine lets addLog return immediately, even when the buffer is
        // full.
        launch {
            mLogFlow.emit(Pair(tag, log))
        }
    }
}
