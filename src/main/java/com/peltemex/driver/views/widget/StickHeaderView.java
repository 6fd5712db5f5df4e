/*
 * Inflates item_service_list_stick2 into itself and stays hidden until show is called. setData
 * copies a ServiceListStick's sortLabel and sortDesc into its two text views.
 */
package com.peltemex.driver.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.ServiceListStick;

/**
 * 服务列表sticky效果需要
 */

public class StickHeaderView extends RelativeLayout {

    private TextView dataTextView;
    private TextView timeTextView;

    public StickHeaderView(Context context) {
        super(context);
        init();
    }

    public StickHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the root attaches the layout's views to this RelativeLayout, so the
        // findViewById calls below can find them.
        inflate(getContext(), R.layout.item_service_list_stick2, this);
        setVisibility(GONE);

        dataTextView = (TextView) findViewById(R.id.tv_data);
        timeTextView = (TextView) findViewById(R.id.tv_time);
    }

    /**
     * A null argument is ignored, so the previous texts stay on screen.
     */
    public void setData(ServiceListStick serviceListStick) {
        if (serviceListStick != null) {
            dataTextView.setText(serviceListStick.sortLabel);
            timeTextView.setText(serviceListStick.sortDesc);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // The check skips setVisibility when the view is already GONE, whereas show sets VISIBLE
        // every time.
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

}
