/*
 * Adapter for CarpoolingAddDetail rows that inflates new_order_combination_list_item for each
 * item. Binding looks up the service time text and the two nested list views in the row by id.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.CarpoolingAddDetail;

import java.util.List;

public class GroupOrderAdapter extends CommonAdapter<CarpoolingAddDetail> {
    /**
     * Set only through the three-argument constructor; the two-argument constructor leaves it
     * false.
     */
    private boolean isPlay = false;

    public GroupOrderAdapter(Context context, List<CarpoolingAddDetail> mBeanList) {
        super(context, mBeanList);
    }

    public GroupOrderAdapter(Context context, List<CarpoolingAddDetail> mBeanList, boolean play) {
        super(context, mBeanList);
        isPlay = play;
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        return inflate(R.layout.new_order_combination_list_item, parent);
    }

    @Override
    public void onBindViewHolder(View view, CarpoolingAddDetail CarpoolingAddDetail, int position, int viewType) {
        TextView tv_service_time = (TextView) ViewHolder.get(view, R.id.tv_service_time);
        ListView lv_address_poi = (ListView) ViewHolder.get(view, R.id.lv_address_poi);
        ListView hl_service_listview = (ListView) ViewHolder.get(view, R.id.hl_service_listview);
    }
}
