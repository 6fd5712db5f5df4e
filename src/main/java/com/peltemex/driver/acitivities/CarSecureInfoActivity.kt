/*
 * Shows a vehicle's insurance policy and its review status, and opens the edit screen from its
 * button. The data comes from a serialized "data" extra or, when that extra is absent, from a
 * network query. Both paths end in showData, which fills every view and wires the click listeners.
 * The activity registers with the default EventBus in onCreate and unregisters in onDestroy, so a
 * CloseModel event finishes it only while it is alive.
 */
package com.peltemex.driver.acitivities

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.ktx.toast
import com.peltemex.driver.models.SecureInfoModel
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.CommonCallback
import com.peltemex.driver.okhttp.NetUtils
import de.greenrobot.event.EventBus
import java.text.NumberFormat

@SuppressLint("SetTextI18n")
class CarSecureInfoActivity : BaseFragmentActivity() {

    /**
     * Empty marker event. Posting an instance to the default EventBus makes onEventMainThread
     * close this screen.
     */
    class CloseModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_secure_info)
        EventBus.getDefault().register(this)
        // Any non-null extra is cast to SecureInfoModel.DataBean. An extra of another Serializable
        // type would throw ClassCastException here.
        val data = intent.getSerializableExtra("data")
        if (data == null) {
            queryCarSecureInfo()
        } else {
            showData(data as SecureInfoModel.DataBean)
        }
    }

    /**
     * 查询车辆保险单信息
     */
    private fun queryCarSecureInfo() {
        // The request is sent with no parameters, only nnid. A reply without data shows a toast
        // and closes the screen. An error only shows a toast and leaves the unfilled layout open.
        NetUtils.getInstance().post(CarAPI.QUERY_INSURANCE, null, nnid,
            object : CommonCallback<SecureInfoModel>(true, this) {
                override fun onSuccess(response: SecureInfoModel?) {
                    if (response?.data != null) {
                        showData(response.data)
                    } else {
                        toast(this@CarSecureInfoActivity, "没有查询到车辆保险信息")
                        finish()
                    }
                }

                override fun onError(code: Int, e: Exception, msg: String) {
                    Toast.makeText(this@CarSecureInfoActivity, "查询保险单信息失败", Toast.LENGTH_SHORT).show()
                }
            })
    }

    fun showData(data: SecureInfoModel.DataBean?) {
        // The status code picks the header text, icon and button label. 1, 5 and 22 mean the
        // review is pending. 2, 4 and 23 mean it was rejected, and the reason is shown. 3 means it
        // was approved. A null DataBean or any other code hides the whole status row. The label is
        // "modify" for pending and for 2/4, and "update" for 3, 23 and the fallback.
        when (data?.status) {
            1, 5 -> {
                findViewById<TextView>(R.id.statusText).text = "请联系您的租赁公司审核"
                findViewById<ImageView>(R.id.statusIcon).setBackgroundResource(R.drawable.ic_time)
                findViewById<Button>(R.id.submitBtn).text = "修改保险信息"
            }
            22 -> {
                findViewById<TextView>(R.id.statusText).text = "请联系您的租赁公司审核"
                findViewById<ImageView>(R.id.statusIcon).setBackgroundResource(R.drawable.ic_time)
                findViewById<Button>(R.id.submitBtn).text = "修改保险信息"
            }
            2, 4 -> {
                findViewById<TextView>(R.id.statusText).text = "审核不通过"
                findViewById<ImageView>(R.id.statusIcon).setBackgroundResource(R.drawable.ic_error)
                // The reason row is made visible only for a non-empty remark. Otherwise it keeps
                // the visibility set in the layout.
                if (!data?.remark.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.statusReasonText).text = "原因：${data?.remark}"
                    findViewById<TextView>(R.id.statusReasonText).visibility = View.VISIBLE
                }
                findViewById<Button>(R.id.submitBtn).text = "修改保险信息"
            }
            3 -> {
                findViewById<ImageView>(R.id.statusIcon).setBackgroundResource(R.drawable.ic_ok)
                findViewById<TextView>(R.id.statusText).text = "审核通过"
                findViewById<Button>(R.id.submitBtn).text = "更新保险信息"
            }
            23 -> {
                findViewById<ImageView>(R.id.statusIcon).setBackgroundResource(R.drawable.ic_error)
                findViewById<TextView>(R.id.statusText).text = "审核不通过"
                findViewById<Button>(R.id.submitBtn).text = "更新保险信息"
                if (!data?.remark.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.statusReasonText).text = "原因：${data?.remark}"
                    findViewById<TextView>(R.id.statusReasonText).visibility = View.VISIBLE
                }
            }
            else -> {
                findViewById<LinearLayout>(R.id.statusView).visibility = View.GONE
                findViewById<Button>(R.id.submitBtn).text = "更新保险信息"
            }
        }

        // These texts are assigned even when data is null, so a null DataBean leaves them empty
        // rather than showing the layout's placeholder text.
        findViewById<TextView>(R.id.showJqxDateText).text = data?.insuranceTime
        findViewById<TextView>(R.id.showSyxDateText).text = data?.comInsuranceTime
        findViewById<TextView>(R.id.jqxDateExpireText).text = data?.insuranceTimeDesc
        findViewById<TextView>(R.id.syxDateExpireText).text = data?.comInsuranceTimeDesc
        findViewById<TextView>(R.id.tv_name).text = data?.insuranceCompanyName
        findViewById<TextView>(R.id.tv_no).text = data?.insuranceNumber
        // This reads as (insuranceMoney ?: 0.0) > 0.0, so a null, zero or negative amount leaves
        // tv_price untouched. The formatter uses the default locale, with no grouping and at most
        // two decimals: for example, 12345.678 is shown as 12345.68.
        if (data?.insuranceMoney ?: 0.0 > 0.0) {
            val nf = NumberFormat.getInstance()
            nf.isGroupingUsed = false
            nf.maximumFractionDigits = 2
            findViewById<TextView>(R.id.tv_price).text = nf.format(data?.insuranceMoney ?: 0.0)
        }
        findViewById<TextView>(R.id.tv_start).text = data?.insuranceStartTime

        //显示图片
        Glide.with(this).load(data?.insuranceTimeUrl).into(findViewById(R.id.jqxImage))
        Glide.with(this).load(data?.comInsuranceTimeUrl).into(findViewById(R.id.syxImage))

        // The preview click is attached only when the URL is non-empty. The URL is parsed into a
        // Uri and opened in ImagePreviewActivity.
        if (!TextUtils.isEmpty(data?.insuranceTimeUrl)) {
            findViewById<ImageView>(R.id.jqxImage).setOnClickListener {
                previewImage(Uri.parse(data?.insuranceTimeUrl))
            }
        }
        if (!TextUtils.isEmpty(data?.comInsuranceTimeUrl)) {
            findViewById<ImageView>(R.id.syxImage).setOnClickListener {
                previewImage(Uri.parse(data?.comInsuranceTimeUrl))
            }
        }
        // The edit screen receives the current DataBean as "oldData", which is null when nothing
        // was loaded.
        findViewById<Button>(R.id.submitBtn).setOnClickListener {
            val intent = Intent(this@CarSecureInfoActivity, CarSecureModifyActivity::class.java)
            intent.putExtra("oldData", data)
            startActivity(intent)
        }
    }

    /**
     * EventBus calls this on the main thread for each CloseModel posted while the activity is
     * registered, matching the method by its onEventMainThread name.
     */
    fun onEventMainThread(msg: CloseModel) {
        finish()
    }

    private fun previewImage(uri: Uri) {
        val intent = Intent(this, ImagePreviewActivity::class.java)
        intent.putExtra("uri", uri)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
