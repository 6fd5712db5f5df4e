/*
 * Draws a progress bar as three round-capped lines on the vertical centre: a grey track across the
 * full width, a blue fill from the left to the current position, and a blue pill at that position
 * holding the percentage in white. setProgress stores the value and schedules a redraw, and onDraw
 * recomputes every position from the view's current width.
 */
package com.peltemex.driver.views.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.peltemex.driver.utils.DensityUtil

/**
 * 自定义长进度显示进度条
 */

class CustomProgressBar : View {

    private var mCurrentProgress = 0
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val mBottomColor = Color.LTGRAY
    private val mTopColor = Color.BLUE
    private val mTextColor =  Color.BLUE
    /**
     * Stroke thicknesses in pixels, converted from dp on first use.
     */
    private val mBottomHeight by lazy {
        context?.run {
            DensityUtil.dip2px(this, 5.0f)
        }!!.toFloat()
    }
    private val mTopHeight by lazy {
        context?.run {
            DensityUtil.dip2px(this, 8.0f)
        }!!.toFloat()
    }
    private val mTextHeight by lazy {
        context?.run {
            DensityUtil.dip2px(this, 16.0f)
        }!!.toFloat()
    }
    private val mTextPadding by lazy {
        context?.run {
            DensityUtil.dip2px(this, 2.0f)
        }!!.toFloat()
    }
    private var mMaxProgress = 100
    private val mTextBounds = Rect()
    private var mTextWidth = 0.0f

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        mTextPaint.textSize = DensityUtil.dip2px(context, 10.0f).toFloat()
        mTextPaint.color = Color.WHITE
        mTextPaint.textAlign = Paint.Align.CENTER
        // The pill width is sized for the label "100%" plus padding on both sides, so labels up to
        // 100% fit inside it.
        mTextPaint.getTextBounds("100%", 0, 4, mTextBounds)
        mTextWidth = (mTextBounds.width() + mTextPadding * 2).toFloat()
        mPaint.strokeCap = Paint.Cap.ROUND
    }

    override fun onDraw(canvas: Canvas) {
        val y = height / 2.0f
        // This is the centre of the pill. Both ends are inset by half the pill width plus half its
        // height, because a round cap extends a line by half its stroke width. For example, width
        // 300, pill width 30, pill height 40 and progress 50 of 100 give 15 + 20 + 230 * 0.5 =
        // 150. Progress 100 gives 265, and that cap ends at exactly 300.
        var progressPosition =
            mTextWidth / 2 + mTextHeight / 2 + (width - mTextWidth - mTextHeight) * 1.0f * mCurrentProgress / mMaxProgress
        mPaint.color = mBottomColor
        mPaint.strokeWidth = mBottomHeight
        // Insetting both ends by half the stroke keeps the round caps inside the view.
        canvas.drawLine(
            mBottomHeight / 2,
            y,
            (width - mBottomHeight / 2),
            y,
            mPaint
        )
        mPaint.color = mTopColor
        mPaint.strokeWidth = mTopHeight
        canvas.drawLine(
            mTopHeight / 2,
            y,
            progressPosition,
            y,
            mPaint
        )
        mPaint.color = mTextColor
        mPaint.strokeWidth = mTextHeight
        canvas.drawLine(
            (progressPosition - mTextWidth / 2),
            y,
            (progressPosition + mTextWidth / 2),
            y,
            mPaint
        )
        // Adding half of |ascent + descent| to the centre line puts the baseline where the text
        // sits vertically centred.
        canvas.drawText(
            "$mCurrentProgress%",
            progressPosition,
            y + Math.abs(mTextPaint.ascent() + mTextPaint.descent()) / 2,
            mTextPaint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is replaced by an at-most 50dp spec, which the default View
        // measurement resolves to a height of 50dp.
        val modeSpec = MeasureSpec.makeMeasureSpec(
            DensityUtil.dip2px(
                context,
                50.0f
            ), MeasureSpec.AT_MOST
        )
        super.onMeasure(widthMeasureSpec, modeSpec)
    }

    fun setProgress(progress: Int) {
        mCurrentProgress = progress
        postInvalidate()
    }
}
