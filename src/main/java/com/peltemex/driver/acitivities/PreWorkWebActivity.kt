/*
 * Adds a study-time countdown and a completion step to a web page screen for one pre-job training
 * item passed as a serialized extra. Unless the item's trainStatus is 2, loadData asks the server
 * for a deadline, turns it into seconds remaining and starts a once-per-second main-thread
 * countdown. The countdown keeps the confirm button disabled with an hh:mm:ss label. At zero the
 * button is enabled and, when tapped, reports completion, and the server reply picks which dialog
 * follows. onDestroy stops the countdown and the requests tagged nnid.
 */
package com.peltemex.driver.acitivities

import android.os.Handler
import android.os.Looper
import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.peltemex.driver.R
import com.peltemex.driver.models.BaseDataModel
import com.peltemex.driver.models.HLPreWorkItemModel
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.BaseCallback
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.utils.ViewUtil
import com.peltemex.driver.utils.datetransform.DateExecutor
import com.peltemex.driver.utils.datetransform.DateFormatType
import com.peltemex.driver.views.dialog.HLCarMessageDialog
import com.zhy.http.okhttp.OkHttpUtils

class PreWorkWebActivity : BaseWebActivity() {

    /**
     * Looked up lazily on first use rather than at construction, when the activity has no views
     * yet.
     */
    private val mConfirmTv: TextView by lazy { findViewById<TextView>(R.id.tv_confirm) }
    /**
     * Bound to the main looper so every countdown tick runs on the UI thread and may touch
     * mConfirmTv.
     */
    private val mCountDown: Handler = Handler(Looper.getMainLooper())
    private val mCountDownTask = CountDownTask()
    /**
     * Cast without a null check, so the launcher must put an HLPreWorkItemModel under EXTRA_MODEL.
     */
    private val mPreWorkModel: HLPreWorkItemModel by lazy { intent.getSerializableExtra(EXTRA_MODEL) as HLPreWorkItemModel }
    /**
     * Seconds left until the server deadline; it can go negative, and any value at or below zero
     * counts as finished.
     */
    private var mRemainTime = 0L
    private val mFormatTime = StringBuilder()


    companion object {
        const val EXTRA_MODEL = "EXTRA_MODEL"
    }

    override fun loadData() {
        super.loadData()
        // trainStatus 2 hides the confirm button and skips the server request and the timer.
        if (mPreWorkModel.trainStatus == 2) {
            mConfirmTv.visibility = View.GONE
        } else {
            getPreWorkRemainingTime()
        }
    }

    private fun getPreWorkRemainingTime() {
        val params = mapOf("id" to mPreWorkModel.id.toString())
        NetUtils.getInstance()
                .get(CarAPI.PRE_JOB_TRAINING_UPLOAD_STUDY_TIME, params, nnid, object : BaseCallback<BaseDataModel<String>>() {
                    override fun onSuccess(response: BaseDataModel<String>) {
                        // A null or empty reply leaves the button as it is and starts no timer.
                        val dateRemainTime = response.data ?: ""

                        if (!TextUtils.isEmpty(dateRemainTime)) {
                            mConfirmTv.visibility = View.VISIBLE
                            val deadline = DateExecutor(dateRemainTime, DateFormatType.YMDHMSType)
                            val timeInMillis = deadline.getCalendar().timeInMillis
                            // Example: a deadline 90,500 ms after now gives 90 seconds, since
                            // integer division drops the remainder.
                            mRemainTime = (timeInMillis - System.currentTimeMillis()) / 1000
                            startTimer()
                        }
                    }
                })
    }

    private fun finishPreWork() {
        val params = mapOf("id" to mPreWorkModel.id.toString()
                , "batchNo" to mPreWorkModel.batchNo)
        NetUtils.getInstance()
                .get(CarAPI.PRE_JOB_TRAINING_STUDY_COMPLETE, params, nnid, object : BaseCallback<BaseDataModel<String>>() {
                    override fun onSuccess(response: BaseDataModel<String>) {

                        // Reply "0" and reply "1" each pick a dialog; any other value yields null
                        // and no dialog is shown.
                        val builder: HLCarMessageDialog.DialogBuilder? = when {
                            response.data == "0" -> //可以去考试
                                HLCarMessageDialog.DialogBuilder(this@PreWorkWebActivity)
                                        .setTitle("培训完成")
                                        .setContent("恭喜你已完成所有课程的培训任务，考试通过即可上岗")
                                        .setButtonText1("返回培训列表")
                                        .setButtonText2("去考试")
                                        .setCanceledOnTouchOutside(false)
                                        .setCancelable(false)
                                        .setOnDialogClickListener(
                                                object : HLCarMessageDialog.OnDialogClickListener {
                                                    override fun onClick(dialog: Dialog, which: Int) {
                                                        ViewUtil.safeDismiss(dialog)
                                                        // Only which == 1 opens the exam list; in every case
                                                        // the screen then finishes.
                                                        if (which == 1) {
                                                            startActivity(Intent(this@PreWorkWebActivity, HLPreWorkExamListActivity::class.java))
                                                        }
                                                        finish()

                                                    }
                                                })

                            response.data == "1" ->
                                HLCarMessageDialog.DialogBuilder(this@PreWorkWebActivity)
                                        .setTitle("培训完成")
                                        .setContent("恭喜你已完成该课程的培训任务，去学习下一个课程吧！")
                                        .setButtonText1("取消")
                                        .setButtonText2("返回培训列表")
                                        .setCanceledOnTouchOutside(false)
                                        .setCancelable(false)
                                        .setOnDialogClickListener(
                                                object : HLCarMessageDialog.OnDialogClickListener {
                                                    override fun onClick(dialog: Dialog, which: Int) {
                                                        ViewUtil.safeDismiss(dialog)
                                                        // which == 0 keeps the page open but hides the
                                                        // confirm button; which == 1 closes the page.
                                                        if (which == 0) {
                                                            mConfirmTv.visibility = View.GONE
                                                        } else if (which == 1) {
                                                            finish()
                                                        }
                                                    }
                                                })
                            else -> null
                        }
                        builder?.build()?.show()
                    }
                })
    }

    private fun startTimer() {
        // Uses post, not postDelayed, so the first label is shown at once.
        mCountDown.post(mCountDownTask)
    }

    private fun updateConfirmStatus() {
        // The click listener is attached only once time has run out, so finishPreWork cannot be
        // reached through this button earlier.
        if (mRemainTime <= 0) {
            mConfirmTv.isEnabled = true
            mConfirmTv.text = "完成培训"
            mConfirmTv.setOnClickListener {
                finishPreWork()
            }
        } else {
            mConfirmTv.isEnabled = false
            mConfirmTv.text = getFormatTime()
        }
    }

    /**
     * Example: 3725 seconds gives hours 1, minutes 3725 % 3600 / 60 = 2 and seconds 5, producing
     * "01:02:05". Hours are not wrapped at 24.
     */
    private fun getFormatTime(): String {
        mFormatTime.clear()
        mFormatTime.append("剩余课时 : ")
        mFormatTime.append(String.format("%02d", (mRemainTime / 3600).toInt()))
        mFormatTime.append(":")
        mFormatTime.append(String.format("%02d", (mRemainTime % 3600 / 60).toInt()))
        mFormatTime.append(":")
        mFormatTime.append(String.format("%02d", (mRemainTime % 60).toInt()))
        return mFormatTime.toString()
    }


    private inner class CountDownTask : Runnable {

        /**
         * The order matters: the label shows the current value, the next tick is scheduled only
         * while it is positive, and only then is it decremented. With 2 seconds left, the ticks
         * show 00:00:02 and 00:00:01, then enable the button at 0 and stop, leaving the value at
         * -1.
         */
        override fun run() {
            updateConfirmStatus()
            if (mRemainTime > 0) {
                mCountDown.postDelayed(mCountDownTask, 1000)
            }
            mRemainTime--
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_pre_work_web

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending tick keeps it from touching views after destruction, and cancelling
        // by nnid drops the in-flight requests sent with that tag.
        mCountDown.removeCallbacks(mCountDownTask)
        OkHttpUtils.getInstance().cancelTag(nnid)
    }
}
