/*
 * Shows a dialog with a title, a message, and confirm and cancel buttons taken from one layout.
 * Each setter fills its view and forces it visible. The Builder stores the values and applies them
 * in create(), skipping any part whose text is empty or whose listener is missing. The button
 * listeners get the dialog itself, so they decide whether it closes.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltemex.driver.R;

public class GetFreDialog extends Dialog {

    private TextView tv_getfree_title;
    private TextView tv_getfree_msg;
    private TextView tv_getfree_confirm;
    private TextView tv_getfree_cancel;

    private static int defaultStyle = R.style.CommonDialog;


    public GetFreDialog(Context context) {
        this(context, defaultStyle);
    }

    public GetFreDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * setContentView must run first; the views looked up through the decor view exist only after
     * the layout is inflated.
     */
    private void init() {

        setContentView(R.layout.dialog_getfre);

        tv_getfree_title = (TextView) getWindow().getDecorView().findViewById(R.id.tv_getfre_title);
        tv_getfree_msg = (TextView) getWindow().getDecorView().findViewById(R.id.tv_getfre_msg);
        tv_getfree_confirm = (TextView) getWindow().getDecorView().findViewById(R.id.tv_getfre_confirm);
        tv_getfree_cancel = (TextView) getWindow().getDecorView().findViewById(R.id.tv_getfre_cancel);
    }

    /**
     * Takes a String, so calls with a String use this overload and fill the custom title view.
     * Calls with another CharSequence still go to Dialog.setTitle.
     */
    public void setTitle(String title){
        tv_getfree_title.setVisibility(View.VISIBLE);
        tv_getfree_title.setText(title);
    }

    public void setMsg(String msg){
        tv_getfree_msg.setVisibility(View.VISIBLE);
        tv_getfree_msg.setText(msg);
    }

    /**
     * Changes alignment only; unlike the text setters, it leaves visibility alone.
     */
    public void setMsgGravity(int gravity){
        tv_getfree_msg.setGravity(gravity);
    }

    public void setMsg(Spanned spannedMsg){
        tv_getfree_msg.setVisibility(View.VISIBLE);
        tv_getfree_msg.setText(spannedMsg);
    }

    /**
     * The plain click listener is attached as given; it does not receive the dialog.
     */
    public void setConfirmMsg(String msg,View.OnClickListener clickListener){
        tv_getfree_confirm.setVisibility(View.VISIBLE);
        tv_getfree_confirm.setText(msg);
        tv_getfree_confirm.setOnClickListener(clickListener);
    }

    /**
     * Wraps the listener so it receives this dialog. With a null listener the button is still
     * shown, but clicking does nothing.
     */
    public void setConfirmMsg(String msg, final DialogClickListener listener){
        tv_getfree_confirm.setVisibility(View.VISIBLE);
        tv_getfree_confirm.setText(msg);
        tv_getfree_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.clickListener(GetFreDialog.this);
                }
            }
        });
    }

    public void setCancelMsg(String msg,View.OnClickListener clickListener){
        tv_getfree_cancel.setVisibility(View.VISIBLE);
        tv_getfree_cancel.setText(msg);
        tv_getfree_cancel.setOnClickListener(clickListener);
    }

    public void setCancelMsg(String msg, final DialogClickListener listener){
        tv_getfree_cancel.setVisibility(View.VISIBLE);
        tv_getfree_cancel.setText(msg);
        tv_getfree_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.clickListener(GetFreDialog.this);
                }
            }
        });
    }



    /**
     * The dialog is created in the Builder constructor, so every create() or show() call on one
     * Builder configures and returns the same instance.
     */
    public static class Builder{
        private String mTitle;
        private String mMsg;

        private String mConfirmMsg;
        private String mCancelMsg;

        private DialogClickListener mConfirmListener;
        private DialogClickListener mCancelListener;
        /**
         * Defaults to true, so the dialog can be cancelled unless the caller turns this off.
         */
        private boolean mCancel = true;

        private final GetFreDialog mDialog;

        public Builder(Context context) {
            mDialog = new GetFreDialog(context);
        }

        public Builder(Context context, int themeResId){
            mDialog = new GetFreDialog(context,themeResId);
        }

        public Builder setTitle(String title){
            mTitle = title;
            return this;
        }

        public Builder setMsg(String msg){
            mMsg = msg;
            return this;
        }

        public Builder setConfirmMsg(String msg, DialogClickListener clickListener){
            mConfirmMsg = msg;
            mConfirmListener = clickListener;
            return this;
        }

        public Builder setCancelMsg(String msg, DialogClickListener clickListener){
            mCancelMsg = msg;
            mCancelListener = clickListener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceldOutSide){
            mCancel = canceldOutSide;
            return this;
        }

        public GetFreDialog create(){

            if (!TextUtils.isEmpty(mTitle)){
                mDialog.setTitle(mTitle);
            }

            if (!TextUtils.isEmpty(mMsg)){
                mDialog.setMsg(mMsg);
            }

            // Needs both non-empty text and a listener; otherwise the confirm button is not set up
            // at all.
            if (!TextUtils.isEmpty(mConfirmMsg) && mConfirmListener != null){
                mDialog.setConfirmMsg(mConfirmMsg,mConfirmListener);
            }

            if (!TextUtils.isEmpty(mCancelMsg) && mCancelListener != null){
                mDialog.setCancelMsg(mCancelMsg,mCancelListener);
            }

            // One flag controls both touching outside the dialog and cancelling with the back key.
            mDialog.setCanceledOnTouchOutside(mCancel);
            mDialog.setCancelable(mCancel);

            return mDialog;
        }

        /**
         * Runs create() and then shows the dialog, returning it so the caller can dismiss it
         * later.
         */
        public GetFreDialog show(){
            GetFreDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Receives the dialog whose button was clicked.
     */
    public interface DialogClickListener{
        void clickListener(GetFreDialog dialog);
    }
}
