package com.peltemex.driver.views.timeview;

import android.content.Context;

import java.util.Calendar;

/**
 * Sets up a TimePickerView: which fields show, the start date, the allowed range and the title.
 */
public class TimePickerBuilder {

    final Context context;
    /**
     * year, month, day, hour, minute, second; then whether the first and the second date picker
     * show (a picker of a start and an end time).
     */
    boolean[] type = {true, true, true, false, false, false, true, false};
    Calendar date;
    Calendar startDate;
    Calendar endDate;
    boolean isDialog;
    String titleText;

    public TimePickerBuilder(Context context) {
        this.context = context;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /**
     * Whether the picker sits in a dialog of its own (getDialog); otherwise it is shown at the
     * bottom of the activity's window.
     */
    public TimePickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    public TimePickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
