/*
 * Builds a general alert dialog from one layout whose title, message and button views are looked
 * up once in init and then filled in by setters. Each setter makes its view visible, so a caller
 * shows only the parts it sets. Buttons come either as the fixed confirm and cancel views, or as a
 * row of equal-width text views added at runtime to btnLinear by setMultiMsg or setButtons. The
 * nested Builder records values and, in create, copies onto the dialog it made in its constructor
 * only those that are complete.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.models.TextNotifyModel;
import com.peltemex.driver.utils.HLCarLinkManager;

import java.util.List;

public class ZAlertDialog extends Dialog {

    /**
     * Callback for confirm and cancel taps; it receives the dialog itself, so the handler can
     * dismiss it or read its state.
     */
    public static interface DialogClickListener {
        void clickListener(ZAlertDialog dialog);
    }

    /**
     * Theme used by the one-argument constructor, and so also by the Builder's one-argument
     * constructor.
     */
    private static int defaultStyle = R.style.CommonDialog;

    private TextView tv_alert_title;
    private TextView tv_alert_msg;
    private TextView tv_alert_confirm;
    private TextView tv_alert_cancel;
    private LinearLayout btnLinear;

    public ZAlertDialog(Context context) {
        this(context, defaultStyle);
    }

    public ZAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * Runs from the constructor after super, so the window exists; every lookup below depends on
     * setContentView having inflated the layout first.
     */
    private void init() {
        setContentView(R.layout.dialog_alert);
        tv_alert_title = (TextView) getWindow().getDecorView().findViewById(R.id.tv_alert_title);
        tv_alert_msg = (TextView) getWindow().getDecorView().findViewById(R.id.tv_alert_msg);
        tv_alert_confirm = (TextView) getWindow().getDecorView().findViewById(R.id.tv_alert_confirm);
        tv_alert_cancel = (TextView) getWindow().getDecorView().findViewById(R.id.tv_alert_cancel);
        btnLinear = getWindow().getDecorView().findViewById(R.id.btn_linear);
    }

    /**
     * Overloads Dialog's setTitle(CharSequence), and a String argument picks this version, which
     * writes to the layout's own title view rather than the window title.
     */
    public void setTitle(String msg) {
        tv_alert_title.setVisibility(View.VISIBLE);
        tv_alert_title.setText(msg);
    }

    public void setMsg(String msg) {
        tv_alert_msg.setVisibility(View.VISIBLE);
        tv_alert_msg.setText(msg);
    }

    public void setMsgGravity(int gravity) {
        tv_alert_msg.setGravity(gravity);
    }

    /**
     * LinkMovementMethod lets clickable spans such as links in the text react to taps; the String
     * overload does not set it.
     */
    public void setMsg(Spanned span) {
        tv_alert_msg.setVisibility(View.VISIBLE);
        tv_alert_msg.setText(span);
        tv_alert_msg.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Takes a plain view listener, so the tap does not receive the dialog; any earlier listener on
     * the confirm view is replaced.
     */
    public void setConfirmMsg(String msg, View.OnClickListener listener) {
        tv_alert_confirm.setVisibility(View.VISIBLE);
        tv_alert_confirm.setText(msg);
        tv_alert_confirm.setOnClickListener(listener);
    }

    /**
     * Wraps the callback so it gets this dialog; a null listener leaves a visible button whose
     * taps do nothing. Nothing here dismisses the dialog.
     */
    public void setConfirmMsg(String msg, final DialogClickListener listener) {
        tv_alert_confirm.setVisibility(View.VISIBLE);
        tv_alert_confirm.setText(msg);
        tv_alert_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickListener(ZAlertDialog.this);
                }
            }
        });
    }

    public void setCancelMsg(String msg, View.OnClickListener listener) {
        tv_alert_cancel.setVisibility(View.VISIBLE);
        tv_alert_cancel.setText(msg);
        tv_alert_cancel.setOnClickListener(listener);
    }

    /**
     * Same wrapping as the confirm version: a null listener gives a visible cancel button that
     * ignores taps.
     */
    public void setCancelMsg(String msg, final DialogClickListener listener) {
        tv_alert_cancel.setVisibility(View.VISIBLE);
        tv_alert_cancel.setText(msg);
        tv_alert_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickListener(ZAlertDialog.this);
                }
            }
        });
    }

    /**
     * A null or empty list leaves btnLinear untouched; otherwise its current children are removed
     * and one button per string is added in list order.
     */
    public void setMultiMsg(List<String> msgList, final DialogInterface.OnClickListener listener) {
        if (msgList != null && msgList.size() > 0) {
            btnLinear.removeAllViews();
            for (int i = 0; i < msgList.size(); i++) {
                // Copy of the loop counter captured by the click handler, so each button reports
                // its own position: with ["A","B","C"], tapping B calls listener.onClick(dialog,
                // 1).
                final int index = i;
                TextView tv = new TextView(getContext());
                tv.setText(msgList.get(index));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(ZAlertDialog.this, index);
                        }
                    }
                });
                // Zero width plus weight 1 splits the row evenly: three items each take a third of
                // btnLinear's width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                tv.setLayoutParams(params);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv.setTextColor(Color.BLACK);
                tv.setGravity(Gravity.CENTER);
                btnLinear.addView(tv);
            }
        }
    }

    /**
     * A null list does nothing. Exactly two entries reuse the fixed cancel and confirm views; any
     * other count, including zero (which just clears the row), builds a dynamic row as setMultiMsg
     * does.
     */
    public void setButtons(List<TextNotifyModel.LinkData> list, final long msgId) {
        if (list != null) {
            if (list.size() == 2) {
                // First entry goes to the cancel view and second to confirm: for [A, B], A's label
                // sits on cancel and B's on confirm.
                final TextNotifyModel.LinkData linkData1 = list.get(0);
                tv_alert_cancel.setText(linkData1.getDesc());
                tv_alert_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = linkData1.getUrl();
                        // Dismisses before navigating, then calls setMsgHasRead with the id passed
                        // to setButtons; an empty or null url skips navigation but still
                        // dismisses. Navigation is given the application instance, not the
                        // dialog's context.
                        ZAlertDialog.this.dismiss();
                        if (!TextUtils.isEmpty(url)) {
                            HLCarLinkManager.navigateByUrl(HLApplication.getInstance(), url);
                        }
                        setMsgHasRead(msgId);
                    }
                });
                final TextNotifyModel.LinkData linkData2 = list.get(1);
                tv_alert_confirm.setText(linkData2.getDesc());
                tv_alert_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = linkData2.getUrl();
                        ZAlertDialog.this.dismiss();
                        if (!TextUtils.isEmpty(url)) {
                            HLCarLinkManager.navigateByUrl(HLApplication.getInstance(), url);
                        }
                        setMsgHasRead(msgId);
                    }
                });
                // Both fixed views are made visible here because this path does not go through
                // setConfirmMsg or setCancelMsg, which would otherwise do it.
                tv_alert_cancel.setVisibility(View.VISIBLE);
                tv_alert_confirm.setVisibility(View.VISIBLE);
            } else {
                // Same row layout as setMultiMsg, but each tap dismisses and navigates by the
                // item's url instead of reporting an index.
                btnLinear.removeAllViews();
                for (final TextNotifyModel.LinkData item : list) {
                    TextView tv = new TextView(getContext());
                    tv.setText(item.getDesc());
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = item.getUrl();
                            ZAlertDialog.this.dismiss();
                            if (!TextUtils.isEmpty(url)) {
                                HLCarLinkManager.navigateByUrl(HLApplication.getInstance(), url);
                            }
                            setMsgHasRead(msgId);
                        }
                    });
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.weight = 1;
                    tv.setLayoutParams(params);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tv.setTextColor(Color.BLACK);
                    tv.setGravity(Gravity.CENTER);
                    btnLinear.addView(tv);
                }
            }
        }
    }

    private void setMsgHasRead(long msgId) {
    }

    /**
     * Collects settings and applies them in create to the single dialog made in its constructor;
     * calling create or show again reuses that same instance and reapplies the settings.
     */
    public static class Builder {

        private final ZAlertDialog mDialog;
        private String mTitle;
        private String mMsg;
        private String mConfirmMsg;
        private String mCancelMsg;
        private List<String> mMultiMsg;
        private DialogClickListener mConfirmListener;
        private DialogClickListener mCancelListener;
        private DialogInterface.OnClickListener mMultiListener;
        /**
         * Defaults to true; create applies it to both outside-touch and back-key cancelling, so
         * false blocks both.
         */
        private boolean mCancel = true;

        public Builder(Context context) {
            mDialog = new ZAlertDialog(context);
        }

        public Builder(Context context, int themeResId) {
            mDialog = new ZAlertDialog(context, themeResId);
        }

        public Builder setTitle(String msg) {
            mTitle = msg;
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

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mCancel = cancel;
            return this;
        }

        public Builder setMultiMsg(List<String> msgList, DialogInterface.OnClickListener listener) {
            mMultiMsg = msgList;
            mMultiListener = listener;
            return this;
        }

        public ZAlertDialog create() {
            if (!TextUtils.isEmpty(mTitle)) {
                mDialog.setTitle(mTitle);
            }
            if (!TextUtils.isEmpty(mMsg)) {
                mDialog.setMsg(mMsg);
            }
            // A button is applied only when both its text and listener are present; text without a
            // listener, or the reverse, leaves that button untouched.
            if (!TextUtils.isEmpty(mConfirmMsg) && mConfirmListener != null) {
                mDialog.setConfirmMsg(mConfirmMsg, mConfirmListener);
            }
            if (!TextUtils.isEmpty(mCancelMsg) && mCancelListener != null) {
                mDialog.setCancelMsg(mCancelMsg, mCancelListener);
            }
            // Runs after confirm and cancel are applied, so a non-empty list clears btnLinear's
            // children last; a null mMultiListener still gives buttons, which ignore taps.
            if (mMultiMsg != null && mMultiMsg.size() > 0) {
                mDialog.setMultiMsg(mMultiMsg, mMultiListener);
            }
            mDialog.setCanceledOnTouchOutside(mCancel);
            mDialog.setCancelable(mCancel);
            return mDialog;
        }

        /**
         * Calls create and then shows; the returned dialog is the builder's own instance.
         */
        public ZAlertDialog show() {
            ZAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

    }

}
