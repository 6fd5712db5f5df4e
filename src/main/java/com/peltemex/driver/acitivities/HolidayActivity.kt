/*
 * Lets the user pick a leave start and end time, submit them as a leave request, and open the
 * history screen from the nav bar. Each picker opens a HolidayDialog whose selected text is
 * written straight into a TextView, and that text is the only state kept. Submit reads the text
 * back, checks that it is no longer the placeholder, reparses it and posts both times in the
 * server format. Results are reported only through toasts.
 */
package com.peltemex.driver.acitivities

import android.os.Bundle
import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.ktx.toast
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.CommonBean
import com.peltemex.driver.okhttp.CommonCallback
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.views.dialog.HolidayDialog
import com.peltemex.driver.views.widget.AppNavTopRelativeLayout
import java.text.SimpleDateFormat

class HolidayActivity: BaseFragmentActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_holiday)
        findViewById<AppNavTopRelativeLayout>(R.id.appNavTopRelativeLayout)
            .setRight("历史") {
                startActivity(Intent(this, HolidayHistoryActivity::class.java))
            }
        findViewById<LinearLayout>(R.id.llStart).setOnClickListener {
            HolidayDialog(this)
                .setOnDateSelectedListener{
                    findViewById<TextView>(R.id.tvStart).text = it
                }
                .show()
        }
        findViewById<LinearLayout>(R.id.llEnd).setOnClickListener {
            HolidayDialog(this)
                .setOnDateSelectedListener{
                    findViewById<TextView>(R.id.tvEnd).text = it
                }
                .show()
        }
        findViewById<Button>(R.id.submit).setOnClickListener {
            // The layout's placeholder text marks a time that has not been chosen yet.
            if (findViewById<TextView>(R.id.tvStart).text == "请选择") {
                toast(this, "请选择开始时间")
                return@setOnClickListener
            }
            if (findViewById<TextView>(R.id.tvEnd).text == "请选择") {
                toast(this, "请选择结束时间")
                return@setOnClickListener
            }
            try {
                // The display pattern must match the text HolidayDialog writes, including the
                // weekday name from EE. Both formats use the device default locale, so parsing
                // depends on that locale matching the dialog's text. Seconds are absent from the
                // display text, so the server string always ends in :00.
                val displayFormat = SimpleDateFormat("yyyy年MM月dd日 EE HH:mm")
                val serverFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val start = serverFormat.format(displayFormat.parse(findViewById<TextView>(R.id.tvStart).text.toString()))
                val end = serverFormat.format(displayFormat.parse(findViewById<TextView>(R.id.tvEnd).text.toString()))
                NetUtils.getInstance().post(CarAPI.REQUEST_HOLIDAY,
                    mutableMapOf<String,String>(
                        "flag" to "1",
                        "leaveStartTime" to start,
                        "leaveEndTime" to end
                    ), nnid, object: CommonCallback<CommonBean?>(){
                        // Success means a non-null response with code 1; otherwise the server's
                        // msg is appended, which reads "null" when the response itself is null.
                        override fun onSuccess(response: CommonBean?) {
                            if (response != null && response.code == 1)
                                toast(this@HolidayActivity, "提交成功")
                            else
                                toast(this@HolidayActivity, "提交失败，${response?.msg}")
                        }

                        override fun onError(code: Int, e: Exception?, msg: String?) {
                            toast(this@HolidayActivity, msg ?: "提交失败")
                        }
                    })
            } catch (e: Exception) { }
        }
    }
}
