/*
 * Binds Trace entries to list rows through the carpooling package's CommonAdapter and ViewHolder,
 * not the classes of the same names in this package.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.huolicarpooling.adapter.ViewHolder;
import com.peltemex.driver.models.Trace;

import java.util.List;

/**
 * 高铁动态
 */
public class GaoTieDynamicAdapter extends com.peltemex.driver.huolicarpooling.adapter.CommonAdapter<Trace> {

    public GaoTieDynamicAdapter(Context context, int layoutId, List<Trace> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder viewHolder, Trace model) {

        TextView tv_address = viewHolder.getView(R.id.tv_address);
        TextView tv_train_arrive_time = viewHolder.getView(R.id.tv_train_arrive_time);
        TextView tv_train_real_arrive_time = viewHolder.getView(R.id.tv_train_real_arrive_time);
        // Writes the trace's accept time into the row's tv_address view.
        tv_address.setText(model.getAcceptTime());

    }
}
