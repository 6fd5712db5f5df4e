/*
 * Shows a bottom sheet with two wheel pickers for an hourly time window. The left wheel offers
 * start hours 0:00 to 23:00, and the right wheel offers the 18 whole hours after the chosen start.
 * Each start selection rebuilds the right wheel's list, and hours past 23:00 wrap to 0 with the 次日
 * prefix. getSelectTime joins both picks as "start-end" and sets newOpen. getNextShow restores a
 * saved start index and rebuilds the end list the same way.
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
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.views.WeelView.ArrayWheelAdapter;
import com.peltemex.driver.views.WeelView.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AutoTimeSettingDialog extends Dialog {
    private static int defaultStyle = R.style.BottomDialog;
    private TextView cimmit;
    public WheelView main_wheelView;
    private WheelView child_wheelView;
    private List<String> startHourList = new ArrayList<String>();
    private List<String> endHourList = new ArrayList<String>();
    private Context context;
    /**
     * Stays false until getSelectTime is first called; nothing in this class resets it.
     */
    public boolean newOpen = false;
    /**
     * The last start index picked on the wheel. It is public so a caller can pass it back to
     * getNextShow.
     */
    public int selectedItemPosition;

    public AutoTimeSettingDialog(Context context) {
        this(context, defaultStyle);
    }

    public AutoTimeSettingDialog(Context context, int defaultstyle) {
        super(context, defaultstyle);
        this.context = context;
        // 24 entries, "0:00" through "23:00", so a wheel index equals its hour.
        for (int i = 0; i < 24; i++) {
            startHourList.add(i + ":" + "00");
        }
        // 18 entries, "1:00" through "18:00": the end list for a start of 0:00, shown before any
        // selection is made.
        for (int i = 1; i < 19; i++) {
            endHourList.add(i + ":" + "00");
        }
        initView();

    }

    public void initView() {
        Window w = getWindow();
        w.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        w.setAttributes(lp);
        View v = setView(R.layout.auto_timesetting_dialog);

        cimmit = (TextView) v.findViewById(R.id.cimmit);
        main_wheelView = (WheelView) v.findViewById(R.id.main_wheelview);
        child_wheelView = (WheelView) v.findViewById(R.id.child_wheelview);

        main_wheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        // Both wheels share this one style object.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = 0xff000000;
        style.textColor = Color.parseColor("#717071");
        style.holoBorderColor = Color.parseColor("#888888");
        style.selectedTextSize = 20;
        main_wheelView.setStyle(style);
        main_wheelView.setWheelSize(3);
        main_wheelView.setSkin(WheelView.Skin.Holo);
        main_wheelView.setWheelClickable(true);
        child_wheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        child_wheelView.setStyle(style);
        child_wheelView.setWheelSize(3);
        child_wheelView.setSkin(WheelView.Skin.Holo);
        child_wheelView.setWheelClickable(true);
        main_wheelView.setWheelData(startHourList);  // 数据集合
        child_wheelView.setWheelData(endHourList);  // 数据集合

        main_wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                selectedItemPosition = position;
                List<String> list = new ArrayList<String>();
                // Builds 18 following hours. For example, position 10 gives 11:00 through 23:00
                // (13 items) and then 次日0:00 through 次日4:00 (5 items).
                for (int i = 0; i < 18; i++) {
                    position += 1;
                    if (position >= 24) {
                        list.add("次日" + Math.abs(position - 24) + ":" + "00");
                        continue;
                    }
                    if (position < 24) {
                        list.add(Math.abs(position) + ":" + "00");
                    }
                }
                child_wheelView.resetDataFromTop(list);

            }

        });

    }

    /**
     * Inflates the layout into the decor view and returns the decor view, so initView's lookups
     * search the whole window.
     */
    private View setView(int res) {
        LayoutInflater inflater = getLayoutInflater();
        return inflater.inflate(res, (ViewGroup) getWindow().getDecorView());
    }

    /**
     * For example, start 22:00 with the end wheel on its fourth item, 次日2:00, returns
     * "22:00-次日2:00".
     */
    public String getSelectTime() {
        StringBuffer sb = new StringBuffer();
        String startTime = main_wheelView.getSelectionItem().toString();

        String endTime = child_wheelView.getSelectionItem().toString();

        sb.append(startTime).append("-").append(endTime);
        newOpen = true;
        return sb.toString();
    }

    public void setConfirmMsg(View.OnClickListener onClickListener) {
        if (onClickListener != null) {

            cimmit.setOnClickListener(onClickListener);
        }
    }

    /**
     * Repeats the wheel listener's list building for a given index, so the end wheel matches a
     * restored start without waiting for a selection event. The two conditions exclude each other,
     * so each pass adds exactly one entry.
     */
    public void getNextShow(int selectedItemPosition) {

        main_wheelView.setSelection(selectedItemPosition);

        List<String> list = new ArrayList<String>();
        for (int i = 0; i < 18; i++) {
            selectedItemPosition += 1;
            if (selectedItemPosition >= 24) {
                list.add("次日" + Math.abs(selectedItemPosition - 24) + ":" + "00");

            }
            if (selectedItemPosition < 24) {
                list.add(Math.abs(selectedItemPosition) + ":" + "00");

            }
        }

        child_wheelView.resetDataFromTop(list);
    }

}
