/*
 * Shows a bottom-anchored dialog with year, month and day wheels and passes the chosen date to a
 * listener as the joined wheel labels. init builds the three label lists from the current date and
 * the preview setting, loads them into the wheels, and attaches listeners. A year change swaps the
 * month list, and any year or month change rebuilds the day list through refreshDayWheel. Only the
 * first year limits the months, and only the first year together with its first month limits the
 * days. On submit the labels are joined, parsed back with the same pattern and compared with the
 * current time before the listener is called.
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
import android.widget.Toast;

import com.peltemex.driver.R;
import com.peltemex.driver.views.WeelView.ArrayWheelAdapter;
import com.peltemex.driver.views.WeelView.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("unused")
public class SelectDateDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private WheelView yearWheelView;
    private WheelView monthWheelView;
    private WheelView dayWheelView;
    private View btnSubmit;

    private List<String> yearDataList;
    private List<String> monthDataList;
    private List<String> defaultMonthDataList;
    private List<String> currentMonthDataList;
    private List<String> dayDataList;

    private int yearNow;    //当前年
    private int monthNow;   //当前月
    private int dayNow;

    /**
     * Year and month last reported by the wheel listeners; both stay 0 until the matching wheel
     * reports a selection, and refreshDayWheel reads both.
     */
    private int selectedYear;
    private int selectedMonth;

    private OnDateSelectedListener onDateSelectedListener;
    private View mContentView;  //Dialog视图
    /**
     * Number of years before the current one to offer. At 0 the earliest day is eight days ahead
     * and an invalid date blocks submit; any other value starts at today and passes every date to
     * the listener.
     */
    private int preview=0;

    //起始天（无预览年份时，填充的起始天为8天后）
    private int dayStart;

    private Calendar mCalendar = Calendar.getInstance(Locale.CHINA);

    /**
     * The pattern matches the joined wheel labels, a year label plus something like 03月 and 07日,
     * so isDateValid can parse them back.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.SIMPLIFIED_CHINESE);

    public SelectDateDialog(Context context) {
        this(context, R.style.BottomDialog);
    }

    public SelectDateDialog(Context context, int theme) {
        super(context, theme);

        this.mContext = context;

        // init runs here and again from setYearPreview, and each run rebuilds every list and
        // re-inflates the content view.
        init();
    }

    private void init() {
        // The full twelve-month list, which the month wheel uses for every year after the first.
        defaultMonthDataList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            defaultMonthDataList.add(monthStr(i));
        }

        //填充Dialog内容视图
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.setPadding(0, 0, 0, 0);
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }

        mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_date, null);
        setContentView(mContentView);

        btnSubmit = $(R.id.btn_dialog_commit);
        btnSubmit.setOnClickListener(this);

        yearWheelView = $(R.id.year_wheel);
        monthWheelView = $(R.id.month_wheel);
        dayWheelView = $(R.id.day_wheel);

        // Calendar months are zero-based, so 1 is added to match the 1 to 12 labels.
        yearNow = mCalendar.get(Calendar.YEAR);
        monthNow = mCalendar.get(Calendar.MONTH) + 1;
        dayNow = mCalendar.get(Calendar.DAY_OF_MONTH);

        yearDataList = new ArrayList<>();
        monthDataList = new ArrayList<>();
        dayDataList = new ArrayList<>();

        int minYear = yearNow-preview;
        int minMonth = monthNow;
        // Example with preview 0 on day 28 of a 30-day month: dayStart becomes 36, which exceeds
        // 30, so minMonth moves to the next month and dayStart becomes 6. In December the month
        // also wraps to January, and the next year becomes the first year on the wheel.
        if(preview == 0){
            dayStart = dayNow+8;
            int daysPerMonth = getDaysByYearMonth(yearNow, monthNow);
            //起始天超出当前月份时，顺延到下个月
            if(dayStart > daysPerMonth){
                minMonth = monthNow+1;
                dayStart = dayStart - daysPerMonth;

                if(minMonth > 12){
                    minYear = minYear+1;
                    minMonth = 1;
                }
            }
        }else{
            dayStart = dayNow;
        }
        //填充初始年月日信息
        for (int i = minYear; i < yearNow + 3; i++) {
            // Years run from minYear up to and including two years after the current one.
            yearDataList.add(yearStr(i));
        }
        for (int i = minMonth; i <= 12; i++) {
            monthDataList.add(monthStr(i));
        }
        // Tracks which month list the month wheel currently holds, so the month listener decodes
        // the reported position against that list.
        currentMonthDataList = monthDataList;

        // The first year and month list their days from dayStart to the end of that month.
        int daysCurrentMonth = getDaysByYearMonth(minYear, minMonth);
        for (int i = dayStart; i <= daysCurrentMonth; i++) {
            dayDataList.add(dayStr(i));
        }

        initWheelViews();

        yearWheelView.setOnWheelItemSelectedListener(onYearWheelSelectedListener);
        monthWheelView.setOnWheelItemSelectedListener(onMonthWheelSelectedListener);
    }

    /**
     * Calling this replaces every list and the inflated view, so any earlier wheel state is lost.
     */
    public void setYearPreview(int i){
        preview = i;
        init();
    }
    /**
     * 初始化三个滚轮
     */
    private void initWheelViews() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.BLACK;
        style.textColor = Color.parseColor("#717071");
        style.holoBorderColor = Color.parseColor("#888888");
        style.selectedTextSize = 18;

        initWheelView(yearWheelView, style);
        initWheelView(monthWheelView, style);
        initWheelView(dayWheelView, style);

        yearWheelView.setWheelData(yearDataList);
        monthWheelView.setWheelData(monthDataList);
        dayWheelView.setWheelData(dayDataList);
    }

    /**
     * 初始化滚轮样式
     *
     * @param wv    WheelView
     * @param style 样式
     */
    private void initWheelView(WheelView wv, WheelView.WheelViewStyle style) {
        wv.setWheelAdapter(new ArrayWheelAdapter(mContext));
        wv.setStyle(style);

        wv.setWheelSize(5); //一屏显示多少项
        wv.setSkin(WheelView.Skin.Holo);
        wv.setWheelClickable(false);
    }


    /**
     * 获取控件
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T $(int id) {
        // The cast is unchecked, so the caller's target type must match the view in the layout, or
        // a ClassCastException is thrown at the assignment.
        return (T) mContentView.findViewById(id);
    }


    private String yearStr(int year) {
        return String.valueOf(year) + "年";
    }


    private String monthStr(int month) {
        return processNum(month) + "月";
    }


    private String dayStr(int day) {
        return processNum(day) + "日";
    }


    private String processNum(int num) {
        // Pads 1 to 9 with a leading zero, so months and days come out as two digits to match MM
        // and dd in the parse pattern.
        if (num > 0 && num < 10)
            return "0" + num;
        else return String.valueOf(num);
    }

    /**
     * 获得指定年月的天数
     *
     * @param year 年
     * @param month 月
     * @return 给定月份的天数
     */
    private int getDaysByYearMonth(int year, int month) {
        // Sets day 1 of the target month, then rolls the day back by one. Roll wraps within the
        // month without changing it, so the result is the last day; for example, February of a
        // leap year gives 29.
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        return a.get(Calendar.DATE);
    }


    private WheelView.OnWheelItemSelectedListener<String> onYearWheelSelectedListener = new WheelView.OnWheelItemSelectedListener<String>() {
        @Override
        public void onItemSelected(int position, String data) {
            // Only the first year limits months to those from minMonth on; any other year offers
            // all twelve.
            if (position == 0) {
                monthWheelView.setWheelData(monthDataList);
                currentMonthDataList = monthDataList;
            } else {
                monthWheelView.setWheelData(defaultMonthDataList);
                currentMonthDataList = defaultMonthDataList;
            }

            // Reads the year from the list rather than from the data argument; decodeStr drops the
            // trailing 年.
            selectedYear = decodeStr(yearDataList.get(position));
            refreshDayWheel();
        }
    };

    private WheelView.OnWheelItemSelectedListener<String> onMonthWheelSelectedListener = new WheelView.OnWheelItemSelectedListener<String>() {
        @Override
        public void onItemSelected(int position, String data) {
            // The position is resolved against whichever month list the year listener last
            // installed.
            selectedMonth = decodeStr(currentMonthDataList.get(position));

            refreshDayWheel();
        }
    };


    /**
     * Rebuilds the day list for the selected year and month, comparing their labels with the first
     * entries of yearDataList and monthDataList to decide whether the dayStart limit applies.
     */
    private void refreshDayWheel() {
        String selectedYearStr = yearStr(selectedYear);
        String selectedMonthStr = monthStr(selectedMonth);
        int selectedDays = getDaysByYearMonth(selectedYear, selectedMonth);

        // The same list object is emptied, refilled and handed to the day wheel again.
        dayDataList.clear();

        // For example, with dayStart 6 and the first year and month selected, days run from 06日 to
        // the end of the month; any other pair starts at 01日.
        if (selectedYearStr.equals(yearDataList.get(0)) && selectedMonthStr.equals(monthDataList.get(0))) {

            //第一年第一月：从起始天开始
            for (int i = dayStart; i <= selectedDays; i++) {
                dayDataList.add(dayStr(i));
            }
        } else {
            for (int i = 1; i <= selectedDays; i++) {
                dayDataList.add(dayStr(i));
            }
        }

        dayWheelView.setWheelData(dayDataList);
    }


    /**
     * 解析文字，得到数字
     *
     * @param content 年、月的文字
     * @return 整型结果
     */
    private int decodeStr(String content) {
        try {
            // Drops the last character, the 年 or 月 suffix, so 03月 parses to 3; a label that fails
            // to parse yields 0.
            return Integer.parseInt(content.substring(0, content.length() - 1));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }


    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        // A null listener is ignored, so an installed listener cannot be cleared this way.
        if (listener != null)
            onDateSelectedListener = listener;
    }

    private boolean isDateValid(String date)
    {
        try {
            Date dateSelected = simpleDateFormat.parse(date);

            if (dateSelected != null) {
                // The parsed value is the start of the selected day, so today fails and only later
                // days pass; a parse failure also counts as invalid.
                return dateSelected.getTime() > System.currentTimeMillis();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
    @Override
    public void onClick(View v) {
        if (v == btnSubmit) {
            //Check有效性，必须大于当前时间
            String year = yearWheelView.getSelectionItem().toString();
            String month = monthWheelView.getSelectionItem().toString();
            String day = dayWheelView.getSelectionItem().toString();

            String dateStr = year + month + day;
            // With preview 0 an invalid date shows a toast and stops here. With any other preview
            // the listener receives the date whether it is valid or not, and the dialog stays open
            // in both cases.
            if(!isDateValid(dateStr)){
                if(preview == 0) {
                    Toast.makeText(mContext, "选择的时间必须大于当前时间", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            }
            if (onDateSelectedListener != null)
                onDateSelectedListener.onDateSelected(dateStr);
        }
    }

}
