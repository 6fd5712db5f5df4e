/*
 * Lists hot cities, one row per CityListModel.DataBean: each row inflates item_hot_city and shows
 * only the city name. The constructor takes no list, only the context.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.CityListModel;

public class HotCityAdapter extends CommonAdapter<CityListModel.DataBean> {
    public HotCityAdapter(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        return inflate(R.layout.item_hot_city, parent);
    }

    @Override
    public void onBindViewHolder(View view, CityListModel.DataBean dataBean, int position, int viewType) {
        TextView tvName = (TextView) ViewHolder.get(view, R.id.id_tv_cityname);
        tvName.setText(dataBean.getCityName());
    }
}
