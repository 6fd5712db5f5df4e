package com.peltemex.driver.views.dialog.orderapply;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.peltemex.driver.R;

/**
 * Tells the driver a reassignment failed: a message and a confirm button that closes the dialog.
 */
public class OrderApplyFailDialog extends Dialog {

    private final TextView tvResultMsg;

    public OrderApplyFailDialog(Activity activity) {
        super(activity, R.style.CommonDialog);
        setContentView(R.layout.dialog_result);
        tvResultMsg = getWindow().getDecorView().findViewById(R.id.tv_result_msg);
        TextView confirm = getWindow().getDecorView().findViewById(R.id.tv_result_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shows the text the server gave for the failure (the driver's name, as sent).
     */
    public void setTvOrderApplyMsg(String msg) {
        tvResultMsg.setText(msg);
    }

    /**
     * Shows a message built by the caller.
     */
    public void Msg(String msg) {
        tvResultMsg.setText(msg);
    }
}
