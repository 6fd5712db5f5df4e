/*
 * Offers to open the system GPS settings: the positive button calls IntentUtil.startGPSSettings,
 * while the negative button has an empty listener.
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

public class OpenGPSDialogFragment extends DialogFragment {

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
        dialog.setPostiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the settings screen; nothing here checks whether GPS was turned on
                // afterwards.
                IntentUtil.startGPSSettings();
            }
        });
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.setMessage(getActivity().getText(R.string.open_gps_msg));
        return dialog;
    }
}
