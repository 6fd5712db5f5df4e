/*
 * Dialog-style activity with no title bar that warns the driver about GPS being off. The OK button
 * opens the system GPS settings through IntentUtil and then closes, and the cancel button only
 * closes. The title is left as the empty title field.
 */
package com.peltemex.driver.acitivities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.utils.IntentUtil;

public class OpenGpsActivity extends Activity implements View.OnClickListener {

    private TextView mTvTitle;
    private TextView mTvMessage;
    private TextView mBtOk;
    private TextView mBtCancel;
    private String title="";
    private String content="关闭GPS，此期间服务完成订单系统检测为异常订单，否则将会影响结算";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.car_dialog);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvMessage = (TextView) findViewById(R.id.tvMessage);
        mBtOk = (TextView) findViewById(R.id.btOk);
        mBtCancel = (TextView) findViewById(R.id.btCancel);
        mBtOk.setText("打开GPS");
        mBtCancel.setText(getString(R.string.exit));
        mBtOk.setOnClickListener(this);
        mBtCancel.setOnClickListener(this);
        mTvTitle.setText(title);
        mTvMessage.setText(content);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btOk) {
            // finish() runs right after launching settings, so this dialog is not shown again when
            // the driver returns.
            IntentUtil.startGPSSettings();
            finish();
        } else if (v.getId() == R.id.btCancel) {
            finish();
        }
    }
}
