/*
 * Confirmation screen shown after an unbind: findViews puts the account passed in the "account"
 * extra into the hint text, and the single button just closes the screen.
 */
package com.peltemex.driver.leftmenu.divierinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;

public class UpdateZfbSuccessActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView tv_hint;
    private Button bt_bind_zfb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_zfb_success);
    }

    @Override
    protected void findViews() {
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        bt_bind_zfb = (Button) findViewById(R.id.bt_bind_zfb);
        // If the extra is missing, getStringExtra returns null, and String.format prints it as the
        // text "null".
        tv_hint.setText(String.format("您的支付宝账号%s已解绑,建议您重新绑定支付宝账号,以便于结算工资.", getIntent().getStringExtra("account")));
        bt_bind_zfb.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
