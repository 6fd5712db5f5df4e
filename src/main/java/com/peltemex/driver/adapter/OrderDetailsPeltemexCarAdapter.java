/*
 * Lists service items from PeltemexCarServiceItemModel in a plain list, writing each item's name
 * as the row title and showing or hiding its remarks. The isVisible flag given at construction
 * decides the remarks' visibility for every row of the adapter.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.PeltemexCarServiceItemModel;

public class OrderDetailsPeltemexCarAdapter extends CommonAdapter<PeltemexCarServiceItemModel> {
    /**
     * Fixed at construction and never changed afterwards, so all rows share the same remarks
     * visibility.
     */
    private boolean isVisible;
    public OrderDetailsPeltemexCarAdapter(Context context,boolean isVisible) {
        super(context);
        this.isVisible = isVisible;
    }

    @Override
    public View onCreateView(ViewGroup parent, int position) {
        return inflate(R.layout.order_details_huoliservice_listview_item,parent);
    }

    @Override
    public void onBindViewHolder(View convertView, PeltemexCarServiceItemModel data, int position, int type) {
        TextView item_tv = ViewHolder.get(convertView, R.id.tv_title);
        TextView item_remarks = ViewHolder.get(convertView, R.id.tv_remarks);


        // An empty name clears the title.
        if (!TextUtils.isEmpty(data.getName())){
            item_tv.setText(data.getName());
        }else {
            item_tv.setText("");
        }
        // GONE rather than INVISIBLE lets the row collapse to the title alone when remarks are
        // off.
        if (isVisible){
            item_remarks.setVisibility(View.VISIBLE);
            item_remarks.setText(data.getRemarks());
        }else {
            item_remarks.setVisibility(View.GONE);

        }
    }
}
