/*
 * Shows one modal dialog layout set up for one of several DialogType cases: button rows and the
 * title are shown or hidden, and a newly built text view is added to the content container.
 * Callers get an instance from create, set the description, title and negative-button note, and
 * then call setType, which reads those values once and wires each button's click handler for that
 * type. A handled click closes the dialog if it is showing, then runs a caller callback or posts
 * an HlEventMsg with a fixed event name on the default EventBus. Both callbacks default to no-ops
 * and are read at click time, so they may be set before or after setType.
 */
package com.peltemex.driver.views.dialog

import android.app.Dialog
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.peltemex.driver.HLApplication
import com.peltemex.driver.R
import com.peltemex.driver.models.HlEventMsg
import com.peltemex.driver.presenter.ext.setHtmlText
import com.peltemex.driver.utils.DisplayUtil
import de.greenrobot.event.EventBus

/**
 * The constructor is private, so instances come only from create, which applies the CommonDialog
 * style and the container layout.
 */
class HlContainerDialog private constructor(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    private var dialogType: DialogType? = null
    /**
     * These two fields are non-null but have no initializer; the init block gives both a no-op
     * lambda.
     */
    private var posListener: (() -> Unit)
    private var negListener: (() -> Unit)
    /**
     * An empty string means the value was not supplied; some types hide the matching view when it
     * is empty.
     */
    private var mContent = ""
    private var mNegBtnDesc = ""
    private var mTitle = ""

    /**
     * A null argument becomes an empty string. This must be called before setType, because setType
     * copies mContent into the view only at that moment.
     */
    fun setDesc(content: String?): HlContainerDialog {
        this.mContent = content ?: ""
        return this
    }

    fun setNegDesc(negBtnDesc: String?): HlContainerDialog {
        this.mNegBtnDesc = negBtnDesc ?: ""
        return this
    }

    fun setTitle(title: String?): HlContainerDialog {
        this.mTitle = title ?: ""
        return this
    }

    /**
     * Needs the content view already set, which create does. Each call adds one more text view to
     * the container and wires the click handlers again for the new type.
     */
    fun setType(type: DialogType): HlContainerDialog {
        dialogType = type
        // The click handlers capture this type, so button routing always matches the branch chosen
        // below.
        setListener(type)
        when (type) {
            DialogType.TYPE_LISTEN_ORDER_CHECK_FACE -> {
                findViewById<TextView>(R.id.mHlDialogSingleBtn).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.mHlDialogSelectBtnLl).visibility = View.GONE
                findViewById<LinearLayout>(R.id.mHlDialogVerticalSelectBtnLl).visibility = View.GONE
                val view = buildTextView(type)
                view.text = mContent
                findViewById<TextView>(R.id.mHlDialogTitleTv)
                    .text = "${HLApplication.getInstance().userInfoModel.name}师傅，您好!"
                findViewById<TextView>(R.id.mHlDialogSingleBtn).text =
                    context.getString(R.string.face_detected_listen_order_btn)
                findViewById<FrameLayout>(R.id.mHlDialogContainerFl).addView(view)
            }
            DialogType.TYPE_ORDER_CANCEL -> {
                findViewById<TextView>(R.id.mHlDialogSingleBtn).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.mHlDialogSelectBtnLl).visibility = View.GONE
                findViewById<LinearLayout>(R.id.mHlDialogVerticalSelectBtnLl).visibility = View.GONE
                val view = buildTextView(type)
                view.text = mContent
                // The title shows only when non-empty. For example, setTitle(null) stores an empty
                // string, so the title view is hidden.
                if (mTitle.isNotEmpty()) {
                    findViewById<TextView>(R.id.mHlDialogTitleTv)
                        .text = mTitle
                    findViewById<TextView>(R.id.mHlDialogTitleTv)
                        .visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.mHlDialogTitleTv)
                        .visibility = View.GONE
                }
                findViewById<FrameLayout>(R.id.mHlDialogContainerFl).addView(view)
            }
            DialogType.TYPE_CHANGE_ORDER_INVITE_DRIVER -> {
                findViewById<TextView>(R.id.mHlDialogSingleBtn).visibility = View.GONE
                findViewById<LinearLayout>(R.id.mHlDialogSelectBtnLl).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.mHlDialogVerticalSelectBtnLl).visibility = View.GONE
                val view = buildTextView(type)
                view.text = mContent
                findViewById<TextView>(R.id.mHlDialogTitleTv)
                    .text = context.getString(R.string.invite_driver_change_order_title)
                findViewById<FrameLayout>(R.id.mHlDialogContainerFl).addView(view)
            }
            // These six types share the horizontal two-button row. The title is hidden whatever
            // mTitle holds.
            DialogType.TYPE_UNBIND_BANKCARD, DialogType.TYPE_UNBIND_GPS, DialogType.TYPE_EXAM_BACK_REMIND, DialogType.TYPE_EXAM_STUDY_REMIND, DialogType.TYPE_LISTEN_ORDER_CHECK_EXAM, DialogType.TYPE_LISTEN_ORDER -> {
                findViewById<TextView>(R.id.mHlDialogSingleBtn).visibility = View.GONE
                findViewById<LinearLayout>(R.id.mHlDialogSelectBtnLl).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.mHlDialogVerticalSelectBtnLl).visibility = View.GONE
                findViewById<TextView>(R.id.mHlDialogTitleTv)
                    .visibility = View.GONE
                val view = buildTextView(type)
                view.text = mContent
                // Only these two types change the button labels; the other four keep the labels
                // set in the layout.
                if (type == DialogType.TYPE_EXAM_STUDY_REMIND || type == DialogType.TYPE_LISTEN_ORDER_CHECK_EXAM) {
                    findViewById<TextView>(R.id.mHlDialogNegBtn).text =
                        context.getString(R.string.wait)
                    findViewById<TextView>(R.id.mHlDialogPosBtn).text =
                        context.getString(R.string.now)
                }
                findViewById<FrameLayout>(R.id.mHlDialogContainerFl).addView(view)
            }
            DialogType.TYPE_AUTO_GRAB_ORDER -> {
                findViewById<TextView>(R.id.mHlDialogSingleBtn).visibility = View.GONE
                findViewById<LinearLayout>(R.id.mHlDialogSelectBtnLl).visibility = View.GONE
                findViewById<LinearLayout>(R.id.mHlDialogVerticalSelectBtnLl).visibility =
                    View.VISIBLE
                val view = buildTextView(type)
                // Content goes through the setHtmlText extension rather than plain text
                // assignment, unlike every other branch.
                view.setHtmlText(mContent)
                findViewById<TextView>(R.id.mHlDialogTitleTv)
                    .text = context.getString(R.string.auto_driver_order_title)
                findViewById<TextView>(R.id.mHlDialogVerticalNegBtn)
                    .text = context.getString(R.string.driver_order_change)
                findViewById<TextView>(R.id.mHlDialogVerticalPosBtn)
                    .text = context.getString(R.string.driver_order_confirm)
                // The note under the vertical negative button shows only when setNegDesc gave a
                // non-empty value.
                if (mNegBtnDesc.isNotEmpty()) {
                    findViewById<TextView>(R.id.mHlDialogVerticalNegDesTv)
                        .visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mHlDialogVerticalNegDesTv)
                        .text = mNegBtnDesc
                } else {
                    findViewById<TextView>(R.id.mHlDialogVerticalNegDesTv)
                        .visibility = View.GONE
                }
                findViewById<FrameLayout>(R.id.mHlDialogContainerFl).addView(view)
            }
        }
        return this
    }

    private fun buildTextView(type: HlContainerDialog.DialogType): TextView {
        val params: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        val textView = TextView(context)
        textView.layoutParams = params
        // The face-check text is centered; every other type is left-aligned.
        if (type == DialogType.TYPE_LISTEN_ORDER_CHECK_FACE) {
            textView.gravity = Gravity.CENTER
        } else {
            textView.gravity = Gravity.LEFT
        }
        // The size is in scale-independent pixels, so it follows the user's font-size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        return textView
    }

    private fun setListener(type: DialogType) {
        // Only two types react to the single button. setType shows this button only for those same
        // two types, so the empty branch is never reached from a visible button.
        this.findViewById<TextView>(R.id.mHlDialogSingleBtn).setOnClickListener {
            when (type) {
                DialogType.TYPE_ORDER_CANCEL ->
                    operateSingleBtn()
                DialogType.TYPE_LISTEN_ORDER_CHECK_FACE ->
                    operateFaceListenerOrder()
                else -> {
                }
            }
        }
        // Two of the horizontal-row types post an event instead of calling posListener. The
        // face-check, order-cancel and auto-grab types do nothing here, since their row is hidden.
        this.findViewById<TextView>(R.id.mHlDialogPosBtn).setOnClickListener {
            when (type) {
                DialogType.TYPE_CHANGE_ORDER_INVITE_DRIVER ->
                    operateChangeInviteOrder()
                DialogType.TYPE_UNBIND_BANKCARD, DialogType.TYPE_UNBIND_GPS, DialogType.TYPE_EXAM_BACK_REMIND, DialogType.TYPE_EXAM_STUDY_REMIND ->
                    operatePosListener()
                DialogType.TYPE_LISTEN_ORDER_CHECK_EXAM ->
                    operateExamListenerOrder()
                DialogType.TYPE_LISTEN_ORDER -> operateListenerOrder()
                else -> {
                }
            }
        }
        // The horizontal negative button only closes the dialog and never calls negListener.
        this.findViewById<TextView>(R.id.mHlDialogNegBtn).setOnClickListener {
            if (this.isShowing) this.dismiss()
        }
        // The vertical row is visible only for auto-grab. For any other type a click here just
        // closes the dialog.
        this.findViewById<TextView>(R.id.mHlDialogVerticalPosBtn).setOnClickListener {
            when (type) {
                DialogType.TYPE_AUTO_GRAB_ORDER -> operatePosListener()
                else -> {
                    if (this.isShowing) {
                        this.dismiss()
                    }
                }
            }
        }
        // The listener is attached to the container layout, not to the mHlDialogVerticalNegBtn
        // text view.
        this.findViewById<LinearLayout>(R.id.mHlDialogVerticalNegBtnLl).setOnClickListener {
            when (type) {
                DialogType.TYPE_AUTO_GRAB_ORDER -> operateNegListener()
                else -> {
                    if (this.isShowing) {
                        this.dismiss()
                    }
                }
            }
        }
    }

    /**
     * The order-cancel button only closes the dialog; it runs no callback and posts no event.
     */
    private fun operateSingleBtn() {
        if (this.isShowing) {
            this.dismiss()
        }
    }

    /**
     * The dialog is closed before negListener runs, so the callback may open another dialog or
     * navigate.
     */
    private fun operateNegListener() {
        if (this.isShowing) {
            this.dismiss()
        }
        negListener()
    }

    /**
     * The dialog is closed before the event is posted, so it is no longer showing when the post is
     * made.
     */
    private fun operateListenerOrder() {
        if (this.isShowing) {
            this.dismiss()
        }
        EventBus.getDefault().post(HlEventMsg("event_face_success_listen_order"))
    }

    private fun operateExamListenerOrder() {
        if (this.isShowing) {
            this.dismiss()
        }
        EventBus.getDefault().post(HlEventMsg("event_need_exam_listen_order"))
    }

    /**
     * posListener is read when the click happens, so a setter called after setType still takes
     * effect.
     */
    private fun operatePosListener() {
        if (this.isShowing) {
            this.dismiss()
        }
        posListener()
    }

    private fun operateChangeInviteOrder() {
        if (this.isShowing) {
            this.dismiss()
        }
        EventBus.getDefault().post(HlEventMsg("event_change_order_invite_driver"))
    }

    private fun operateFaceListenerOrder() {
        if (this.isShowing) {
            this.dismiss()
        }
        EventBus.getDefault().post(HlEventMsg("event_need_face_detect_listen_order"))
    }

    /**
     * Replaces only the positive callback; negListener stays as it was, a no-op unless
     * setOnPosNegClickListener was called.
     */
    fun setOnItemClickListener(posListener: () -> Unit): HlContainerDialog {
        this.posListener = posListener
        return this
    }

    /**
     * Positive goes to posListener, negative to negListener; only the auto-grab type uses the
     * negative one.
     */
    fun setOnPosNegClickListener(posListener: () -> Unit, negListener: () -> Unit): HlContainerDialog {
        this.posListener = posListener
        this.negListener = negListener
        return this
    }

    companion object {
        @JvmStatic
        fun create(context: Context): HlContainerDialog {
            // Builds a new dialog each time; the setters return the dialog they are called on.
            val dialog =
                HlContainerDialog(context, R.style.CommonDialog)
            // The layout must be set here, before setType runs its findViewById lookups.
            dialog.setContentView(R.layout.dialog_hl_container_style)
            // A tap outside the dialog cancels it. No button handler runs, so neither callback is
            // called and no event is posted.
            dialog.setCanceledOnTouchOutside(true)
            //设置宽度为手机屏幕的90%
            var params: WindowManager.LayoutParams? = dialog.window?.attributes
            //variable 手机屏幕的宽度
            params?.let {
                // The width is 90% of the screen width, cut down to a whole pixel. For example,
                // 1080 gives 972 and 1079 gives 971.1, which becomes 971.
                val width = DisplayUtil.getScreenWidth(context).toDouble()
                it.width = (width * 0.9).toInt()
            }
            // The changed attributes are assigned back so the window applies the new width. If the
            // window is null, nothing is set.
            dialog.window?.attributes = params
            return dialog
        }
    }

    /**
     * This runs during construction, before any setter, so a click that reaches a callback before
     * one is set only closes the dialog.
     */
    init {
        this.posListener = { }
        this.negListener = { }
    }

    /**
     * Each constant chooses one layout branch in setType and one click routing in setListener.
     */
    enum class DialogType {
        TYPE_LISTEN_ORDER_CHECK_FACE,
        TYPE_CHANGE_ORDER_INVITE_DRIVER,
        TYPE_UNBIND_GPS,
        TYPE_UNBIND_BANKCARD,
        TYPE_EXAM_BACK_REMIND,
        TYPE_EXAM_STUDY_REMIND,
        TYPE_LISTEN_ORDER_CHECK_EXAM,
        TYPE_LISTEN_ORDER,
        TYPE_AUTO_GRAB_ORDER,
        TYPE_ORDER_CANCEL
    }
}
