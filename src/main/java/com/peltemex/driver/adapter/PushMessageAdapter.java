/*
 * Binds push messages to rows of title, time and content. The message time is parsed as epoch
 * milliseconds, formatted as yyyy-MM-dd HH:mm:ss, and passed through Util.generateDateStr before
 * display.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.PushMessageModel;
import com.peltemex.driver.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PushMessageAdapter extends CommonAdapter<PushMessageModel> {
    public PushMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        return inflate(R.layout.push_message_item, parent);
    }

    @Override
    public void onBindViewHolder(View holder, PushMessageModel pushMessageModel, int position, int itemViewType) {
        TextView pushTitle = (TextView) ViewHolder.get(holder,R.id.push_title);
        TextView pushTime = (TextView) ViewHolder.get(holder,R.id.push_time);
        TextView pushContent = (TextView) ViewHolder.get(holder,R.id.push_content);

        // A null message leaves the row's views untouched, so a reused row keeps its previous
        // text.
        if (pushMessageModel != null){
            pushTitle.setText(pushMessageModel.getTitle());
            // getTime() must hold a whole number of milliseconds as text, because Long.valueOf
            // parses it before the Date is built.
            Date date = new Date(Long.valueOf(pushMessageModel.getTime()));
            // A new formatter is created on each bind and uses the device's default time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String messageTime = formatter.format(date);
            pushTime.setText(Util.generateDateStr(messageTime));
            pushContent.setText(pushMessageModel.getContent());
        }
    }
}
