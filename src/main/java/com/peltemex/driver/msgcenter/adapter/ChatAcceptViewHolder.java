/*
 * Binds one received chat message into a row. It loads the customer avatar, shows a tag for the
 * booking relation, and fills the body from the message's JSON content. It then decides whether a
 * timestamp header appears above the row by comparing this message's send time with the previous
 * entry in the message list handed over at construction. That lookup uses getDataPosition() as an
 * index into the list, so the list must be in the same order as the adapter's data positions. The
 * first row shows a full timestamp, gaps under five minutes hide it, today's messages show
 * hour:minute and older ones show month-day plus time.
 */
package com.peltemex.driver.msgcenter.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltemex.driver.R;
import com.peltemex.driver.views.easyrecyclerview.adapter.BaseViewHolder;
import com.peltemex.driver.websocket.request.SyncChatMsgModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatAcceptViewHolder extends BaseViewHolder<SyncChatMsgModel> {


    private String customerUrl; //乘客头像
    private Calendar calendar;
    private SimpleDateFormat dateFormat;
    private List<SyncChatMsgModel> chatMessage;

    private TextView orderReservationTag;
    private TextView sendMessageChatItemDate; //时间
    private ImageView sendMessageChatItemAccepHeader; //乘客头像
    private TextView sendMessageChatItemAccepContentText; //内容
    private int relation; //关系

    public ChatAcceptViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Keeps a reference to the message list so that setData can read the previous entry at bind
     * time. The avatar URL and relation are fixed for the life of this holder.
     */
    public ChatAcceptViewHolder(ViewGroup parent, List<SyncChatMsgModel> chatMessage, String customerUrl, int relation) {
        super(parent, R.layout.send_message_recyclerview_accept_item);
        this.chatMessage = chatMessage;
        this.customerUrl = customerUrl;
        this.relation = relation;
        calendar = Calendar.getInstance();
        // Two-digit month and day followed by a 24-hour clock time. It is used for the first row
        // and for any message not sent today.
        dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        orderReservationTag = (TextView) itemView.findViewById(R.id.order_reservation_tag);
        sendMessageChatItemDate = (TextView) itemView.findViewById(R.id.sendMessageChatItemAcceptDate);
        sendMessageChatItemAccepHeader = (ImageView) itemView.findViewById(R.id.sendMessageChatItemAccepHeader);
        sendMessageChatItemAccepContentText = (TextView) itemView.findViewById(R.id.sendMessageChatItemAccepContentText);
    }

    @Override
    public void setData(SyncChatMsgModel data) {
        super.setData(data);

        // When the URL is empty no load is started, so a recycled row keeps whatever image it
        // showed before.
        if (!TextUtils.isEmpty(customerUrl)) {
            Glide.with(getContext()).load(customerUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(sendMessageChatItemAccepHeader);
        }

        // A relation other than 0, 1 or 2 leaves the tag's visibility and text as they were from
        // the previous binding of this row.
        if (relation == 0) {
            orderReservationTag.setVisibility(View.GONE);
        } else if (relation == 1) {
            orderReservationTag.setVisibility(View.VISIBLE);
            orderReservationTag.setText("本人订车");
        }else if(relation == 2){
            orderReservationTag.setVisibility(View.VISIBLE);
            orderReservationTag.setText("帮人订车");
        }

        // This parse runs outside the try block below, so an exception thrown here leaves setData
        // before the timestamp is handled.
        JSONObject json = JSONObject.parseObject(data.getContent());

        if (json != null) {
            // ChatAdapter builds this holder only for view type 3, which is the sourceType. Any
            // other sourceType here gets the unsupported-message placeholder. A null json leaves
            // the previous text in place.
            if (data.getSourceType() == 3) {
                sendMessageChatItemAccepContentText.setText(json.getString("text"));

            } else {
                sendMessageChatItemAccepContentText.setText("暂时不支持此消息类型");
            }

        }

        // The first row has no predecessor to compare with, so it always shows the full
        // month-day-time format.
        if (getDataPosition() == 0) {
            sendMessageChatItemDate.setVisibility(View.VISIBLE);
            sendMessageChatItemDate.setText(dateFormat.format(data.getSendTime()));
        } else {
            try {
                SyncChatMsgModel beforeData = chatMessage.get(getDataPosition() - 1);
                // The calendar is set here so that the hour and minute are ready if the today
                // branch shows a short time.
                calendar.setTimeInMillis(data.getSendTime());

                if (IsToday(data.getSendTime())) {
                    sendMessageChatItemDate.setVisibility(View.GONE);
                    // 1000 * 60 * 5 is 300000 ms. A previous message at 10:00:00 and this one at
                    // 10:04:59 give 299000, so the header stays hidden. At 10:05:00 the gap is
                    // 300000, which is not less than the limit, so the header shows.
                    if (data.getSendTime() - beforeData.getSendTime() < 1000 * 60 * 5) {
                        sendMessageChatItemDate.setVisibility(View.GONE);
                    } else {
                        sendMessageChatItemDate.setVisibility(View.VISIBLE);
                        // Only the minute is zero-padded, so 9:05 is shown as "9:05" and 14:30 as
                        // "14:30".
                        if (calendar.get(Calendar.MINUTE) < 10) {
                            sendMessageChatItemDate.setText("" + calendar.get(Calendar.HOUR_OF_DAY) + ":0" + calendar.get(Calendar.MINUTE));

                        } else {

                            sendMessageChatItemDate.setText("" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));

                        }

                    }

                } else {

                    if (data.getSendTime() - beforeData.getSendTime() < 1000 * 60 * 5) {
                        sendMessageChatItemDate.setVisibility(View.GONE);
                    } else {
                        sendMessageChatItemDate.setVisibility(View.VISIBLE);
                        sendMessageChatItemDate.setText(dateFormat.format(data.getSendTime()));
                    }
                }

            } catch (Exception e) {
                // Any failure, such as an index past the end of the list, hides the header instead
                // of breaking the bind.
                e.printStackTrace();
                sendMessageChatItemDate.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Returns true when the time falls in the same year and day-of-year as now, using the device's
     * default time zone. A message sent at 23:59 the day before is not "today", even if it was
     * only minutes ago.
     */
    public boolean IsToday(long dateTime) throws ParseException {
        Calendar now = Calendar.getInstance();
        Date nowDate = new Date(System.currentTimeMillis());
        now.setTime(nowDate);
        Calendar cal = Calendar.getInstance();
        Date date = new Date(dateTime);
        cal.setTime(date);
        return cal.get(Calendar.YEAR) == (now.get(Calendar.YEAR))
                && (cal.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR)) == 0;
    }

}
