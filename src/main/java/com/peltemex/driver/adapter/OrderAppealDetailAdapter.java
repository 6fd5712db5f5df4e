/*
 * Lists the replies in an order appeal's history, one row per reply, showing who created it, when,
 * and its text. The second constructor passes the reply beans to CommonAdapter as its starting
 * data.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.QueryOrderAppealDetail;

import java.util.List;

/**
 * 订单申诉历史
 */
public class OrderAppealDetailAdapter extends CommonAdapter<QueryOrderAppealDetail.DataBean.ReplyBean> {


    public OrderAppealDetailAdapter(Context context) {
        super(context);
    }

    public OrderAppealDetailAdapter(Context context, List<QueryOrderAppealDetail.DataBean.ReplyBean> replyBeanList) {
        super(context, replyBeanList);
    }


    @Override
    public View onCreateView(ViewGroup parent, int type) {
        return inflate(R.layout.order_complaint_history_reply_item, parent);
    }

    @Override
    public void onBindViewHolder(View itemView, QueryOrderAppealDetail.DataBean.ReplyBean item, int position, int type) {

        TextView mTxtName = ViewHolder.get(itemView, R.id.createFrom);
        TextView mTxtTime = ViewHolder.get(itemView, R.id.createTime);
        TextView mTxtReplyDetail = ViewHolder.get(itemView, R.id.reply_detail);

        // All three values are set every time, so a null field clears the view instead of leaving
        // a reused row's old text.
        mTxtName.setText(item.getCreateFrom());
        mTxtTime.setText(item.getCreateTime());
        mTxtReplyDetail.setText(item.getDetail());


    }
}
