/*
 * A dismissible tip banner. It inflates view_service_tips into itself, fills the text from a
 * styled attribute, and hides itself with GONE when the close icon is tapped.
 */
package com.peltemex.driver.views.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.peltemex.driver.R

/**
 * Description: 接待提醒提示框
 */
class HlServiceTipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context,attrs,defStyleAttr) {

    private var mTipContent: String? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HlServiceTipsView)
        // Index 0 is the first attribute of the HlServiceTipsView styleable. A missing value falls
        // back to an empty string, so the let below always sets the text.
        mTipContent = typedArray.getString(0) ?: ""
        // The attributes are read and recycled before inflation, and the content is ready when
        // initView runs.
        typedArray.recycle()
        initView()
    }

    private fun initView() {
        View.inflate(context,R.layout.view_service_tips,this)
        mTipContent?.let {
            findViewById<TextView>(R.id.mTipsContentTv).text = it
        }
        findViewById<ImageView>(R.id.mTipsCloseIv).setOnClickListener {
            visibility = View.GONE
        }
    }

}
