/*
 * Shows a dialog with a passenger-info row and a close icon. The close icon only dismisses the
 * dialog, and the caller supplies the row's click behaviour through setOnClickListener.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peltemex.driver.R;

public class SelectSmsContactsDialog extends Dialog{

    private static int defaultStyle = R.style.CommonDialog;
    private ImageView close;
    private RelativeLayout passengerInfoRl;

    public SelectSmsContactsDialog(Context context) {
        this(context, defaultStyle);
    }

    public SelectSmsContactsDialog(Context context, int style) {
        super(context, style);
        init();
    }

    private void init() {
        setContentView(R.layout.select_sms_contacts_dialog);
        passengerInfoRl = (RelativeLayout) (getWindow().getDecorView().findViewById(R.id.select_sms_passenger_info_rl));
        close = (ImageView)getWindow().getDecorView().findViewById(R.id.select_sms_close);
        // Closing fires no caller callback, so the caller cannot tell it apart from any other
        // dismissal.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces any earlier listener on the passenger-info row. This class does not dismiss the
     * dialog on that tap.
     */
    public void setOnClickListener(View.OnClickListener onClicListener){
        passengerInfoRl.setOnClickListener(onClicListener);
    }

}
