/*
 * Shows a bottom-anchored dialog with year, month and day wheels for picking a date from today up
 * to nineteen years ahead. At construction it fixes "now" and builds the lists. In the current
 * year, the month list starts at the current month and the day list at today. Any later year swaps
 * the month wheel to all twelve months. The wheel listeners update selectedYear and selectedMonth
 * and rebuild the day list. On confirm, the three selected labels are joined, parsed back with the
 * same pattern, and passed to the listener only when the result is after the current time.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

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

public class DrivingLicenceSelectDueDateDialog extends Dialog implements View.OnClickListener {

    private int yearNow;
    private int monthNow;
    private int dayNow;
    /**
     * First day offered when the current year and current month are selected.
     */
    private int dayStart;
    private Context mContext;
    /**
     * Read once in init, so "now" is fixed when the dialog is built, not when it is shown.
     */
    private Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
    /**
     * The pattern matches the labels built by yearStr, monthStr and dayStr, so the joined
     * selection can be parsed back into a Date.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日",Locale.SIMPLIFIED_CHINESE);

    private List<String> yearDataList;
    private List<String> monthDataList;
    private List<String> dayDataList;
    /**
     * Full January to December list, used for every year after the first.
     */
    private List<String> defaultMonthDataList;

    private View mContentView;
    private WheelView yearWheelView;
    private WheelView monthWheelView;
    private WheelView dayWheelView;

    /**
     * Kept in step by the wheel listeners and read by refreshDayWheel to size and start the day
     * list.
     */
    private int selectedYear;
    private int selectedMonth;
    private SelectDateDialog.OnDateSelectedListener onDateSelectedListener;
    private View btnCancal;
    private View btnSubmit;
    /**
     * Whichever month list is on the month wheel right now, so a month-wheel position is looked up
     * in the list actually shown.
     */
    private List<String> currentMonthDataList;

    public DrivingLicenceSelectDueDateDialog(Context context) {
        this(context, R.style.BottomDialog);
    }

    public DrivingLicenceSelectDueDateDialog(Context context, int themeResId) {
        super(context,themeResId);
        mContext = context;
        init();
    }

    private void init() {
        defaultMonthDataList = new ArrayList<>();
        for (int i = 1;i <= 12; i++){
            defaultMonthDataList.add(monthStr(i));
        }

        // Removes the decor padding and makes the window full width and pinned to the bottom of
        // the screen.
        Window window = getWindow();
        if (window != null){
            View decorView = window.getDecorView();
            if (decorView != null){
                decorView.setPadding(0, 0, 0, 0);
            }
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mContentView = inflater.inflate(R.layout.driving_licence_selecdtue_date_dialog, null);

        // Buttons are looked up on the inflated view itself, so this works before setContentView
        // is called.
        btnCancal = findInContent(R.id.btn_dialog_cancel);
        btnSubmit = findInContent(R.id.btn_dialog_commit);
        btnSubmit.setOnClickListener(this);
        btnCancal.setOnClickListener(this);

        setContentView(mContentView);

        yearWheelView = (WheelView) findInContent(R.id.year_wheel);
        monthWheelView = (WheelView) findInContent(R.id.month_wheel);
        dayWheelView = (WheelView) findInContent(R.id.day_wheel);

        yearNow = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get 1 to 12 for the labels.
        monthNow = mCalendar.get(Calendar.MONTH) + 1;
        dayNow = mCalendar.get(Calendar.DAY_OF_MONTH);

        yearDataList = new ArrayList<>();
        monthDataList = new ArrayList<>();
        dayDataList = new ArrayList<>();

        int yearStart = yearNow;
        int monthStart = monthNow;
        dayStart = dayNow;
        selectedYear = yearNow;
        selectedMonth = monthNow;

        // Twenty entries: if the current year is Y, the list runs from Y to Y+19.
        for (int i = yearStart; i < yearNow + 20; i++) {
            yearDataList.add(yearStr(i));
        }

        LogUtil.d("monthStart : " + monthStart);
        LogUtil.d("dayStart : " + dayStart);

        // Only the remaining months of this year, e.g. a current month of 10 gives 10, 11, 12.
        for (int i = monthStart; i <= 12; i++) {
            monthDataList.add(monthStr(i));
        }
        // The first year is selected at start, so the restricted month list is the active one.
        currentMonthDataList = monthDataList;

        // From today to the end of the month, e.g. day 28 of a 30-day month gives 28, 29 and 30.
        for (int i = dayStart; i <= getDaysByYearMonth(yearStart, monthStart); i++) {
            dayDataList.add(dayStr(i));
        }

        initWheelViews();
        yearWheelView.setOnWheelItemSelectedListener(onYearWheelSelectedListener);
        monthWheelView.setOnWheelItemSelectedListener(onMonthWheelSelectedListener);
    }

    private void initWheelViews() {
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor = Color.BLACK;
        wheelViewStyle.textColor = Color.parseColor("#717071");
        wheelViewStyle.holoBorderColor = Color.parseColor("#888888");
        wheelViewStyle.selectedTextSize = 18;

        initWheelView(yearWheelView, wheelViewStyle);
        initWheelView(monthWheelView, wheelViewStyle);
        initWheelView(dayWheelView, wheelViewStyle);

        LogUtil.d("dayDataList  : " + dayDataList);

        yearWheelView.setWheelData(yearDataList);
        monthWheelView.setWheelData(monthDataList);
        dayWheelView.setWheelData(dayDataList);
    }

    /**
     * Each wheel shows five rows, uses the Holo skin and ignores item clicks.
     */
    private void initWheelView(WheelView wheelView, WheelView.WheelViewStyle wheelViewStyle) {
        wheelView.setWheelAdapter(new ArrayWheelAdapter<>(mContext));
        wheelView.setStyle(wheelViewStyle);
        wheelView.setWheelSize(5);
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelClickable(false);
    }

    private View findInContent(int resId) {
        return mContentView.findViewById(resId);
    }


    private String yearStr(int year) {
        return year + "年";
    }

    private String monthStr(int month) {
        return processNum(month) + "月";
    }

    private String dayStr(int day) {
        return processNum(day) + "日";
    }

    /**
     * Pads 1 to 9 to two digits, e.g. 7 becomes "07". Zero, negatives and values of 10 or more are
     * left as they are.
     */
    private String processNum(int number) {
        return (number > 0 && number < 10) ? "0" + number : String.valueOf(number);
    }

    /**
     * Sets the date to the 1st of the month and rolls DATE back by one. A roll wraps within the
     * month without changing it, so this lands on the last day, e.g. 29 for February in a leap
     * year.
     */
    private int getDaysByYearMonth(int year, int month) {

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month - 1);
        mCalendar.set(Calendar.DATE, 1);
        mCalendar.roll(Calendar.DATE, -1);
        return mCalendar.get(Calendar.DATE);
    }

    /**
     * Refills the shared dayDataList in place. Only the first year together with the current month
     * starts at dayStart; any other combination starts at day 1.
     */
    private void refreshDayWheel() {
        String year = yearStr(selectedYear);
        String month = monthStr(selectedMonth);
        int daysByYearMonth = getDaysByYearMonth(selectedYear, selectedMonth);

        dayDataList.clear();
        if (year.equals(yearDataList.get(0)) && month.equals(monthDataList.get(0))) {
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
     * Drops the last character (the unit) and parses the rest, e.g. "07月" gives 7. Text that is
     * not a number gives 0.
     */
    private int decodeStr(String target) {
        try {
            return Integer.parseInt(target.substring(0, target.length() - 1));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Position 0 is the current year, which gets the month list starting at this month; any later
     * year gets all twelve. The month is read from the wheel after the swap, so it belongs to the
     * list now shown.
     */
    private WheelView.OnWheelItemSelectedListener<String> onYearWheelSelectedListener = new WheelView.OnWheelItemSelectedListener<String>() {

        @Override
        public void onItemSelected(int position, String item) {
            if (position != 0){
                monthWheelView.setWheelData(defaultMonthDataList);
                currentMonthDataList = defaultMonthDataList;
            }else {
                monthWheelView.setWheelData(monthDataList);
                currentMonthDataList = monthDataList;
            }
            selectedYear = decodeStr(yearDataList.get(position));
            selectedMonth = decodeStr(monthWheelView.getSelectionItem().toString());
            refreshDayWheel();
        }
    };

    /**
     * The position is relative to whichever month list is active, hence the lookup in
     * currentMonthDataList and not in monthDataList.
     */
    private WheelView.OnWheelItemSelectedListener<String> onMonthWheelSelectedListener = new WheelView.OnWheelItemSelectedListener<String>() {

        @Override
        public void onItemSelected(int position, String item) {
            selectedMonth = decodeStr(currentMonthDataList.get(position));
            refreshDayWheel();
        }
    };

    /**
     * A null argument is ignored, so any earlier listener stays in place.
     */
    public void setOnDateSelectedListener(SelectDateDialog.OnDateSelectedListener onDateSelectedListener){
        if (onDateSelectedListener != null){
            this.onDateSelectedListener = onDateSelectedListener;
        }
    }

    /**
     * The parsed label is midnight of the chosen day, so the check passes only for later days;
     * today fails because its midnight has already passed. A parse failure also returns false.
     */
    private boolean isDateValid(String str){
        try {
            Date date =  simpleDateFormat.parse(str);
            if (date.getTime() > System.currentTimeMillis()){
                return true;
            }else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Confirm joins the three labels into one string such as year, month and day labels back to
     * back. If it is valid, the listener gets it and the dialog closes; if not, a toast is shown
     * and the dialog stays open. Cancel only dismisses.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_dialog_commit){
            String dateStr = yearWheelView.getSelectionItem().toString()+ monthWheelView.getSelectionItem().toString()+ dayWheelView.getSelectionItem().toString();
            if (isDateValid(dateStr)){
                if (onDateSelectedListener != null){
                    onDateSelectedListener.onDateSelected(dateStr);
                }
                dismiss();
            }else {
                Toast.makeText(mContext,"选择的时间必须大于今天",Toast.LENGTH_SHORT).show();
            }
        }else if (v.getId() == R.id.btn_dialog_cancel){
            dismiss();
        }
    }


    public interface OnDateSelectedListener{
        void onDateSelected(String date);
    }
}
