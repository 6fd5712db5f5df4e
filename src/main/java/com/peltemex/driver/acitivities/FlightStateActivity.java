/*
 * Shows a dialog-styled screen with the "title" and "content" intent extras. If either is empty,
 * the layout's own text stays in place. Both buttons just finish the activity.
 */
package com.peltemex.driver.acitivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peltemex.driver.R;

/**
 * 航班状态提示对话框，显示传入的标题和内容，点击任一按钮关闭
 */
public class FlightStateActivity extends Activity implements View.OnClickListener{
    public static final String Flight_State_NAME=FlightStateActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws an
        // exception.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.car_dialog);

        Intent intent=getIntent();
        String title=intent.getStringExtra("title");
        String content=intent.getStringExtra("content");

        TextView tvTitle= (TextView) this.findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView) this.findViewById(R.id.tvMessage);

        TextView btOk = (TextView) findViewById(R.id.btOk);
        TextView btCancel = (TextView) findViewById(R.id.btCancel);

        // The OK label is fixed here, and the cancel label comes from the exit string resource.
        btOk.setText("确定");
        btCancel.setText(getString(R.string.exit));

        btOk.setOnClickListener(this);
        btCancel.setOnClickListener(this);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvMessage.setText(content);
        }
    }


    @Override
    public void onClick(View view) {
        // Both buttons behave the same. Each only closes the screen and returns no result.
        if (view.getId() == R.id.btOk) {
           this.finish();

        } else if (view.getId() == R.id.btCancel) {
            this.finish();

        }
    }
}
