/*
 * Shows one order's driver invitation, lets the driver accept or decline it, and counts down the
 * time left to answer. onCreate reads the order id from the arguments, initData passes it to the
 * presenter, and the presenter calls back handleData with the invitation. The accept and decline
 * buttons send the id with PARAM_SERVICE or PARAM_NO_SERVICE, and showMsg closes the page after a
 * reply. handleData picks one of three layouts by status, and only the valid state starts a
 * once-per-second Handler countdown, which onDestroy cancels.
 */
package com.peltemex.driver.fragments

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.peltemex.driver.R
import com.peltemex.driver.ktx.longToast
import com.peltemex.driver.models.InviteDriverModel
import com.peltemex.driver.presenter.HlInviteDriverPresenter
import com.peltemex.driver.presenter.base.BaseMvpFragment
import com.peltemex.driver.presenter.base.view.HlInviteDriverView
import com.peltemex.driver.utils.DateTimeUtil
import com.peltemex.driver.utils.LogUtil
import kotlinx.android.synthetic.main.fragment_invite_driver.*

private const val PARAM_SERVICE = "1"

/**
 * The decline button sends this value and the accept button sends PARAM_SERVICE, each together
 * with orderId.
 */
private const val PARAM_NO_SERVICE = "2"

/**
 * A simple [Fragment] subclass.
 */
class InviteDriverFragment : BaseMvpFragment<HlInviteDriverPresenter>(), HlInviteDriverView {
    /**
     * Read in onCreate from the "key_type_param1" argument, falling back to "" when that key holds
     * no string; initData and both reply buttons use it.
     */
    private lateinit var orderId: String
    /**
     * A new Handler is created each time operateOrderValid runs; onDestroy uses it with runnable
     * to cancel any tick still pending.
     */
    var handler: Handler? = null
    private var runnable: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            orderId = it.getString("key_type_param1") ?: ""
        }
    }

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_invite_driver, container, false)
    }

    override fun initData() {
        p = HlInviteDriverPresenter(mContext, this)
        // Starts the load whose result comes back through handleData, or through showMsg.
        p.getInviteDriverInfo(orderId)
    }

    override fun initView() {
    }

    override fun isShowLoading(): Boolean {
        return true
    }

    override fun initListener() {
        mInviteNegBtn.setOnClickListener(this)
        mInvitePosBtn.setOnClickListener(this)
        mInviteSingleBtn.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mInviteNegBtn -> p.updateInviteDriverInfo(orderId, PARAM_NO_SERVICE)
            R.id.mInvitePosBtn -> p.updateInviteDriverInfo(orderId, PARAM_SERVICE)
            // The single button is the only control left in the invalid and timed-out layouts, and
            // here it just closes the page.
            R.id.mInviteSingleBtn -> {
                finishActivty()
            }
        }
    }

    /**
     * Called after a reply; shows the message, or an empty toast when it is null, then calls
     * finishActivty so the page does not stay open.
     */
    override fun showMsg(msg: String?) {
        longToast(msg ?: "")
        finishActivty()
    }

    override fun handleData(data: InviteDriverModel.DataBean?) {
        data ?: return
        LogUtil.d(" 邀请司机:  $data ")
        //邀请司机描述
        mInviteDescTv.text = data.inviteDriverDesc
        //邀请服务时间
        mInviteServerTimeTv.text = data.serviceTime
        //邀请起始点
        mInviteStartLocTv.text = data.startPosition
        //邀请结束点
        mInviteEndLocTv.text = data.endPosition
        //邀请价格
        mInvitePriceTv.text = String.format(getString(R.string.invite_driver_price_unit), data.price)

        // A null or empty message hides the whole message row rather than showing a blank one.
        if (data.message.isNullOrEmpty()) mInviteMsgLl.visibility = View.GONE
        else {
            mInviteMsgLl.visibility = View.VISIBLE
            mInviteMsgTv.text = data.message
        }

        // Any status other than 1, 2 or 3 leaves the action text and buttons as the layout defines
        // them.
        when (data.status) {
            //订单有效
            1 -> operateOrderValid(data)
            //司机接单 租赁商接单
            2 -> operateOrderInValid(data)
            //超时失效
            3 -> operateOrderTimeOut(data.timeoutDesc)
        }
    }

    /**
     * Status 2 hides the action text and the accept/decline pair, and shows one disabled grey
     * button labelled with statusDesc, so nothing can be tapped.
     */
    private fun operateOrderInValid(data: InviteDriverModel.DataBean) {
        mInviteActionDescTv.visibility = View.GONE
        mInviteSelectBtnLl.visibility = View.GONE
        mInviteSingleBtnLl.visibility = View.VISIBLE
        mInviteSingleBtn.text = data.statusDesc
        mInviteSingleBtn.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        mInviteSingleBtn.isEnabled = false
        mInviteSingleBtn.setBackgroundColor(Color.GRAY)
    }

    /**
     * Used both for status 3 and when the countdown reaches its end; it replaces the
     * accept/decline pair with the single close button and shows the given text.
     */
    internal fun operateOrderTimeOut(timeoutDesc: String) {
        mInviteActionDescTv.visibility = View.VISIBLE
        mInviteActionDescTv.text = timeoutDesc
        mInviteActionDescTv.setTextColor(ContextCompat.getColor(mContext, R.color.invite_driver_red_color))
        mInviteSelectBtnLl.visibility = View.GONE
        mInviteSingleBtnLl.visibility = View.VISIBLE
        mInviteSingleBtn.text = getString(R.string.i_am_know)
    }

    private fun operateOrderValid(data: InviteDriverModel.DataBean) {
        mInviteSelectBtnLl.visibility = View.VISIBLE
        mInviteSingleBtnLl.visibility = View.GONE
        //租赁商身份模糊性及身份不一致性：
        var conflictStr = when (data.conflictType) {
            // Only conflictType 1 adds conflictDesc and a full-width comma to the action text; any
            // other value adds nothing.
            1 -> data.conflictDesc + "，"
            else -> ""
        }

        //接单时间 响应时间
        val actionTime = DateTimeUtil.format2(data.ackTime)
        //单次倒计时时长(毫秒值)
        var count = data.timeoutDiff

        // Each tick shows the time left and then subtracts 1000 ms. With timeoutDiff 3000, the
        // ticks show 3000, 2000, 1000 and 0; after the fourth tick count is -1000, so the
        // countdown stops and the timeout layout appears.
        handler = Handler()
        runnable = object : Runnable {
            override fun run() {
                val remindTime = DateTimeUtil.transTime(count)
                val rightActionDesc = String.format(getString(R.string.invite_driver_action_desc), actionTime, remindTime, conflictStr)
                mInviteActionDescTv.text = textPartColor(rightActionDesc)
                count -= 1 * 1000

                // The next tick is posted before the end check, so the removeCallbacks below is
                // what cancels that already-queued tick when time runs out.
                handler!!.postDelayed(this, 1 * 1000)

                if (count < 0) {
                    handler!!.removeCallbacks(this)
                    operateOrderTimeOut(getString(R.string.invite_driver_timeout_desc))
                }
            }
        }
        // Posting without a delay shows the first value at once rather than one second later.
        handler!!.post(runnable!!)
    }


    /**
     * Colours the text from the last "(" through the last ")". The +1 is needed because setSpan's
     * end index is exclusive; for "Left (05:00)" the span covers all of "(05:00)".
     */
    internal fun textPartColor(desc: String): SpannableString {
        val spannableString = SpannableString(desc)
        spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#f06435")),
                desc.lastIndexOf("("),
                desc.lastIndexOf(")") + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        return spannableString
    }

    override fun onDestroy() {
        super.onDestroy()
        //页面销毁,取消handler
        handler?.let {
            LogUtil.d(" onDestroy :  $ 取消任务")
            // Removing the pending tick keeps the runnable from updating this fragment's views
            // after it is destroyed.
            runnable?.let { r -> it.removeCallbacks(r) }
        }
        // The presenter is also called with getInviteDriverValidInfo every time the fragment is
        // destroyed.
        p.getInviteDriverValidInfo()
    }

    companion object {
        /**
         * The bundle should carry the order id under "key_type_param1", which onCreate reads.
         */
        @JvmStatic
        fun instance(bundle: Bundle) =
                InviteDriverFragment().apply {
                    arguments = bundle
                }
    }
}
