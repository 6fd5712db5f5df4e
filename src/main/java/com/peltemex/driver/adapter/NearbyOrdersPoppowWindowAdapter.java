/*
 * Fills a popup window's list with plain strings, setting each one as-is into the tv text view of
 * its row.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltemex.driver.R;

public class NearbyOrdersPoppowWindowAdapter extends CommonAdapter<String> {

    public NearbyOrdersPoppowWindowAdapter(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent, int type) {
        return inflate(R.layout.nearbyorders_poppow_window_adapter_item, parent);
    }

    @Override
    public void onBindViewHolder(View itemView, String item, int position, int type) {
        TextView tv = ViewHolder.get(itemView, R.id.tv);
        tv.setText(item);
    }
}
