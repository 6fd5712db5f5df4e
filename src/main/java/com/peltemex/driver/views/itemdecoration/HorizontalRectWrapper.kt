/*
 * Maps RectWrapper onto a rect's x axis: start and end are left and right, while margins shrink
 * top and bottom.
 */
package com.peltemex.driver.views.itemdecoration

import android.graphics.Rect

class HorizontalRectWrapper(override val originalRect: Rect) : RectWrapper {
    override var start: Int
        get() = originalRect.left
        set(value) {
            originalRect.left = value
        }
    override var end: Int
        get() = originalRect.right
        set(value) {
            originalRect.right = value
        }

    /**
     * Moves both edges inward: start 8 and end 4 turn top 0/bottom 100 into 8/96.
     */
    override fun setOtherMargin(start: Int, end: Int) {
        originalRect.top += start
        originalRect.bottom -= end
    }

}
