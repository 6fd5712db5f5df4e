/*
 * Binds flight-state messages to ListView rows that show a request time, title and content,
 * recycling row views through a holder stored in each view's tag. The constructor keeps the
 * caller's list by reference, and setData clears and refills that same list, so both sides see the
 * change. Times are turned into relative labels by generateDateStr before display.
 */
package com.peltemex.driver.receiver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.FlightStateModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 收件箱
 */
public class MsgListItemAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    ArrayList<FlightStateModel> MyMessageList = new ArrayList<>();

    public MsgListItemAdapter(Context context, ArrayList<FlightStateModel> list) {
        this.MyMessageList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    // 给数据
    public void setData(ArrayList<FlightStateModel> data) {
        // Null data leaves the rows as they are, but the list is still told to redraw.
        if (data != null) {
            this.MyMessageList.clear();
            this.MyMessageList.addAll(data);
        }

        notifyDataSetChanged();
    }


    @Override
    public int getCount() {

        return MyMessageList == null ? 0 : MyMessageList.size();
    }

    @Override
    public Object getItem(int position) {

        return MyMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so ids do not identify items.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.flight_state_item,
                    null);
            holder = new ViewHolder();
            holder.msg_request_time = (TextView) convertView
                    .findViewById(R.id.msg_request_time);

            holder.msg_title = (TextView) convertView
                    .findViewById(R.id.msg_title);
            holder.msg_content = (TextView) convertView
                    .findViewById(R.id.msg_content);
            holder.msg_rl = (RelativeLayout) convertView
                    .findViewById(R.id.msg_rl);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        FlightStateModel data = MyMessageList.get(position);
        // A null entry leaves the recycled row showing whatever it last held.
        if (data != null) {
            // Each field is written from its value, or cleared when the value is empty.
            if (!TextUtils.isEmpty(data.getTime())) {
                holder.msg_request_time.setText(generateDateStr(data.getTime()));    //请求时间
            } else {
                holder.msg_request_time.setText("");
            }
            if (!TextUtils.isEmpty(data.getTitle())) {
                holder.msg_title.setText(data.getTitle());    //标题
            } else {
                holder.msg_title.setText("");
            }
            if (!TextUtils.isEmpty(data.getContent())) {
                holder.msg_content.setText(data.getContent());    //内容
            } else {
                holder.msg_content.setText("");
            }

        }
        return convertView;
    }

    static class ViewHolder {
        TextView msg_request_time;
        TextView msg_title;
        TextView msg_content;
        RelativeLayout msg_rl;
    }

    // 时间处理
    private static String[] weekChs = {"", "星期日", "星期一", "星期二", "星期三", "星期四",
            "星期五", "星期六"};

    /**
     * Three formatters share the work. The day-only one reduces both the input and the current
     * time to midnight, the full one parses the input's hour and minute, and the short one prints
     * month, day and time for old or future dates. A whole-day gap of 0, 1 or 2 gives today,
     * yesterday or the day before with a trailing space and no time; a gap of 3 to 7 gives a
     * weekday name.
     */
    public static String generateDateStr(String date) {
        SimpleDateFormat startDateSimpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        SimpleDateFormat startTimeSimpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        SimpleDateFormat startSimpleDateFormat = new SimpleDateFormat(
                "M月d日 HH:mm");
        Calendar calendar = Calendar.getInstance();
        try {
            Date dateTime = startTimeSimpleDateFormat.parse(date);
            Date dateDay = startDateSimpleDateFormat.parse(date);
            Date today = startDateSimpleDateFormat
                    .parse(startTimeSimpleDateFormat.format(new Date()));
            // Dividing milliseconds by 86,400,000 and truncating counts whole days. A gap of minus
            // one or less, as for a future time, falls to the month-and-day branch.
            int interval = (int) ((today.getTime() - dateDay.getTime()) / (1000 * 3600 * 24));
            if (interval == 0) {
                return "今天 ";
            } else if (interval == 1) {
                return "昨天 ";
            } else if (interval == 2) {
                return "前天 ";
            } else if (interval >= 3 && interval <= 7) {
                calendar.setTime(dateTime);
                // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching weekChs
                // positions 1 to 7.
                return weekChs[calendar.get(Calendar.DAY_OF_WEEK)];
            } else {
                return startSimpleDateFormat.format(dateTime);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a parse failure, such as input with no hour and minute, the input text is returned
        // unchanged.
        return date;
    }


}
