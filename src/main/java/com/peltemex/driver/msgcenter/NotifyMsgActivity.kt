/*
 * Shows locally stored system messages ten at a time, with the newest page at the bottom and older
 * pages added above it as the user scrolls up. Data always comes from SystemMsgDao. A network sync
 * through SyncMsgManager, or a SystemMsgResp event from EventBus, only triggers a reset to page 1
 * and a reload from the database. Each loaded page with unread items (readTime 0) is acknowledged
 * over the websocket, and the stored read time is updated on success. pageIndex, loadMore and the
 * adapter are shared by the scroll listener, the sync callbacks and the event handlers.
 */
package com.peltemex.driver.msgcenter

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.adapter.recyclerview.LayoutManagerUtil
import com.peltemex.driver.db.SystemMsgDao
import com.peltemex.driver.models.JumpToServiceOrder
import com.peltemex.driver.msgcenter.adapter.NotifyMsgAdapter
import com.peltemex.driver.utils.ToastUtil
import com.peltemex.driver.websocket.manager.Action
import com.peltemex.driver.websocket.manager.ICallback
import com.peltemex.driver.websocket.manager.SyncMsgManager
import com.peltemex.driver.websocket.manager.WsManager
import com.peltemex.driver.websocket.request.AckReadSystemReq
import com.peltemex.driver.websocket.response.SystemMsgResp
import com.orhanobut.logger.Logger

import de.greenrobot.event.EventBus

import java.util.Collections

import kotlinx.android.synthetic.main.activity_notify_msg.*

class NotifyMsgActivity : BaseFragmentActivity() {
    // 1-based page number passed to SystemMsgDao.query, with pageCount as the page size.
    private var pageIndex = 1
    private val pageCount = 10
    private lateinit var mAdapter : NotifyMsgAdapter
    // Set when a scroll-triggered load starts and cleared at the end of loadDbData, so scroll
    // events that arrive in between do not request another page.
    private var loadMore = false
    companion object {
        const val TAG = "NotifyMsgActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notify_msg)
        EventBus.getDefault().register(this)
        // dismiss the system message notification
        val manger = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Clears the system-message notification, since the user is now viewing these messages.
        manger.cancel(SyncMsgManager.NOTIFY_ID_SYSTEM_MSG)
    }

    override fun findViews() {
        super.findViews()
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = NotifyMsgAdapter()
        recyclerView.adapter = mAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstPosition = LayoutManagerUtil.getFirstVisibleItemPosition(recyclerView.layoutManager)

                // near the top: load the next (older) page
                if (firstPosition <= 1 && !loadMore) {
                    loadMore = true
                    Logger.t(TAG).d("加载更多:$firstPosition")
                    addIndex()
                    loadDbData()

                }
            }
        })
        // Every kind of adapter change re-evaluates the empty view, so it is shown only while the
        // adapter holds no items.
        mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                dataComplete()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                dataComplete()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                dataComplete()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                dataComplete()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                dataComplete()

            }

            private fun dataComplete() {
                if (mAdapter.itemCount > 0) {
                    emptyView.visibility  = View.GONE
                } else {
                    emptyView.visibility = View.VISIBLE
                }
            }
        })
        // Cached rows are shown right away. The network sync then resets and reloads only if it
        // returned new messages.
        loadDbData()
        loadNetData()
    }

    private fun loadNetData() {
        SyncMsgManager.getInstance().syncSystemMsg(object : ICallback<SystemMsgResp> {
            override fun onSuccess(t: SystemMsgResp) {
                if (t.msgList != null && t.msgList!!.size > 0) {
                    initIndex()
                    loadDbData()
                }
            }

            override fun onError(e: String) {
                ToastUtil.showShort(e)
            }

        })
    }

    // Each page is reversed and inserted at index 0, so an older page lands above the rows already
    // shown. Because this inserts rather than replaces, callers reset with initIndex first when
    // reloading from page 1.
    private fun loadDbData(){
        val data = SystemMsgDao.getInstance().query(pageIndex, pageCount)
        SystemMsgDao.getInstance().updateUReadTime()
        Collections.reverse(data)
        mAdapter.insertAll(data, 0)
        if (pageIndex == 1) {
            // Only the first page scrolls to the last item, for example itemCount 10 scrolls to
            // position 9. Later pages keep the user's position near the top.
            scrollPosition(mAdapter.getItemCount() - 1)

        }
        loadMore = false
        ackUnreadTime(data)
    }

    // Collects the msgIds whose readTime is 0 and sends a single ACKREADSYSTEMMSG request only if
    // any exist. Errors are only logged, so those rows stay unread locally.
    private fun ackUnreadTime(data: List<SystemMsgResp.Data>?) {
        if (data != null && !data.isEmpty()) {
            val req = mutableListOf<Long>()
            for (item in data) {
                if (item.readTime == 0L) {
                    req.add(item.msgId)
                }
            }
            if (!req.isEmpty()) {
                WsManager.getInstance().sendReq(Action.ACKREADSYSTEMMSG, AckReadSystemReq(req), object : ICallback<Any> {
                    override fun onSuccess(t: Any?) {
                        Logger.t(TAG).d("ack read message success")
                        SystemMsgDao.getInstance().updateReadTime()
                    }

                    override fun onError(e: String) {
                        Logger.t(TAG).d("ack read message error: $e")
                    }

                })
            }
        }
    }

    // A pushed sync result that carries messages rebuilds the list from page 1.
    fun onEventMainThread(systemMsgResp: SystemMsgResp) {
        if (systemMsgResp.msgList != null && systemMsgResp.msgList!!.size > 0) {
            initIndex()
            loadDbData()
        }
    }
    fun onEventMainThread(arg: JumpToServiceOrder) {
        finish()
    }

    // Must run before loadDbData on a full reload; otherwise page 1 would be inserted on top of
    // the existing rows.
    private fun initIndex() {
        pageIndex = 1
        mAdapter?.clear()
    }

    private fun addIndex() {
        pageIndex += 1
    }

    override fun onDestroy() {
        super.onDestroy()
        // Other registered subscribers receive an empty SystemMsgResp before this activity stops
        // listening.
        EventBus.getDefault().post(SystemMsgResp())
        EventBus.getDefault().unregister(this)
    }

    // Reopening the already running activity does the same full refresh as the first launch.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        initIndex()
        loadDbData()
        loadNetData()
    }

    // If the target is above the visible range, or at or past the last visible item, it scrolls
    // straight to the target. If the target is inside the range, it scrolls by the child's top so
    // the target aligns to the top. The child index is relative to the first visible item, for
    // example first 3 and target 5 uses child 2.
    private fun scrollPosition(currentPosition : Int) {
        val firstPosition = LayoutManagerUtil.getFirstVisibleItemPosition(recyclerView.layoutManager)
        val lastPosition = LayoutManagerUtil.getLastVisibleItemPosition(recyclerView.layoutManager)
        if(currentPosition < firstPosition){
            recyclerView.scrollToPosition(currentPosition)
        }else if(currentPosition < lastPosition){
            val top = recyclerView.getChildAt(currentPosition - firstPosition).top
            recyclerView.scrollBy(0,top)
        }else{
            recyclerView.scrollToPosition(currentPosition)
        }
    }
}
