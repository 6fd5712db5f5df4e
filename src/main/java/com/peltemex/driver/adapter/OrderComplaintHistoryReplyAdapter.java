/*
 * Fills each reply row of a complaint history entry with the reply's origin, creation time and
 * detail text, inflating order_complaint_history_reply_item for every row. One constructor takes
 * only a context and the other an initial reply list; OrderComplaintHistoryAdapter uses the second
 * with an order's replies.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.OrderComplaintHistoryListModel;

import java.util.List;

public class OrderComplaintHistoryReplyAdapter extends CommonAdapter<OrderComplaintHistoryListModel.DataBean.OrdersBean.ReplyBean> {
    public OrderComplaintHistoryReplyAdapter(Context context) {
        super(context);
    }

    public OrderComplaintHistoryReplyAdapter(Context context, List<OrderComplaintHistoryListModel.DataBean.OrdersBean.ReplyBean> datas) {
        super(context, datas);
    }

    @Override
    public View onCreateView(ViewGroup parent, int position) {
        return inflate(R.layout.order_complaint_history_reply_item, parent);
    }

    @Override
    public void onBindViewHolder(View convertView, OrderComplaintHistoryListModel.DataBean.OrdersBean.ReplyBean data, int position, int type) {
        TextView createFrom = ViewHolder.get(convertView, R.id.createFrom);
        TextView createTime = ViewHolder.get(convertView, R.id.createTime);
        TextView reply_detail = ViewHolder.get(convertView, R.id.reply_detail);


        createFrom.setText(data.getCreateFrom());
        createTime.setText(data.getCreateTime());
        reply_detail.setText(data.getDetail());
    }
}
