/*
 * Asks the user to confirm a phone call and, on the positive button, dials mDialNumber through
 * IntentUtil.doCall. The number is resolved in onCreate from the service_dial_number resource
 * unless the EXTRA_DIAL_NUMBER argument overrides it. The negative button has an empty listener.
 */
package com.peltemex.driver.fragments.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.peltemex.driver.R;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.views.dialog.CarDialog;

public class DialDialogFragment extends DialogFragment {
    public static final String EXTRA_DIAL_NUMBER = "extra_dial_number";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog, so the number is set before the positive listener
        // can read it.
        mDialNumber = getResources().getString(R.string.service_dial_number);
        if (getArguments() != null) {
            // The resource value stays in place when the argument key is absent.
            mDialNumber = getArguments().getString(EXTRA_DIAL_NUMBER, mDialNumber);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(getActivity());
    }

    private CarDialog createDialog(Context context) {
        final CarDialog dialog = new CarDialog(context);
        dialog.setPostiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.doCall(mDialNumber);
            }
        });
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.setMessage(getActivity().getText(R.string.dial_confirm_title));
        return dialog;
    }


    /**
     * Null until onCreate; read only when the positive button is clicked.
     */
    private String mDialNumber = null;
}
