/*
 * Swaps views in and out of the original view's slot in its parent. The slot (parent, index and
 * layout params) is captured lazily on the first showLayout, so the original view must already be
 * attached to a parent by then; later swaps reuse that same slot.
 */
package com.peltemex.driver.views.loadhelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows another view in the place of the given view (same parent, index and layout params);
 * restoreView puts the original back.
 */
public class VaryViewHelper implements IVaryViewHelper {

	private final View view;
	private ViewGroup parentView;
	private int viewIndex;
	private ViewGroup.LayoutParams params;
	private View currentView;

	public VaryViewHelper(View view) {
		this.view = view;
	}

	private void init() {
		params = view.getLayoutParams();
		parentView = (ViewGroup) view.getParent();
		viewIndex = parentView.indexOfChild(view);
		currentView = view;
	}

	@Override
	public View getCurrentLayout() {
		return currentView;
	}

	@Override
	public void restoreView() {
		showLayout(view);
	}

	@Override
	public void showLayout(View view) {
		if (parentView == null) {
			init();
		}
		if (currentView == view) {
			return;
		}
		currentView = view;
		// Removes whatever occupies the slot now, then detaches the incoming view from any other
		// parent, because addView fails on a view that already has one.
		parentView.removeViewAt(viewIndex);
		ViewGroup oldParent = (ViewGroup) view.getParent();
		if (oldParent != null) {
			oldParent.removeView(view);
		}
		parentView.addView(view, viewIndex, params);
	}

	@Override
	public View inflate(int layoutId) {
		// Inflated with no parent, so the layout root's own params are dropped and the slot's
		// saved params are applied when it is shown.
		return LayoutInflater.from(view.getContext()).inflate(layoutId, null);
	}

	@Override
	public void showLayout(int layoutId) {
		showLayout(inflate(layoutId));
	}

	@Override
	public Context getContext() {
		return view.getContext();
	}

	@Override
	public View getView() {
		return view;
	}
}
