/*
 * Builds a centered confirmation dialog whose buttons and message depend on a restriction level.
 * The factory inflates the layout and sizes the window. The caller then chains setDesc,
 * setRestrictLevel and setType on the same instance, and setOnClickListener supplies the callback.
 * The description must be set before setRestrictLevel, because that call copies the current text
 * into a new view. setType installs the click handlers, which either just dismiss the dialog or
 * dismiss it and pass the type to the listener.
 */
package com.peltemex.driver.views.dialog

import android.app.Dialog
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.peltemex.driver.R
import com.peltemex.driver.utils.DisplayUtil
import kotlin.jvm.JvmStatic

/**
 * Matched against the level passed to setRestrictLevel; any other value leaves the layout exactly
 * as inflated.
 */
const val TYPE_REMIND = 1 //操作提醒
const val TYPE_PROHIBIT = 2 //禁止操作

class HlDetailContactDialog private constructor(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    /**
     * Stays empty until setDesc is called, and is read only at the moment setRestrictLevel builds
     * the message view.
     */
    private var mDesc = ""
    private var mType = "1"


    companion object {
        /**
         * Builds a new dialog each time. Every setter returns the dialog it is called on, so a
         * call chain refers to that dialog.
         */
        @JvmStatic
        fun create(context: Context): HlDetailContactDialog {
            val dialog = HlDetailContactDialog(context, R.style.CommonDialog)
            dialog.setContentView(R.layout.dialog_hl_container_style)
            dialog.setCanceledOnTouchOutside(true)
            val params = dialog.window?.attributes
            // The width is 90% of the screen, truncated to an integer: a screen 1080 px wide gives
            // 972 px.
            params?.width = (DisplayUtil.getScreenWidth(context) * 0.9).toInt()
            dialog.window?.attributes = params
            return dialog
        }
    }

    enum class DialogType(var type: Int) {
        TYPE_UNLIMITED(0),
        TYPE_REMIND(1),
        TYPE_PROHIBIT(2),
    }

    fun setDesc(desc: String?): HlDetailContactDialog {
        this.mDesc = desc ?: ""
        return this
    }

    /**
     * Level 1 shows the cancel/ok button pair and level 2 shows a single acknowledge button. Both
     * hide the title and append a 16sp text view holding the current description to the container.
     * Each call adds another text view, so calling this twice shows the message twice.
     */
    fun setRestrictLevel(restrictLevel: Int): HlDetailContactDialog {
        when (restrictLevel) {
            TYPE_REMIND -> {
                findViewById<TextView>(R.id.mHlDialogSingleBtn).visibility = View.GONE
                findViewById<LinearLayout>(R.id.mHlDialogSelectBtnLl).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mHlDialogTitleTv).visibility = View.GONE
                val textView = buildTextView()
                textView.text = mDesc
                findViewById<TextView>(R.id.mHlDialogNegBtn).apply {
                    text = context.getString(R.string.cancel)
                }
                findViewById<TextView>(R.id.mHlDialogPosBtn).apply {
                    text = context.getString(R.string.ok)
                }
                findViewById<FrameLayout>(R.id.mHlDialogContainerFl).apply {
                    addView(textView)
                }
            }
            TYPE_PROHIBIT -> {
                findViewById<TextView>(R.id.mHlDialogSingleBtn).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.mHlDialogSelectBtnLl).visibility = View.GONE
                findViewById<TextView>(R.id.mHlDialogTitleTv).visibility = View.GONE
                val textView = buildTextView()
                textView.text = mDesc
                findViewById<TextView>(R.id.mHlDialogSingleBtn).apply {
                    text = context.resources.getString(R.string.i_am_know)
                }
                findViewById<FrameLayout>(R.id.mHlDialogContainerFl).apply {
                    addView(textView)
                }
            }
        }
        return this
    }

    private fun buildTextView(): TextView {
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val textView = TextView(context)
        textView.layoutParams = params
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        return textView
    }

    /**
     * Stores the type and wires all three buttons; until this is called, none of them responds to
     * taps. The same type string is later handed to the listener.
     */
    fun setType(type: String = "1"): HlDetailContactDialog {
        this.mType = type
        setListener(type)
        return this
    }

    private fun setListener(type: String) {
        findViewById<TextView>(R.id.mHlDialogSingleBtn).setOnClickListener {
            if (isShowing) {
                dismiss()
            }
        }
        // Only the positive button reports back; the negative and single buttons just dismiss.
        findViewById<TextView>(R.id.mHlDialogPosBtn).setOnClickListener {
            operateContact(type)
        }
        findViewById<TextView>(R.id.mHlDialogNegBtn).setOnClickListener {
            if (isShowing) {
                dismiss()
            }
        }
    }

    /**
     * Dismisses first and then forwards the type, so the listener runs with the dialog already
     * closed.
     */
    private fun operateContact(type: String?) {
        if (isShowing) {
            dismiss()
        }
        listener.onItemClick(type)
    }

    /**
     * Must be assigned through setOnClickListener before the positive button is tapped, since
     * reading an unset lateinit property throws.
     */
    private lateinit var listener: OnClickListener;

    fun setOnClickListener(l: OnClickListener) {
        this.listener = l
    }

    interface OnClickListener {
        fun onItemClick(type: String?)
    }

}
