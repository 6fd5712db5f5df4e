/*
 * Shows a full-width dialog at the bottom of the screen with three wheels: the 100 days starting
 * today, hours 00 to 23 and minutes 00 to 59. Each wheel listener stores its raw position, and
 * refreshTitle rebuilds the title from the matching year label, date label, hour and minute.
 * Commit passes the title's current text to the listener and closes the dialog, so the result is
 * whatever the title last showed. Cancel only closes it.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.views.WeelView.ArrayWheelAdapter;
import com.peltemex.driver.views.WeelView.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

//日程选择时间
public class HolidayDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private View mContentView;
    /**
     * Typed as SelectDateDialog's listener. The setter keeps the old value when given null.
     */
    private SelectDateDialog.OnDateSelectedListener onDateSelectedListener;

    private Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.SIMPLIFIED_CHINESE);
    private View btnCancal, btnSubmit;
    /**
     * The three selected indexes start at 0, matching the first entry of each list.
     */
    private int yearNow, monthNow, dayNow, dayStart, selectedDateIndex, selectedHourIndex, selectedMinuteIndex;

    /**
     * The layout ids are reused: year_wheel holds dates, month_wheel holds hours and day_wheel
     * holds minutes.
     */
    private WheelView dateWheelView, hourWheelView, minuteWheelView;
    private TextView title;
    private List<String> dateLabelList, currentMonthDataList, minuteList,  dateYearLabelList;
    private List<String> hourList;

    public HolidayDialog(Context context) {
        this(context, R.style.BottomDialog);
    }

    public HolidayDialog(Context context, int theme) {
        super(context, theme);

        this.mContext = context;
        init();
    }

    private void init() {
        Window window;
        // getWindow can return null, and then this step is skipped. Zero padding, MATCH_PARENT
        // width and BOTTOM gravity pin the dialog to the bottom edge.
        if ((window = getWindow()) != null) {
            View view = window.getDecorView();
            if (view != null) {
                view.setPadding(0, 0, 0, 0);
            }

            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attrs.gravity = Gravity.BOTTOM;
            window.setAttributes(attrs);
        }

        mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_holiday, null);
        setContentView(mContentView);

        btnCancal = findView(R.id.btn_dialog_cancel);
        btnSubmit = findView(R.id.btn_dialog_commit);
        btnSubmit.setOnClickListener(this);
        btnCancal.setOnClickListener(this);

        // Found in the inflated content. refreshTitle writes to it and onClick reads it back as
        // the result.
        title = (TextView) findView(R.id.title);
        dateWheelView = (WheelView) findView(R.id.year_wheel);
        hourWheelView = (WheelView) findView(R.id.month_wheel);
        minuteWheelView = (WheelView) findView(R.id.day_wheel);

        yearNow = mCalendar.get(Calendar.YEAR);
        monthNow = mCalendar.get(Calendar.MONTH) + 1;
        dayNow = mCalendar.get(Calendar.DAY_OF_MONTH);
        dateYearLabelList = new ArrayList<>();
        dateLabelList = new ArrayList<>();
        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();

        int monthStart = monthNow;
        dayStart = dayNow;

        // Index 0 is today. dateYearLabelList is kept index-aligned with dateLabelList, because the
        // "MM月dd日 EE" label has no year and 100 days can cross into the next year. The formatter
        // uses the device default locale, so the weekday text follows it.
        for (int i = 0; i < 100; i++) {
            //输出当前时间几天的时间
            Calendar cal=Calendar.getInstance();
            // A fresh Calendar at the current time is moved i days ahead. Adding to DAY_OF_YEAR
            // carries into the next year, which is why the year list is stored separately.
            cal.add(Calendar.DAY_OF_YEAR, i);
            SimpleDateFormat formatter2 = new SimpleDateFormat("MM月dd日 EE");
            dateLabelList.add(formatter2.format(cal.getTime()));

            dateYearLabelList.add( cal.get(Calendar.YEAR)+"年");

        }


        LogUtil.d("monthStart : " + monthStart);
        LogUtil.d("dayStart : " + dayStart);

        // 24 zero-padded entries, so each index equals its hour: index 8 is "08".
        for (int i = 0; i <=23 ; i++) {
            hourList.add(String.format("%02d",i));
        }

        // 60 entries; index 30 is "30".
        for (int i = 0; i <=59; i++) {
            minuteList.add(String.format("%02d",i));
        }
        currentMonthDataList =hourList;



        // All three lists are complete before the wheels load them and before any listener is
        // attached.
        initWheelViews();

        dateWheelView.setOnWheelItemSelectedListener(onDateWheelSelectedListener);
        hourWheelView.setOnWheelItemSelectedListener(onHourWheelSelectedListener);
        // Attached with the raw listener type; only the index is used.
        minuteWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int index, Object item) {
                selectedMinuteIndex=index;
                refreshTitle();
            }
        });


    }

    private void initWheelViews() {

        // One style object is shared by all three wheels.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.BLACK;
        style.textColor = Color.parseColor("#717071");
        style.holoBorderColor = Color.parseColor("#888888");
        style.selectedTextSize = 18;

        initWheelView(dateWheelView, style);
        initWheelView(hourWheelView, style);
        initWheelView(minuteWheelView, style);

        LogUtil.d("dayDataList  : " + minuteList.toString());

        dateWheelView.setWheelData(dateLabelList);
        hourWheelView.setWheelData(hourList);
        minuteWheelView.setWheelData(minuteList);

    }

    /**
     * Each wheel gets its own ArrayWheelAdapter, shows five rows in the Holo skin and ignores item
     * clicks.
     */
    private void initWheelView(WheelView wheelView, WheelView.WheelViewStyle style) {
        wheelView.setWheelAdapter(new ArrayWheelAdapter(mContext)); // 文本数据源
        wheelView.setStyle(style); //样式

        wheelView.setWheelSize(5);
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelClickable(false);
    }

    private View findView(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * Pads only 1 to 9; 0 and negative numbers come back unpadded.
     */
    private String processNum(int num) {
        if (num > 0 && num < 10) {
            return "0" + num;
        } else {
            return String.valueOf(num);
        }
    }

    /**
     * 根据年月获取天数
     * @param year    eg: 1999
     * @param month   1-12
     */
    private int getDaysByYearMonth(int year, int month) {

        // Day 1 rolled back by one wraps to the last day of the same month, so the result is the
        // month length.
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        return a.get(Calendar.DATE);
    }

    /**
     * Called from all three wheel listeners, so the title always reflects the latest positions.
     */
    private void refreshTitle() {


        // The stored wheel positions are used directly as list indexes, so dateYearLabelList and
        // dateLabelList must stay the same length. Example output: a year, then "03月05日" and the
        // weekday, then " 08:30". All three indexes start at 0, so the first refresh shows today at
        // 00:00.
        title.setText(dateYearLabelList.get( selectedDateIndex ) + dateLabelList.get(selectedDateIndex ) + " " + hourList.get(selectedHourIndex)+":"+minuteList.get(selectedMinuteIndex));

    }

    /**
     * Strips the final suffix character and parses the rest, returning 0 for a non-numeric prefix.
     * An empty string throws an exception that is not caught.
     */
    private int decodeStr(String str) {
        try {
            return Integer.parseInt(str.substring(0, str.length() - 1));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private WheelView.OnWheelItemSelectedListener<String> onDateWheelSelectedListener = new WheelView.OnWheelItemSelectedListener<String>() {

        @Override
        public void onItemSelected(int position, String s) {
           // Stores the raw position, not a decoded value; refreshTitle indexes with it.
           selectedDateIndex = position;
            refreshTitle();
        }
    };

    private WheelView.OnWheelItemSelectedListener<String> onHourWheelSelectedListener = new WheelView.OnWheelItemSelectedListener<String>() {
        @Override
        public void onItemSelected(int position, String s) {

            // The position equals the hour, because hourList starts at "00".
            selectedHourIndex = position;
            refreshTitle();
        }
    };

    /**
     * Returns this so calls can be chained after construction.
     */
    public HolidayDialog setOnDateSelectedListener(SelectDateDialog.OnDateSelectedListener listener) {
        if (listener != null) {
            this.onDateSelectedListener = listener;
        }
        return this;
    }

    /**
     * True only when the "yyyy年MM月dd日" text parses to a time later than now; unparseable text
     * gives false.
     */
    private boolean isDateValid(String dateStr) {

        try {
            Date date = simpleDateFormat.parse(dateStr);
            if (date.getTime() > System.currentTimeMillis()) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_dialog_commit) { //提交
            if (onDateSelectedListener != null) {
                // The title text is delivered exactly as refreshTitle formatted it.
                onDateSelectedListener.onDateSelected(title.getText().toString());
            }
            dismiss();
        } else if (id == R.id.btn_dialog_cancel) { //取消

            dismiss();
        }
    }

    /**
     * The setter and field use SelectDateDialog's interface, not this one.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(String dateStr);
    }

}
