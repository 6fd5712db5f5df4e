/*
 * Shows a dialog with a fixed layout; setMsg fills its message text view.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.peltemex.driver.R;

public class SendSmsVoicedDialog extends Dialog{

    private static int defaultStyle = R.style.CommonDialog;
    private String msg;

    public SendSmsVoicedDialog(Context context) {
        this(context, defaultStyle);
    }

    public SendSmsVoicedDialog(Context context, String msg) {
        this(context, defaultStyle);
        this.msg = msg;
    }
    public SendSmsVoicedDialog(Context context, int style) {
        super(context, style);
        init();
    }


    private void init() {
        // The layout is set during construction, so setMsg can find its view as soon as the dialog
        // exists.
        setContentView(R.layout.send_sms_voice_dialog);
    }

    public void setMsg(String txt){
        // The view is looked up again on every call instead of being cached in a field.
        TextView text = (TextView) (getWindow().getDecorView().findViewById(R.id.tv_send_voice));
        text.setText(txt);
    }


}
