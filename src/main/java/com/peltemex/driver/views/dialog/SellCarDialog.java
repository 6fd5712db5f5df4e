package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;

import com.peltemex.driver.R;

/**
 * Loading dialog shown while an in-car sale request runs; a touch outside does not close it.
 */
public class SellCarDialog extends Dialog {

    public SellCarDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
