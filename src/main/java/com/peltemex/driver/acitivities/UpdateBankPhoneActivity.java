/*
 * Lets the user confirm a bank card binding by entering an SMS verification code. The card details
 * and the code's expiry time arrive as a parcelable in the intent, and the expiry starts a
 * countdown that keeps the resend control disabled until it runs out. Resending restarts the
 * countdown with a fresh expiry. Submitting posts the code and, on success, saves the returned
 * account and notifies listeners over EventBus. Requests are tagged with nnid so that onDestroy
 * can cancel them along with the countdown.
 */
package com.peltemex.driver.acitivities;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.models.BankCardVerifyModel;
import com.peltemex.driver.models.HlBankcardCheckModel;
import com.peltemex.driver.models.ResendVerificationCodeModel;
import com.peltemex.driver.models.UpdateDriverZfbModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.event.StateChangeBaseEvent;
import com.peltemex.driver.utils.CountDownTask;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class UpdateBankPhoneActivity extends BaseFragmentActivity implements View.OnClickListener {

    private HlBankcardCheckModel.Data hlBankcardCheckModel;
    private TextView bankNum, verificationCode, btn, phoneTips;
    private EditText et;
    private CountDownTask mCountDownTask;
    /**
     * Guards against double submission. It is cleared when a verify request is sent and set back
     * in both its success and error callbacks.
     */
    private boolean checkBind = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_bank_phone);
        hlBankcardCheckModel = getIntent().getParcelableExtra("data");
        initView();
        // Without the extra, the labels stay empty and no countdown runs, so the resend control is
        // enabled at once.
        if (hlBankcardCheckModel != null) {
            updateInfo(hlBankcardCheckModel.getBankAccount(), hlBankcardCheckModel.getBankName(), hlBankcardCheckModel.getDesc());
            startCountDown(hlBankcardCheckModel.getExpireTime());
        }

    }

    public void initView() {
        bankNum = (TextView) findViewById(R.id.bank_num);
        verificationCode = (TextView) findViewById(R.id.update_bank_phone_verification_code);
        et = (EditText) findViewById(R.id.update_bank_phone_et);
        phoneTips = (TextView) findViewById(R.id.update_bank_phone_tips);
        btn = (TextView) findViewById(R.id.update_bank_phone_btn);
        verificationCode.setOnClickListener(this);
        btn.setOnClickListener(this);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit control is enabled only when the trimmed input is non-empty, so
                // whitespace alone cannot be sent.
                if (et.getText().toString().trim().length() > 0) {
                    btn.setEnabled(true);
                } else {
                    btn.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_bank_phone_verification_code:
                resendVerificationCode();
                break;
            case R.id.update_bank_phone_btn:
                // A verify request is still pending, so further taps are ignored until one of its
                // callbacks runs.
                if (!checkBind) {
                    return;
                }
                verificationCode(et.getText().toString().trim());
                checkBind = false;
                break;
        }

    }

    public void updateInfo(String BankAccount, String bankName, String desc) {
        bankNum.setText(bankName + " " + BankAccount);
        // desc is rendered as HTML, so markup from the server shows as styled text.
        phoneTips.setText(Html.fromHtml(desc));
    }

    private void startCountDown(int time) {
        // Stops any running countdown first, so two tasks never update the same label.
        stop();
        mCountDownTask = new CountDownTask(time, new CountDownTask.CountDownListener() {

            @Override
            public void onStop(boolean isManual) {
                verificationCode.setEnabled(true);
                verificationCode.setText("获取验证码");
            }

            @Override
            public void onStart(long secs) {
                onProgress(secs);
            }

            @Override
            public void onProgress(long secs) {
                verificationCode.setEnabled(false);
                verificationCode.setText(getString(R.string.retry_sms_title, secs));
            }
        });
    }

    public void stop() {
        if (mCountDownTask != null) {
            mCountDownTask.stop(true);
        }
    }

    public void verificationCode(String checkCode) {
        Map<String, String> params = new HashMap<>();
        params.put("checkCode", checkCode);
        NetUtils.getInstance().post(CarAPI.BANKCARD_BIND_VERIFY, params, nnid, new CommonCallback<BankCardVerifyModel>(true, UpdateBankPhoneActivity.this) {
            @Override
            public void onError(int i, Exception e, String error) {
                checkBind = true;
                ToastUtil.showShort(error);
            }

            @Override
            public void onSuccess(BankCardVerifyModel result) {
                checkBind = true;
                // A success with no data leaves the screen open and does nothing beyond clearing
                // the guard.
                if (result != null && result.getData() != null) {
                    // The account is trimmed before it is stored. The result page is opened and
                    // this screen finished before the two events are posted.
                    SettingsPrefHelper.writeBankAccount(result.getData().getBankAccount().trim());
                    DetectResultContainerActivity.startA(null, DetectResultContainerActivity.ResultPageType.UNBIND_BANKCARD_FRAGMENT);
                    finish();
                    EventBus.getDefault().post(new UpdateDriverZfbModel());
                    EventBus.getDefault().post(new StateChangeBaseEvent(1));
                }
            }
        });
    }

    public void resendVerificationCode() {
        // The resend request carries no parameters of its own.
        HashMap<String, String> params = new HashMap<>();
        NetUtils.getInstance().post(CarAPI.BANKCARD_BIND_RECHECK_URL, params, nnid, new CommonCallback<ResendVerificationCodeModel>(true, UpdateBankPhoneActivity.this) {

            @Override
            public void onError(int i, Exception e, String s) {
                ToastUtil.showShort(s);
                // On failure the countdown is stopped, which re-enables the resend control through
                // onStop.
                stop();
            }

            @Override
            public void onSuccess(ResendVerificationCodeModel resendVerificationCodeModel) {
                if (resendVerificationCodeModel != null && resendVerificationCodeModel.getData() != null) {
                    startCountDown(resendVerificationCodeModel.getData().getExpireTime());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stop();
        // Cancels any verify or resend request still pending under this screen's tag.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
