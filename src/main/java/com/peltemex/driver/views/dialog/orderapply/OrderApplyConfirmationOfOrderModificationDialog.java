/*
 * Displays a read-only summary of an order being reassigned to another driver and lets the caller
 * attach a confirm action. Each setter fills one row and hides it when the value is empty, so rows
 * the caller never sets keep their layout default. The views are bound by init, which runs from
 * the constructor, so every setter is usable right after construction. The nested Builder creates
 * the dialog, blanks the confirm text and routes confirm taps to a DialogInterface listener, while
 * the close icon only dismisses.
 */
package com.peltemex.driver.views.dialog.orderapply;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltemex.driver.R;

public class OrderApplyConfirmationOfOrderModificationDialog extends Dialog {
    /**
     * Theme used by the one-argument constructor; being static, it is shared by every instance
     * built that way.
     */
    private static int defaultStyle = R.style.CommonDialog;
    private TextView tvResultMsg;
    private TextView orderApplyDriver;
    private TextView orderApplyDriverPhone;
    private TextView orderApplyCarTime;
    private TextView orderApplyCarType;
    private TextView orderApplyPrice;
    private TextView orderApplyStartPosition;
    private TextView orderApplyEndPosition;
    private LinearLayout orderApplyPriceLl;
    private LinearLayout orderApplyRewardPriceLl;
    private TextView orderApplyRewardPriceTv;
    private ImageView close;


    private TextView tvConfirm;

    public OrderApplyConfirmationOfOrderModificationDialog(Context context) {
        this(context, defaultStyle);
    }

    public OrderApplyConfirmationOfOrderModificationDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * Inflates the layout and looks each view up from the window's decor view; every setter
     * dereferences a field assigned here, so this must run before any of them.
     */
    public void init() {
        setContentView(R.layout.dialog_comfirmation_of_order_modifition);
        tvResultMsg = getWindow().getDecorView().findViewById(R.id.tv_result_msg);
        orderApplyDriver = getWindow().getDecorView().findViewById(R.id.orderApplyDriver);
        orderApplyDriverPhone = getWindow().getDecorView().findViewById(R.id.orderApplyDriverPhone);
        orderApplyPrice = getWindow().getDecorView().findViewById(R.id.orderApplyPrice);
        orderApplyRewardPriceTv = getWindow().getDecorView().findViewById(R.id.orderApplyRewardPriceTv);
        orderApplyCarType = getWindow().getDecorView().findViewById(R.id.orderApplyCarType);
        orderApplyCarTime = getWindow().getDecorView().findViewById(R.id.orderApplyCarTime);
        orderApplyStartPosition = getWindow().getDecorView().findViewById(R.id.orderApplyStartPosition);
        orderApplyEndPosition = getWindow().getDecorView().findViewById(R.id.orderApplyEndPosition);
        orderApplyPriceLl = getWindow().getDecorView().findViewById(R.id.orderApplyPriceLl);
        orderApplyRewardPriceLl = getWindow().getDecorView().findViewById(R.id.orderApplyRewardPriceLl);
        tvConfirm = getWindow().getDecorView().findViewById(R.id.tvOrderApplyConfirm);
        close = getWindow().getDecorView().findViewById(R.id.order_apply_close);
        // The close icon just dismisses; neither the confirm listener nor any DialogInterface
        // listener is invoked.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderApplyConfirmationOfOrderModificationDialog.this.dismiss();
            }
        });
    }

    public void setMsg(String msg) {
        tvResultMsg.setText(msg);
    }

    /**
     * Shows the target-driver row as a fixed label followed by the value; null or an empty string
     * hides the row rather than showing the bare label.
     */
    public void setCar(String car) {
        if (!TextUtils.isEmpty(car)) {
            orderApplyDriver.setVisibility(View.VISIBLE);
            orderApplyDriver.setText(new StringBuffer().append("改派给司机:").append(car).toString());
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

    /**
     * The price has both a container row and a text view, toggled together so an empty price
     * leaves no labelled empty row; the value is shown exactly as passed.
     */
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

    public void setCarType(String carType) {
        if (!TextUtils.isEmpty(carType)) {
            orderApplyCarType.setVisibility(View.VISIBLE);
            orderApplyCarType.setText(new StringBuffer().append("车型:").append(carType).toString());
        } else {
            orderApplyCarType.setVisibility(View.GONE);
        }
    }

    /**
     * The time is displayed verbatim, with no label prefix, unlike the driver, phone, car type and
     * position rows.
     */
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
     * Replaces both the confirm text and its click listener; a view keeps one click listener, so
     * any earlier one is dropped.
     */
    public void setConfirmMsg(String msg, View.OnClickListener listener) {
        tvConfirm.setText(msg);
        tvConfirm.setOnClickListener(listener);
    }

    public void setConfirm(View.OnClickListener listener) {
        tvConfirm.setOnClickListener(listener);

    }

    /**
     * The reward row is shown only when orderReward is exactly 1; 0, 2 or any other value hides
     * the container. rewardMoney is written only in the shown case.
     */
    public void setorderApplyReward(int orderReward, String rewardMoney) {
        if (orderReward == 1) {
            orderApplyRewardPriceLl.setVisibility(View.VISIBLE);
            orderApplyRewardPriceTv.setText(rewardMoney);
        } else {
            orderApplyRewardPriceLl.setVisibility(View.GONE);
        }
    }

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

        /**
         * With a listener set, creates the dialog, sets the confirm text to an empty string and
         * wraps the listener so a confirm tap calls listener.onClick(dialog, 0); the tap itself
         * does not dismiss the dialog.
         */
        public OrderApplyConfirmationOfOrderModificationDialog build() {
            if (listener == null) return null;

            final OrderApplyConfirmationOfOrderModificationDialog orderApplyConfirmationOfOrderModificationDialog = new OrderApplyConfirmationOfOrderModificationDialog(context);

            orderApplyConfirmationOfOrderModificationDialog.setConfirmMsg("", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onClick(orderApplyConfirmationOfOrderModificationDialog, 0);
                }
            });

            return orderApplyConfirmationOfOrderModificationDialog;
        }

        /**
         * Shows the dialog only when build succeeded; with no listener set this returns null and
         * nothing is displayed.
         */
        public OrderApplyConfirmationOfOrderModificationDialog show() {
            OrderApplyConfirmationOfOrderModificationDialog dialog = build();
            if (dialog != null) dialog.show();
            return dialog;
        }
    }
}
