/*
 * Shows the driver's automatic order-grab records in a pull-to-refresh list and lets pending ones
 * be confirmed or opened in order details. The activity posts to the record endpoint and passes
 * the result's data list to updateList, which either fills the nested adapter or shows the empty
 * view. The adapter receives two callbacks through setOnPosNegClickListener. The positive one
 * confirms the order with a second request and, on code 1, reloads the list and posts an EventBus
 * event; the negative one opens OrderDetailsActivity with the order id. Each row sets visibility
 * in both branches, so a recycled view never keeps an earlier record's state.
 */
package com.peltemex.driver.msgcenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.peltemex.driver.R
import com.peltemex.driver.acitivities.OrderDetailsActivity
import com.peltemex.driver.acitivities.OrderDetailsCombContainerActivity
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.adapter.ServiceListAddrPointAdapter
import com.peltemex.driver.adapter.common.RecyclerViewUtil
import com.peltemex.driver.models.CarpoolingAddDetail
import com.peltemex.driver.models.GrabOrderRecordModel
import com.peltemex.driver.models.HlBaseModel
import com.peltemex.driver.models.HlEventMsg
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.CommonCallback
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.presenter.ext.getProdTypeColor
import com.peltemex.driver.utils.ToastUtil
import com.peltemex.driver.views.widget.ListViewNoClick
import com.kotlin.base.ui.adapter.BaseRecyclerViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import de.greenrobot.event.EventBus

/**
 * @desc 自动抢单记录
 */
class GrabOrderRecordActivity : BaseFragmentActivity() {
    /**
     * Created in findViews and read by updateList, so updateList must not run before findViews has
     * assigned it.
     */
    private lateinit var recyclerViewUtil: RecyclerViewUtil
    /**
     * The null check in findViews creates this only once, so running findViews again keeps the
     * same adapter and its data.
     */
    private var adapter: GrabOrderRecordAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grab_order_record)
    }

    override fun findViews() {
        super.findViews()
        // Pull-to-refresh reloads with showLoading false; both callbacks below end the refresh
        // animation, on success and on error.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setOnRefreshListener { loadNetData(false)}
        findViewById<RecyclerView>(R.id.mRecyclerView)?.run {
            layoutManager = LinearLayoutManager(this@GrabOrderRecordActivity)
        }
        // The empty-view layout is tied to the same RecyclerView and is shown by updateList when
        // no records arrive.
        recyclerViewUtil = RecyclerViewUtil(this,findViewById<RecyclerView>(R.id.mRecyclerView),R.layout.simple_empty_view)
        if (adapter == null){
            adapter = GrabOrderRecordAdapter(this)
        }
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        // The positive callback confirms the grab and the negative one opens the order detail
        // page; both receive the row's orderId.
        adapter!!.setOnPosNegClickListener(this::confirmAutoGrabOrder,{
            goOrderDetailActivity(this,it)
        })
        // The first load passes showLoading true, unlike the pull-to-refresh reload.
        loadNetData(true)
    }

    private fun loadNetData(showLoading:Boolean){
        // No request parameters are sent; nnid goes in the third argument, where the confirm call
        // passes null.
        NetUtils.getInstance().post(CarAPI.AUTO_GRAB_ORDER_RECORD,null,nnid,object :CommonCallback<GrabOrderRecordModel>(showLoading,this@GrabOrderRecordActivity){
            override fun onSuccess(result: GrabOrderRecordModel?) {
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                updateList(result?.data)
            }

            override fun onError(code: Int, e: Exception, msg: String) {
                // On error the list is cleared, so a failed refresh replaces any records already
                // shown with the empty view.
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                ToastUtil.showShort(msg)
                updateList(null)
            }
        })
    }

    internal fun updateList(data:List<GrabOrderRecordModel.DataBean>?){
        // Null and empty both clear the adapter and show the empty view.
        if (data == null || data.isEmpty()){
            adapter!!.setData(mutableListOf())
            recyclerViewUtil.setSimpleEmptyView("没有自动抢单记录")
            return
        }
        // The data is copied into a new mutable list before it goes to the adapter.
        adapter!!.setData(data.toMutableList())
    }

    private fun confirmAutoGrabOrder(orderId:String){
        val map = HashMap<String,String>()
        map["orderId"] = orderId
        // Uses the no-argument CommonCallback constructor, unlike loadNetData, which passes
        // showLoading and the activity.
        NetUtils.getInstance().post(CarAPI.CONFIRM_AUTO_GRAB_ORDER_URL,map,null,object :CommonCallback<HlBaseModel>(){
            override fun onSuccess(result: HlBaseModel?) {
                result?.let {
                    // Only code 1 reloads the list, with showLoading true, and posts the event.
                    // Any other code is dropped without a message, while request errors show a
                    // toast.
                    if (it.code == 1){
                        loadNetData(true)
                        // Other EventBus subscribers can match this tag to react when an
                        // auto-grabbed order has been confirmed.
                        EventBus.getDefault().post(HlEventMsg("event_auto_grab_order"))
                    }
                }
            }

            override fun onError(code: Int, e: Exception, msg: String) {
                ToastUtil.showShort(msg)
            }
        })
    }

    private fun goOrderDetailActivity(mContext:Context,orderId:String){
        mContext.startActivity(Intent(mContext,OrderDetailsActivity::class.java).apply {
            putExtra(OrderDetailsCombContainerActivity.EXTRA_ORDER_ID,orderId)
            // SINGLE_TOP reuses an OrderDetailsActivity that is already at the top of the task and
            // delivers the intent to it, rather than stacking a second copy.
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        })
    }

    class GrabOrderRecordAdapter(mContext:Context):BaseRecyclerViewAdapter<GrabOrderRecordModel.DataBean, GrabOrderRecordAdapter.ViewHolder>(mContext){
        class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
        private val inflater = LayoutInflater.from(mContext)
        /**
         * Both listeners default to no-op lambdas, so button taps do nothing until
         * setOnPosNegClickListener is called.
         */
        private var posListener:(String)->Unit = {}
        private var negListener:(String)->Unit = {}

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(inflater.inflate(R.layout.item_grab_order_record,parent,false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            // dataList comes from BaseRecyclerViewAdapter and holds the list last passed to
            // setData.
            val dataBean = dataList[position]
            holder.itemView.run {
                // The stripe colour and the type-name text colour both come from getProdTypeColor
                // for the same type, so they always match.
                findViewById<View>(R.id.prodTypeSignView).setBackgroundColor(getProdTypeColor(mContext, dataBean.getType))
                findViewById<TextView>(R.id.prodTypeNameTv).setTextColor(getProdTypeColor(mContext, dataBean.getType))
                findViewById<TextView>(R.id.prodTypeNameTv).text = dataBean.prodTypeName
                // The flight number and its divider are hidden together when flyno is null or
                // empty; for example, a record with flyno "" shows no flight field.
                if (dataBean.flyno.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.flightNumTv).visibility = View.GONE
                    findViewById<View>(R.id.flightNumLineView).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.flightNumTv).visibility = View.VISIBLE
                    findViewById<View>(R.id.flightNumLineView).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.flightNumTv).text = dataBean.flyno
                }
                // Only carpool == 1 shows the carpool label and its divider; any other value hides
                // both.
                if (dataBean.carpool == 1) {
                    findViewById<TextView>(R.id.carpoolTv).visibility = View.VISIBLE
                    findViewById<View>(R.id.carpoolLineView).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.carpoolTv).text = "拼车"
                } else {
                    findViewById<TextView>(R.id.carpoolTv).visibility = View.GONE
                    findViewById<View>(R.id.carpoolLineView).visibility = View.GONE
                }
                //抢单状态：0:抢单失败 1:抢单成功
                val statusStr = if (1  == dataBean.flag){
                    // Only flag 1 shows the bottom button container. Every other flag value, not
                    // just 0, takes the failed branch and hides it.
                    findViewById<FrameLayout>(R.id.bottomBtnContainerFl).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.grabOrderStatusTv).setTextColor(ContextCompat.getColor(mContext,R.color.auto_grab_order_success_color))
                    "抢单成功"
                }else{
                    findViewById<FrameLayout>(R.id.bottomBtnContainerFl).visibility = View.GONE
                    findViewById<TextView>(R.id.grabOrderStatusTv).setTextColor(ContextCompat.getColor(mContext,R.color.auto_grab_order_failed_color))
                    "抢单失败"
                }
                findViewById<TextView>(R.id.grabOrderStatusTv).text = statusStr
                findViewById<TextView>(R.id.grabOrderTimeTv).text = "抢单时间:" + dataBean.createtime
                findViewById<TextView>(R.id.carLevelNameTv).text = dataBean.carLevelName
                findViewById<TextView>(R.id.startTimeTv).text = dataBean.serviceTime

                // A two-entry list, start then end, feeds the address list; a new
                // ServiceListAddrPointAdapter is built on every bind.
                val startPlace = CarpoolingAddDetail()
                startPlace.position = dataBean.startPosition
                val endPlace = CarpoolingAddDetail()
                endPlace.position = dataBean.endPosition
                val poiPlaceList = mutableListOf<CarpoolingAddDetail>()
                poiPlaceList.add(startPlace)
                poiPlaceList.add(endPlace)
                val serviceListAddrPointAdapter = ServiceListAddrPointAdapter(mContext, poiPlaceList)
                findViewById<ListViewNoClick>(R.id.addressPoiLv).adapter = serviceListAddrPointAdapter

                // Status "1" shows the two action buttons. Each click passes this row's orderId to
                // the listener the activity supplied.
                if ("1" == dataBean.status) {//待处理
                    findViewById<LinearLayout>(R.id.bottomOperateBtnLl).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.bottomStatusBtnLl).visibility = View.GONE
                    findViewById<TextView>(R.id.bottomNegBtn).setOnClickListener { negListener(dataBean.orderId) }
                    findViewById<TextView>(R.id.bottomPosBtn).setOnClickListener { posListener(dataBean.orderId) }

                } else {
                    findViewById<LinearLayout>(R.id.bottomOperateBtnLl).visibility = View.GONE
                    // For any other status, the status box shows statusName, or it is hidden when
                    // statusName is null or empty.
                    if (!dataBean.statusName.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.bottomStatusBtnLl).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.bottomStatusBtn).text = dataBean.statusName
                    }else{
                        findViewById<LinearLayout>(R.id.bottomStatusBtnLl).visibility = View.GONE
                    }
                }
            }
        }

        /**
         * Replaces both callbacks together; the activity calls this once, in findViews, before the
         * first load.
         */
        fun setOnPosNegClickListener(posListener:(String)->Unit,negListener:(String)->Unit){
            this.posListener = posListener
            this.negListener = negListener
        }
    }
}
