/*
 * A fixed-layout two-button dialog that gives its cancel and confirm buttons one shared
 * caller-supplied listener, which tells them apart by view id. Outside touches do not close it,
 * and the dialog never dismisses itself.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.peltemex.driver.R;

public class CommoditOrderDialog extends Dialog {
    private View.OnClickListener itemsOnClick;
    public CommoditOrderDialog(Context context, View.OnClickListener itemsOnClick) {
        super(context, R.style.CommoditDialog);
        this.itemsOnClick = itemsOnClick;
    }

    public CommoditOrderDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.commodityorder_dialog);
        Button cancelBtn = findViewById(R.id.commodityorder_cancel);
        Button confirmBtn = findViewById(R.id.commodityorder_confirm);
        // When built through the theme-only constructor the listener is null and neither button
        // reacts.
        if (itemsOnClick != null){
            cancelBtn.setOnClickListener(itemsOnClick);
            confirmBtn.setOnClickListener(itemsOnClick);
        }
    }
}
