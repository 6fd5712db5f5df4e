/*
 * Orientation-neutral view of a Rect: start and end are the edges on the main axis, and
 * setOtherMargin insets the cross axis.
 */
package com.peltemex.driver.views.itemdecoration

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

interface RectWrapper {
    val originalRect: Rect
    var start: Int
    var end: Int

    fun setOtherMargin(start: Int, end: Int)
}

/**
 * VERTICAL gives the top/bottom wrapper and any other value gives the left/right one; writes go
 * straight to the passed rect.
 */
fun getRectWrapper(orientation: Int, rect: Rect = Rect()): RectWrapper {
    return if (orientation == RecyclerView.VERTICAL) {
        VerticalRectWrapper(rect)
    } else {
        HorizontalRectWrapper(rect)
    }
}
