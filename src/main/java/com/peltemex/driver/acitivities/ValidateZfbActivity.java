/*
 * Verifies a bound account by asking the user for an amount and posting it, together with the
 * account, to the server. The account comes from the intent and is shown in the hint, and the
 * confirm button stays disabled while the request runs. Either outcome is shown in a
 * non-cancelable result dialog whose confirm button calls back into onClick. The screen finishes
 * only after a successful check.
 */
package com.peltemex.driver.acitivities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.models.UpdateDriverZfbModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.event.StateChangeBaseEvent;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.dialog.ZResultDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ValidateZfbActivity extends BaseFragmentActivity implements View.OnClickListener {

    private EditText et_money;
    private Button bt_confirm;
    private TextView tv_hint;
    private ZResultDialog resultDialog;
    private String bindAccount;
    /**
     * Set only in onSuccess; it decides whether dismissing the result dialog also closes the
     * screen.
     */
    private boolean validateSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_zfb);
    }

    @Override
    protected void findViews() {
        if (getIntent() != null) {
            bindAccount = getIntent().getStringExtra("bindAccount");
        }
        et_money = (EditText) findViewById(R.id.et_money);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        tv_hint = (TextView)findViewById(R.id.tv_hint);
        // The zfb_validate string is a format pattern whose placeholder takes the bound account.
        // If the extra was absent, the account is null and String.format prints it as the text
        // null.
        String  tipStr = String.format(getResources().getString(R.string.zfb_validate),bindAccount);
        tv_hint.setText(tipStr);
        bt_confirm.setOnClickListener(this);

        resultDialog = new ZResultDialog(this);
        // This activity is the dialog's confirm listener, so that tap arrives in onClick with the
        // id tv_result_confirm.
        resultDialog.setConfirmMsg("确定",this);
        // Back presses and outside taps are blocked, so the user must close the dialog through the
        // confirm button and its success check.
        resultDialog.setCancelable(false);
        resultDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm:
                final String inputMoney = et_money.getText().toString().trim();
                // Empty input is rejected locally with a toast before any request is sent.
                if (TextUtils.isEmpty(inputMoney)) {
                    ToastUtil.showShort("输入金额不能为空");
                    return;
                }
                // Stays disabled until either callback re-enables it, which prevents duplicate
                // submissions.
                btnEnable(false,bt_confirm);
                Map<String,String> params = new HashMap<>();
                params.put("account",bindAccount);
                params.put("verifyAmount",inputMoney);
                NetUtils.getInstance().post(CarAPI.VALIDATE_ZFB, params, nnid, new CommonCallback<CommonBean>(true,ValidateZfbActivity.this){
                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        validateSuccess = true;
                        btnEnable(true,bt_confirm);
                        // The account is saved locally and a state change is posted before the
                        // dialog shows the server's message.
                        SettingsPrefHelper.writeZFBAccount(bindAccount);
                        EventBus.getDefault().post(new StateChangeBaseEvent(1));
                        resultDialog.setMsg(commonBean.getMsg());
                        resultDialog.show();
                    }
                    @Override
                    public void onError(int i, Exception e, String s) {
                        // On failure the server's error text is shown and validateSuccess stays
                        // false, so confirming keeps the user here to retry.
                        btnEnable(true,bt_confirm);
                        resultDialog.setMsg(s);
                        resultDialog.show();
                    }
                    });
                break;
            case R.id.tv_result_confirm:
                if (null!=resultDialog && resultDialog.isShowing()) {
                    resultDialog.cancel();
                }    if (validateSuccess) {
                    EventBus.getDefault().post(new UpdateDriverZfbModel());
                    finish();
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a still-open dialog before the window goes away, then cancels any pending
        // requests tagged with nnid.
        if (null!=resultDialog && resultDialog.isShowing()) {
            resultDialog.cancel();
        }
        Util.fixInputMethodManagerLeak(this);
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
