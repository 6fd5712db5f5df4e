/*
 * Shows a loading dialog from a fixed layout; its message view is looked up on each call and
 * filled either with text passed to setMsg or with the message stored by the (Context, String)
 * constructor.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.peltemex.driver.R;

public class ZLoadingDialog extends Dialog {

    private static int defaultStyle = R.style.CommonDialog;

    private String msg;

    public ZLoadingDialog(Context context) {
        this(context, defaultStyle);
    }

    public ZLoadingDialog(Context context, String msg) {
        this(context, defaultStyle);
        this.msg = msg;
    }

    public ZLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_loading);
    }

    public void setMsg(String msg) {
        TextView tv = (TextView) getWindow().getDecorView().findViewById(R.id.tv_loading_msg);
        tv.setText(msg);
    }

    /**
     * Uses the stored msg, which stays null unless the (Context, String) constructor was used;
     * that constructor stores it only after init has built the layout.
     */
    public void setNewMsg() {
        TextView tv = (TextView) getWindow().getDecorView().findViewById(R.id.tv_loading_msg);
        tv.setText(msg);
    }

}
