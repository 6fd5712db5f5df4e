/*
 * Lists the replies on a deduction appeal. Each ReplyListBean fills the sender, time and text of
 * an order_complaint_history_reply_item row through CommonAdapter's create-then-bind flow.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.QueryDeductionAppealDetailModel;

import java.util.List;

public class DeductionAppealDetailAdapter extends CommonAdapter<QueryDeductionAppealDetailModel.DataBean.ReplyListBean> {

    public DeductionAppealDetailAdapter(Context context) {
        super(context);
    }

    public DeductionAppealDetailAdapter(Context context, List<QueryDeductionAppealDetailModel.DataBean.ReplyListBean> list) {
        super(context, list);
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        return inflate(R.layout.order_complaint_history_reply_item,parent);
    }

    @Override
    public void onBindViewHolder(View view, final QueryDeductionAppealDetailModel.DataBean.ReplyListBean item, int position, int type) {
        TextView createFrom = ViewHolder.get(view, R.id.createFrom);
        TextView createTime = ViewHolder.get(view, R.id.createTime);
        TextView reply_detail = ViewHolder.get(view, R.id.reply_detail);

        // All three texts are overwritten on every bind, so a recycled row never keeps another
        // reply's values; item must not be null.
        createFrom.setText(item.getCreateFrom());
        createTime.setText(item.getCreateTime());
        reply_detail.setText(item.getDetail());
    }
}
