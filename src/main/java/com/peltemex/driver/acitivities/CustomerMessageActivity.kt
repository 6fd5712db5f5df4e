/*
 * Lists customer feedback messages page by page and opens a detail screen when a row is tapped.
 * getData posts a cursor and a page size. The cursor in the reply becomes the next request's
 * cursor, and the reply's rows go to a main-thread Handler that appends them to the shared list
 * and refreshes the adapter. Scroll callbacks track whether the last row is visible. When
 * scrolling stops there, they fetch the next page, or show a toast when the cursor is -1.
 * isLoading blocks overlapping requests; it is cleared on error, on a reply without rows, or when
 * the Handler appends rows.
 */
package com.peltemex.driver.acitivities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.fragments.dialog.LoadingDialogFragment
import com.peltemex.driver.models.FeedBackModel
import com.peltemex.driver.models.FeedbackFecthDetail
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.CommonCallback
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.receiver.adapter.CustomerMessageAdapter
import com.peltemex.driver.utils.LogUtil
import com.peltemex.driver.utils.ToastUtil

class CustomerMessageActivity : BaseFragmentActivity(), AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private lateinit var adapter: CustomerMessageAdapter
    /**
     * This list is shared with the adapter and grows only through the loadMore handler branch.
     */
    private val customerMessageList = ArrayList<FeedbackFecthDetail>()
    private var mLoadingDialogFragment: LoadingDialogFragment? = null //加载对话框
    /**
     * The cursor sent to the server. It starts at 0, is overwritten by each reply's cursor, and -1
     * is treated as the end of the list.
     */
    private var currentPage = 0
    /**
     * True while the last row is on screen. onScroll updates it and onScrollStateChanged reads it.
     */
    private var lstBottom = false
    private var isLoading = false
    private val maxPageSize = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customermessage)
        initView()
        getData()
    }

    fun initView() {
        adapter = CustomerMessageAdapter(this, customerMessageList)
        findViewById<TextView>(R.id.mEmptyView).setText(R.string.customer_message)
        findViewById<ListView>(R.id.mListView).emptyView = findViewById<TextView>(R.id.mEmptyView)
        findViewById<ListView>(R.id.mListView).adapter = adapter
        findViewById<ListView>(R.id.mListView).setOnScrollListener(this)
        findViewById<ListView>(R.id.mListView).setOnItemClickListener(this)
    }

    private fun getData() {
        val map = HashMap<String, String>()
        map["parentId"] = ""
        // Both values are sent as strings, so the first request sends cursor "0" and pagesize
        // "20".
        map["cursor"] = "" + currentPage
        map["pagesize"] = "" + maxPageSize

        NetUtils.getInstance().post(CarAPI.FEEDBACK_FECTH, map, nnid, object : CommonCallback<FeedBackModel>() {
            override fun onSuccess(response: FeedBackModel?) {
                LogUtil.d("CustomerMsg", JSON.toJSONString(response))
                if (response != null && response.data != null) {
                    // The cursor is stored before the rows are checked, so a reply with data but
                    // null rows still moves the cursor forward.
                    currentPage = response.data.cursor
                    // isLoading is cleared by the handler when rows arrive, and here otherwise.
                    if (response.data.rows != null) handler.sendMessage(handler.obtainMessage(loadMore, response.data.rows))
                }
                // This also covers a null response or null data, so a later scroll to the bottom
                // can try again.
                if (response?.data?.rows == null) isLoading = false
                dismissLoadDialog()
            }

            override fun onError(code: Int, e: Exception?, msg: String?) {
                isLoading = false
                dismissLoadDialog()
            }
        })
        // The dialog is shown on every fetch, including the ones triggered by scrolling.
        showLoadDialog()
    }

    /** 显示加载对话框 */
    private fun showLoadDialog() {
        // One dialog fragment is created lazily and reused for every later load.
        if (mLoadingDialogFragment == null) mLoadingDialogFragment = LoadingDialogFragment()
        mLoadingDialogFragment?.show(supportFragmentManager, "LoadingDialogFragment")
    }

    /** 移除加载对话框 */
    private fun dismissLoadDialog() {
        // dismissAllowingStateLoss closes the dialog even if the activity's state has already been
        // saved.
        mLoadingDialogFragment?.dismissAllowingStateLoss()
    }

    /**
     * A load starts only when scrolling comes to rest with the last row visible and no request in
     * flight. isLoading is set first so that later idle events are ignored.
     */
    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        if (isLoading) return
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lstBottom) {
            isLoading = true
            if (currentPage == -1) {
                handler.sendMessage(handler.obtainMessage(noMore, null))
            } else {
                getData()
            }
        }
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // For example, rows 10–19 visible out of 20 gives 10 + 10 == 20, so the bottom is reached.
        // An empty list with nothing visible gives 0 + 0 == 0, which also counts as the bottom.
        lstBottom = (firstVisibleItem + visibleItemCount == totalItemCount)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending loadMore and noMore messages so the Handler does not touch the list or
        // show toasts after the activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, l: Long) {
        if (!customerMessageList.isEmpty()) {
            // The tapped position indexes straight into the shared list, and the row's id is
            // passed under the parent-id key.
            val fetchDetail = customerMessageList[position]
            val intent = Intent(this, CustomerMessageMoreActivity::class.java)
            intent.putExtra(customerMessageParentId, fetchDetail.id)
            intent.putExtra(customerMessageOrderId, fetchDetail.orderId)
            intent.putExtra(customerMessageTilte, fetchDetail.title)
            intent.putExtra(customerMessageType, fetchDetail.type)
            startActivity(intent)
        }
    }

    /**
     * The extra keys are public so the detail screen can read its extras back with the same
     * strings. loadMore and noMore are Handler message codes.
     */
    companion object {
        val customerMessageParentId = "ParentId"
        val customerMessageOrderId = "OrderId"
        val customerMessageTilte = "Tilte"
        val customerMessageType = "Type"
        private val loadMore = 17
        private val noMore = 18
        private val cancelAllNetWorking = "CustomerMessageActivityNectwork"
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so list changes and adapter refreshes run there.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when {
                msg.what == loadMore -> {
                    // msg.obj is the rows list from the reply. It is appended rather than
                    // replacing the list, so pages build up in the order they arrive.
                    customerMessageList.addAll(msg.obj as MutableList<FeedbackFecthDetail>)
                    adapter.notifyDataSetChanged()
                    isLoading = false
                }
                msg.what == noMore -> ToastUtil.showShort(getString(R.string.customer_feedback_message))
            }
        }
    }
}
