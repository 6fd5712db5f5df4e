/*
 * Wraps a RecyclerView that it creates itself in a FrameLayout and switches between that list and
 * an optional empty view. setAdapter and setEmptyView each hook in their part and then call
 * update. An observer on the current adapter calls update again whenever rows are reset, inserted
 * or removed, so visibility follows the item count without the owner doing anything.
 */
package com.peltemex.driver.views.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with an empty view: the empty view shows while the adapter has no rows.
 */
public class EasyRecyclerView extends FrameLayout {

    private final RecyclerView mRecycler;
    private View mEmptyView;
    private RecyclerView.Adapter<?> mAdapter;

    /**
     * Registered only on the adapter held in mAdapter; each callback just recomputes visibility
     * from getItemCount, so the positions passed in are not needed.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecycler = new RecyclerView(context);
        addView(mRecycler, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        // The previous adapter is unhooked first, or its later changes would still flip this
        // view's visibility.
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        mRecycler.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        update();
    }

    /**
     * Replaces the empty view; it shows while the adapter is empty.
     */
    public void setEmptyView(View emptyView) {
        if (mEmptyView != null) {
            removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        if (emptyView != null) {
            // Added after the recycler, so it is drawn above the list in the frame.
            addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        update();
    }

    private void update() {
        boolean empty = mAdapter == null || mAdapter.getItemCount() == 0;
        if (mEmptyView != null) {
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        }
        // Without an empty view the list stays visible even when it has no rows; a null adapter
        // counts as empty.
        mRecycler.setVisibility(empty && mEmptyView != null ? GONE : VISIBLE);
    }
}
