/*
 * Lists service items as title, remarks and price. It uses the same item model as
 * PeltemexCarServiceAdapter but its own peltemex_service_listview_item layout, and it takes no
 * list in the constructor.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.PeltemexCarServiceItemModel;

public class PeltemexServiceAdapter extends CommonAdapter<PeltemexCarServiceItemModel> {

    public PeltemexServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        return inflate(R.layout.peltemex_service_listview_item, parent);
    }

    @Override
    public void onBindViewHolder(View view, PeltemexCarServiceItemModel peltemexCarServiceItemModel, int position, int viewType) {
        TextView tv_title = (TextView) ViewHolder.get(view, R.id.tv_title);
        TextView tv_remarks = (TextView) ViewHolder.get(view, R.id.tv_remarks);
        TextView tv_price = (TextView) ViewHolder.get(view, R.id.tv_price);

        // Title and remarks are written only when non-empty, while the price is always written
        // behind ¥, so a price of 15 reads ¥15.
        if (!TextUtils.isEmpty(peltemexCarServiceItemModel.getName())) {
            tv_title.setText(peltemexCarServiceItemModel.getName());
        }
        if (!TextUtils.isEmpty(peltemexCarServiceItemModel.getRemarks())) {
            tv_remarks.setText(peltemexCarServiceItemModel.getRemarks());
        }
        tv_price.setText("¥" + peltemexCarServiceItemModel.getPrice());
    }
}
