/*
 * Lists the service items attached to an order, one row per item. Each row shows the item name and
 * its price with a "¥" prefix. The list comes in through the constructor, and each row is bound
 * from its own model alone.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.PeltemexCarServiceItemModel;

import java.util.List;

public class ServiceListPeltemexCarServiceAdapter extends CommonAdapter<PeltemexCarServiceItemModel> {
    public ServiceListPeltemexCarServiceAdapter(Context context, List<PeltemexCarServiceItemModel> list) {
        super(context, list);
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        return inflate(R.layout.server_list_huoliserver_item, parent);
    }

    @Override
    public void onBindViewHolder(View convertView, PeltemexCarServiceItemModel item, int position, int viewType) {
        TextView tv1 = (TextView) ViewHolder.get(convertView, R.id.hl_serprice_type);
        TextView tv2 = (TextView) ViewHolder.get(convertView, R.id.hl_serprice_price);
        if (position == 0) {
            tv1.setText(item.getName());
        } else {
            tv1.setText(item.getName());
        }
        // The price is added after the currency sign exactly as the model returns it, with no
        // number formatting.
        tv2.setText("¥" + item.getPrice());
    }
}
