/*
 * Shows a single-wheel text picker at the bottom of the screen, with a submit button. The
 * constructor sizes the window, inflates the layout, styles the wheel and gives it an empty array
 * adapter; setTexts then supplies the values. On submit, the current wheel selection is turned
 * into a string and passed to the OnDateSelectedListener. The dialog is not dismissed by this
 * class.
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

import com.peltemex.driver.R;
import com.peltemex.driver.views.WeelView.ArrayWheelAdapter;
import com.peltemex.driver.views.WeelView.WheelView;

import java.util.Arrays;

public class SelectTextDialog extends Dialog implements View.OnClickListener {
    private WheelView textWheelView;
    private View mContentView;
    private Context mContext;
    private View btnSubmit;

    private OnDateSelectedListener onDateSelectedListener;

    public SelectTextDialog(Context context) {
        this(context, R.style.BottomDialog);
    }

    public SelectTextDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }




    private void init() {
        Window window = getWindow();
        // If there is no window, the size and position setup is skipped, but the layout is still
        // inflated.
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.setPadding(0, 0, 0, 0);
            }
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attrs.gravity = Gravity.BOTTOM;
            window.setAttributes(attrs);
        }

        // The layout is inflated with a null root, so its root layout parameters are dropped. The
        // dialog's size comes from the window attributes set above.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_text, null);
        setContentView(mContentView);

        // The submit click goes to this dialog's onClick, which identifies the button by comparing
        // the view reference.
        btnSubmit = $(R.id.btn_dialog_commit);
        btnSubmit.setOnClickListener(this);

        textWheelView = (WheelView) $(R.id.month_wheel);

        initWheelViews();
    }

    public void setTexts(String... mTexts){
        // Arrays.asList wraps the varargs array in a fixed-size list backed by that array.
        textWheelView.setWheelData(Arrays.asList(mTexts));
    }


    /**
     * init WheelViews
     */
    private void initWheelViews() {
        WheelView.WheelViewStyle textStyle = new WheelView.WheelViewStyle();
        textStyle.selectedTextColor = Color.BLACK;
        textStyle.textColor = Color.parseColor("#717071");
        textStyle.holoBorderColor = Color.parseColor("#888888");
        textStyle.selectedTextSize = 18;
        initWheelView(textWheelView, textStyle);
    }

    private void initWheelView(WheelView wheelView, WheelView.WheelViewStyle style) {
        // The wheel starts with an adapter that has no data; values arrive later through setTexts.
        wheelView.setWheelAdapter(new ArrayWheelAdapter(mContext));
        wheelView.setStyle(style);
        wheelView.setWheelSize(5);
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelClickable(false);
    }

    /**
     * Short helper that looks up ids inside the inflated content view only.
     */
    private View $(int resId) {
        return mContentView.findViewById(resId);
    }

    /**
     * 设置日期被点击后的回调监听器
     *
     * @param listener OnDateSelectedListener
     */
    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        // A null listener is ignored, so this method cannot clear a listener once one is set.
        if (null != listener) {
            onDateSelectedListener = listener;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled, and the dialog stays shown after the callback.
        if (v == btnSubmit) {
            // The listener receives the toString result of the wheel's current item, taken from
            // the values given to setTexts.
            String text = textWheelView.getSelectionItem().toString();
            if (null != onDateSelectedListener) {
                onDateSelectedListener.onDateSelected(text);
            }
        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String text);
    }

}
