/*
 * Binds one expense entry per row of a layout chosen by the caller. That layout must contain
 * tv_price, tv_time and tv_status as TextViews and tv_fre_ll as a LinearLayout, since convert
 * casts each lookup to those types.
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
 * Expense rows for the carpool account detail. Same layout and binding as PeltemexCarIncomeAdapter;
 * only the status colour differs.
 */
public class PeltemexCarExpendDetailAdapter extends CommonRecyclerAdapter<QueryCarpoolAccountDetailModel.DataBean.ExpendDetailBean> {
    public PeltemexCarExpendDetailAdapter(Context context, int layoutId, List<QueryCarpoolAccountDetailModel.DataBean.ExpendDetailBean> data) {
        super(context, layoutId, data);
    }

    @Override
    public void convert(CommonViewHolder holder, QueryCarpoolAccountDetailModel.DataBean.ExpendDetailBean expendDetailBean) {
        // tv_price holds the account description, not a price; tv_time takes the account period
        // and tv_status the income name.
        TextView tvAccountDesc = (TextView) holder.getView(R.id.tv_price);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
        LinearLayout tvFreLl = (LinearLayout) holder.getView(R.id.tv_fre_ll);

        // Colours and the hidden tv_fre_ll are set on every bind, so a reused holder ends with
        // these values whatever it showed before.
        tvAccountDesc.setTextColor(Color.BLACK);
        tvTime.setTextColor(Color.BLACK);
        tvStatus.setTextColor(Color.parseColor("#E95745"));
        tvFreLl.setVisibility(View.GONE);

        tvAccountDesc.setText(expendDetailBean.getAccountDesc());
        tvTime.setText(expendDetailBean.getAccountPeriod());
        tvStatus.setText(expendDetailBean.getIncomeName());
    }
}
