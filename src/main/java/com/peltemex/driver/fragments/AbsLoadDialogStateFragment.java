/*
 * Keeps one lazily created loading dialog per fragment and shows or hides it while subclasses do
 * work. The dialog is shown only while the fragment is added and resumed. onStop and
 * onSaveInstanceState both dismiss it, allowing state loss, so it is not left attached once the
 * fragment stops or its state is saved.
 */
package com.peltemex.driver.fragments;

import android.os.Bundle;

import com.peltemex.driver.fragments.dialog.LoadingDialogFragment;

public abstract class AbsLoadDialogStateFragment extends AbstractFragment  {

    private LoadingDialogFragment mLoadingDialogFragment;

    protected void showLoadDialog() {
        if (!isAdded()) {
            return;
        }
        if (mLoadingDialogFragment == null) {
            mLoadingDialogFragment = new LoadingDialogFragment();
        }
        // If the fragment is not resumed the show request is dropped, not queued. The dialog's own
        // isAdded check stops a second call from adding it twice.
        if (mLoadingDialogFragment != null && isResumed() && !mLoadingDialogFragment.isAdded()) {
            mLoadingDialogFragment.show(getFragmentManager(), "LoadingDialogFragment");
        }
    }

    protected void dismissLoadDialog() {
        if (mLoadingDialogFragment != null && isAdded() && !isDetached()
                && mLoadingDialogFragment.isAdded()) {
                mLoadingDialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStop() {
        dismissLoadDialog();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mLoadingDialogFragment != null && isAdded() && !isDetached()) {
            dismissLoadDialog();
        }
        super.onSaveInstanceState(outState);
    }

}
