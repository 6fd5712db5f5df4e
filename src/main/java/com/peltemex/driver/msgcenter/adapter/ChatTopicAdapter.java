package com.peltemex.driver.msgcenter.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.R;
import com.peltemex.driver.views.easyrecyclerview.adapter.BaseViewHolder;
import com.peltemex.driver.websocket.request.ChatTopicReq;

import java.util.Calendar;

/**
 * View holder (not an adapter) for one row of ChatTopicListAdapter.
 */
public class ChatTopicAdapter extends BaseViewHolder<ChatTopicReq> {


    private TextView readyStart;
    private TextView prodTypeName; //订单类型
    private TextView serverTime; //用车时间
    private TextView messageNoRead; //未读消息数量
    private TextView newCustomerMessage; //最新消息
    private TextView messageTime; //最新消息时间
    private Calendar calendar;
    private ChatTopicListAdapter.onItemClickListener onItemClickListener; //点击事件
    private LinearLayout messageLl;

    public ChatTopicAdapter(View itemView) {
        super(itemView);
    }

    public ChatTopicAdapter(ViewGroup parent, ChatTopicListAdapter.onItemClickListener onItemClickListener) {
        super(parent, R.layout.chat_topic_list_item);
        this.onItemClickListener = onItemClickListener;
        calendar = Calendar.getInstance();
        messageLl = (LinearLayout) itemView.findViewById(R.id.messageLl);
        readyStart = (TextView) itemView.findViewById(R.id.readyStart);
        prodTypeName = (TextView) itemView.findViewById(R.id.prodTypeName);
        serverTime = (TextView) itemView.findViewById(R.id.serverTime);
        messageNoRead = (TextView) itemView.findViewById(R.id.messageNoRead);
        newCustomerMessage = (TextView) itemView.findViewById(R.id.newCustomerMessage);
        messageTime = (TextView) itemView.findViewById(R.id.messageTime);

    }

    @Override
    public void setData(ChatTopicReq data) {
        super.setData(data);

        // The listener is the one supplied at construction. The click reports the item bound in
        // this call together with the holder's current data position.
        if (onItemClickListener != null) {
            messageLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(data,getDataPosition());
                }
            });
        }

        if (data.getReadyStar() == 1) {
            readyStart.setVisibility(View.VISIBLE);
        }else{
            readyStart.setVisibility(View.GONE);
        }

        // An empty product name leaves the previous text in place.
        if (!TextUtils.isEmpty(data.getProdTypeName())) {
            prodTypeName.setText(data.getProdTypeName());
        }

        // A positive count shows the unread label; for example, 3 becomes "3条未读". Zero or less
        // hides it.
        if (data.getNum() > 0) {
            messageNoRead.setVisibility(View.VISIBLE);
            messageNoRead.setText(data.getNum() + "条未读");
        }else{
            messageNoRead.setVisibility(View.GONE);
        }

        serverTime.setText(data.getServiceTime() + "用车");

        // newMessage is JSON with a "text" field, and only sourceType 3 shows it prefixed with
        // "乘客:". For valid JSON with any other sourceType, the view's visibility and text are left
        // unchanged.
        if (!TextUtils.isEmpty(data.getNewMessage())) {
            JSONObject json = JSONObject.parseObject(data.getNewMessage());
            if (json != null) {
                if (data.getSourceType() == 3) {
                    newCustomerMessage.setVisibility(View.VISIBLE);
                    newCustomerMessage.setText(new StringBuffer().append("乘客:").append(json.getString("text")).toString());
                }
            }else{
                newCustomerMessage.setVisibility(View.GONE);
            }
        }else{
            newCustomerMessage.setVisibility(View.GONE);
        }

        // A time of zero means there is no message, so the label is hidden.
        if (data.getNewMessageTime() == 0) {
            messageTime.setVisibility(View.GONE);
        }else{
            messageTime.setVisibility(View.VISIBLE);
            long currentTime =  System.currentTimeMillis();
            calendar.setTimeInMillis(data.getNewMessageTime());
            // Within 6 minutes (360000 ms) of now the label shows H:mm; otherwise it shows month
            // and day, such as "3月14日". MONTH is zero-based, hence the +1.
            if ((currentTime - data.getNewMessageTime()) < 1000 * 60 * 6) {
                if (calendar.get(Calendar.MINUTE) < 10) {
                    messageTime.setText("" + calendar.get(Calendar.HOUR_OF_DAY) + ":0" + calendar.get(Calendar.MINUTE));

                } else {

                    messageTime.setText("" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));

                }

            }else{
                messageTime.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
            }

        }
    }
}
