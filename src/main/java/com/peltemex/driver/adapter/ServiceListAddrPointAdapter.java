/*
 * Draws the stops of one order's route, one row per address entry, with a marker icon, a connector
 * line above and below, and the position text. The row's place in the list decides the style: the
 * first row is the start with a white top line, the last row hides its bottom line, and middle
 * rows get a "经:" prefix. For example, three stops give start, prefixed via point and end. In a
 * one-entry list, row 0 counts as the start and also hides its bottom line.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.CarpoolingAddDetail;

import java.util.List;

public class ServiceListAddrPointAdapter extends CommonAdapter<CarpoolingAddDetail> {
    private boolean isPlay = false;

    public ServiceListAddrPointAdapter(Context context, List<CarpoolingAddDetail> list) {
        super(context, list);
    }

    /**
     * This constructor also stores a flag; the other one leaves it false.
     */
    public ServiceListAddrPointAdapter(Context context, List<CarpoolingAddDetail> addrDetails, boolean isPlay) {
        super(context, addrDetails);
        this.isPlay = isPlay;
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        return inflate(R.layout.item_service_list_addr_point, parent);
    }

    @Override
    public void onBindViewHolder(View convertView, CarpoolingAddDetail item, int position, int viewType) {
        View ivTopLine = ViewHolder.get(convertView, R.id.iv_top_line);
        ImageView ivPoint = (ImageView) ViewHolder.get(convertView, R.id.iv_point);
        View ivLine = ViewHolder.get(convertView, R.id.iv_line);
        TextView tvAddrName = (TextView) ViewHolder.get(convertView, R.id.tv_addr_name);
        // Rows are styled by their index, so callers must pass stops in route order: start first
        // and end last.
        if (position == 0) {
            ivTopLine.setBackgroundColor(Color.WHITE);
            ivPoint.setBackgroundResource(R.drawable.icon_location_position);
            tvAddrName.setText(item.getPosition());
        } else if (position == getCount() - 1) {
            ivTopLine.setBackgroundColor(Color.parseColor("#D8D8D8"));
            ivPoint.setBackgroundResource(R.drawable.icon_location_position);
            tvAddrName.setText(item.getPosition());
        } else {
            ivTopLine.setBackgroundColor(Color.parseColor("#D8D8D8"));
            ivPoint.setBackgroundResource(R.drawable.icon_location_position);
            tvAddrName.setText("经:" + item.getPosition());
        }


        // A separate check from the one above, so the bottom connector is hidden on the final row
        // even when it is also row 0.
        if (position == getCount() - 1) {
            ivLine.setVisibility(View.GONE);
        } else {
            ivLine.setVisibility(View.VISIBLE);
        }
    }
}
