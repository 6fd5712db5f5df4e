/*
 * Maps RectWrapper onto a rect's y axis: start and end are top and bottom, while margins shrink
 * left and right.
 */
package com.peltemex.driver.views.itemdecoration

import android.graphics.Rect

class VerticalRectWrapper(override val originalRect: Rect) : RectWrapper {
    override var start: Int
        get() = originalRect.top
        set(value) {
            originalRect.top = value
        }
    override var end: Int
        get() = originalRect.bottom
        set(value) {
            originalRect.bottom = value
        }

    /**
     * Moves both edges inward: start 8 and end 4 turn left 0/right 100 into 8/96.
     */
    override fun setOtherMargin(start: Int, end: Int) {
        originalRect.left += start
        originalRect.right -= end
    }
}
