/*
 * LinearLayout shown in its own window through WindowManager, which the user can drag around the
 * screen while taps still reach its children. dispatchTouchEvent records where the touch went down
 * and turns the gesture into a drag once the finger moves more than 10 px on either axis. At that
 * point it sends the children a cancel event. On each move it shifts the window's x/y by the
 * finger's delta, clamped so the view stays on screen and above the bottom edge less the status
 * bar height. Gestures that stay within 10 px are dispatched normally, so children still receive
 * clicks.
 */
package com.peltemex.driver.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.peltemex.driver.utils.DisplayUtil;

public class DragLinearLayout extends LinearLayout {
    private WindowManager mWM;
    /**
     * The last raw position, updated after every move so that each move applies only the delta
     * since the previous event.
     */
    private int startX, startY;

    // 屏幕的高
    private int mScreenHeight;
    private int mScreenWidth;
    /**
     * firstX/firstY keep the touch-down position and are used only for the 10 px drag threshold.
     */
    private int firstX;
    private int firstY;

    private int mStateBarHeight;

    /**
     * Set once the threshold is crossed. From then on moves are no longer passed to the children.
     */
    private boolean mDragging;

    public DragLinearLayout(Context context) {
        this(context, null);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The application context's WindowManager is the one whose updateViewLayout moves this
        // window.
        mWM = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        mScreenHeight = DisplayUtil.getScreenHeight(context);
        mScreenWidth = DisplayUtil.getScreenWidth(context);
        mStateBarHeight=getStateBarHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the window itself moves, which would
                // shift view-relative coordinates during the drag.
                startX = firstX = (int) event.getRawX();
                startY = firstY= (int) event.getRawY();
                mDragging = false;
                // Returns super's result, so children can claim the gesture exactly as in a normal
                // layout.
                return super.dispatchTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                // Example: from (100,100) to (108,112) dy is 12 > 10, so dragging starts and the
                // children receive a cancel.
                if (!mDragging && (Math.abs(event.getRawX() - firstX) > 10 || Math.abs(event.getRawY() - firstY) > 10)) {
                    mDragging = true;
                    cancelChildren(event);
                }
                // Below the threshold the children still see every move.
                if (!mDragging) {
                    super.dispatchTouchEvent(event);
                }

                // Delta since the last event, not since touch down.
                int moveX = (int) (event.getRawX() - startX);
                int moveY = (int) (event.getRawY() - startY);
                if (mWM != null) {
                    // The cast needs the view to have been added with WindowManager.LayoutParams.
                    // Other layout params throw ClassCastException here.
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
                    int currentX = layoutParams.x;
                    int currentY = layoutParams.y;

                    int left = currentX + moveX;
                    int top = currentY + moveY;

                    /**
                     * 将移动量重新赋值
                     */
                    // 对左右边缘的处理
                    if ((left + getWidth()) > mScreenWidth) {
                        left = mScreenWidth - getWidth();
                    }
                    if (left < 0) {
                        left = 0;
                    }
                    // 对上下边缘的处理
                    if ((top + getHeight()+ mStateBarHeight) > mScreenHeight) {
                        top = mScreenHeight - getHeight()- mStateBarHeight;
                    }
                    if (top < 0) {
                        top = 0;
                    }
                    layoutParams.x = left;
                    layoutParams.y = top;
                    mWM.updateViewLayout(this, layoutParams);
                }

                // Updated even when mWM is null, so deltas never accumulate.
                startX = (int) event.getRawX();
                startY = (int) event.getRawY();
                // Moves fall through to return true and are consumed by this layout.
                break;
            case MotionEvent.ACTION_UP:
                // An UP more than 10 px from touch down is consumed so the children don't get a
                // click. If the threshold was crossed only on this UP, the children are cancelled
                // here first.
                if (Math.abs(event.getRawX() - firstX) > 10 || Math.abs(event.getRawY() - firstY) > 10) {
                    if (!mDragging) {
                        cancelChildren(event);
                    }
                    break;
                } else {
                    // A short gesture passes the UP through so a child can complete its click.
                    return super.dispatchTouchEvent(event);
                }
            case MotionEvent.ACTION_CANCEL:
                return super.dispatchTouchEvent(event);
        }
        // Drag moves and drag-ending UPs are consumed, as are any other actions.
        return true;
    }//end of dispatchTouchEvent method

    private void cancelChildren(MotionEvent event) {
        // A copy of the event with action CANCEL is dispatched to the children, then recycled
        // because obtain takes it from the MotionEvent pool.
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private int getStateBarHeight(){
        // Looks up the platform status bar height dimension. It is 0 when the resource is not
        // found.
        int resId=getResources().getIdentifier("status_bar_height","dimen","android");
        if (resId>0){
            return getResources().getDimensionPixelSize(resId);
        }else {
            return 0;
        }
    }
}
