/*
 * Shows a non-cancelable CarDialog holding the load_ing layout with the loading text. dismiss is
 * routed to dismissAllowingStateLoss so the loading dialog can be closed even after the host has
 * saved its state.
 */
package com.peltemex.driver.fragments.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.peltemex.driver.R;
import com.peltemex.driver.views.dialog.CarDialog;

public class LoadingDialogFragment extends DialogFragment {

    public static final String TAG = "LoadingDialogFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(getActivity());
    }

    private CarDialog createDialog(Context context) {
        final CarDialog dialog = new CarDialog(context);
        // 获取view
        View layout = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.load_ing,null);
        ((TextView)layout.findViewById(R.id.textView1)).setText(R.string.loading_state);
        dialog.setView(layout);
        // The user cannot close the loading dialog; the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void dismiss() {
        // A plain dismiss after state is saved throws IllegalStateException; this variant commits
        // anyway.
        dismissAllowingStateLoss();
    }
}
