/*
 * Treats a LinearLayoutManager as a grid with one span: each position is its own group, so the
 * group count is the item count and every span index is 0.
 */
package com.peltemex.driver.views.itemdecoration

import androidx.recyclerview.widget.LinearLayoutManager

class LinearLayoutManagerWrapper(layoutManager: LinearLayoutManager) : LayoutManagerWrapper<LinearLayoutManager>(layoutManager) {
    override val orientation: Int
        get() = layoutManager.orientation
    override val spanGroupCount: Int
        get() = layoutManager.itemCount
    override val spanCount: Int
        get() = 1

    override fun getSpanGroupIndex(position: Int): Int {
        return position
    }

    override fun getSpanIndex(position: Int): Int {
        return 0
    }

    /**
     * A single span never counts as full span here.
     */
    override fun isFullSpan(position: Int): Boolean {
        return false
    }

}
