/*
 * Binds fee deduction records from FreDeductionListModel to recycler rows, showing the period as
 * begin and end joined by a hyphen, the deduction amount after a yuan sign, and the reason. A tap
 * on the row's outer layout hands the record to the listener set through setOnItemClickListener,
 * and nothing happens while none is set.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.common.CommonRecyclerAdapter;
import com.peltemex.driver.adapter.common.CommonViewHolder;
import com.peltemex.driver.models.FreDeductionListModel;

import java.util.List;

public class OrderFreDeductionAdapter extends CommonRecyclerAdapter<FreDeductionListModel.DataBean> {

    private OnItemClickListener onItemClickListener;
    public OrderFreDeductionAdapter(Context context, int layoutId, List<FreDeductionListModel.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CommonViewHolder holder, final FreDeductionListModel.DataBean dataBean) {
        LinearLayout ll = holder.getView(R.id.fre_deduction_ll);
        TextView fre_deduction_date = holder.getView(R.id.fre_deduction_date);
        TextView deduction = holder.getView(R.id.deduction);
        TextView reason = holder.getView(R.id.reason);
        // Begin and end are joined as returned with a single hyphen and no formatting; if a getter
        // returns null, string concatenation shows the word null in its place.
        fre_deduction_date.setText(dataBean.getBeginDate() + "-" + dataBean.getEndDate());
        // The amount is prefixed without formatting, so a deduction of 20 shows as ¥20.
        deduction.setText("¥" + dataBean.getDeduction());
        reason.setText(dataBean.getReason());


        // The record is captured through the final parameter while the listener is read at tap
        // time, so a listener registered after binding still works for rows already shown.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(dataBean);
                }
            }
        });
    }

    /**
     * Implemented by the owning screen; receives the fee deduction record of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(FreDeductionListModel.DataBean data);
    }

    /**
     * Null is ignored, so a registered listener can be replaced but not cleared through this
     * method.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }
}
