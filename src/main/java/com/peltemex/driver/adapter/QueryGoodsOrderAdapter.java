/*
 * Fills each purchased-goods row with its name, quantity text, price and exchange status, and
 * sends clicks on the row to an optional listener. Exchange status 0 shows the pickup code,
 * labelled by product type, under a red status label. Status 1 hides the code and turns the label
 * black.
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
import com.peltemex.driver.models.QueryGoodsOrderModel;

import java.util.List;

public class QueryGoodsOrderAdapter extends CommonRecyclerAdapter<QueryGoodsOrderModel.DataBean> {
    /**
     * Null until a non-null listener is set, so clicks are dropped before that.
     */
    private OnItemClickListener onItemClickListener;


    public QueryGoodsOrderAdapter(Context context, int layoutId, List<QueryGoodsOrderModel.DataBean> data) {
        super(context, layoutId, data);
    }

    @Override
    public void convert(CommonViewHolder holder, final QueryGoodsOrderModel.DataBean datab) {
        ((LinearLayout) holder.getView(R.id.buy_water_ll)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(datab);
                }
            }
        });
        TextView exchange_status = holder.getView(R.id.exchange_status);
        TextView exchange_numbers = holder.getView(R.id.exchange_numbers);
        // Statuses other than 0 and 1 leave the code's visibility and the label colour as they
        // were.
        if (datab.getExchangeStatus() == 0) {
            exchange_numbers.setVisibility(View.VISIBLE);
            // For a product type other than 0 or 1, the code view is visible but keeps its
            // previous text.
            if (datab.getProdType() == 0) {
                exchange_numbers.setText("取水码:" + datab.getExchangeCode());
            } else if (datab.getProdType() == 1) {
                exchange_numbers.setText("取GPS码:" + datab.getExchangeCode());
            }

            exchange_status.setTextColor(Color.parseColor("#FF0601"));
        } else if (datab.getExchangeStatus() == 1) {
            exchange_numbers.setVisibility(View.GONE);
            exchange_status.setTextColor(Color.BLACK);
        }
        // The status description is set for every status, including unknown ones.
        exchange_status.setText(datab.getExchangeStatusDesc());
        ((TextView) holder.getView(R.id.bug_water_name)).setText(datab.getGoodsName());
        ((TextView) holder.getView(R.id.bug_water_pcs)).setText(datab.getGoodsNumDesc());
        ((TextView) holder.getView(R.id.bug_water_pirce)).setText(datab.getPrice());

    }

    /**
     * @param listener 条目Item的点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // A null argument is ignored, so an installed listener cannot be removed this way.
        if (listener != null) {
            onItemClickListener = listener;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(QueryGoodsOrderModel.DataBean info);
    }
}
