package com.peltemex.driver.views.dialog.orderapply;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peltemex.driver.R;

/**
 * Warning before a reassignment is submitted: the server's message, a confirm button
 * (tvOrderApplyWarmConfirm) whose click goes to the owner, and a cancel button that closes it.
 */
public class OrderApplyWarmPromptDialog extends Dialog {

    private final TextView tvMsg;
    private final TextView tvConfirm;

    public OrderApplyWarmPromptDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_order_apply_warm_prompt);
        tvMsg = getWindow().getDecorView().findViewById(R.id.tvOrderApplyWarmMsg);
        tvConfirm = getWindow().getDecorView().findViewById(R.id.tvOrderApplyWarmConfirm);
        getWindow().getDecorView().findViewById(R.id.tvOrderApplyWarmCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMsg(String msg) {
        tvMsg.setText(msg);
    }

    public void setConfirmMsg(View.OnClickListener listener) {
        tvConfirm.setOnClickListener(listener);
    }
}
