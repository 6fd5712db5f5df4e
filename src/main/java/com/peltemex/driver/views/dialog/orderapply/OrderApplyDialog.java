package com.peltemex.driver.views.dialog.orderapply;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peltemex.driver.R;

/**
 * Result of a reassignment request: a message and one confirm button (tv_result_confirm) whose
 * click goes to the given listener.
 */
public class OrderApplyDialog extends Dialog {

    private final TextView tvResultMsg;
    private final TextView tvResultConfirm;

    public OrderApplyDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_result);
        tvResultMsg = getWindow().getDecorView().findViewById(R.id.tv_result_msg);
        tvResultConfirm = getWindow().getDecorView().findViewById(R.id.tv_result_confirm);
    }

    public void setMsg(String msg) {
        tvResultMsg.setText(msg);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        tvResultConfirm.setOnClickListener(listener);
    }
}
