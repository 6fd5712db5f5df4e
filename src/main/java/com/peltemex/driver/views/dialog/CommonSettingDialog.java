/*
 * A bottom-anchored, full-width hour and minute picker built from two wheel views whose items come
 * from string-array resources with an hour or minute unit character appended. The constructor
 * fills the lists in initData before initView binds them to the wheels, so the picker is ready
 * right after construction. Callers attach a confirm listener and read the current wheel items
 * back either as a colon-separated time or as the raw labels.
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
import java.util.Date;
import java.util.List;

public class CommonSettingDialog extends Dialog {
    private Context context;
    private static int defaultStyle = R.style.BottomDialog;
    private List<String> mainlist = new ArrayList<>();
    private List<String> hourList = new ArrayList<>();
    private List<String> minuteList = new ArrayList<>();
    private List<Date> listdate = new ArrayList<>();
    private TextView cimmit;     //发布
    private WheelView child_wheelView, thirdWheelView;
    private int selectPosition;

    public CommonSettingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Order matters: initView hands hourList and minuteList to the wheels, so they must
        // already be filled.
        initData();
        initView();
    }

    public CommonSettingDialog(Context context) {
        this(context, defaultStyle);
    }

    public void initView() {
        Window window = this.getWindow();
        View view = window.getDecorView();
        // Clearing the decor padding and using MATCH_PARENT width with BOTTOM gravity makes the
        // sheet span the screen edge to edge at the bottom.
        view.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // Inflated straight into the decor view instead of through setContentView; with a root
        // given and attached, inflate returns that root, so the lookups below search the whole
        // window.
        View content_dialog = setView(R.layout.common_circuit_settime_dialog);
        cimmit = content_dialog.findViewById(R.id.cimmit);
        child_wheelView = content_dialog.findViewById(R.id.child_wheelview);
        thirdWheelView = content_dialog.findViewById(R.id.child_third_wheelview);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.BLACK;
        style.textColor = Color.parseColor("#717071");
        style.holoBorderColor = Color.parseColor("#888888");
        style.selectedTextSize = 18;
        child_wheelView.setWheelAdapter(new ArrayWheelAdapter<String>(context));
        child_wheelView.setStyle(style);
        child_wheelView.setWheelSize(3);
        child_wheelView.setSkin(WheelView.Skin.Holo);
        child_wheelView.setWheelClickable(true);

        thirdWheelView.setWheelAdapter(new ArrayWheelAdapter<String>(context));
        thirdWheelView.setStyle(style);
        thirdWheelView.setWheelSize(3);
        thirdWheelView.setSkin(WheelView.Skin.Holo);
        thirdWheelView.setWheelClickable(true);

        child_wheelView.setWheelData(hourList);
        thirdWheelView.setWheelData(minuteList);
    }

    private View setView(int layoutResId) {
        ViewGroup v = (ViewGroup) getWindow().getDecorView();
        LayoutInflater inflater = getLayoutInflater();
        return inflater.inflate(layoutResId, v);
    }

    /**
     * A null listener is ignored and the previous one stays; the dialog does not dismiss itself on
     * commit, so closing it is left to the listener.
     */
    public void setConfirmMsg(final View.OnClickListener listener) {
        if (listener != null) {
            cimmit.setOnClickListener(listener);
        }
    }

    public void initData() {
        //小时
        String[] hourArray = context.getResources().getStringArray(R.array.release_trip_set_time_hour);
        for (int i = 0; i < hourArray.length; i++) {
            StringBuffer sb = new StringBuffer();
            sb.append(hourArray[i]).append("时");
            hourList.add(sb.toString());
        }

        //分钟
        String[] minuteArrays = context.getResources().getStringArray(R.array.release_trip_set_time_minute);
        for (String minuteArray : minuteArrays) {
            StringBuffer sb = new StringBuffer();
            sb.append(minuteArray).append("分");
            minuteList.add(sb.toString());
        }

    }

    /**
     * Drops the last character, the unit, from each selected label and joins the rest with a
     * colon; items "8时" and "30分" give "8:30". Any zero padding comes from the resource strings.
     */
    public String getSelectTime() {
        StringBuffer stringBuffer = new StringBuffer();
        String hourItem = child_wheelView.getSelectionItem().toString();
        String hour = hourItem.substring(0, hourItem.length() - 1);

        String minuteItem = thirdWheelView.getSelectionItem().toString();
        String minute = minuteItem.substring(0, minuteItem.length() - 1);
        stringBuffer.append(hour).append(":").append(minute);
        return stringBuffer.toString();
    }


    /**
     * Keeps the units, giving "8时30分" for the same selection.
     */
    public String getSetSelectTime() {
        StringBuffer stringBuffer = new StringBuffer();
        String hourcolumn = child_wheelView.getSelectionItem().toString();
        String minuteItem = thirdWheelView.getSelectionItem().toString();
        stringBuffer.append(hourcolumn).append(minuteItem);
        return stringBuffer.toString();
    }

}
