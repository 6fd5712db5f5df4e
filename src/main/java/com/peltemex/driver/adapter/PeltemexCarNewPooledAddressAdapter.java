/*
 * Row adapter over plain strings. onCreateView inflates peltemex_car_newpooledaddress_item, and
 * onBindViewHolder writes the string unchanged into its address text, with no divider or position
 * handling.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltemex.driver.R;

/**
 * One plain address per row. PeltemexCarPooledAdapter fills it with start, passing points and end.
 */
public class PeltemexCarNewPooledAddressAdapter extends CommonAdapter<String> {
    public PeltemexCarNewPooledAddressAdapter(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        return inflate(R.layout.peltemex_car_newpooledaddress_item, parent);
    }

    @Override
    public void onBindViewHolder(View view, String str, int position, int viewType) {
        TextView tvAddress = (TextView) ViewHolder.get(view, R.id.peltemex_car_tv_address);
        tvAddress.setText(str);
    }
}
