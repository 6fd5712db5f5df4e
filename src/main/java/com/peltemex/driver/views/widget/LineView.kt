/*
 * Draws a vertical timeline marker centred horizontally in the view: a 2dp-wide bar from the top
 * down to 33dp, an optional bar from 37dp to the bottom, and a hollow ring at 35dp. Also adds an
 * Int extension and a top-level function that convert dp to pixels through DisplayUtil.dip2px.
 */
package com.peltemex.driver.views.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.peltemex.driver.utils.DisplayUtil

class LineView : View {
    var rect = Rect()
    var paint = Paint().apply {
        isAntiAlias = true
    }

    var color1 = Color.parseColor("#FFE3B3")
    var color2 = Color.parseColor("#F1B242")
    var showLast = true

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // 上方
        rect.set(width / 2 - 1.dpToPx(context), 0, width / 2 + 1.dpToPx(context), 33.dpToPx(context))
        // color1 stays on the paint through the lower bar as well, so both bars share it and only
        // the ring uses color2.
        paint.color = color1
        paint.style = Paint.Style.FILL
        canvas?.drawRect(rect, paint)

        // 下方
        if (showLast) {
            // The upper bar ends at 33dp and the lower bar starts at 37dp, 2dp either side of the
            // ring centre at 35dp. The ring's 2dp stroke on a 3dp radius covers 2dp to 4dp from
            // the centre, so both bars end inside the stroke and never cross the hollow middle.
            rect.set(
                width / 2 - 1.dpToPx(context),
                37.dpToPx(context),
                width / 2 + 1.dpToPx(context),
                height
            )
            canvas?.drawRect(rect, paint)
        }

        // 圆圈
        paint.color = color2
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2.dpToPx(context).toFloat()
        canvas?.drawCircle(width / 2f, 35.dpToPx(context).toFloat(), 3.dpToPx(context).toFloat(), paint)
    }
}

fun Int.dpToPx(context: Context): Int {
    return DisplayUtil.dip2px(context, this)
}

/**
 * The extension compiles to a static dpToPx(int, Context), the same JVM signature as this function
 * would have, so the JvmName is needed for both to compile; Java callers use dpToPxOf.
 */
@JvmName("dpToPxOf")
fun dpToPx(dp: Int, context: Context): Int = dp.dpToPx(context)
