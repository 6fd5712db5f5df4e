/*
 * Shows the result of a withdrawal using the ConfireWithdraw response that the withdrawal screen
 * passes as a Serializable extra. findViews looks up the five text views and then calls init,
 * which fills the account, name, requested amount, fee and amount received.
 */
package com.peltemex.driver.leftmenu.HUolicarWithdrawals;

import android.os.Bundle;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.models.ConfireWithdraw;

public class DriverWithdrawalsScuessActivity extends BaseFragmentActivity {

    private TextView driver_count;
    private TextView real_name;
    private TextView cash_withdrawal_amount;
    private TextView tv_counter_fee;
    private TextView tv_real_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_withdrawals_scuess);
    }

    @Override
    protected void findViews() {
        super.findViews();
        driver_count = (TextView) findViewById(R.id.driver_count);
        real_name = (TextView) findViewById(R.id.real_name);
        cash_withdrawal_amount = (TextView) findViewById(R.id.cash_withdrawal_amount);
        tv_counter_fee = (TextView) findViewById(R.id.tv_counter_fee);
        tv_real_money = (TextView) findViewById(R.id.tv_real_money);
        // Must come after the lookups above, because init writes into these views.
        init();

    }

    public void init() {
        // The extra must be present; the getData calls below assume the intent carried a non-null
        // response.
        ConfireWithdraw ConfireWithdraw = (com.peltemex.driver.models.ConfireWithdraw) getIntent().getSerializableExtra("ConfireWithdraw");
        driver_count.setText( ConfireWithdraw.getData().getPaymentAccount());
        real_name.setText(ConfireWithdraw.getData().getName());
        cash_withdrawal_amount.setText(String.valueOf(ConfireWithdraw.getData().getApplyAmount()));
        tv_counter_fee.setText(String.valueOf(ConfireWithdraw.getData().getFee()));
        tv_real_money.setText(String.valueOf(ConfireWithdraw.getData().getWithdrawAmount()));
    }
}
