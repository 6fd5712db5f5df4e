/*
 * Gives DividerItemDecoration one view of span positions across linear and grid layout managers.
 * Subclasses report the orientation, the span count, and how a position maps to a group (a row
 * along the scroll axis) and to a span within that group. getLayoutMangerWrapper picks the
 * subclass from the layout manager's type.
 */
package com.peltemex.driver.views.itemdecoration

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class LayoutManagerWrapper<out T : RecyclerView.LayoutManager>(val layoutManager: T) {
    val itemCount: Int
        get() = layoutManager.itemCount

    fun getChildAt(index: Int): View? {
        return layoutManager.getChildAt(index)
    }

    abstract val orientation: Int

    abstract val spanCount: Int

    /**
     * Number of groups along the scroll axis; it is paired with getSpanGroupIndex.
     */
    abstract val spanGroupCount: Int

    abstract fun getSpanGroupIndex(position: Int): Int

    abstract fun getSpanIndex(position: Int): Int

    abstract fun isFullSpan(position: Int): Boolean

}

/**
 * GridLayoutManager must be tested first because it extends LinearLayoutManager; any other manager
 * yields null.
 */
fun RecyclerView.LayoutManager.getLayoutMangerWrapper(): LayoutManagerWrapper<*>? {
    return when (this) {
        is GridLayoutManager -> GridLayoutManagerWrapper(this)
        is LinearLayoutManager -> LinearLayoutManagerWrapper(this)
        else -> null
    }
}
