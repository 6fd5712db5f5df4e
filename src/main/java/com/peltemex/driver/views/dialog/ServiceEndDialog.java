/*
 * Shows an end-of-service summary that cannot be cancelled, with the price, the distance, the
 * duration, a confirm button and an income-detail button that can be hidden. Both buttons are
 * handled in onClick. It dismisses the dialog first and then calls the caller's listener for that
 * button, if one has been set.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.OrderStatusModel;

import java.util.Locale;

public class ServiceEndDialog extends Dialog implements View.OnClickListener {

    private TextView priceText;
    private TextView distanceText;

    private TextView confirmBtn;
    private TextView incomeDetailBtn;

    private View.OnClickListener confirmBtnOnClickListener;
    private View.OnClickListener incomeDetailBtnOnClickListener;

    public ServiceEndDialog(Context context) {
        // The style is fixed here; no constructor takes another style.
        super(context, R.style.CommonDialog);

        init();
    }

    private void init() {
        setContentView(R.layout.service_end_dialog_layout);

        incomeDetailBtn = findViewById(R.id.btn_income_detail);
        distanceText = findViewById(R.id.distance_text);
        priceText = findViewById(R.id.price_tv);
        confirmBtn = findViewById(R.id.btn_confirm);

        incomeDetailBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // Back presses cannot dismiss the dialog, so the user closes it through one of its
        // buttons.
        setCancelable(false);
    }

    public void setData(OrderStatusModel.RealTimeEvaluation data) {
        // A null model leaves both texts unchanged.
        if (data != null) {
            priceText.setText(String.valueOf(data.getPrice()));
            // The locale is fixed so formatting does not depend on the device setting. The
            // distance passes through String.valueOf, and the duration is inserted as returned.
            distanceText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "实际行驶%s公里，用时%s", String.valueOf(data.getDistance()), data.getDuration()));
        }
    }

    public void showIncomeDetailBtn(boolean show) {
        // GONE takes the button out of the layout instead of leaving an empty gap.
        incomeDetailBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setIncomeDetailBtnOnClickListener(View.OnClickListener incomeDetailBtnOnClickListener) {
        this.incomeDetailBtnOnClickListener = incomeDetailBtnOnClickListener;
    }

    public void setConfirmBtnOnClickListener(View.OnClickListener confirmBtnOnClickListener) {
        this.confirmBtnOnClickListener = confirmBtnOnClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_income_detail:
                // The dialog is already dismissed when the caller's listener runs, and without a
                // listener the tap just closes the dialog.
                dismiss();
                if (incomeDetailBtnOnClickListener != null) {
                    incomeDetailBtnOnClickListener.onClick(v);
                }
                break;

            case R.id.btn_confirm:
                dismiss();
                if (confirmBtnOnClickListener != null) {
                    confirmBtnOnClickListener.onClick(v);
                }
                break;
        }
    }
}
