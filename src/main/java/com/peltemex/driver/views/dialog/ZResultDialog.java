/*
 * Shows a single-button result dialog whose message and button views are found once in init. The
 * nested Builder keeps the message, the button text and a DialogInterface listener, and builds a
 * dialog only when all three are present, turning the button's plain click into a listener call on
 * the new dialog.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltemex.driver.R;

public class ZResultDialog extends Dialog {

    private static int defaultStyle = R.style.CommonDialog;

    private TextView tv_result_msg;
    private TextView tv_result_confirm;

    public ZResultDialog(Context context) {
        this(context, defaultStyle);
    }

    public ZResultDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public void init() {
        setContentView(R.layout.dialog_result);
        tv_result_msg = (TextView) getWindow().getDecorView().findViewById(R.id.tv_result_msg);
        tv_result_confirm = (TextView) getWindow().getDecorView().findViewById(R.id.tv_result_confirm);
    }

    public void setMsg(String msg) {
        tv_result_msg.setText(msg);
    }

    public void setConfirmMsg(String text, View.OnClickListener listener) {
        tv_result_confirm.setText(text);
        tv_result_confirm.setOnClickListener(listener);
    }

    public static class Builder {

        /**
         * Each build call creates a fresh dialog from this context, so repeated calls give
         * separate instances.
         */
        private Context context;
        private String result;
        private String btnText;
        private DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder result(String result) {
            this.result = result;
            return this;
        }

        public Builder btnText(String btnText) {
            this.btnText = btnText;
            return this;
        }

        public Builder btnListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Returns null when the result or button text is null or empty or no listener is set; show
         * checks for this, and direct callers of build must too.
         */
        public ZResultDialog build() {
            if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(btnText) && listener != null) {
                final ZResultDialog zResultDialog = new ZResultDialog(context);
                zResultDialog.setMsg(result);
                zResultDialog.setConfirmMsg(btnText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports which as 0 for the single button; the dialog is not dismissed
                        // here, so that is left to the listener.
                        Builder.this.listener.onClick(zResultDialog, 0);
                    }
                });
                return zResultDialog;
            }
            return null;
        }

        public ZResultDialog show() {
            ZResultDialog dialog = build();
            if (dialog != null) {
                dialog.show();
            }
            return dialog;
        }

    }

}
