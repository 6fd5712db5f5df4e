/*
 * Callback that receives two selected dates and a View.
 */
package com.peltemex.driver.views.timeview;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener2 {
    void onTimeSelect2(Date firstStartDate, Date secondStartDate, View v);
}
