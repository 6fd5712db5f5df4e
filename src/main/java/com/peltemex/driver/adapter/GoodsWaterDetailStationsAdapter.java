/*
 * Shows each station of a goods order detail as one row: the station name, then its address,
 * business hours and phone. onCreateView inflates sell_water_info_item for a row, and
 * onBindViewHolder fills that row from one StationsBean.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.GoodsOrderDetailModel;

import java.util.List;

public class GoodsWaterDetailStationsAdapter extends CommonAdapter<GoodsOrderDetailModel.DataBean.StationListBean.StationsBean> {

    public GoodsWaterDetailStationsAdapter(Context context) {
        super(context);
    }

    /**
     * Takes the station list at construction, while the one-argument constructor passes only the
     * context to the base adapter.
     */
    public GoodsWaterDetailStationsAdapter(Context context,
                                           List<GoodsOrderDetailModel.DataBean.StationListBean.StationsBean> mBeanList) {
        super(context, mBeanList);
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        return inflate(R.layout.sell_water_info_item, parent);
    }

    @Override
    public void onBindViewHolder(View view, GoodsOrderDetailModel.DataBean.StationListBean.StationsBean stationsBean, int position, int viewType) {
        TextView name = (TextView) ViewHolder.get(view, R.id.stations);
        // ViewHolder.get finds each view by id inside the inflated row. The name is shown bare,
        // while address, business hours and phone each get a fixed label prefix.
        name.setText(stationsBean.getName());
        TextView address = (TextView) ViewHolder.get(view, R.id.sell_water_address);
        address.setText("地址:"+stationsBean.getAddr());
        TextView time = (TextView) ViewHolder.get(view, R.id.sell_water_time);
        time.setText("营业时间:"+stationsBean.getBusinessDesc());
        TextView phone = (TextView) ViewHolder.get(view, R.id.sell_water_phone);
        phone.setText("电话:"+stationsBean.getPhone());

    }
}
