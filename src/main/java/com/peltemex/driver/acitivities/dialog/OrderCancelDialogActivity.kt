/*
 * Shows a pushed message as a dialog that touches outside cannot dismiss. The title goes into the
 * title view and the description into a new text view in the container. A single button closes the
 * screen. The push event must arrive as a serializable extra under PUSH_OBJECT. initData reads the
 * lateinit field that initView sets, so it relies on initView having run first.
 */
package com.peltemex.driver.acitivities.dialog

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.peltemex.driver.R
import com.peltemex.driver.presenter.HlContainerPresenter
import com.peltemex.driver.presenter.base.BaseMvpActivity
import com.peltemex.driver.push.event.PushMsgEvent

/**
 * 该类已作废
 * 使用统一Dialog代替
 */
@Deprecated("已弃用, 使用统一Dialog代替")
class OrderCancelDialogActivity : BaseMvpActivity<HlContainerPresenter>() {

    private lateinit var pushMsg:PushMsgEvent

    override fun initContentView() {
        setContentView(R.layout.dialog_hl_container_style)
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        // Touches outside the window do not close it; the button wired in initListener does.
        setFinishOnTouchOutside(false)
    }

    override fun initView() {
        pushMsg = intent.getSerializableExtra(PUSH_OBJECT) as PushMsgEvent
    }

    override fun initData() {
        pushMsg.title?.let {
            findViewById<TextView>(R.id.mHlDialogTitleTv).text = it
        }

        pushMsg.description?.let {
            // Built in code rather than inflated from a layout; without a description, nothing is
            // added to the container.
            val tv = TextView(this)
            tv.text = it
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.face_detect_success_color))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
            findViewById<FrameLayout>(R.id.mHlDialogContainerFl).addView(tv)
        }

        // Only made visible here; its click handler is attached in initListener.
        findViewById<TextView>(R.id.mHlDialogSingleBtn).visibility = View.VISIBLE
    }

    override fun initListener() {
        findViewById<TextView>(R.id.mHlDialogSingleBtn).setOnClickListener({ finish() })
    }



    companion object {
        const val PUSH_OBJECT = "pushObject"
    }
}
