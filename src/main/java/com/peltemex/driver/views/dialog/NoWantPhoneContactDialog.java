/*
 * Shows a two-button confirm dialog from the no_want_phone_contact_dialog layout. It is set up
 * either directly through setConfirmMsg and setCancelMsg or through the nested Builder. The
 * Builder creates its dialog instance when constructed, stores texts and listeners, and applies
 * them in create(); show() is create() followed by Dialog.show(). Click callbacks receive the
 * dialog itself, and nothing closes it automatically, so a listener that wants the dialog gone
 * must dismiss it.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltemex.driver.R;

/**
 * Views are looked up once in init() during construction, so the setters work whether they are
 * called before or after show().
 */
@Deprecated
public class NoWantPhoneContactDialog extends Dialog {

    private static int defaultStyle = R.style.CommonDialog;
    private LinearLayout btnLinear;

    private TextView tv_alert_confirm; // 确定按钮
    private TextView tv_alert_cancel; // 取消按钮

    public NoWantPhoneContactDialog(Context context) {
        this(context, defaultStyle);
    }

    public NoWantPhoneContactDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        setContentView(R.layout.no_want_phone_contact_dialog);
        tv_alert_confirm = (TextView) getWindow().getDecorView().findViewById(R.id.no_wang_contact__confirm);
        tv_alert_cancel = (TextView) getWindow().getDecorView().findViewById(R.id.no_wang_contact_cancel);
        btnLinear = (LinearLayout) getWindow().getDecorView().findViewById(R.id.btn_linear);
    }

    /**
     * 设置点击确定按钮信息
     */
    public void setConfirmMsg(String msg, View.OnClickListener listener) {
        tv_alert_confirm.setText(msg);
        tv_alert_confirm.setOnClickListener(listener);
    }

    /**
     * Wraps the listener so it receives this dialog instead of the clicked view. A null listener
     * is checked at click time, which makes the button do nothing.
     */
    public void setConfirmMsg(String msg, final DialogClickListener listener) {
        tv_alert_confirm.setText(msg);
        tv_alert_confirm.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickListener(NoWantPhoneContactDialog.this);
                }
            }
        });
    }

    /**
     * 设置点击取消按钮信息
     */
    public void setCancelMsg(String msg, View.OnClickListener listener) {
        // Set visible on every call, while the confirm setters never change visibility.
        tv_alert_cancel.setVisibility(View.VISIBLE);
        tv_alert_cancel.setText(msg);
        tv_alert_cancel.setOnClickListener(listener);
    }


    public void setCancelMsg(String msg, final DialogClickListener listener) {
        tv_alert_cancel.setVisibility(View.VISIBLE);
        tv_alert_cancel.setText(msg);
        tv_alert_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickListener(NoWantPhoneContactDialog.this);
                }
            }
        });
    }

    public interface DialogClickListener {
        public void clickListener(NoWantPhoneContactDialog dialog);
    }

    public static class Builder {
        /**
         * Defaults to true; create() applies it to both outside-touch and back-key cancelling.
         */
        private boolean mCancel = true;
        private String mTitle;
        private String mMsg;

        private String mConfirmMsg;
        private String mCancelMsg;

        private DialogClickListener mConfirmListener;
        private DialogClickListener mCancelListener;

        /**
         * Created eagerly in the constructor and final, so repeated create() calls reapply the
         * stored settings to the same instance instead of building a new dialog.
         */
        private final NoWantPhoneContactDialog mDialog;

        public Builder(Context context) {
            mDialog = new NoWantPhoneContactDialog(context);
        }

        public Builder(Context context, int theme) {
            mDialog = new NoWantPhoneContactDialog(context, theme);
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMsg(String msg) {
            mMsg = msg;
            return this;
        }

        public Builder setConfirmMsg(String msg, DialogClickListener listener) {
            mConfirmMsg = msg;
            mConfirmListener = listener;
            return this;
        }

        public Builder setCancelMsg(String msg, DialogClickListener listener) {
            mCancelMsg = msg;
            mCancelListener = listener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean flag) {
            mCancel = flag;
            return this;
        }

        public NoWantPhoneContactDialog create() {
            // A null or empty title leaves the window title untouched.
            if (!TextUtils.isEmpty(mTitle)) {
                mDialog.setTitle(mTitle);
            }

            // A button is configured only when its text is non-empty and its listener is non-null.
            // If either is missing, the button keeps whatever text and click handling it already
            // had.
            if (!TextUtils.isEmpty(mConfirmMsg)) {
                if (mConfirmListener != null) {
                    mDialog.setConfirmMsg(mConfirmMsg, mConfirmListener);
                }
            }

            if (!TextUtils.isEmpty(mCancelMsg)) {
                if (mCancelListener != null) {
                    mDialog.setCancelMsg(mCancelMsg, mCancelListener);
                }
            }
            mDialog.setCanceledOnTouchOutside(mCancel);
            // When mCancel is false, back presses are blocked as well as outside touches, so the
            // dialog closes only through code, such as a listener calling dismiss().
            mDialog.setCancelable(mCancel);
            return mDialog;
        }

        public NoWantPhoneContactDialog show() {
            NoWantPhoneContactDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

}
