/*
 * Lists route points by name, one row each, with a marker icon chosen by the row's position.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.CarpoolingAddDetail;

import java.util.List;

/**
 * 拼车点位适配器
 */

public class CarpoolPointAdapter extends CommonAdapter<CarpoolingAddDetail>
{
    public CarpoolPointAdapter(Context context, List<CarpoolingAddDetail> list)
    {
        super(context, list);
    }
    
    @Override
    public View onCreateView(ViewGroup parent, int position)
    {
        return inflate(R.layout.item_carpool_point, parent);
    }
    
    @Override
    public void onBindViewHolder(View itemView, CarpoolingAddDetail detail, int position, int viewType)
    {
        ImageView ivPoint = ViewHolder.get(itemView, R.id.iv_point);
        TextView tvName = ViewHolder.get(itemView, R.id.tv_addr_name);
        tvName.setText(detail.getPosition());
        // Only position 0 gets the start icon; middle and last rows both get the end icon, so
        // three points show start, end, end. A one-point list shows only the start icon.
        if (position == 0)
        {
            ivPoint.setBackgroundResource(R.drawable.icon_start_location);
        }
        else if (position == getCount() - 1)
        {
            ivPoint.setBackgroundResource(R.drawable.icon_end_location);
        }
        else
        {
            ivPoint.setBackgroundResource(R.drawable.icon_end_location);
        }
    }
}
