/*
 * Reserves a gap between RecyclerView items along one orientation and paints a drawable into that
 * gap. getItemOffsets sets each item's start and end inset from its row or column index. That
 * index comes from a LayoutManagerWrapper that is built lazily and cached per layout manager.
 * onDraw then reads back the insets RecyclerView collected for each attached child and draws the
 * drawable over those strips, indented by the start and end margins where allowed. The RectWrapper
 * fields map start and end onto top/bottom or left/right, so one code path serves both
 * orientations.
 */
package com.peltemex.driver.views.itemdecoration

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.peltemex.driver.HLApplication
import com.peltemex.driver.utils.DensityUtil

/**
 * mOrientation is compared with RecyclerView.VERTICAL: vertical puts the insets on item tops and
 * bottoms, and any other value puts them on left and right.
 */
class DividerItemDecoration(private val mOrientation: Int) : RecyclerView.ItemDecoration() {

    /**
     * Margins apply only while drawing and never change the offsets; they indent the divider on
     * the cross axis, for the first and last span only.
     */
    private var mStartMargin: Int = 0
    private var mEndMargin: Int = 0
    /**
     * When null, the offsets are still reserved but onDraw paints nothing.
     */
    private var mDrawable: Drawable? = null
    /**
     * Pixel size of each inset; 0 turns getItemOffsets off entirely.
     */
    private var mDividerSize: Int = 0
    /**
     * How many leading and trailing indices lose their end inset. With the defaults of 1, only the
     * last index loses it, and the first index gets no start inset.
     */
    internal var mIgnoreStartCount = 1
    internal var mIgnoreEndCount = 1
    /**
     * Area the dividers may paint in, recomputed on every onDraw pass.
     */
    private val mParentRect = Rect()
    /**
     * Reused per-child buffers: the outer bounds including decorations and margins, the summed
     * decoration insets, and the strip currently being drawn.
     */
    private val mChildOutRect = getRectWrapper(mOrientation, Rect())
    private val mChildDecorationRect = getRectWrapper(mOrientation, Rect())
    private val mDrawRect = getRectWrapper(mOrientation, Rect())
    /**
     * Rebuilt only when the RecyclerView's layout manager instance changes; it stays null for
     * unsupported managers, which leaves items with no gap and nothing drawn.
     */
    private var layoutManagerWrapper: LayoutManagerWrapper<*>? = null
    private var spanCount: Int = 0
    private var spanIndex: Int = 0

    fun setDrawable(mDrawable: Drawable?) {
        this.mDrawable = mDrawable
    }

    fun setDividerSize(dividerSize: Float) {
        this.mDividerSize = DensityUtil.dip2px(HLApplication.getInstance().baseContext, dividerSize)
    }

    fun setMargin(margin: Float) {
        this.setMargin(margin, margin)
    }

    fun setMargin(startMargin: Float, endMargin: Float) {
        this.setStartMargin(startMargin)
        this.setEndMargin(endMargin)
    }

    fun setStartMargin(startMargin: Float) {
        this.mStartMargin = DensityUtil.dip2px(HLApplication.getInstance().baseContext, startMargin)
    }

    fun setEndMargin(endMargin: Float) {
        this.mEndMargin = DensityUtil.dip2px(HLApplication.getInstance().baseContext, endMargin)
    }

    /**
     * Each item gets an end inset of mDividerSize unless it lies in the ignored leading or
     * trailing range; a start inset is set only for index 0, and only when mIgnoreStartCount is 0.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // super leaves outRect at zero, so these early returns mean no gap.
        if (mDividerSize == 0 || state.itemCount == 0 || parent.layoutManager == null) {
            return
        }
        val layoutManager = parent.layoutManager ?: return
        initLayoutManagerWrapper(layoutManager)
        if (layoutManagerWrapper == null) {
            return
        }
        // Cleared because the wrapper writes only the main-axis edges.
        outRect.setEmpty()
        val rectWrapper = getRectWrapper(mOrientation, outRect)
        val position = parent.getChildAdapterPosition(view)
        // On the decoration's own axis the index is the group: a vertical linear list of 5 items
        // gives spanIndex = position and spanCount = 5, so lastIndex is 4.
        calculateItemPositionBySameOrientation(position) { spanIndex, spanCount ->
            rectWrapper.end = mDividerSize
            val lastIndex = spanCount - 1
            // With the defaults 1 and 1, index 4 > 4 - 1 drops the last item's end inset and no
            // index is below 0, so items 0 to 3 each get one gap; with mIgnoreStartCount 2, index
            // 0 also loses its end inset.
            if (spanIndex > lastIndex - mIgnoreEndCount || spanIndex < mIgnoreStartCount - 1) {
                rectWrapper.end = 0
            }

            if (spanIndex == 0 && mIgnoreStartCount == 0) {
                rectWrapper.start = mDividerSize
            }

            // Forces a trailing gap after the last index, even if the start-range check above
            // cleared it.
            if (spanIndex == lastIndex && mIgnoreEndCount == 0) {
                rectWrapper.end = mDividerSize
            }
        }
    }

    /**
     * Draws over the insets actually reserved for each attached child, rather than recomputing
     * them from mDividerSize.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With clipChildren, drawing stays inside the padding; otherwise the full view area is
        // used.
        if (parent.clipChildren) {
            mParentRect.left = parent.paddingLeft
            mParentRect.right = parent.width - parent.paddingRight
            mParentRect.top = parent.paddingTop
            mParentRect.bottom = parent.height - parent.paddingBottom
        } else {
            // Indexed-set syntax for Rect.set(0, 0, width, height).
            mParentRect[0, 0, parent.width] = parent.height
        }

        if (mDrawable == null) {
            return
        }
        val layoutManager = parent.layoutManager ?: return
        initLayoutManagerWrapper(layoutManager)
        if (layoutManagerWrapper == null) {
            return
        }
        // True for a LinearLayoutManager, including its subclass GridLayoutManager, whose
        // orientation matches mOrientation; margins are applied only then.
        val supportMargin = isSupportMargin(layoutManager)
        canvas.save()
        if (parent.clipChildren) {
            canvas.clipRect(mParentRect)
        }
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            // calculateItemDecorationsForChild returns the insets summed over every decoration on
            // the RecyclerView, so gaps added by other decorations are painted too.
            layoutManager.getDecoratedBoundsWithMargins(view, mChildOutRect.originalRect)
            layoutManager.calculateItemDecorationsForChild(view, mChildDecorationRect.originalRect)
            val pos = parent.getChildAdapterPosition(view)
            // Uses the cross-axis index here. In a 3-column vertical grid, spanIndex is the column
            // 0..2 and spanCount is 3. In a vertical linear list they are 0 and 1, so every
            // divider gets both margins.
            calculateItemPositionByDifferentOrientation(pos) { spanIndex, spanCount ->
                if (mChildDecorationRect.start > 0) {
                    // Copies the outer bounds, then narrows them to the strip at the start edge,
                    // exactly as wide as the start inset.
                    mDrawRect.originalRect.set(mChildOutRect.originalRect)
                    mDrawRect.end = mDrawRect.start + mChildDecorationRect.start
                    onDrawDivider(canvas, supportMargin, spanIndex, spanCount)
                }
                if (mChildDecorationRect.end > 0) {
                    mDrawRect.originalRect.set(mChildOutRect.originalRect)
                    // Same for the end edge, measured back from the outer end.
                    mDrawRect.start = mDrawRect.end - mChildDecorationRect.end
                    onDrawDivider(canvas, supportMargin, spanIndex, spanCount)
                }
            }
        }
        // Undoes the clip set above.
        canvas.restore()
    }

    /**
     * Only the first span is indented by mStartMargin and only the last by mEndMargin, both on the
     * cross axis; a single-span layout gets both.
     */
    private fun onDrawDivider(canvas: Canvas, isSupportMargin: Boolean, spanIndex: Int, spanCount: Int) {
        if (isSupportMargin) {
            mDrawRect.setOtherMargin(if (spanIndex == 0) mStartMargin else 0, if (spanIndex == spanCount - 1) mEndMargin else 0)
        }
        // onDraw returns before its loop when mDrawable is null, so these calls run only after
        // that check.
        mDrawable!!.bounds = mDrawRect.originalRect
        mDrawable!!.draw(canvas)
    }

    fun isSupportMargin(layoutManager: RecyclerView.LayoutManager): Boolean {
        return layoutManager is LinearLayoutManager && layoutManager.orientation == mOrientation
    }

    private fun initLayoutManagerWrapper(layoutManager: RecyclerView.LayoutManager) {
        // Keeps the wrapper while it still wraps the same layout manager, so swapping managers
        // rebuilds it.
        if (layoutManagerWrapper?.layoutManager == layoutManager) {
            return
        }
        layoutManagerWrapper = layoutManager.getLayoutMangerWrapper()
    }

    private fun calculateItemPositionBySameOrientation(position: Int, block: (Int, Int) -> Unit) {
        calculateItemPosition({ it == mOrientation }, position, block)
    }

    private fun calculateItemPositionByDifferentOrientation(position: Int, block: (Int, Int) -> Unit) {
        calculateItemPosition({ it != mOrientation }, position, block)
    }

    /**
     * Passes the group index and group count when orientationBlock accepts the layout's
     * orientation, and the span index and span count otherwise; with no wrapper the block is never
     * called.
     */
    private fun calculateItemPosition(orientationBlock: (Int) -> Boolean, position: Int, block: (Int, Int) -> Unit) {
        layoutManagerWrapper?.let {
            if (orientationBlock(it.orientation)) {
                block(it.getSpanGroupIndex(position), it.spanGroupCount)
            } else {
                block(it.getSpanIndex(position), it.spanCount)
            }
        }
    }

    /**
     * verticalDivider makes VERTICAL decorations and horizontalDivider HORIZONTAL ones. Passing
     * color 0 gives a fully transparent ColorDrawable, so only the spacing shows.
     */
    companion object {
        @JvmStatic
        fun verticalDivider(dividerSize: Float): DividerItemDecoration {
            return verticalDivider(dividerSize, 0)
        }

        @JvmStatic
        fun verticalDivider(dividerSize: Float, color: Int): DividerItemDecoration {
            return verticalDivider(dividerSize, ColorDrawable(color))
        }

        @JvmStatic
        fun verticalDivider(dividerSize: Float, drawable: Drawable?): DividerItemDecoration {
            return newInstance(RecyclerView.VERTICAL, dividerSize, drawable)
        }

        @JvmStatic
        fun horizontalDivider(dividerSize: Float): DividerItemDecoration {
            return horizontalDivider(dividerSize, 0)
        }

        @JvmStatic
        fun horizontalDivider(dividerSize: Float, color: Int): DividerItemDecoration {
            return horizontalDivider(dividerSize, ColorDrawable(color))
        }

        @JvmStatic
        fun horizontalDivider(dividerSize: Float, drawable: Drawable?): DividerItemDecoration {
            return newInstance(RecyclerView.HORIZONTAL, dividerSize, drawable)
        }

        @JvmStatic
        fun newInstance(orientation: Int, dividerSize: Float, drawable: Drawable? = null): DividerItemDecoration {
            return DividerItemDecoration(orientation).apply {
                setDividerSize(dividerSize)
                setDrawable(drawable)
            }
        }
    }

}
