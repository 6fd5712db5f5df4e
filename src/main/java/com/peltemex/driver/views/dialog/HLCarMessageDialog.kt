/*
 * Shows a centered message dialog with a title, a body and up to two buttons, configured through a
 * chained builder. DialogBuilder collects texts, cancel flags and listeners, and build() hands the
 * builder to a private constructor. That constructor inflates the layout, copies the listeners
 * into fields and sizes the window. A button press reports the dialog and a button index to the
 * click listener.
 */
package com.peltemex.driver.views.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.peltemex.driver.R
import com.peltemex.driver.utils.DisplayUtil
import com.peltemex.driver.utils.ViewUtil

class HLCarMessageDialog private constructor(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {

    private var mListener: OnDialogClickListener? = null
    private var mInflaterListener : OnDialogInflaterListener? = null

    /**
     * The content view is set first, then the cancel flags, then the window. The window's width
     * and height come from DisplayUtil's screen size, so the dialog window covers the whole screen
     * instead of wrapping its content.
     */
    private constructor(dialogBuilder: DialogBuilder) : this(dialogBuilder.context, R.style.CommonDialog) {
        setContentView(buildContentView(dialogBuilder))
        setCanceledOnTouchOutside(dialogBuilder.canceledOnTouchOutside)
        setCancelable(dialogBuilder.cancelable)
        window?.apply {
            setGravity(Gravity.CENTER)
            val layoutParams = attributes
            layoutParams.width = DisplayUtil.getScreenWidth(dialogBuilder.context)
            layoutParams.height = DisplayUtil.getScreenHeight(dialogBuilder.context)
            attributes = layoutParams
        }
    }

    /**
     * The listeners are copied into fields before the click handlers are attached. The handlers
     * read mListener when a click happens, so a null listener makes a click do nothing.
     */
    private fun buildContentView(dialogBuilder: DialogBuilder): View {
        mListener = dialogBuilder.listener
        mInflaterListener = dialogBuilder.inflaterListener
        val view =
            LayoutInflater.from(dialogBuilder.context).inflate(R.layout.dialog_hl_car_message, null, false)
        val title = view.findViewById<TextView>(R.id.tv_title)
        val content = view.findViewById<TextView>(R.id.tv_content)
        val tv1 = view.findViewById<TextView>(R.id.btn1)
        val tv2 = view.findViewById<TextView>(R.id.btn2)
        ViewUtil.setTextWithVisibility(title,dialogBuilder.title)
        ViewUtil.setTextWithVisibility(content,dialogBuilder.content)
        ViewUtil.setTextWithVisibility(tv1,dialogBuilder.btnText1)
        ViewUtil.setTextWithVisibility(tv2,dialogBuilder.btnText2)
        // onInflate runs after the texts are applied, so text changes it makes on this view are
        // kept. Click listeners it sets on btn1 or btn2 are replaced by the ones attached below.
        mInflaterListener?.onInflate(view)

        // First button reports index 0, second button index 1
        tv1.setOnClickListener {
            mListener?.onClick(this@HLCarMessageDialog, 0)
        }

        tv2.setOnClickListener {
            mListener?.onClick(this@HLCarMessageDialog, 1)
        }

        return view
    }

    interface OnDialogClickListener {
        fun onClick(dialog: Dialog, which: Int)
    }

    interface OnDialogInflaterListener {
        fun onInflate(view: View)
    }

    companion object {
        @JvmStatic
        fun builder(context: Context): DialogBuilder {
            return DialogBuilder(context)
        }
    }

    /**
     * Defaults are cancelable true and canceledOnTouchOutside false. Every setter returns this
     * builder through apply, so calls can be chained. Each build() creates a new dialog from the
     * values current at that moment.
     */
    class DialogBuilder(val context: Context) {
        internal var title: CharSequence? = null
        internal var content: CharSequence? = null
        internal var cancelable: Boolean = true
        internal var btnText1: CharSequence? = null
        internal var btnText2: CharSequence? = null
        internal var canceledOnTouchOutside: Boolean = false
        internal var listener: OnDialogClickListener? = null
        internal var inflaterListener : OnDialogInflaterListener? = null

        fun setTitle(title: CharSequence?) = apply { this.title = title }
        fun setContent(content: CharSequence?) = apply { this.content = content }
        fun setButtonText1(btnText1: CharSequence?) = apply { this.btnText1 = btnText1 }
        fun setButtonText2(btnText2: CharSequence?) = apply { this.btnText2 = btnText2 }
        fun setCanceledOnTouchOutside(outSideTouch: Boolean) = apply { canceledOnTouchOutside = outSideTouch }
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun setOnDialogClickListener(listener: OnDialogClickListener?) = apply { this.listener = listener }

        fun build() = HLCarMessageDialog(this)
    }

}
