/*
 * Binds one income entry per row of a caller-chosen layout. The layout needs TextViews tv_price,
 * tv_time and tv_status and a LinearLayout tv_fre_ll, because the lookups in convert are cast to
 * those types.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.common.CommonRecyclerAdapter;
import com.peltemex.driver.adapter.common.CommonViewHolder;
import com.peltemex.driver.models.QueryCarpoolAccountDetailModel;

import java.util.List;

/**
 * Income rows for the carpool account detail. Same layout and binding as
 * PeltemexCarExpendDetailAdapter, except the status is black rather than #E95745.
 */
public class PeltemexCarIncomeAdapter extends CommonRecyclerAdapter<QueryCarpoolAccountDetailModel.DataBean.IncomeDetailBean> {

    public PeltemexCarIncomeAdapter(Context context, int layoutId, List<QueryCarpoolAccountDetailModel.DataBean.IncomeDetailBean> data) {
        super(context, layoutId, data);
    }

    @Override
    public void convert(CommonViewHolder holder, QueryCarpoolAccountDetailModel.DataBean.IncomeDetailBean incomeDetailBean) {
        // The description goes into tv_price despite its id, the account period into tv_time and
        // the income name into tv_status.
        TextView tvAccountDesc = (TextView) holder.getView(R.id.tv_price);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
        LinearLayout tvFreLl = (LinearLayout) holder.getView(R.id.tv_fre_ll);

        // All three colours and the tv_fre_ll visibility are reset on each bind so that a recycled
        // holder carries nothing over from an earlier entry.
        tvAccountDesc.setTextColor(Color.BLACK);
        tvTime.setTextColor(Color.BLACK);
        tvStatus.setTextColor(Color.BLACK);
        tvFreLl.setVisibility(View.GONE);

        tvAccountDesc.setText(incomeDetailBean.getAccountDesc());
        tvTime.setText(incomeDetailBean.getAccountPeriod());
        tvStatus.setText(incomeDetailBean.getIncomeName());
    }
}
