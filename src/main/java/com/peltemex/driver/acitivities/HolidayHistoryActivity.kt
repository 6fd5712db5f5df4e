/*
 * Fetches past leave requests once, when the screen is created, and lists each with its submission
 * time and leave start and end. The adapter reads straight from histories, and the network
 * callback refills that list and calls notifyDataSetChanged. Until data arrives the empty TextView
 * is shown, and on failure it stays shown beside a toast. Hs and History are the shapes the
 * response is filled into.
 */
package com.peltemex.driver.acitivities

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.ktx.toast
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.CommonCallback
import com.peltemex.driver.okhttp.NetUtils

class HolidayHistoryActivity: BaseFragmentActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_holiday_history)
        findViewById<ListView>(R.id.list).emptyView = findViewById<TextView>(R.id.empty)
        findViewById<ListView>(R.id.list).adapter = object: BaseAdapter(){
            @SuppressLint("ViewHolder")
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                // Reuses a recycled row when the ListView passes one and inflates a new one only
                // otherwise; with no parent given, the row root's XML layout parameters are not
                // applied.
                var view = convertView
                if (view == null) {
                    view = LayoutInflater.from(this@HolidayHistoryActivity).inflate(R.layout.item_holiday_history, null)
                }
                view!!.findViewById<TextView>(R.id.time).text = histories[position].createTime + "提交"
                view.findViewById<TextView>(R.id.start).text = "请假开始时间  ${histories[position].leaveStartTime}"
                view.findViewById<TextView>(R.id.end).text = "请假结束时间  ${histories[position].leaveEndTime}"
                return view
            }

            override fun getItem(position: Int) = histories[position]

            override fun getItemId(position: Int) = position.toLong()

            override fun getCount() = histories.size
        }
        NetUtils.getInstance().get(CarAPI.HOLIDAY_HISTORY, mutableMapOf(), nnid, object: CommonCallback<Hs?>(){
            override fun onSuccess(response: Hs?) {
                // The response code is not checked; any non-null response replaces the whole list
                // with its data.
                if (response != null) {
                    histories.clear()
                    histories.addAll(response.data)
                    (findViewById<ListView>(R.id.list)?.adapter as BaseAdapter?)?.notifyDataSetChanged()
                }
            }

            override fun onError(code: Int, e: Exception?, msg: String?) {
                toast(this@HolidayHistoryActivity, msg ?: "加载失败")
            }
        })
    }

    /**
     * Initialized during construction, before onCreate runs, so the adapter created there can
     * already read it.
     */
    private var histories = arrayListOf<History>()

    data class Hs(
        var code: String,
        var msg: String,
        var data: List<History>
    )

    data class History(
        var createTime: String,
        var leaveStartTime: String,
        var leaveEndTime: String
    )
}
