package com.peltemex.driver.views.dialog.orderapply;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.peltemex.driver.R;

/**
 * Choice of how to ask for a reassignment: by the driver (gotoDriverOrderApplyLl) or by the
 * back office (gotoSystemOrderApplyLl), plus a close button (order_apply_tips_close). The clicks
 * go to the listeners the owner sets.
 */
public class OrderApplyTypeDialog extends Dialog {

    public OrderApplyTypeDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_order_apply_type);
    }

    public void setClose(View.OnClickListener listener) {
        getWindow().getDecorView().findViewById(R.id.order_apply_tips_close).setOnClickListener(listener);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        getWindow().getDecorView().findViewById(R.id.gotoDriverOrderApplyLl).setOnClickListener(listener);
        getWindow().getDecorView().findViewById(R.id.gotoSystemOrderApplyLl).setOnClickListener(listener);
    }
}
