/*
 * Draws list dividers for a RecyclerView with the theme's listDivider drawable, which the
 * constructor reads once. getItemOffsets reserves a gap below each item (vertical) or to its right
 * (horizontal), sized to the drawable's intrinsic height or width. onDraw then paints the drawable
 * into that gap through drawVertical or drawHorizontal, chosen by the stored orientation, so the
 * reserved space and the painted strip always have the same size.
 */
package com.peltemex.driver.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分割线
 * 有两种。纵向的和横向的
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 横向显示的属性
     */
    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    /**
     * 竖向显示的属性1
     */
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    /**
     * 系统自带的使用listDivider的属性来设置Item之间的分割线
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * Shared by getItemOffsets and both draw methods, so the gap each item reserves and the strip
     * painted into it use the same intrinsic size.
     */
    private Drawable mDivider;

    /**
     * Holds only HORIZONTAL_LIST or VERTICAL_LIST, as enforced by setOrientation, and is read on
     * every onDraw and getItemOffsets call.
     */
    private int mOrientation;

    /**
     * ATTRS has a single entry, so index 0 of the TypedArray is listDivider. The drawable is read
     * and the array recycled before the orientation is checked.
     */
    public DividerItemDecoration(Context context, int orientation) {
        // 获取listDivider属性的资源
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // 将Drawable放到mDivider
        mDivider = a.getDrawable(0);
        // 回收a，这是规范的习惯
        a.recycle();
        // 设置方向
        setOrientation(orientation);
    }

    /**
     * 设置方向，只有两种方向
     */
    public void setOrientation(int orientation) {
        // 如果设置的orientation不是横向或者竖向就抛异常
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            // Any other value, for example 2, is rejected here, so mOrientation can only ever hold
            // one of the two constants.
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    /**
     * 分割线怎么画
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // 分情况
        if (mOrientation == VERTICAL_LIST) {
            // Vertical lists get a horizontal strip under each child.
            drawVertical(c, parent);
        } else {
            // Given setOrientation's check, this branch runs only for HORIZONTAL_LIST.
            drawHorizontal(c, parent);
        }
    }

    /**
     * The strip spans the padded width and starts at the child's bottom plus its bottomMargin,
     * which is where getItemOffsets left the gap. Example: child bottom 200, margin 0, drawable
     * height 2 gives bounds top 200 and bottom 202. Only currently attached children are visited,
     * and the last one also gets a strip.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        // 内嵌左距离
        final int left = parent.getPaddingLeft();
        // 内嵌右距离
        final int right = parent.getWidth() - parent.getPaddingRight();
        // 孩子数量
        final int childCount = parent.getChildCount();
        // 遍历孩子，调用画出分割线的方法
        for (int i = 0; i < childCount; i++) {
            // 依次获取每个孩子View
            final View child = parent.getChildAt(i);
            // 获取每个孩子额params
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // top。是每个孩子的底部加上每个孩子的bottomMargin
            final int top = child.getBottom() + params.bottomMargin;
            // 这个bottom，是top加上分割线的高度
            final int bottom = top + mDivider.getIntrinsicHeight();
            // 边界，传如左，上，右，下（左和右就是这个parent的左右到内嵌）
            mDivider.setBounds(left, top, right, bottom);
            // 画出
            mDivider.draw(c);
        }
    }

    /**
     * Draws one strip to the right of every attached child, between the top and bottom padding.
     * Its left edge is the child's right plus its rightMargin, and its width comes from
     * getIntrinsicWidth.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // 内嵌上距离
        final int top = parent.getPaddingTop();
        // 内嵌下距离
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        // 孩子数
        final int childCount = parent.getChildCount();
        // 遍历孩子
        for (int i = 0; i < childCount; i++) {
            // 依次获取每个孩子
            final View child = parent.getChildAt(i);
            // 获取每个孩子的params
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // 这个left是每个分割线左边项目的右边加上这个项目的rightMargin
            final int left = child.getRight() + params.rightMargin;
            // 分割线右坐标，是在左坐标的基础上加上分割线的宽
            final int right = left + mDivider.getIntrinsicWidth();
            // 设置边界，传如左，上，右，下
            mDivider.setBounds(left, top, right, bottom);
            // 画出
            mDivider.draw(c);
        }
    }

    /**
     * 设置Item之间的分割线的高度
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,
                               RecyclerView parent) {
        // 如果是竖向
        if (mOrientation == VERTICAL_LIST) {
            // Example: a drawable 2 px high gives (0, 0, 0, 2), a 2 px gap under every item.
            // itemPosition is not checked, so the last item gets the gap too.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            // Horizontal lists reserve the drawable's intrinsic width on the right edge of each
            // item instead.
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
