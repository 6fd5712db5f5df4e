/*
 * Records a temperature reading typed as three digits and submits it with the device's current
 * latitude and longitude. The submit button is enabled only while the field holds exactly three
 * characters. A click parses the digits as tenths of a degree, routes readings outside 36.0–37.2
 * through a confirmation dialog, and then calls commit. A response with code 1 closes this screen
 * and opens the success screen; any other response or an error shows a toast. The right title
 * button opens the history list.
 */
package com.peltemex.driver.acitivities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.manager.LocationManager
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.CommonBean
import com.peltemex.driver.okhttp.CommonCallback
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.utils.ToastUtil
import com.peltemex.driver.views.dialog.ZAlertDialog
import kotlinx.android.synthetic.main.activity_punch_temperature.*
import java.text.SimpleDateFormat
import java.util.Date

class PunchTemperatureActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_punch_temperature)
        setRightTitle("历史")
        et_temperature.isCursorVisible = false//自己控制光标
        // The timestamp is set once when the screen is created and is not refreshed while it stays
        // open.
        tv_time.text = SimpleDateFormat("M月d日 HH:mm").format(Date())
        et_temperature.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s : CharSequence?, start : Int, count : Int, after : Int) {

            }

            override fun onTextChanged(s : CharSequence?, start : Int, before : Int, count : Int) {
            }

            override fun afterTextChanged(s : Editable?) {
                // Only the length is checked, so "365" enables the button, while "36" or "3650"
                // disables it.
                commit.isEnabled = s != null && s.length == 3
            }
        })
        commit.setOnClickListener {
            try {
                // Text that is not a number makes toInt throw, and the catch below ends the click
                // with no action.
                val num = et_temperature.text.toString().toInt()
                // three digits in tenths of a degree, normal range 36.0 to 37.2
                if (num > 372 || num < 360) {
                    val dialog = ZAlertDialog(this@PunchTemperatureActivity)
                    // Confirming dismisses the dialog and submits the same out-of-range value;
                    // cancelling only dismisses it.
                    dialog.setConfirmMsg("提交", View.OnClickListener {
                        dialog.dismiss()
                        commit(num)
                    })
                    dialog.setMsg("您的体温异常，根据防疫规定不能服务乘客，建议您及时就医，是否继续提交？")
                    dialog.setCancelMsg("返回", View.OnClickListener {
                        dialog.dismiss()

                    })
                    dialog.show()
                } else {
                    // For example, 365 falls inside 360..372 and is submitted without a dialog,
                    // while 375 shows the dialog first.
                    commit(num)
                }
            } catch (e : Exception) {

            }
        }
    }

    override fun onRightViewClick() : Boolean {
        startActivity(Intent(this, PunchTemperatureHistoryActivity::class.java))
        return true
    }

    /**
     * The reading goes over the wire as num / 10.0, so 365 becomes "36.5". The location is read at
     * call time, so it is the position at submission, not when the screen opened.
     */
    fun commit(num : Int) {

        val map = mapOf(
            "type" to "1",
            "temperature" to "${num / 10.0}",
            "curLat" to LocationManager.getInstance().geolat.toString(),
            "curLon" to LocationManager.getInstance().geolong.toString()
        )
        NetUtils.getInstance().post(CarAPI.PUNCH_SUBMIT, map, nnid, object : CommonCallback<CommonBean>() {
            override fun onSuccess(response : CommonBean?) {
                // A null body or any code other than 1 counts as failure, and the toast uses the
                // server's msg when present.
                if (response == null || response.code != 1) {
                    ToastUtil.showLong(response?.msg ?: "打卡失败")
                } else {
                    // finish runs before starting the success screen, so going back from it skips
                    // this form.
                    finish()
                    startActivity(Intent(this@PunchTemperatureActivity, PunchSuccessActivity::class.java))
                }
            }

            override fun onError(code : Int, e : Exception, msg : String) {
                ToastUtil.showLong(msg)
            }
        })
    }
}
