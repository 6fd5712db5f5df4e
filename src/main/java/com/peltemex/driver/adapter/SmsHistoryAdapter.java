/*
 * Shows sent SMS records in a RecyclerView, each with its content and a state taken from its
 * success flag. A successful record shows its time, an explanation and a success icon and label. A
 * failed one hides those and instead shows a failure icon, a label and a resend view, which sends
 * the same phone and text through IntentUtil.doSend. The backing list is the caller's own list,
 * not a copy; addData, removeData and AddAllData change it in place and then notify the
 * RecyclerView.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.SmsHistoryModel;
import com.peltemex.driver.utils.IntentUtil;

import java.util.List;

public class SmsHistoryAdapter extends RecyclerView.Adapter<SmsHistoryAdapter.SmsHistoryViewHolder> {
    public OnItemClickLitener monItemClickLitener;
    private List<SmsHistoryModel.DataBean> mDatas;
    private LayoutInflater mInflater;

    /**
     * Keeps the caller's list reference, so edits made here are visible to the caller and the
     * reverse.
     */
    public SmsHistoryAdapter(Context context, List<SmsHistoryModel.DataBean> mdatas) {
        mInflater = LayoutInflater.from(context);
        mDatas = mdatas;
    }

    /**
     * Holds two parallel sets of views, one for success and one for failure, whose visibility
     * onBindViewHolder switches.
     */
    class SmsHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView smsContent;
        TextView smsHistoryTime;
        TextView smsHistoryExplain;
        TextView smsSendExplainStatus;
        ImageView smsSendImage;
        TextView smstSendStatu;
        ImageView smsSendImagFaile;
        TextView smsTxtSendImageFaile;

        public SmsHistoryViewHolder(View itemView) {
            super(itemView);
            smsHistoryTime = itemView.findViewById(R.id.sms_history_time);
            smsHistoryExplain = itemView.findViewById(R.id.sms_history_explain);
            smsSendExplainStatus = itemView.findViewById(R.id.sms_txt_send_explain_status);
            smsSendImage = itemView.findViewById(R.id.sms_txt_send_image);
            smstSendStatu = itemView.findViewById(R.id.sms_txt_send_status);
            smsContent = itemView.findViewById(R.id.text_sms_content);
            smsSendImagFaile = itemView.findViewById(R.id.sms_txt_send_image_faile);
            smsTxtSendImageFaile = itemView.findViewById(R.id.sms_txt_send_explain_status_faile);
        }
    }

    public SmsHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView itself adds the row to parent.
        View view = this.mInflater.inflate(R.layout.send_history_recycleview_item,parent, false);
        return new SmsHistoryViewHolder(view);
    }

    public void SetOnItemClickLitener(OnItemClickLitener itemClickLitener) {
        monItemClickLitener = itemClickLitener;
    }

    public void onBindViewHolder(final SmsHistoryViewHolder holder, int position) {
        // A null entry leaves the holder's views as the last bound row set them.
        final SmsHistoryModel.DataBean historyModel = mDatas.get(position);
        if (historyModel != null) {
            holder.smsContent.setText(historyModel.getSmsContent());
            holder.smsHistoryTime.setText(historyModel.getCreatetime());
            // The success branch sets every view's visibility and then returns early, so the
            // failure setup below never runs for it.
            if (historyModel.isSuccessFlag()) {
                holder.smsHistoryTime.setVisibility(View.VISIBLE);
                holder.smsHistoryExplain.setVisibility(View.VISIBLE);
                holder.smsSendImage.setVisibility(View.VISIBLE);
                holder.smsSendExplainStatus.setVisibility(View.VISIBLE);
                holder.smstSendStatu.setVisibility(View.GONE);
                holder.smsTxtSendImageFaile.setVisibility(View.GONE);
                holder.smsSendImagFaile.setVisibility(View.GONE);
                holder.smsSendImage.setImageResource(R.drawable.icon_send_history_scuess);
                holder.smsSendExplainStatus.setText("发送成功");
                return;
            }
            holder.smsHistoryTime.setVisibility(View.GONE);
            holder.smsHistoryExplain.setVisibility(View.GONE);
            holder.smsSendImage.setVisibility(View.GONE);
            holder.smsSendExplainStatus.setVisibility(View.GONE);
            holder.smstSendStatu.setVisibility(View.VISIBLE);
            holder.smsTxtSendImageFaile.setVisibility(View.VISIBLE);
            holder.smsSendImagFaile.setVisibility(View.VISIBLE);
            holder.smsTxtSendImageFaile.setText("发送失败");
            holder.smsSendImagFaile.setImageResource(R.drawable.icon_send_history_faile);
            // The listener captures this row's record, so a resend from a recycled row uses the
            // bean that is bound now.
            holder.smstSendStatu.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    IntentUtil.doSend(historyModel.getSmsPhone(), historyModel.getSmsContent());
                }
            });
        }
    }

    public int getItemCount() {
        return this.mDatas.size();
    }

    /**
     * position must lie in 0..size. notifyItemInserted updates only the new row instead of
     * rebinding every row.
     */
    public void addData(int position, SmsHistoryModel.DataBean data) {
        mDatas.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * Removes by index; an index outside the list makes List.remove throw
     * IndexOutOfBoundsException.
     */
    public void removeData(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Clears the list and then copies all entries in, so the caller-owned list ends up holding
     * exactly data. A full refresh follows because individual positions are not tracked.
     */
    public void AddAllData(List<SmsHistoryModel.DataBean> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int i);

        void onItemLongClick(View view, int i);
    }
}
