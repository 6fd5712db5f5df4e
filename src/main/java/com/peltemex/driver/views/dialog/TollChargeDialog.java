/*
 * Asks for a toll charge in a text field with two buttons. Both buttons report to one
 * OnBtnsClickListener, with a flag that is true only for the OK button. The caller reads the typed
 * value through getCharge, and the field is cleared each time the dialog is shown.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltemex.driver.R;

public class TollChargeDialog extends Dialog {

    private EditText chargeEditText;
    private TextView noBtn;
    private TextView okBtn;

    private OnBtnsClickListener onBtnsClickListener;

    public TollChargeDialog(Context context) {
        super(context, R.style.CommonDialog);
        init();
    }

    private void init() {
        setContentView(R.layout.toll_charge_dialog_layout);
        chargeEditText = findViewById(R.id.toll_charge_edit_text);
        noBtn = findViewById(R.id.toll_charge_no_btn);
        okBtn = findViewById(R.id.toll_charge_ok_btn);

        noBtn.setOnClickListener(btnClickListener);
        okBtn.setOnClickListener(btnClickListener);
    }

    public String getCharge() {
        // Returns the raw text with no parsing. It is empty after show until the user types.
        return chargeEditText.getText().toString();
    }

    @Override
    public void show() {
        super.show();
        // Clearing on every show stops an earlier entry from reappearing when the same instance is
        // shown again.
        chargeEditText.setText("");
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init attaches it to both buttons.
     */
    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onBtnsClickListener != null) {
                // Neither button dismisses the dialog here; closing is left to the listener.
                onBtnsClickListener.onBtnClicked(v == okBtn);
            }
        }
    };

    public void setOnBtnsClickListener(OnBtnsClickListener onBtnsClickListener1) {
        this.onBtnsClickListener = onBtnsClickListener1;
    }

    public interface OnBtnsClickListener {
        void onBtnClicked(boolean isOkBtn);
    }
}
