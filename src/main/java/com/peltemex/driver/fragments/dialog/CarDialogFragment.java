/*
 * Shows a non-cancelable CarDialog whose message comes from the "extra_content" argument, falling
 * back to the order_cancel string. The positive button finishes the host activity only when
 * EXTRA_FINISH_MYSELF is true.
 */
package com.peltemex.driver.fragments.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.peltemex.driver.R;
import com.peltemex.driver.views.dialog.CarDialog;

public class CarDialogFragment extends DialogFragment{
    public static final String EXTRA_FINISH_MYSELF = "extra_finish_myself";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(getActivity());
    }

    private CarDialog createDialog(Context context) {
        final CarDialog dialog = new CarDialog(context);
        dialog.setPostiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults to false, so with no arguments or no flag the click leaves the activity
                // open.
                boolean isFinish = false;
                if (getArguments() != null) {
                    isFinish = getArguments().getBoolean(EXTRA_FINISH_MYSELF, false);
                }
                if (isFinish) {
                    getActivity().finish();//消失关闭当前activity
                }
            }
        });
        // Back-press and outside touches cannot close this dialog; only its buttons can.
        dialog.setCancelable(false);
        String content = getResources().getString(R.string.order_cancel);
        if (getArguments() != null) {
            // The message key is a literal string rather than a constant, so callers must pass
            // exactly "extra_content".
            content = getArguments().getString("extra_content", content);
        }
        dialog.setMessage(content);
        return dialog;
    }
}
