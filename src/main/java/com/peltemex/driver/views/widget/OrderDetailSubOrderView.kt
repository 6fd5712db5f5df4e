/*
 * Shows one carpooling sub-order inside a trip detail screen: it inflates a fixed layout, fills
 * its text fields from a CarPoolingItemModel, and picks which action controls appear from the
 * model's status code and its canceled and boarded flags. The host calls setOnButtonClickListener
 * and setData in either order, because each click lambda reads mListener only when the click
 * happens. Every callback passes the same model that was last bound, so the host can tell which
 * sub-order was tapped.
 */
package com.peltemex.driver.views.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.peltemex.driver.R
import com.peltemex.driver.models.CarPoolingItemModel
import com.peltemex.driver.models.TranState
import kotlinx.android.synthetic.main.view_order_detail_sub_order.view.*

/**
 * @Description 行程详情 顺路单view
 */
class OrderDetailSubOrderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    // Templates are filled by String.format; TEXT_VERIFY_SURE_GET_ON is also compared by value in
    // setData to decide whether the boarding control stays enabled.
    companion object {
        private const val TEXT_LATE_TIME = "晚点%s"
        private const val TEXT_PEOPLE_COUNT = "%d人/"
        private const val TEXT_LUGGAGE_COUNT = "%d个行李箱"
        private const val TEXT_LUGGAGE_ZERO = "无需后备箱"
        private const val TEXT_PHONE_END = "尾号 %s"
        private const val TEXT_VERIFY_GET_ON = "已上车"
        private const val TEXT_VERIFY_SURE_GET_ON = "确认上车"
        private const val TEXT_VERIFY_CANCEL = "已取消"
        private const val TEXT_CONFIRM_UN_ARRIVED = "到达尾号%s乘客目的地 》"
        private const val TEXT_CONFIRM_ARRIVED = "已送达"
    }

    private var mListener: OnButtonClickListener? = null

    init {
        // Attaching to this view is what lets the synthetic accessors below find the child views.
        LayoutInflater.from(context).inflate(R.layout.view_order_detail_sub_order, this, true)

        // These three controls stay hidden until setData sets their visibility from the status.
        tv_verify.visibility = View.GONE
        btn_confirm.visibility = View.GONE
        img_phone.visibility = View.GONE
    }

    fun setOnButtonClickListener(l: OnButtonClickListener?) {
        mListener = l
    }

    // Each call rewrites texts and visibilities from the model, then sets enabled flags, then
    // attaches listeners only to controls that are both visible and enabled.
    fun setData(data: CarPoolingItemModel) {
        tv_date.text = data.tranInfo.getFormatDate()
        tv_no.text = data.tranInfo.tranNO
        if (TextUtils.isEmpty(data.tranInfo.tranState)) {
            tv_no_state.visibility = View.GONE
        } else {
            tv_no_state.visibility = View.VISIBLE
            // STATE4 shows the late time in red and bold; any other non-empty state shows its raw
            // text in normal weight.
            if (TextUtils.equals(data.tranInfo.tranState, TranState.STATE4.state)) {
                tv_no_state.text = String.format(TEXT_LATE_TIME, data.tranInfo.lateTime)
                tv_no_state.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_new_order_red))
                tv_no_state.paint.isFakeBoldText = true
            } else {
                tv_no_state.text = data.tranInfo.tranState
                tv_no_state.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_new_order))
                tv_no_state.paint.isFakeBoldText = false
            }
            // Changing the paint flag directly does not request a redraw, so the view is
            // invalidated by hand.
            tv_no_state.invalidate()
        }

        tv_predict_time.text = data.tranInfo.transTime
        tv_predict_time.visibility = View.VISIBLE
        // An empty transTime hides the whole time row; STATE3 labels it as an actual arrival with
        // no suffix; otherwise it reads as a predicted time followed by an arrival suffix.
        if (TextUtils.isEmpty(data.tranInfo.transTime)) {
            tv_predict_left.visibility = View.GONE
            tv_predict_time.visibility = View.GONE
            tv_predict_right.visibility = View.GONE
        } else if (TextUtils.equals(data.tranInfo.tranState, TranState.STATE3.state)) {
            tv_predict_left.text = "实际到达时间 "
            tv_predict_left.visibility = View.VISIBLE
            tv_predict_right.visibility = View.GONE
        } else {
            tv_predict_left.text = "预计 "
            tv_predict_right.text = " 到达"
            tv_predict_left.visibility = View.VISIBLE
            tv_predict_right.visibility = View.VISIBLE
        }

        // A count of 0 hides both the text and its icon; a count of 2 shows "2人/".
        if (data.peopleCount == 0) {
            tv_people_count.visibility = View.GONE
            img_people_count.visibility = View.GONE
        } else {
            tv_people_count.visibility = View.VISIBLE
            img_people_count.visibility = View.VISIBLE
            tv_people_count.text = String.format(TEXT_PEOPLE_COUNT, data.peopleCount)
        }

        if (data.luggageCount == 0) {
            tv_desc.text = TEXT_LUGGAGE_ZERO
        } else {
            tv_desc.text = String.format(TEXT_LUGGAGE_COUNT, data.luggageCount)
        }

        tv_phone.text = String.format(TEXT_PHONE_END, data.phoneEnd)
        tv_depart.text = data.startPosition
        tv_arrive.text = data.endPosition
        // Status 2 or 3 shows only the phone icon, 4 adds the boarding control, 6 or 7 also shows
        // the confirm button, and any other code hides all three.
        when (data.status) {
            2, 3 -> {
                tv_verify.visibility = View.GONE
                btn_confirm.visibility = View.GONE
                img_phone.visibility = View.VISIBLE
            }
            4 -> {
                tv_verify.visibility = View.VISIBLE
                btn_confirm.visibility = View.GONE
                img_phone.visibility = View.VISIBLE
            }
            6, 7 -> {
                tv_verify.visibility = View.VISIBLE
                btn_confirm.visibility = View.VISIBLE
                img_phone.visibility = View.VISIBLE
            }
            else -> {
                tv_verify.visibility = View.GONE
                btn_confirm.visibility = View.GONE
                img_phone.visibility = View.GONE
            }
        }

        // Canceled takes priority over boarded, so a canceled order that was boarded still shows
        // the canceled text.
        val verifyText = when {
            data.isCanceled -> TEXT_VERIFY_CANCEL
            data.isGetOn -> TEXT_VERIFY_GET_ON
            else -> TEXT_VERIFY_SURE_GET_ON
        }
        tv_verify.text = verifyText
        tv_verify.isEnabled = TextUtils.equals(verifyText, TEXT_VERIFY_SURE_GET_ON)

        btn_confirm.isEnabled = false
        // Status 7 marks the order delivered and disables the button; any other status enables it
        // with the passenger's phone ending, e.g. "1234" gives the arrive text for tail 1234.
        if (data.status == 7) {
            btn_confirm.setBackgroundResource(R.drawable.btn_positive_selector_no_corner)
            btn_confirm.text = TEXT_CONFIRM_ARRIVED
            btn_confirm.isEnabled = false
        } else {
            btn_confirm.text = String.format(TEXT_CONFIRM_UN_ARRIVED, data.phoneEnd)
            btn_confirm.isEnabled = true
        }

        // This runs after the enables above, so for a canceled order it disables this view and
        // every descendant, the confirm button included.
        if (data.isCanceled) {
            setAllChildEnable(this, false)
        }

        // Listeners are bound only after the enable flags are final, so disabled or hidden
        // controls get no new handler.
        if (img_phone.visibility == View.VISIBLE) {
            img_phone.setOnClickListener { mListener?.onPhoneClick(data) }
        }
        if (tv_verify.visibility == View.VISIBLE && tv_verify.isEnabled) {
            tv_verify.setOnClickListener { mListener?.onAboardClick(data) }
        }
        if (btn_confirm.visibility == View.VISIBLE && btn_confirm.isEnabled) {
            btn_confirm.setOnClickListener { mListener?.onArrivedClick(data) }
        }
    }

    // Walks the tree depth first, setting the flag on the view itself before its children.
    private fun setAllChildEnable(view: View, isEnable: Boolean) {
        view.isEnabled = isEnable
        if (view is ViewGroup) {
            val viewGroup = view
            val childCount = viewGroup.childCount
            if (childCount > 0) {
                var index = 0
                while (index < childCount) {
                    val child = viewGroup.getChildAt(index)
                    if (child != null) {
                        setAllChildEnable(child, isEnable)
                    }
                    index++
                }
            }
        }
    }

    // Implemented by the host; each method receives the model passed to the most recent setData.
    interface OnButtonClickListener {
        fun onAboardClick(model: CarPoolingItemModel)
        fun onArrivedClick(model: CarPoolingItemModel)
        fun onPhoneClick(model: CarPoolingItemModel)
    }

}
