/*
 * Wraps the fragment's content view in a LoadViewHelper so subclasses can switch it between
 * loading, error and restored states. findViews builds the helper from the view whose id
 * getContentResId returns. The onLoading, onLoadSuccess and onLoadFailed methods therefore work
 * only after findViews has run. A click on the error view calls onReLoad.
 */
package com.peltemex.driver.fragments;

import android.view.View;

import com.peltemex.driver.views.loadhelper.LoadViewHelper;

public abstract class AbsLoadStateFragment extends AbsLoadDialogStateFragment {

    private LoadViewHelper mLoadViewHelper;

    protected abstract int getContentResId();

    @Override
    protected void findViews(View view) {
        initLoadHelper(view);
    }

    protected void onReLoad() {
        //child override methods
    }

    private void initLoadHelper(View view) {
        final View contentView = view.findViewById(getContentResId());
        // Fails while the view is being built if the layout lacks the content id, rather than
        // later on a null helper.
        if (contentView == null) {
            throw new IllegalArgumentException("The Load Layout is null");
        }
        mLoadViewHelper = new LoadViewHelper(contentView);
    }

    protected void onLoading() {
        mLoadViewHelper.showLoading();
    }

    protected void onLoading(String msg) {
        mLoadViewHelper.showLoading(msg);
    }

    protected void onLoadSuccess() {
        mLoadViewHelper.restore();
    }

    protected void onLoadFailed() {
        mLoadViewHelper.showError(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onReLoad();
            }
        });
    }
}
