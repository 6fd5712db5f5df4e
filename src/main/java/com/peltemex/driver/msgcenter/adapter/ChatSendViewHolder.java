/*
 * Binds one message sent by the driver. The message's customerType picks between the body text and
 * the sending or failed indicators, the driver avatar is loaded, and a read or unread label comes
 * from systemReadTime. A timestamp header is shown or hidden by comparing this message's send time
 * with the previous entry in the list passed at construction, indexed by getDataPosition(). The
 * first row always shows month-day and time. A gap under five minutes hides the header, today's
 * messages show hour:minute, and older ones show month-day and time.
 */
package com.peltemex.driver.msgcenter.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltemex.driver.R;
import com.peltemex.driver.views.easyrecyclerview.adapter.BaseViewHolder;
import com.peltemex.driver.views.widget.CircleImageView;
import com.peltemex.driver.websocket.request.SyncChatMsgModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatSendViewHolder extends BaseViewHolder<SyncChatMsgModel> {

    private TextView sendMessageChatItemDate;
    private CircleImageView sendMessageChatItemHeader;
    private TextView sendMessageChatItemContentText;
    private TextView readTxt;
    private ImageView sendMessageChatItemFail;
    private ProgressBar sendMessageChatItemProgress;
    private Calendar calendar;
    private SimpleDateFormat dateFormat;
    private List<SyncChatMsgModel> chatMessage;
    private String driverHeadUrl;

    public ChatSendViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Stores the list reference and the driver avatar URL. The URL stays fixed for the life of
     * this holder.
     */
    public ChatSendViewHolder(ViewGroup parent, List<SyncChatMsgModel> chatMessage, String driverHeadUrl) {
        super(parent, R.layout.send_message_recyclerview_sent_item);
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        this.chatMessage = chatMessage;
        this.driverHeadUrl = driverHeadUrl;
        sendMessageChatItemDate = (TextView) itemView.findViewById(R.id.sendMessageChatItemDate);
        sendMessageChatItemHeader = (CircleImageView) itemView.findViewById(R.id.sendMessageChatItemHeader);
        sendMessageChatItemContentText = (TextView) itemView.findViewById(R.id.sendMessageChatItemContentText);
        readTxt = (TextView) itemView.findViewById(R.id.readTxt);
        sendMessageChatItemFail = (ImageView) itemView.findViewById(R.id.sendMessageChatItemFail);
        sendMessageChatItemProgress = (ProgressBar) itemView.findViewById(R.id.sendMessageChatItemProgress);


    }

    @Override
    public void setData(SyncChatMsgModel data) {
        super.setData(data);

        // customerType controls the indicators. 0 hides both and parses the content as JSON. 1
        // shows the progress bar and the raw content. 2 shows the fail icon and the raw content.
        // Any other value changes neither indicator nor the text.
        if (data.getCustomerType() == 0) {
            JSONObject json = JSONObject.parseObject(data.getContent());
            sendMessageChatItemFail.setVisibility(View.GONE);
            sendMessageChatItemProgress.setVisibility(View.GONE);
            // For customerType 0, the JSON "text" field is shown only for sourceType 4, 5 or 6. If
            // the parse returns null, the text from the previous binding stays.
            if (data.getSourceType() == 4 || data.getSourceType() == 5 || data.getSourceType() == 6) {
                //文本
                if (json != null) {
                    sendMessageChatItemContentText.setText(json.getString("text"));
                }
            } else {
                // Any other sourceType gets a placeholder that asks the user to upgrade.
                sendMessageChatItemContentText.setText("暂时不支持此消息，请升级到最新版本");
            }
        } else if (data.getCustomerType() == 1) {
            sendMessageChatItemFail.setVisibility(View.GONE);
            sendMessageChatItemProgress.setVisibility(View.VISIBLE);
            sendMessageChatItemContentText.setText(data.getContent());
        } else if (data.getCustomerType() == 2) {
            sendMessageChatItemFail.setVisibility(View.VISIBLE);
            sendMessageChatItemProgress.setVisibility(View.GONE);
            sendMessageChatItemContentText.setText(data.getContent());
        }


        // An empty URL skips the load, so a recycled row keeps its earlier avatar.
        if (!TextUtils.isEmpty(driverHeadUrl)) {
            Glide.with(getContext()).load(driverHeadUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(sendMessageChatItemHeader);
        }

        // The label is shown for every sent message, whatever its send state. A systemReadTime of
        // 0 means unread and is drawn in red. Any nonzero value means read and is drawn in grey.
        readTxt.setVisibility(View.VISIBLE);
        if (data.getSystemReadTime() == 0) {
            readTxt.setText("未读");
            readTxt.setTextColor(Color.parseColor("#ffff3433"));
        } else {
            readTxt.setText("已读");
            readTxt.setTextColor(Color.parseColor("#ffa7b0c0"));
        }

        // With no earlier message to compare against, the first row always gets the full
        // timestamp.
        if (getDataPosition() == 0) {
            sendMessageChatItemDate.setVisibility(View.VISIBLE);
            sendMessageChatItemDate.setText(dateFormat.format(data.getSendTime()));
        } else {
            try {
                SyncChatMsgModel beforeData = chatMessage.get(getDataPosition() - 1);
                // The calendar is set before the today check so that hour and minute can be read
                // when the short form is chosen.
                calendar.setTimeInMillis(data.getSendTime());

                if (IsToday(data.getSendTime())) {
                    sendMessageChatItemDate.setVisibility(View.GONE);
                    // The limit is 300000 ms. Messages at 08:00:00 and 08:04:30 are 270000 ms
                    // apart, so the header is hidden. At 08:05:00 the gap reaches 300000 and the
                    // header shows.
                    if (data.getSendTime() - beforeData.getSendTime() < 1000 * 60 * 5) {
                        sendMessageChatItemDate.setVisibility(View.GONE);
                    } else {
                        sendMessageChatItemDate.setVisibility(View.VISIBLE);
                        // Only the minute is padded, so 7:03 shows as "7:03" and 18:45 as "18:45".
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
                // A failed lookup of the previous entry, or any other exception, hides the header.
                e.printStackTrace();
                sendMessageChatItemDate.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Compares year and day-of-year with the current time in the device's default zone. Only an
     * exact match counts as today.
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
