/*
 * Each income detail line becomes one row of income_details_listview_item with a name, an optional
 * description and a value.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.CarPoolOrdeIncomeDetailModel;

/**
 * 收入明细
 */
public class IncomeDetailsAdapter extends CommonAdapter<CarPoolOrdeIncomeDetailModel.DataBean.PriceDetailBean.DetailBean> {
    public IncomeDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        return inflate(R.layout.income_details_listview_item, parent);
    }

    @Override
    public void onBindViewHolder(View view, CarPoolOrdeIncomeDetailModel.DataBean.PriceDetailBean.DetailBean detailBean, int position, int viewType) {
        TextView tv_param_name = (TextView) ViewHolder.get(view, R.id.paramName);
        tv_param_name.setText(detailBean.getParamName());
        // Name and value are both coloured with the bean's colour int, so the two texts of a row
        // always match.
        tv_param_name.setTextColor(detailBean.getParamColor());

        TextView tv_param_desc = (TextView) ViewHolder.get(view, R.id.paramDesc);
        // Both branches set visibility because rows are reused: a description shown for one item
        // must be hidden again when the row binds an item without one. GONE removes the line from
        // the layout instead of leaving a blank gap.
        if(!TextUtils.isEmpty(detailBean.getParamDesc())){
            tv_param_desc.setVisibility(View.VISIBLE);
            tv_param_desc.setText(detailBean.getParamDesc());
        }else{
            tv_param_desc.setVisibility(View.GONE);
        }

        TextView tv_param_value = (TextView) ViewHolder.get(view, R.id.paramValue);
        tv_param_value.setText(detailBean.getParamValue());
        tv_param_value.setTextColor(detailBean.getParamColor());
    }

}
