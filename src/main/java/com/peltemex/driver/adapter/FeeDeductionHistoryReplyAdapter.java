/*
 * Binds the replies under one fee deduction appeal in a list: each row is inflated from the reply
 * item layout and shows the reply's source, creation time and detail text.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.QueryDeductionAppealHistorymModel;

import java.util.List;

public class FeeDeductionHistoryReplyAdapter extends CommonAdapter<QueryDeductionAppealHistorymModel.DataBean.ReplyBean> {

    /**
     * Builds the adapter without data; the two-argument constructor takes the reply list up front.
     */
    public FeeDeductionHistoryReplyAdapter(Context context) {
        super(context);
    }

    public FeeDeductionHistoryReplyAdapter(Context context, List<QueryDeductionAppealHistorymModel.DataBean.ReplyBean> data) {
        super(context, data);
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        return inflate(R.layout.fre_complaint_history_reply_item, parent);
    }

    @Override
    public void onBindViewHolder(View convertView, QueryDeductionAppealHistorymModel.DataBean.ReplyBean item, int position, int viewType) {
        // The three text views are looked up through ViewHolder.get on each bind and filled
        // directly from the reply, with no handling of empty values.
        final TextView tv_creteFrom = ViewHolder.get(convertView, R.id.createFrom);
        final TextView tv_createTime = ViewHolder.get(convertView, R.id.createTime);
        final TextView tv_reply_detaiL = ViewHolder.get(convertView, R.id.reply_detail);

        tv_creteFrom.setText(item.getCreateFrom());
        tv_createTime.setText(item.getCreateTime());
        tv_reply_detaiL.setText(item.getDetail());
    }
}
