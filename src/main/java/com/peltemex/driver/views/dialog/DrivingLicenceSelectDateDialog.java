/*
 * A bottom-sheet year, month and day picker built from three wheel views whose items are labels
 * with a unit character, such as a two-digit month followed by 月. The year wheel starts six years
 * before the current year. Changing the year or month rebuilds the day wheel for that month's
 * length, and in the earliest listed year's January the days begin at dayStart rather than 1.
 * Commit passes the three displayed labels, concatenated, to the registered listener and
 * dismisses; only the two buttons close the dialog. setTitle and setImageUrl switch between
 * showing the title and showing a licence image.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltemex.driver.R;
import com.peltemex.driver.views.WeelView.ArrayWheelAdapter;
import com.peltemex.driver.views.WeelView.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DrivingLicenceSelectDateDialog extends Dialog implements View.OnClickListener {

    private List<String> yearDataList;
    private List<String> monthDataList;
    private List<String> defaultMonthDataList;
    private List<String> currentMonthDataList;
    private List<String> dayDataList;
    private SelectDateDialog.OnDateSelectedListener onDateSelectedListener;
    private WheelView yearWheelView;
    private WheelView monthWheelView;
    private WheelView dayWheelView;
    private int selectedYear;
    private int selectedMonth;
    /**
     * Read once at construction; every "now" value below comes from this instant.
     */
    private Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.SIMPLIFIED_CHINESE);

    private int dayNow;
    private int monthNow;
    private int yearNow;
    private int dayStart;

    private View contentView;
    private TextView title;
    private View cancelBtn;
    private View okBtn;
    private ImageView imgDrivingLicence;
    private Context context;

    public DrivingLicenceSelectDateDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
        this.context = context;
    }

    public DrivingLicenceSelectDateDialog(Context context) {
        this(context, R.style.BottomDialog);
        init();
    }

    private void init() {
        Window window = this.getWindow();
        if (window != null) {
            View view = window.getDecorView();
            if (view != null) {
                view.setPadding(0, 0, 0, 0);
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_driving_licence_select_date, null);
        setContentView(contentView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        title = (TextView) findView(R.id.title);
        cancelBtn = findView(R.id.btn_dialog_cancel);
        cancelBtn.setOnClickListener(this);
        imgDrivingLicence = (ImageView) findView(R.id.img_driving_licence);
        okBtn = findView(R.id.btn_dialog_commit);
        okBtn.setOnClickListener(this);
        initWheelData();
        initWheelViews();
        // Attached only after initWheelViews, which assigns the wheel fields these listeners use.
        yearWheelView.setOnWheelItemSelectedListener(onYearWheelSelectedListener);
        monthWheelView.setOnWheelItemSelectedListener(onMonthWheelSelectedListener);
    }

    /**
     * 初始化滚轮数据
     */
    private void initWheelData() {
        yearDataList = new ArrayList<>();
        monthDataList = new ArrayList<>();
        dayDataList = new ArrayList<>();
        defaultMonthDataList = new ArrayList<>();

        // defaultMonthDataList and monthDataList both end up holding the twelve labels 01月 to 12月;
        // the year listener switches between them depending on whether the earliest year is
        // selected.
        for (int i = 1; i <= 12; i++) {
            defaultMonthDataList.add(monthStr(i));
        }

        yearNow = mCalendar.get(Calendar.YEAR);
        monthNow = mCalendar.get(Calendar.MONTH) + 1;
        dayNow = mCalendar.get(Calendar.DAY_OF_MONTH);

        // dayStart is the first selectable day in the earliest month of the range, starting from
        // today's day of month.
        dayStart = dayNow;

        int yearEnd = yearNow;
        int monthEnd = monthNow;

        // 大于12进入下一年
        int daysInMonth = getDaysByYearMonth(yearEnd, monthEnd);
        // Carries the start into the next month, and into the next year after December, when it
        // passes the month's length; a start of 33 in a 31-day month would become day 2 of the
        // following month.
        if (dayStart > daysInMonth) {
            monthEnd++;
            dayStart = dayStart - daysInMonth;
            if (monthEnd > 12) {
                yearEnd++;
                monthEnd = 1;
            }
        }


        // With yearEnd equal to the current year Y, this lists Y-6 up to Y+2, nine entries, so
        // position 0 is the earliest year.
        for (int i = yearEnd - 6; i < yearNow + 3; i++) {
            yearDataList.add(yearStr(i));
        }

        for (int i = 1; i <= 12; i++) {
            monthDataList.add(monthStr(i));
        }
        // Both names refer to the same list object, so currentMonthDataList follows whichever list
        // the month wheel shows.
        currentMonthDataList = monthDataList;

        for (int i = 1; i <= getDaysByYearMonth(yearEnd, monthEnd); i++) {
            dayDataList.add(dayStr(i));
        }

    }

    private void initWheelViews() {
        yearWheelView = (WheelView) findView(R.id.year_wheel);
        monthWheelView = (WheelView) findView(R.id.month_wheel);
        dayWheelView = (WheelView) findView(R.id.day_wheel);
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
     * 获取某年某月中的天数
     *
     * @param year 该年
     * @param month 某月在本年中的索引（即，一月是1，二月是2，以此类推）
     * @return 某年某月中的天数
     */
    private int getDaysByYearMonth(int year, int month) {
        // Setting the 1st and rolling back one day wraps to that month's last day without changing
        // month or year, unlike add; Calendar months are zero-based, hence month - 1. February of
        // a leap year gives 29.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    /**
     * 年滚轮滑动监听器
     */
    private WheelView.OnWheelItemSelectedListener<String> onYearWheelSelectedListener = new WheelView.OnWheelItemSelectedListener<String>() {
        public void onItemSelected(int position, String item) {
            // Position 0, the earliest year, gets monthDataList and every other year gets
            // defaultMonthDataList; the labels are the same, so the wheel looks alike either way.
            if (position != 0) {
                monthWheelView.setWheelData(defaultMonthDataList);
                currentMonthDataList = defaultMonthDataList;
            } else {
                monthWheelView.setWheelData(monthDataList);
                currentMonthDataList = monthDataList;
            }
            // selectedMonth keeps the value last set by the month listener.
            selectedYear = decodeStr(yearDataList.get(position));

            refreshDayWheel();
        }
    };


    /**
     * 去掉末尾的单位后解析数字，解析失败返回0
     */
    private int decodeStr(String text) {
        // Drops the final unit character before parsing, so "05月" gives 5; text that does not
        // parse returns 0.
        try {
            return Integer.parseInt(text.substring(0, text.length() - 1));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 月滚轮滑动监听器
     */
    private WheelView.OnWheelItemSelectedListener<String> onMonthWheelSelectedListener = new WheelView.OnWheelItemSelectedListener<String>() {
        public void onItemSelected(int position, String item) {
            // The year comes from the year wheel's current item instead of the stored
            // selectedYear.
            selectedMonth = decodeStr(currentMonthDataList.get(position));
            selectedYear = decodeStr(yearWheelView.getSelectionItem().toString());
            refreshDayWheel();
        }
    };

    /**
     * 根据选中的年月刷新日滚轮
     */
    private void refreshDayWheel() {
        String yearStr = yearStr(selectedYear);
        String monthStr = monthStr(selectedMonth);

        int daysByYearMonth = getDaysByYearMonth(selectedYear, selectedMonth);
        dayDataList.clear();
        // Only in the earliest year's first month do the days begin at dayStart; with dayStart 15
        // in a 31-day January the wheel shows 15日 to 31日, and anywhere else 1日 to the month's
        // length.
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

    private View findView(int id) {
        return contentView.findViewById(id);
    }

    private void initWheelView(WheelView wheelView, WheelView.WheelViewStyle style) {
        wheelView.setWheelAdapter(new ArrayWheelAdapter<String>(getContext())); // 文本数据源
        wheelView.setStyle(style);
        wheelView.setWheelSize(5); // 设置5个可见条目
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelClickable(false);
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

    private String processNum(int num) {
        // Pads 1 to 9 with a leading zero, so 7 becomes "07"; 0, negative values and values of 10
        // or more stay unchanged.
        return (num > 0 && num < 10) ? "0" + num : String.valueOf(num);
    }


    public interface OnDateSelectedListener {
        void onDateSelected(String result);
    }

    /**
     * @param listener 添加时间选中监听处理器
     */
    public void setOnDateSelectedListener(SelectDateDialog.OnDateSelectedListener listener) {
        if (listener != null) {
            onDateSelectedListener = listener;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_dialog_cancel:
                dismiss();
                break;
            // The result is the three displayed labels joined in order, a year label, a two-digit
            // month label and a two-digit day label, each with its unit; the listener runs before
            // dismiss.
            case R.id.btn_dialog_commit:

                StringBuffer mSelectTime = new StringBuffer();
                String year = yearWheelView.getSelectionItem().toString();
                String month = monthWheelView.getSelectionItem().toString();
                String day = dayWheelView.getSelectionItem().toString();
                mSelectTime.append(year).append(month).append(day);
                if (onDateSelectedListener != null) {
                    onDateSelectedListener.onDateSelected(mSelectTime.toString());
                }
                dismiss();
                break;
        }
    }

    /**
     * The image view is made visible even for a null or empty URL, and in that case nothing is
     * loaded into it.
     */
    public void setImageUrl(String imageUrl) {
        imgDrivingLicence.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgDrivingLicence);
        }
    }

    /**
     * Sets the title text and hides the licence image, the reverse of setImageUrl.
     */
    public void setTitle(String value) {
        title.setText(value);
        imgDrivingLicence.setVisibility(View.GONE);
    }
}
