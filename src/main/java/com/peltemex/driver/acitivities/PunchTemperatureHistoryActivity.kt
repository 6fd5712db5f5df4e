/*
 * Shows a paged history of past temperature submissions of type "1". req fetches page pageindex at
 * 20 items per page and appends the results to datas, which the adapter holds as its data list.
 * Load-more is enabled only after a full page arrives. Each load-more raises pageindex before
 * requesting, and a failed load lowers it again so the same page is asked for next time.
 * Pull-to-refresh stays disabled, and an empty result swaps the list for the empty view.
 */
package com.peltemex.driver.acitivities

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.models.ClockHistory
import com.peltemex.driver.models.ClockItem
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.CommonCallback
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.views.widget.LineView
import com.kotlin.base.ui.adapter.BaseRecyclerViewAdapter
import kotlinx.android.synthetic.main.activity_punch_temperature_history.*

class PunchTemperatureHistoryActivity : BaseFragmentActivity() {

    // The page number starts at 1; the callbacks use pageindex > 1 to tell a load-more request
    // from the first load.
    var pageindex = 1
    // This same list object is handed to the adapter, so appending to it and calling
    // notifyDataSetChanged is enough to show new rows.
    var datas : MutableList<ClockItem> = mutableListOf()

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_punch_temperature_history)
        rv_history.layoutManager = LinearLayoutManager(this)
        rv_history.adapter = TimeAdapter(this).apply {
            setData(datas)
        }
        refresh_layout.setEnableRefresh(false)
        // Load-more starts disabled and is turned on only by a response with a full page.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnLoadMoreListener {
            // The page is advanced before the request, and onError undoes it if the request fails.
            pageindex++
            req()
        }
        req()
    }

    private fun req() {
        val map = mapOf("type" to "1", "pageIndex" to pageindex.toString(), "pageSize" to "20")
        NetUtils.getInstance()
                .get(CarAPI.PUNCH_QUERYHISTORYLIST, map, nnid, object : CommonCallback<ClockHistory>() {

                    override fun onSuccess(response : ClockHistory?) {
                        response?.let {
                            datas.addAll(it.historyData)
                            rv_history.adapter?.notifyDataSetChanged()
                            // A page of exactly 20 may have more after it. For example, 20 items
                            // enable load-more, while 13 mark the last page and disable it.
                            if (it.historyData != null && it.historyData.size == 20) {
                                refresh_layout.setEnableLoadMore(true)
                            } else {
                                refresh_layout.setEnableLoadMore(false)
                            }
                        }
                        // This also runs when the response is null, so an empty first load shows
                        // the empty view.
                        if (datas.isEmpty()) {
                            refresh_layout.visibility = View.GONE
                            empty_view_ll.visibility = View.VISIBLE
                        }
                        // Only requests started by load-more need finishLoadMore; the first load
                        // was not started by the layout.
                        if (pageindex > 1) {
                            refresh_layout.finishLoadMore()
                        }
                    }

                    override fun onError(code : Int, e : Exception, msg : String) {
                        // Only load-more failures are rolled back; a failed first load leaves
                        // pageindex at 1.
                        if (pageindex > 1) {
                            pageindex--
                            refresh_layout.finishLoadMore()
                        }
                    }
                }.parseDataOnly())
    }

    // The holder keeps no view references; onBindViewHolder looks up each view by id on every
    // bind.
    class TimeHolder(itemView : View) : RecyclerView.ViewHolder(itemView)

    class TimeAdapter(mContext : Context) : BaseRecyclerViewAdapter<ClockItem, TimeHolder>(mContext) {
        private val inflater = LayoutInflater.from(mContext)!!
        override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : TimeHolder {
            return TimeHolder(inflater.inflate(R.layout.item_punch_temperature_history, parent, false))
        }

        override fun onBindViewHolder(holder : TimeHolder, position : Int) {
            // showLast is true for every row except the final one. With 3 items, positions 0 and 1
            // get true and position 2 gets false.
            holder.itemView.findViewById<LineView>(R.id.line).showLast = position != itemCount - 1
            holder.itemView.findViewById<TextView>(R.id.tvTime).text = dataList[position].time
            holder.itemView.findViewById<TextView>(R.id.tvTemp).text = dataList[position].temperature + " °C"
        }
    }

}
