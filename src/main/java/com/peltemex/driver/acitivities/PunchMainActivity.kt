/*
 * Shows the hub for the temperature, mask and disinfection punches. `refresh` fetches the punch
 * status and sets each entry's label text, hiding or showing the entry from its flag. It also
 * stores the weekly disinfection count, which goes to the disinfection screen. `refresh` runs on
 * creation and again on each new intent.
 */
package com.peltemex.driver.acitivities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.models.ClockStatus
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.CommonCallback
import com.peltemex.driver.okhttp.NetUtils

class PunchMainActivity : BaseFragmentActivity() {

    /**
     * Taken from the last status response and 0 until one arrives; the disinfection screen
     * receives it as "time".
     */
    var weeklyDisinfectCount = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_punch_main)
        findViewById<ConstraintLayout>(R.id.temperature).setOnClickListener {
            startActivity(
                Intent(this, PunchTemperatureActivity::class.java)
            )
        }
        findViewById<ConstraintLayout>(R.id.mask).setOnClickListener {
            startActivity(
                Intent(this, PunchMaskActivity::class.java)
            )
        }
        findViewById<ConstraintLayout>(R.id.disinfect).setOnClickListener {
            startActivity(
                Intent(this, PunchDisinfectActivity::class.java).apply {
                    putExtra("time", weeklyDisinfectCount)
                }
            )
        }
        refresh()
    }

    /**
     * A new intent to this activity fetches the status again, so entries reflect punches made
     * since then.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        refresh()
    }

    fun refresh() {
        NetUtils.getInstance().get(CarAPI.PUNCH_STATUS, null, nnid, object : CommonCallback<ClockStatus>() {
            // A null response leaves all views as they were. A flag of 1 shows an entry, and any
            // other value hides it.
            override fun onSuccess(response: ClockStatus?) {
                response?.let {
                    findViewById<TextView>(R.id.tv_temperature).text = it.temperatureStatusName
                    findViewById<ConstraintLayout>(R.id.temperature).visibility =
                        if (it.temperatureBtnFlag == 1) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.tv_mask).text = it.kouzhaoStatusName
                    findViewById<ConstraintLayout>(R.id.mask).visibility =
                        if (it.kouzhaoBtnFlag == 1) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.tv_disinfect).text = it.xiaoduStatusName
                    findViewById<ConstraintLayout>(R.id.disinfect).visibility =
                        if (it.xiaoduBtnFlag == 1) View.VISIBLE else View.GONE
                    weeklyDisinfectCount = it.xiaoduSize
                }
            }

            // Errors are ignored, so the screen keeps its previous state and count.
            override fun onError(code: Int, e: Exception, msg: String) {
            }
        }.parseDataOnly())
    }
}
