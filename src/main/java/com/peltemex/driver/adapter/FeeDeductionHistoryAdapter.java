/*
 * Binds the history of fee deduction appeals in a recycler list. convert writes each DataBean's
 * date range, amount, reason, colored reply status, appeal time and detail into the row. It also
 * routes taps on the row container to an optional OnItemClickListener, which receives that bean.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.common.CommonRecyclerAdapter;
import com.peltemex.driver.adapter.common.CommonViewHolder;
import com.peltemex.driver.models.QueryDeductionAppealHistorymModel;

import java.util.List;

public class FeeDeductionHistoryAdapter extends CommonRecyclerAdapter<QueryDeductionAppealHistorymModel.DataBean> {
    /**
     * Null until setOnItemClickListener is given a non-null listener. The click handler checks it
     * at tap time, so a listener set after rows are bound still receives their taps.
     */
    private OnItemClickListener onItemClickListener;

    public FeeDeductionHistoryAdapter(Context context, int layoutId, List<QueryDeductionAppealHistorymModel.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CommonViewHolder holder, final QueryDeductionAppealHistorymModel.DataBean dataBean) {
        LinearLayout llFeeDeductionHistoryTv = holder.getView(R.id.fee_deduction_istory_ll);
        // dataBean is final so the anonymous handler can hand the exact bound item to the
        // listener.
        llFeeDeductionHistoryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(dataBean);
                }
            }
        });
        TextView tvFeeDeductionHistoryStatus = holder.getView(R.id.status);
        TextView tvFeeDeductionDate = holder.getView(R.id.fre_deduction_date);
        TextView tvFeeDeduction = holder.getView(R.id.deduction);
        TextView tvFeeDeductionReason = holder.getView(R.id.reason);
        TextView tvFeeDeductionDetail = holder.getView(R.id.fre_deduction_history_detail);
        TextView tvFeeDeductionDetailTime = holder.getView(R.id.deduction_history_detail_time);
        ListView listView = holder.getView(R.id.reply_lv);
        // Begin and end dates are joined with a hyphen exactly as given, so values A and B show as
        // A-B.
        tvFeeDeductionDate.setText(dataBean.getBeginDate() + "-" + dataBean.getEndDate());
        tvFeeDeduction.setText("¥" + dataBean.getDeduction());
        tvFeeDeductionReason.setText(dataBean.getReason());
        tvFeeDeductionHistoryStatus.setText(dataBean.getReplyStatus());
        // The status text color comes from the bean itself, not from a resource.
        tvFeeDeductionHistoryStatus.setTextColor(dataBean.getReplyColor());
        // Appeal time and detail are written only when non-empty. Otherwise the view is
        // cleared.
        if (!TextUtils.isEmpty(dataBean.getAppealTime())) {
            tvFeeDeductionDetailTime.setText(dataBean.getAppealTime());
        } else {
            tvFeeDeductionDetailTime.setText("");
        }
        if (!TextUtils.isEmpty(dataBean.getDetail())) {
            tvFeeDeductionDetail.setText(dataBean.getDetail());
        } else {
            tvFeeDeductionDetail.setText("");
        }
    }

    /**
     * Null arguments are ignored, so once a listener is set this method cannot clear it.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        if(onItemClickListener != null){
            this.onItemClickListener = onItemClickListener;
        }
    }

    public interface OnItemClickListener{
        void onItemClick(QueryDeductionAppealHistorymModel.DataBean dataBean);
    }

}
