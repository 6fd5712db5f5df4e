/*
 * Shows a dialog-style screen with a fixed time-correction title and two buttons, taking the
 * message text from the intent's content extra. Both buttons only finish the activity.
 */
package com.peltemex.driver.acitivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;

public class DriverClientCheckCliTime extends BaseFragmentActivity implements View.OnClickListener {

    private TextView tv_alert_msg;
    private String msg;
    private long time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driverclient_checkclitime);
        // initView must run first, because initdata writes into tv_alert_msg, which initView looks
        // up.
        initView();
        initdata(getIntent());
    }

    public void initView() {
        TextView tv_alert_title = (TextView) findViewById(R.id.tv_alert_title);
        tv_alert_msg = (TextView) findViewById(R.id.tv_alert_msg);
        TextView tv_alert_btn1 = (TextView) findViewById(R.id.tv_alert_btn1);
        TextView tv_alert_btn2 = (TextView) findViewById(R.id.tv_alert_btn2);
        tv_alert_title.setText("时间校正");
        tv_alert_btn1.setText("知道了");
        tv_alert_btn2.setText("修改时间");
        tv_alert_btn1.setOnClickListener(this);
        tv_alert_btn2.setOnClickListener(this);
    }

    public void initdata(Intent intent) {
        // Without a content extra the message view keeps whatever text the layout gives it.
        if(intent.hasExtra("content")){
          tv_alert_msg.setText(intent.getStringExtra("content"));
        }
    }

    @Override
    public void onClick(View v) {
       // Both cases close the activity the same way, and neither sets a result for the caller.
       switch (v.getId()) {
           case R.id.tv_alert_btn1:   //知道了
               finish();
               break;
           case R.id.tv_alert_btn2:   //修改时间
               finish();
               break;
       }
    }
}
