// Stand-in for the MultiStateView library (com.kennyc.view.MultiStateView, 1.x), which is not
// served: a FrameLayout that shows one of its content, loading, error and empty views. The
// content is the child the layout gives it; the other three come from the layout attributes
// msv_loadingView, msv_errorView and msv_emptyView (layout ids, inflated into it), and
// msv_viewState picks the first state (0 content, 1 error, 2 empty, 3 loading).
package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private View mContentView;
    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;
    private int mViewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs == null) return;
        // The attributes are read by name, so the stand-in needs no R of its own; the app's
        // res declares them (values/attrs.xml) when a layout uses them.
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("msv_loadingView".equals(name)) {
                mLoadingView = inflateState(inflater, attrs.getAttributeResourceValue(i, 0));
            } else if ("msv_errorView".equals(name)) {
                mErrorView = inflateState(inflater, attrs.getAttributeResourceValue(i, 0));
            } else if ("msv_emptyView".equals(name)) {
                mEmptyView = inflateState(inflater, attrs.getAttributeResourceValue(i, 0));
            } else if ("msv_viewState".equals(name)) {
                mViewState = attrs.getAttributeIntValue(i, VIEW_STATE_CONTENT);
            }
        }
    }

    private View inflateState(LayoutInflater inflater, int layoutId) {
        if (layoutId == 0) return null;
        View view = inflater.inflate(layoutId, this, false);
        addView(view);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mLoadingView && child != mErrorView && child != mEmptyView) {
                mContentView = child;
                break;
            }
        }
        setView();
    }

    public int getViewState() {
        return mViewState;
    }

    public void setViewState(int state) {
        if (state != mViewState) {
            mViewState = state;
            setView();
        }
    }

    /** Shows the view of the current state and hides the others; content shows when the state has no view. */
    private void setView() {
        View shown;
        switch (mViewState) {
            case VIEW_STATE_LOADING:
                shown = mLoadingView;
                break;
            case VIEW_STATE_ERROR:
                shown = mErrorView;
                break;
            case VIEW_STATE_EMPTY:
                shown = mEmptyView;
                break;
            default:
                shown = mContentView;
                break;
        }
        if (shown == null) shown = mContentView;
        View[] views = {mContentView, mLoadingView, mErrorView, mEmptyView};
        for (View view : views) {
            if (view != null) view.setVisibility(view == shown ? VISIBLE : GONE);
        }
    }
}
