/*
 * Lists the stops of a route, one per row, each with a position name, an optional detail line, a
 * marker icon and a connector line to the next row. The marker depends on the row's place in the
 * list. The isPlay flag puts the two text views into their disabled state.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.CarpoolingAddDetail;

import java.util.List;

/**
 * 地址点位适配器
 */

public class AddrPointAdapter extends CommonAdapter<CarpoolingAddDetail>
{
    /**
     * False unless the three-argument constructor sets it; when true, the name and detail views
     * are disabled.
     */
    private boolean isPlay = false;
    
    public AddrPointAdapter(Context context, List<CarpoolingAddDetail> list)
    {
        super(context, list);
    }
    
    public AddrPointAdapter(Context context, List<CarpoolingAddDetail> list, boolean isPlay)
    {
        super(context, list);
        this.isPlay = isPlay;
    }
    
    @Override
    public View onCreateView(ViewGroup parent, int position)
    {
        return inflate(R.layout.item_addr_point, parent);
    }
    
    @Override
    public void onBindViewHolder(View itemView, CarpoolingAddDetail detail, int position, int viewType)
    {
        ImageView ivPoint = ViewHolder.get(itemView, R.id.iv_point);
        ImageView ivLine = ViewHolder.get(itemView, R.id.iv_line);
        TextView addrName = ViewHolder.get(itemView, R.id.tv_addr_name);
        TextView addrDetail = ViewHolder.get(itemView, R.id.tv_addr_detail);
        addrName.setText(detail.getPosition());
        // Detail is hidden when null or empty, so the row shrinks to the name alone.
        if (TextUtils.isEmpty(detail.getAddrDetail()))
        {
            addrDetail.setVisibility(View.GONE);
        }
        else
        {
            addrDetail.setVisibility(View.VISIBLE);
            addrDetail.setText(detail.getAddrDetail());
        }
    
        // The first row gets the start icon, the last row the end icon, and all others the path
        // icon; with 3 rows that gives start, path, end. With one row, position 0 is also the
        // last, and the start check wins.
        if (position == 0)
        {
            ivPoint.setBackgroundResource(R.drawable.start_location);
        }
        else if (position == getCount() - 1)
        {
            ivPoint.setBackgroundResource(R.drawable.end_location);
        }
        else
        {
            ivPoint.setBackgroundResource(R.drawable.icon_path_poi);
        }
        
        // The connector is hidden only on the last row, so n rows are joined by n-1 lines.
        if (position == getCount() - 1)
        {
            ivLine.setVisibility(View.GONE);
        }
        else
        {
            ivLine.setVisibility(View.VISIBLE);
        }
        // Enabled is set in both branches, so a reused row view never keeps the state of an
        // earlier bind.
        if (isPlay)
        {
            addrName.setEnabled(false);
            addrDetail.setEnabled(false);
        }
        else
        {
            addrName.setEnabled(true);
            addrDetail.setEnabled(true);
        }
        
    }
}
