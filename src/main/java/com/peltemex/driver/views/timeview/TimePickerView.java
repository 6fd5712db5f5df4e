/*
 * Builds the picker's views in code: a header with cancel, title and confirm, then one or two rows
 * of NumberPicker wheels. Each row is a DateRow holding its own Calendar, which its wheels write
 * into. type[6] and type[7] choose the rows, and both rows start from the same initial date
 * clamped to the builder's range. In dialog mode the content sits in a plain Dialog. Otherwise
 * show adds a dimmed full-screen frame to the activity's content view with the panel at its
 * bottom, and dismiss removes it.
 */
package com.peltemex.driver.views.timeview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Picker of one or two dates (a start and an end), each from a row of number wheels for the
 * fields the builder turned on. Confirm hands both dates, kept inside the builder's range, to the
 * OnTimeSelectListener2 and leaves the picker open (the caller dismisses it); cancel closes it.
 */
public class TimePickerView {

    /**
     * Calendar fields in the order of the builder's type flags; index i of type, pickers and
     * bounds all refers to FIELDS[i].
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder builder;
    private final Context context;
    private final LinearLayout dialogContainerLayout;
    private final FrameLayout rootView;
    private final Dialog dialog;
    private final DateRow firstRow;
    private final DateRow secondRow;
    private OnTimeSelectListener2 onTimeSelectListener;

    TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        this.context = builder.context;
        // Cloned so that the rows' edits never touch the caller's Calendar.
        Calendar initial = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();

        dialogContainerLayout = new LinearLayout(context);
        dialogContainerLayout.setOrientation(LinearLayout.VERTICAL);
        dialogContainerLayout.setBackgroundColor(Color.WHITE);
        // Clickable so that taps on the panel are consumed here and do not reach the dim frame's
        // listener, which would close the picker.
        dialogContainerLayout.setClickable(true);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = headerText("取消");
        TextView title = headerText(builder.titleText);
        title.setGravity(Gravity.CENTER);
        TextView confirm = headerText("确定");
        header.addView(cancel);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(confirm);
        dialogContainerLayout.addView(header);

        boolean[] type = builder.type;
        // A type array shorter than 7 still shows the first row, and the second row shows only
        // when an eighth flag is true, so the default flags give a single year-month-day row.
        firstRow = type.length < 7 || type[6] ? new DateRow(initial) : null;
        secondRow = type.length >= 8 && type[7] ? new DateRow(initial) : null;

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTimeSelectListener != null) {
                    // A row that is not shown is reported to the listener as null.
                    Date first = firstRow != null ? firstRow.getDate() : null;
                    Date second = secondRow != null ? secondRow.getDate() : null;
                    onTimeSelectListener.onTimeSelect2(first, second, v);
                }
            }
        });

        rootView = new FrameLayout(context);
        rootView.addView(dialogContainerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (builder.isDialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
        } else {
            dialog = null;
            // Semi-transparent black behind the bottom panel; a tap on this dimmed area closes the
            // picker.
            rootView.setBackgroundColor(0x60000000);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private TextView headerText(String text) {
        TextView view = new TextView(context);
        // 12 dp converted to pixels; at density 2.0 this is 24 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(16);
        view.setText(text);
        return view;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener2 onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    /**
     * The dialog the picker lives in, or null when it is shown in the activity's window.
     */
    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return dialogContainerLayout;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (rootView.getParent() == null && context instanceof Activity) {
            // Reached only for an Activity context, which has a content view to attach to; the
            // parent check keeps a second show from adding the frame twice.
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            content.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * One row of wheels for the turned-on fields of one date.
     */
    private class DateRow {
        private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        private final Calendar calendar;

        DateRow(Calendar initial) {
            // The row's own copy, moved into the range from startDate to endDate before the wheels
            // read it.
            calendar = clampToRange((Calendar) initial.clone());
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER);
            // Without a range the year wheel spans ten years on either side of the row's year, for
            // example 2014 to 2034 for 2024.
            int minYear = builder.startDate != null ? builder.startDate.get(Calendar.YEAR) : calendar.get(Calendar.YEAR) - 10;
            int maxYear = builder.endDate != null ? builder.endDate.get(Calendar.YEAR) : calendar.get(Calendar.YEAR) + 10;
            // Wheel range for each field; the day's upper bound of 31 is narrowed to the real
            // month length by updateDayBound.
            int[][] bounds = {{minYear, maxYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
            for (int i = 0; i < FIELDS.length; i++) {
                // A field that is switched off, or that lies beyond the end of type, gets no wheel
                // and leaves pickers[i] null, which later code tests for.
                if (i >= builder.type.length || !builder.type[i]) {
                    continue;
                }
                NumberPicker picker = new NumberPicker(context);
                picker.setMinValue(bounds[i][0]);
                picker.setMaxValue(bounds[i][1]);
                picker.setValue(fieldValue(i));
                // Blocks focus on the picker's inner text field, so values change only by
                // scrolling the wheel.
                picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                final int field = i;
                picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                        setFieldValue(field, newVal);
                    }
                });
                pickers[i] = picker;
                row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            updateDayBound();
            dialogContainerLayout.addView(row);
        }

        private int fieldValue(int index) {
            int value = calendar.get(FIELDS[index]);
            // Calendar months count from 0, while the wheel shows 1 to 12.
            return FIELDS[index] == Calendar.MONTH ? value + 1 : value;
        }

        private void setFieldValue(int index, int value) {
            if (FIELDS[index] == Calendar.MONTH) {
                // Keep the day inside the new month.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // With the day already at 1, setting the month cannot roll over: for example,
                // moving January 31 to February stays in February, and the step below then
                // restores the day as min(31, 28) = 28 in a non-leap year.
                calendar.set(Calendar.MONTH, value - 1);
            } else if (FIELDS[index] == Calendar.YEAR) {
                // The same guard applies to a year change: 29 Feb 2024 moved to 2023 becomes 1 Feb
                // 2023, and the day is then restored as min(29, 28) = 28.
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, value);
                calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            } else {
                calendar.set(FIELDS[index], value);
            }
            if (FIELDS[index] == Calendar.MONTH && pickers[2] != null) {
                // Restores the day from the day wheel, capped at the new month's length.
                calendar.set(Calendar.DAY_OF_MONTH, Math.min(pickers[2].getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            }
            updateDayBound();
        }

        private void updateDayBound() {
            if (pickers[2] != null) {
                // The day wheel's maximum follows the current month, and its value is reset
                // because the calendar may have moved the day.
                pickers[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                pickers[2].setValue(calendar.get(Calendar.DAY_OF_MONTH));
            }
        }

        private Calendar clampToRange(Calendar c) {
            if (builder.startDate != null && c.before(builder.startDate)) {
                // Copies the bound's whole instant, so the time of day snaps to the bound as well.
                c.setTimeInMillis(builder.startDate.getTimeInMillis());
            }
            if (builder.endDate != null && c.after(builder.endDate)) {
                c.setTimeInMillis(builder.endDate.getTimeInMillis());
            }
            return c;
        }

        /**
         * The picked date (fields that do not show are 0), kept inside the range.
         */
        Date getDate() {
            Calendar c = (Calendar) calendar.clone();
            // Starts at 3, so hidden hour, minute and second are zeroed, while hidden year, month
            // and day keep the row's values.
            for (int i = 3; i < FIELDS.length; i++) {
                if (i >= builder.type.length || !builder.type[i]) {
                    c.set(FIELDS[i], 0);
                }
            }
            c.set(Calendar.MILLISECOND, 0);
            // Clamped again because zeroed fields or the wheels' choices can take the date outside
            // the range.
            return clampToRange(c).getTime();
        }
    }
}
