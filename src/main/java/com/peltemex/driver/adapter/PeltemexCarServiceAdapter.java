/*
 * Lists service items, each with a type name and a price, inflating new_order_huoliservice_item
 * for each row. The list is given at construction.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.PeltemexCarServiceItemModel;

import java.util.List;

public class PeltemexCarServiceAdapter extends CommonAdapter<PeltemexCarServiceItemModel> {
    public PeltemexCarServiceAdapter(Context context, List<PeltemexCarServiceItemModel> mBeanList) {
        super(context, mBeanList);
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        return inflate(R.layout.new_order_huoliservice_item, parent);
    }

    @Override
    public void onBindViewHolder(View view, PeltemexCarServiceItemModel peltemexCarServiceItemModel, int position, int viewType) {
        TextView hl_serprice_type = (TextView) ViewHolder.get(view, R.id.hl_serprice_type);
        TextView hl_serprice_price = (TextView) ViewHolder.get(view, R.id.hl_serprice_price);
        // The name is written only when non-empty, while the price is always written behind ¥ with
        // no space, so a price of 20 shows as ¥20.
        if (!TextUtils.isEmpty(peltemexCarServiceItemModel.getName())) {
            hl_serprice_type.setText(peltemexCarServiceItemModel.getName());
        }
        hl_serprice_price.setText("¥" + peltemexCarServiceItemModel.getPrice());
    }
}
