/*
 * Binds each withdrawal record to a row showing amount, record time, status or failure reason, and
 * fee. The layout's own status text is stored once on the view and reused whenever a record has no
 * failure reason.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.common.CommonRecyclerAdapter;
import com.peltemex.driver.adapter.common.CommonViewHolder;
import com.peltemex.driver.models.QueryWithdrawListModel;

import java.util.List;

public class PresentationRecordAdapter extends CommonRecyclerAdapter<QueryWithdrawListModel.DataBean> {


    public PresentationRecordAdapter(Context context, int layoutId, List<QueryWithdrawListModel.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CommonViewHolder holder, QueryWithdrawListModel.DataBean item) {
        TextView tv_amont = (TextView) holder.getView(R.id.tv_price);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        TextView tv_status = (TextView) holder.getView(R.id.tv_status);
        LinearLayout tv_fre_ll = (LinearLayout) holder.getView(R.id.tv_fre_ll);
        TextView tv_fre = (TextView) holder.getView(R.id.tv_fre);

        // For example, an amount of 100 shows as 提现¥100.
        tv_amont.setText("提现¥" + item.getWithdrawAmount());
        tv_time.setText(item.getRecordTime());
        // The status text is replaced when a failure reason is present; otherwise the layout's
        // original status text is restored.
        if (tv_status.getTag(R.id.tv_status) == null) {
            // Saving happens only on the first bind of this view, before any failure reason can
            // overwrite the text, so the saved value is the layout's own status.
            tv_status.setTag(R.id.tv_status, tv_status.getText());
        }
        if (!TextUtils.isEmpty(item.getFailReason())) {
            tv_status.setText(item.getFailReason());
        } else {
            tv_status.setText((CharSequence) tv_status.getTag(R.id.tv_status));
        }
        // A zero fee hides the whole fee row. Any other value is shown as its plain string form.
        if (item.getFee() == 0){
            tv_fre_ll.setVisibility(View.GONE);
        }else {
            tv_fre_ll.setVisibility(View.VISIBLE);
            tv_fre.setText(item.getFee()+"");
        }


    }


}
