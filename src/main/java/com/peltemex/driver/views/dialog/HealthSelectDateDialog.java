/*
 * Shows a full-width dialog at the bottom of the screen with four wheels for year, month, day and
 * hour, covering the current year and the two years before it. When the year or month wheel
 * reports a selection, its label is parsed back to a number and the day wheel is rebuilt with that
 * month's day count. At setup the wheels are preselected from yesterday's month, day and hour,
 * with the year wheel on the current year. Commit joins the four selected labels into one string
 * for the listener and closes the dialog; cancel only closes it.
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

public class HealthSelectDateDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private View mContentView;
    /**
     * Typed as SelectDateDialog's listener, not the interface nested in this class; the setter
     * only stores a non-null value.
     */
    private SelectDateDialog.OnDateSelectedListener onDateSelectedListener;

    /**
     * Read once in init to fill yearNow, monthNow and dayNow; it is not refreshed while the dialog
     * stays alive.
     */
    private Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.SIMPLIFIED_CHINESE);
    private View btnCancal, btnSubmit;
    /**
     * selectedYear and selectedMonth stay 0 until the year or month wheel listener first fires,
     * and refreshDayWheel reads them as they are.
     */
    private int yearNow, monthNow, dayNow, dayStart, selectedYear, selectedMonth;

    private WheelView yearWheelView, monthWheelView, dayWheelView, hourWheelView;

    /**
     * currentMonthDataList points at the list object the month wheel currently shows, so the month
     * listener resolves positions against the same list.
     */
    private List<String> yearDataList, currentMonthDataList, dayDataList, hourDataList, defaultMonthDataList, monthDataList;

    public HealthSelectDateDialog(Context context) {
        this(context, R.style.BottomDialog);
    }

    public HealthSelectDateDialog(Context context, int theme) {
        super(context, theme);

        this.mContext = context;
        init();
    }

    private void init() {

        defaultMonthDataList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            defaultMonthDataList.add(monthStr(i));
        }

        Window window;
        // getWindow can return null, and then the layout changes are skipped. Zero decor padding
        // plus MATCH_PARENT width and BOTTOM gravity make the dialog span the screen edge.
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

        // Inflated with no parent. findView searches mContentView, so every lookup below depends
        // on this running first.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.driving_licence_selecdtue_date_dialog, null);
        setContentView(mContentView);

        btnCancal = findView(R.id.btn_dialog_cancel);
        btnSubmit = findView(R.id.btn_dialog_commit);
        btnSubmit.setOnClickListener(this);
        btnCancal.setOnClickListener(this);

        yearWheelView = (WheelView) findView(R.id.year_wheel);
        monthWheelView = (WheelView) findView(R.id.month_wheel);
        dayWheelView = (WheelView) findView(R.id.day_wheel);
        hourWheelView = (WheelView) findView(R.id.hour_wheel);

        yearNow = mCalendar.get(Calendar.YEAR);
        monthNow = mCalendar.get(Calendar.MONTH) + 1;
        dayNow = mCalendar.get(Calendar.DAY_OF_MONTH);
        yearDataList = new ArrayList<>();
        monthDataList = new ArrayList<>();
        dayDataList = new ArrayList<>();
        hourDataList = new ArrayList<>();
        TextView title = (TextView) findViewById(R.id.title);


        // Three years, yearNow-2 through yearNow, so the last index is always the current year.
        int yearStart = yearNow - 2;
        int monthStart = 1;
        dayStart = 1;
        title.setText("请选择日期");

        for (int i = yearStart; i <= yearNow; i++) {
            yearDataList.add(yearStr(i));
        }


        LogUtil.d("monthStart : " + monthStart);
        LogUtil.d("dayStart : " + dayStart);

        for (int i = 1; i <= 12 ; i++) {
            monthDataList.add(monthStr(i));
        }
        // Same object as monthDataList, not a copy.
        currentMonthDataList = monthDataList;

        // Built for January of the earliest year (monthStart is 1), giving 31 entries "01日" to
        // "31日" whatever day is selected later.
        for (int i = dayStart; i <= getDaysByYearMonth(yearStart, monthStart); i++) {
            dayDataList.add(dayStr(i));
        }

        // Exclusive bound: 24 entries, "0时" through "23时".
        for (int i = 0; i < 24; i++) {
            hourDataList.add(hourStr(i));
        }


        // The lists must be filled before this runs. The listeners are attached only after the
        // initial selections are set.
        initWheelViews();

        yearWheelView.setOnWheelItemSelectedListener(onYearWheelSelectedListener);
        monthWheelView.setOnWheelItemSelectedListener(onMonthWheelSelectedListener);

    }

    private void initWheelViews() {

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.BLACK;
        style.textColor = Color.parseColor("#717071");
        style.holoBorderColor = Color.parseColor("#888888");
        style.selectedTextSize = 18;

        initWheelView(yearWheelView, style);
        initWheelView(monthWheelView, style);
        initWheelView(dayWheelView, style);
        initWheelView(hourWheelView, style);

        LogUtil.d("dayDataList  : " + dayDataList.toString());

        yearWheelView.setWheelData(yearDataList);
        monthWheelView.setWheelData(monthDataList);
        dayWheelView.setWheelData(dayDataList);
        hourWheelView.setWheelData(hourDataList);

        // Yesterday's fields map straight to indexes. The 0-based MONTH picks the month label
        // (index 2 is "03月"), day 5 becomes index 4 ("05日"), and the hour is its own index. Day
        // indexes stay within the 31 entries loaded at init.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);


        yearWheelView.setSelection(yearDataList.size() - 1);
        monthWheelView.setSelection(month);
        dayWheelView.setSelection(day - 1);
        hourWheelView.setSelection(hour);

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

    private String yearStr(int year) {
        return year + "年";
    }

    /**
     * Two-digit month via processNum: 3 gives "03月", 12 gives "12月".
     */
    private String monthStr(int month) {
        return processNum(month) + "月";
    }

    private String dayStr(int day) {
        return processNum(day) + "日";
    }

    private String hourStr(int hour) {
        // Hours are not padded: 8 gives "8时".
        return  hour + "时";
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

        // Sets day 1 of the month, then rolls DATE back by one. Roll wraps within the month
        // without changing it, so the result is the last day, for example 29 for February of a
        // leap year. A month of 0 becomes December of the year before in the lenient Calendar,
        // giving 31.
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        return a.get(Calendar.DATE);
    }

    private void refreshDayWheel() {

        String yearStr = yearStr(selectedYear);
        String monthStr = monthStr(selectedMonth);

        int daysByYearMonth = getDaysByYearMonth(selectedYear, selectedMonth);

        // The list is cleared and refilled in place, then handed to the wheel again.
        dayDataList.clear();

        // dayStart is only ever 1 here, so both branches produce days 1 through the month length.
        if (yearStr.equals(yearDataList.get(0)) && monthStr.equals(monthDataList.get(0))) {
            for (int i = dayStart; i <= daysByYearMonth; i++) {
                dayDataList.add(dayStr(i));
            }
        } else {
            for (int i = 1; i <= daysByYearMonth; i++) {
                dayDataList.add(dayStr(i));
            }
        }
        dayWheelView.setWheelData(dayDataList);
    }

    /**
     * Drops the last character (the unit suffix) and parses the rest: "03月" gives 3. A non-numeric
     * prefix gives 0. An empty string throws StringIndexOutOfBoundsException, which is not caught.
     */
    private int decodeStr(String str) {
        try {
            return Integer.parseInt(str.substring(0, str.length() - 1));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private WheelView.OnWheelItemSelectedListener<String> onYearWheelSelectedListener = new WheelView.OnWheelItemSelectedListener<String>() {

        @Override
        public void onItemSelected(int position, String s) {

            // Both lists hold the same twelve labels, so the swap only changes which object
            // currentMonthDataList points at.
            if (position != 0) {
                monthWheelView.setWheelData(defaultMonthDataList);
                currentMonthDataList = defaultMonthDataList;
            } else {
                monthWheelView.setWheelData(monthDataList);
                currentMonthDataList = monthDataList;
            }
           // Parses the label stored at the position rather than the s argument.
           selectedYear = decodeStr(yearDataList.get(position));
            refreshDayWheel();
        }
    };

    private WheelView.OnWheelItemSelectedListener<String> onMonthWheelSelectedListener = new WheelView.OnWheelItemSelectedListener<String>() {
        @Override
        public void onItemSelected(int position, String s) {

            // Looks up currentMonthDataList so the position matches whichever list the year
            // listener last gave the wheel.
            selectedMonth = decodeStr(currentMonthDataList.get(position));
            refreshDayWheel();
        }
    };





    public void setOnDateSelectedListener(SelectDateDialog.OnDateSelectedListener listener) {
        if (listener != null) {
            this.onDateSelectedListener = listener;
        }
    }

    /**
     * Parses a "yyyy年MM月dd日" string and returns true only if it is strictly later than now.
     * Unparseable text returns false.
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

            String yearStr = yearWheelView.getSelectionItem().toString();
            String monthStr = monthWheelView.getSelectionItem().toString();
            String dayStr = dayWheelView.getSelectionItem().toString();
            String hourStr = hourWheelView.getSelectionItem().toString();

            // No separators are added. The result is the year label followed by labels such as
            // "03月", "05日" and "8时".
            String dateStr = yearStr + monthStr + dayStr + hourStr;

                if (onDateSelectedListener != null) {
                    onDateSelectedListener.onDateSelected(dateStr);
                }
                dismiss();

        } else if (id == R.id.btn_dialog_cancel) { //取消

            dismiss();
        }
    }

    /**
     * Neither the field nor the setter uses this interface; both take SelectDateDialog's.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(String dateStr);
    }

}
