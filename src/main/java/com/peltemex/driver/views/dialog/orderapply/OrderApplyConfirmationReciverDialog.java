/*
 * Shows a reassignment offer coming from another driver and lets the receiving driver accept or
 * refuse it within a 60-second countdown. Setters fill the order rows, and setOrderId must be
 * called before a button is tapped because both network requests send that id. Accept posts
 * OrderApplyReceive and refuse posts OrderApplyRefuse; each is followed at once by stopping the
 * countdown and dismissing, without waiting for the response. The countdown is recreated on every
 * onStart and stopped in onStop; when it ends on its own the dialog closes with no request sent.
 */
package com.peltemex.driver.views.dialog.orderapply;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.OrderApplyRefusemModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.CountDownTask;
import com.peltemex.driver.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class OrderApplyConfirmationReciverDialog extends Dialog {
    private static int defaultStyle = R.style.CommonDialog;
    private TextView tvResultMsg;
    private TextView orderApplyDriver;
    private TextView orderApplyDriverPhone;
    private TextView orderApplyCountDown;
    private TextView orderApplyCarTime;
    private TextView orderApplyCarType;
    private TextView orderApplyPrice;
    private TextView orderApplyStartPosition;
    private TextView orderApplyEndPosition;
    private LinearLayout orderApplyPriceLl;
    private TextView orderApplyRewardPriceTv;
    private LinearLayout orderApplyRewardPriceLl;
    private TextView tvConfirm;
    private TextView tvCancel;
    private CountDownTask mCountDownTask;
    /**
     * Read by the receive request's callback; it is assigned after init returns, which works
     * because it is only read on a later click.
     */
    private Context context;
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Length of the response window in seconds handed to CountDownTask.
     */
    private final int COUNT_DOWN_SECS = 60;
    private boolean  isConfirmReciver=false;

    public OrderApplyConfirmationReciverDialog(Context context) {
        this(context, defaultStyle);
        // The delegated constructor already stores context, so this assignment repeats it.
        this.context = context;
    }

    public OrderApplyConfirmationReciverDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
        this.context = context;
    }

    /**
     * Binds the views. The countdown runs while the dialog is shown, from onStart() to onStop().
     */
    public void init() {
        setContentView(R.layout.dialog_order_apply_confirmation_reciver);
        tvResultMsg = getWindow().getDecorView().findViewById(R.id.tv_result_msg);
        orderApplyDriver = getWindow().getDecorView().findViewById(R.id.orderApplyFromDriver);
        orderApplyDriverPhone = getWindow().getDecorView().findViewById(R.id.orderApplyDriverPhone);
        orderApplyCountDown = getWindow().getDecorView().findViewById(R.id.orderApplyCountDown);
        orderApplyPrice = getWindow().getDecorView().findViewById(R.id.orderApplyPrice);
        orderApplyCarType = getWindow().getDecorView().findViewById(R.id.orderApplyCarType);
        orderApplyCarTime = getWindow().getDecorView().findViewById(R.id.orderApplyCarTime);
        orderApplyStartPosition = getWindow().getDecorView().findViewById(R.id.orderApplyStartPosition);
        orderApplyEndPosition = getWindow().getDecorView().findViewById(R.id.orderApplyEndPosition);
        orderApplyPriceLl = getWindow().getDecorView().findViewById(R.id.orderApplyPriceLl);
        orderApplyRewardPriceLl = getWindow().getDecorView().findViewById(R.id.orderApplyRewardPriceLl);
        orderApplyRewardPriceTv = getWindow().getDecorView().findViewById(R.id.orderApplyRewardPriceTv);
        tvConfirm = getWindow().getDecorView().findViewById(R.id.tvConfirm);
        tvCancel = getWindow().getDecorView().findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCancel.setEnabled(true);
                isConfirmReciver=true;
                // The refusal request is fired first, then the countdown is stopped and the dialog
                // closed; its response arrives after dismissal.
                OrderApplyRefuse();
                stop();
                dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling blocks a second tap from posting a duplicate receive request; both
                // callbacks re-enable the button.
                tvConfirm.setEnabled(false);
                isConfirmReciver=true;
                Map<String, String> args = new HashMap<>();
                args.put("orderId", orderId);
                // The post is asynchronous, so stop and dismiss below run before either callback;
                // the callbacks only restore the button and, on error, toast the server message.
                NetUtils.getInstance().post(CarAPI.OrderApplyReceive, args, null, new CommonCallback<OrderApplyRefusemModel>(true, context) {
                    @Override
                    public void onSuccess(OrderApplyRefusemModel orderApplyRefusemModel) {
                        if (tvConfirm != null) {
                            tvConfirm.setEnabled(true);
                        }

                    }

                    @Override
                    public void onError(int requestCode, Exception ex, String msg) {
                        if (tvConfirm != null) {
                            tvConfirm.setEnabled(true);
                        }
                        ToastUtil.showShort(msg);

                    }
                });
                stop();
                dismiss();

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The countdown label is made visible again on each start because the listener's onStop
        // hides it; startCountDown then replaces any earlier task with a fresh one.
        orderApplyCountDown.setVisibility(View.VISIBLE);
        startCountDown();
    }

    @Override
    protected void onStop() {
        // Dialog.onStop also runs when the dialog is dismissed, so the countdown is stopped on
        // every path that hides it: accept, refuse, timeout or an outside dismiss.
        stop();
        super.onStop();
    }

    public void setMsg(String msg) {
        tvResultMsg.setText(msg);
    }

    public void setCar(String car) {
        if (!TextUtils.isEmpty(car)) {
            orderApplyDriver.setVisibility(View.VISIBLE);
            // The value is wrapped between a prefix label and a suffix label, not just prefixed.
            orderApplyDriver.setText(new StringBuffer().append("来自:").append(car).append("的改派订单").toString());
        } else {
            orderApplyDriver.setVisibility(View.GONE);
        }
    }

    public void setOrderPhone(String orderPhone) {
        if (!TextUtils.isEmpty(orderPhone)) {
            orderApplyDriverPhone.setVisibility(View.VISIBLE);
            orderApplyDriverPhone.setText(new StringBuffer().append("联系电话:").append(orderPhone).toString());
        } else {
            orderApplyDriverPhone.setVisibility(View.GONE);
        }
    }

    public void setOrderPrice(String orderPrice) {
        if (!TextUtils.isEmpty(orderPrice)) {
            orderApplyPriceLl.setVisibility(View.VISIBLE);
            orderApplyPrice.setVisibility(View.VISIBLE);
            orderApplyPrice.setText(orderPrice);
        } else {
            orderApplyPrice.setVisibility(View.GONE);
            orderApplyPriceLl.setVisibility(View.GONE);
        }
    }
    /**
     * Parses the text as a float: "12.5" shows the reward row with the text as given, "0" or "-3"
     * hides it, and null or empty also hides it. A non-numeric string such as "abc" makes
     * Float.parseFloat throw NumberFormatException out of this method.
     */
    public void setOrderRewardPrice(String orderRewardPrice) {

        if (!TextUtils.isEmpty(orderRewardPrice)) {
            Float rewardMoney=Float.parseFloat(orderRewardPrice);
            if(rewardMoney<=0){
                orderApplyRewardPriceTv.setVisibility(View.GONE);
                orderApplyRewardPriceLl.setVisibility(View.GONE);
            }else {
                orderApplyRewardPriceLl.setVisibility(View.VISIBLE);
                orderApplyRewardPriceTv.setVisibility(View.VISIBLE);
                orderApplyRewardPriceTv.setText(orderRewardPrice);
            }

        } else {
            orderApplyRewardPriceTv.setVisibility(View.GONE);
            orderApplyRewardPriceLl.setVisibility(View.GONE);
        }
    }

    public void setCarType(String carType) {
        if (!TextUtils.isEmpty(carType)) {
            orderApplyCarType.setVisibility(View.VISIBLE);
            orderApplyCarType.setText(new StringBuffer().append("车型").append(carType).toString());
        } else {
            orderApplyCarType.setVisibility(View.GONE);
        }
    }

    public void setCarTime(String carTime) {
        if (!TextUtils.isEmpty(carTime)) {
            orderApplyCarTime.setVisibility(View.VISIBLE);
            orderApplyCarTime.setText(carTime);
        } else {
            orderApplyCarTime.setVisibility(View.GONE);
        }

    }

    public void setSatrtPosition(String satrtPosition) {
        if (!TextUtils.isEmpty(satrtPosition)) {
            orderApplyStartPosition.setVisibility(View.VISIBLE);
            orderApplyStartPosition.setText(new StringBuffer().append("出发地:").append(satrtPosition).toString());
        } else {
            orderApplyStartPosition.setVisibility(View.GONE);
        }
    }

    public void setEndPosition(String endPosition) {
        if (!TextUtils.isEmpty(endPosition)) {
            orderApplyEndPosition.setVisibility(View.VISIBLE);
            orderApplyEndPosition.setText(new StringBuffer().append("目的地:").append(endPosition).toString());
        } else {
            orderApplyEndPosition.setVisibility(View.GONE);
        }

    }


    /**
     * Replaces the confirm listener installed in init, so after this call a confirm tap no longer
     * posts the receive request, stops the countdown or dismisses; the new listener does all of
     * that or nothing.
     */
    public void setConfirmMsg(String msg, View.OnClickListener listener) {
        tvConfirm.setText(msg);
        tvConfirm.setOnClickListener(listener);
    }

    public void startCountDown() {
        // Stopping first ends a prior task before mCountDownTask is overwritten and its reference
        // lost.
        stop();
        mCountDownTask = new CountDownTask(COUNT_DOWN_SECS, new CountDownTask.CountDownListener() {
            @Override
            public void onStart(long second) {
                // The start value is rendered through onProgress so the first number uses the same
                // formatting as later ticks.
                onProgress(second);
            }

            @Override
            public void onProgress(long second) {
                // The remaining seconds fill the format argument of the retry_sms_title string
                // resource.
                orderApplyCountDown.setText(getContext().getString(R.string.retry_sms_title, second));
            }

            @Override
            public void onStop(boolean isCancel) {
                orderApplyCountDown.setVisibility(View.GONE);

                // Dismisses only while still visible; if the stop comes after the dialog is
                // hidden, only the label is hidden. No refusal is sent when the time runs out.
                if(isShowing()) dismiss();
            }
        });
    }

    /**
     * Does nothing before a countdown has been created; otherwise calls stop(true) on the current
     * task.
     */
    public void stop() {
        if (mCountDownTask != null) {
            mCountDownTask.stop(true);
        }
    }

    /**
     * Posts the refusal for orderId; the callback only re-enables the cancel button and toasts
     * errors, since the click handler dismisses right after calling this.
     */
    public void OrderApplyRefuse() {
        Map<String, String> args = new HashMap<>();
        args.put("orderId", orderId);
        NetUtils.getInstance().post(CarAPI.OrderApplyRefuse, args, null, new CommonCallback<OrderApplyRefusemModel>() {
            @Override
            public void onSuccess(OrderApplyRefusemModel orderApplyRefusemModel) {
               if(tvCancel != null){
                   tvCancel.setEnabled(true);
               }

            }

            @Override
            public void onError(int requestCode, Exception ex, String msg) {
                if(tvCancel != null){
                    tvCancel.setEnabled(true);
                }
                ToastUtil.showShort(msg);

            }
        });
    }


    /**
     * Builder swaps the built-in accept handling for the caller's listener through setConfirmMsg,
     * so confirm calls listener.onClick(dialog, 0) under an empty confirm text, while cancel and
     * the countdown keep their built-in behaviour.
     */
    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder btnListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public OrderApplyConfirmationReciverDialog build() {
            if (listener == null) return null;

            final OrderApplyConfirmationReciverDialog orderApplyConfirmationReciverDialog = new OrderApplyConfirmationReciverDialog(context);

            orderApplyConfirmationReciverDialog.setConfirmMsg("", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onClick(orderApplyConfirmationReciverDialog, 0);
                }
            });

            return orderApplyConfirmationReciverDialog;
        }

        /**
         * Returns null and shows nothing when no listener was set.
         */
        public OrderApplyConfirmationReciverDialog show() {
            OrderApplyConfirmationReciverDialog dialog = build();
            if (dialog != null) dialog.show();
            return dialog;
        }
    }
}
