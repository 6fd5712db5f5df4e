package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;

import com.peltemex.driver.R;

/**
 * Loading dialog (the dialog_loading layout) that a touch outside does not close.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
