/*
 * Lists the driver's daily carpool line with its start time, seat count and start and end
 * positions, and turns taps into EventBus events. Tapping cancel posts the row's own line bean;
 * flipping the switch posts a NearbyOrders object. The switch position, and which of the two
 * layouts is visible, come from the auto-grab-with-line flag read through SettingsPrefHelper, so
 * every row shows the same state.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.NearbyOrders;
import com.peltemex.driver.models.QueryCarpoolOrderByLineModel;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.views.widget.switchbutton.SwitchButton;

import de.greenrobot.event.EventBus;

public class NearbyOrdersAdapter extends CommonAdapter<QueryCarpoolOrderByLineModel.DataBean.DriverDailyLineBean> {

    public NearbyOrdersAdapter(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent, int type) {
        return inflate(R.layout.near_order_listview_item, parent);
    }

    @Override
    public void onBindViewHolder(View convertView, final QueryCarpoolOrderByLineModel.DataBean.DriverDailyLineBean dataBean, int position, int type) {
        TextView starttime = ViewHolder.get(convertView, R.id.service_time);
        starttime.setText(dataBean.getBeginTime());

        TextView seatnumber = ViewHolder.get(convertView, R.id.seatnumber);
        seatnumber.setText(String.valueOf(dataBean.getSeatNum()));

        TextView start_position = ViewHolder.get(convertView, R.id.start_position);
        start_position.setText(dataBean.getStartPosition());

        TextView end_position = ViewHolder.get(convertView, R.id.end_position);
        end_position.setText(dataBean.getEndPosition());

        // Posts on the default EventBus, so any subscriber registered for DriverDailyLineBean
        // receives the bean of the row that was tapped.
        TextView txt_cancal = ViewHolder.get(convertView, R.id.txt_cancal);
        txt_cancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(dataBean);
            }
        });

        LinearLayout cloase_carpooling_layout = ViewHolder.get(convertView, R.id.ll_cloase_carpooling);
        RelativeLayout carpooling_layout = ViewHolder.get(convertView, R.id.open_carpooling);

        SwitchButton switchButton = ViewHolder.get(convertView, R.id.switchbutton_open_carpooling);
        // When the flag is true, the switch is checked and the open-carpooling layout shows while
        // the closed one is gone. When the flag is false, the two layouts swap.
        if (SettingsPrefHelper.readAutoGrabWithLineFlag()){
            switchButton.setChecked(SettingsPrefHelper.readAutoGrabWithLineFlag());
            carpooling_layout.setVisibility(View.VISIBLE);
            cloase_carpooling_layout.setVisibility(View.GONE);
        }else {
            switchButton.setChecked(SettingsPrefHelper.readAutoGrabWithLineFlag());
            cloase_carpooling_layout.setVisibility(View.VISIBLE);
            carpooling_layout.setVisibility(View.GONE);
        }
        // The posted event carries the flag read from SettingsPrefHelper at the moment of the
        // change, not the isChecked argument.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NearbyOrders nearbyOrders = new NearbyOrders();
                nearbyOrders.setOpenNearOrder(SettingsPrefHelper.readAutoGrabWithLineFlag());
                EventBus.getDefault().post(nearbyOrders);
            }
        });

    }
}
