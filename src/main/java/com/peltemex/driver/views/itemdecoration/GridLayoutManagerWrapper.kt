/*
 * Adapts a GridLayoutManager to LayoutManagerWrapper, reading span positions from its
 * SpanSizeLookup at the current span count.
 */
package com.peltemex.driver.views.itemdecoration

import androidx.recyclerview.widget.GridLayoutManager
import java.math.BigDecimal
import java.math.RoundingMode

class GridLayoutManagerWrapper(layoutManager: GridLayoutManager) : LayoutManagerWrapper<GridLayoutManager>(layoutManager) {
    override val orientation: Int
        get() = layoutManager.orientation
    override val spanCount: Int
        get() = layoutManager.spanCount

    override fun getSpanGroupIndex(position: Int): Int {
        return layoutManager.spanSizeLookup.getSpanGroupIndex(position, spanCount)
    }

    override fun getSpanIndex(position: Int): Int {
        return layoutManager.spanSizeLookup.getSpanIndex(position, spanCount)
    }

    /**
     * Rows are estimated as itemCount / spanCount rounded up, without span sizes: 7 items over 3
     * spans gives 2.3333333, which CEILING turns into 3, while 6 items give exactly 2.
     */
    override val spanGroupCount: Int
        get() = BigDecimal((itemCount * 1f / spanCount).toString())
            .setScale(0, RoundingMode.CEILING).intValueExact()

    /**
     * True when an item covers the whole row.
     */
    override fun isFullSpan(position: Int): Boolean {
        return layoutManager.spanSizeLookup.getSpanSize(position) == spanCount
    }

}
