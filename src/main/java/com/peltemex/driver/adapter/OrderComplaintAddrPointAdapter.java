/*
 * Shows route positions in a plain list, one row per CarpoolingAddDetail: onCreateView inflates
 * the order_complaint layout and onBindViewHolder writes the item's position text into its
 * endposition view. Both complaint adapters use it to build their nested address lists, one new
 * instance per bound order.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.CarpoolingAddDetail;

import java.util.List;

public class OrderComplaintAddrPointAdapter extends CommonAdapter<CarpoolingAddDetail> {


    public OrderComplaintAddrPointAdapter(Context context, List<CarpoolingAddDetail> datas) {
        super(context, datas);
    }

    @Override
    public View onCreateView(ViewGroup parent, int position) {
        return inflate(R.layout.order_complaint, parent);
    }

    @Override
    public void onBindViewHolder(View convertView, CarpoolingAddDetail data, int position, int type) {
        TextView poition = ViewHolder.get(convertView, R.id.endposition);

        poition.setText(data.getPosition());
    }

}
