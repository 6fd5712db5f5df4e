/*
 * Binds system notification messages into a RecyclerView list, each with a title, send time, text,
 * a row of link buttons and a day header. Each item's content is parsed from JSON into a
 * TextNotifyModel, and each of its links except close-dialog links becomes one blue TextView. The
 * day header shows on the first item and wherever the calendar day differs from the item before it
 * in the adapter's list. Items of the same day therefore share one header only when they are
 * adjacent.
 */
package com.peltemex.driver.msgcenter.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peltemex.driver.R;
import com.peltemex.driver.adapter.recyclerview.BaseViewHolder;
import com.peltemex.driver.adapter.recyclerview.CommonAdapter;
import com.peltemex.driver.models.TextNotifyModel;
import com.peltemex.driver.utils.HLCarLinkManager;
import com.peltemex.driver.websocket.response.SystemMsgResp;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class NotifyMsgAdapter extends CommonAdapter<SystemMsgResp.Data,NotifyMsgAdapter.ViewHolder>{

    /**
     * The full formatter shows each item's time; the date-only one compares and labels days.
     * DateFormat.format accepts either a Date or a Number of epoch milliseconds.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE);//日期格式
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.SIMPLIFIED_CHINESE);//日期格式

    @Override
    public NotifyMsgAdapter.ViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new NotifyMsgAdapter.ViewHolder(inflateView(R.layout.item_notify_msg, parent));
    }

    @Override
    public void bindCustomViewHolder(NotifyMsgAdapter.ViewHolder holder, SystemMsgResp.Data data, int position) {
        holder.tv_title.setText(data.getTitle());//设置标题
        holder.tv_time.setText(simpleDateFormat.format(data.getSendTime()));//设置时间
        // Content must be a JSON object. Gson returns null for null or empty input, which shows as
        // a message without text or links.
        TextNotifyModel textNotifyModel = new Gson().fromJson(data.getContent(), TextNotifyModel.class);
        if (textNotifyModel == null) textNotifyModel = new TextNotifyModel();
        holder.tv_content.setText(textNotifyModel.getText());//设置内容
        if (textNotifyModel.getLink()!=null && textNotifyModel.getLink().size()>0) {
            holder.rl_line.setVisibility(View.VISIBLE);//显示底部的按钮布局
            List<TextNotifyModel.LinkData> link = textNotifyModel.getLink();
            //如果只有一个URL_CLOSE_DIALOG就不显示底部区域
            if (link.size() == 1 && HLCarLinkManager.URL_CLOSE_DIALOG.equals(link.get(0).getUrl())){
                holder.rl_line.setVisibility(View.GONE);
            }
            // Holders are recycled, so buttons left from a previous item are removed before new
            // ones are added; without this they would pile up.
            holder.btn_linear.removeAllViews();
            for (final TextNotifyModel.LinkData linkData : textNotifyModel.getLink()) {
                final String url = linkData.getUrl();
                // Close-dialog entries never get a button. If the list mixes them with other
                // links, the bar stays visible and shows only the others.
                if (!HLCarLinkManager.URL_CLOSE_DIALOG.equals(url)){
                    TextView textView = new TextView(getContext());
                    textView.setText(linkData.getDesc());
                    textView.setTextColor(Color.parseColor("#138EEA"));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A right margin of 20 pixels spaces the buttons in the row.
                    layoutParams.setMargins(0,0,20,0);
                    textView.setLayoutParams(layoutParams);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A link with an empty URL still gets a visible button, but tapping it
                            // does nothing.
                            if (!TextUtils.isEmpty(url)) {
                                HLCarLinkManager.navigateByUrl(getContext(), url);
                            }
                        }
                    });
                    holder.btn_linear.addView(textView);
                }
            }
        }else{
            holder.rl_line.setVisibility(View.GONE);//隐藏底部的按钮布局
            holder.rl_line.setOnClickListener(null);
        }
        //判断是否显示日期
        if (position == 0){
            //第一个肯定要显示日期
            holder.linear_time_hint.setVisibility(View.VISIBLE);
            holder.tv_time_hint.setText(dateFormat.format(data.getSendTime()));
        }else{
            //判断前一个与后一个日期是否相同
            String time_bea = dateFormat.format(mDatas.get(position - 1).getSendTime());
            String time_aft = dateFormat.format(data.getSendTime());
            if (!TextUtils.isEmpty(time_aft) && !time_aft.equals(time_bea)){
                holder.linear_time_hint.setVisibility(View.VISIBLE);
                holder.tv_time_hint.setText(time_aft);
            }else{
                holder.linear_time_hint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the row's views, found once per inflated item so that binding does no lookups.
     */
    class ViewHolder extends BaseViewHolder{

        private TextView tv_title;
        private TextView tv_content;
        private LinearLayout btn_linear;
        private TextView tv_line;
        private RelativeLayout rl_line;
        private TextView tv_time;
        private View linear_time_hint;
        private TextView tv_time_hint;

        public ViewHolder(View itemView) {
            super(itemView);
            // linear_time_hint wraps the day header and tv_time_hint holds its date text.
            linear_time_hint = itemView.findViewById(R.id.item_notify_msg_time_linear);
            tv_time_hint = (TextView)itemView.findViewById(R.id.item_notify_msg_time_text);
            tv_title = (TextView)itemView.findViewById(R.id.tv_title);
            tv_time = (TextView)itemView.findViewById(R.id.tv_time);
            tv_content = (TextView)itemView.findViewById(R.id.tv_content);
            rl_line = (RelativeLayout) itemView.findViewById(R.id.rl_line);
            btn_linear = (LinearLayout)itemView.findViewById(R.id.btn_linear);
        }
    }
}
