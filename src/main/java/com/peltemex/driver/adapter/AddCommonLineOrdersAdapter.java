/*
 * Binds one daily-line entry per row: trip time, seat count, start and end positions, plus delete
 * and edit actions. Delete posts the bean itself on the default EventBus, so whichever subscriber
 * handles that type does the removal. Edit opens UpdateCommonLineActivity with the bean under
 * "dailyLineBean".
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.huolicarpooling.UpdateCommonLineActivity;
import com.peltemex.driver.models.QueryCarpoolOrderByLineModel;

import de.greenrobot.event.EventBus;

/**
 * 新增常跑线路的listview适配器
 */
public class AddCommonLineOrdersAdapter extends CommonAdapter<QueryCarpoolOrderByLineModel.DataBean.DriverDailyLineBean>
{
    public AddCommonLineOrdersAdapter(Context context)
    {
        super(context);
    }
    
    @Override
    public View onCreateView(ViewGroup parent, int position)
    {
        return inflate(R.layout.add_common_line_orders_listview_item, parent);
    }
    
    @Override
    public void onBindViewHolder(View itemView, final QueryCarpoolOrderByLineModel.DataBean.DriverDailyLineBean dailyLineBean, int position, int viewType)
    {
        TextView serviceTime = ViewHolder.get(itemView, R.id.service_time);
        serviceTime.setText(dailyLineBean.getTripTime());
        TextView seatnumber = ViewHolder.get(itemView, R.id.seatnumber);
        // String.valueOf makes the seat count text; setText with a bare int would be looked up as
        // a string resource id.
        seatnumber.setText(String.valueOf(dailyLineBean.getSeatNum()));
        TextView start_position = ViewHolder.get(itemView, R.id.start_position);
        start_position.setText(dailyLineBean.getStartPosition());
        TextView end_position = ViewHolder.get(itemView, R.id.end_position);
        end_position.setText(dailyLineBean.getEndPosition());
        LinearLayout delete_ll = ViewHolder.get(itemView, R.id.delete_ll);
        // Each bind attaches new listeners capturing this row's bean, so a tap always acts on the
        // entry the row currently shows.
        delete_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventBus.getDefault().post(dailyLineBean);
            }
        });
        LinearLayout update_ll = ViewHolder.get(itemView, R.id.update_ll);
        update_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(mContext, UpdateCommonLineActivity.class);
                // putExtra takes the bean as Serializable or Parcelable, and the receiving
                // activity reads it back under the key "dailyLineBean".
                i.putExtra("dailyLineBean", dailyLineBean);
                mContext.startActivity(i);
            }
        });
        
        
    }
}
