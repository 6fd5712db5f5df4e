/*
 * Lets the driver unbind the payout account stored under the ZFB preference key, in two steps that
 * must run in order: first request a verification code, then confirm the unbind with that code.
 * initView fills in the phone number from the application's user info. It also wires both buttons
 * and the confirmation dialog to the single onClick, which dispatches on view id. A successful
 * unbind clears the saved account and balance status, posts two EventBus events, and passes the
 * old account to UpdateZfbSuccessActivity before finishing.
 */
package com.peltemex.driver.leftmenu.divierinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.models.UpdateDriverZfbModel;
import com.peltemex.driver.models.UserInfoModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.event.StateChangeBaseEvent;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.widget.VerifyCodeButton;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class UpdateZfbAccountActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView tv_num;
    private VerifyCodeButton bt_validate;
    private Button bt_unbind;
    private EditText et_validate;
    /**
     * Built once in initView; its confirm and cancel buttons report back to onClick under the ids
     * tv_alert_confirm and tv_alert_cancel.
     */
    private ZAlertDialog zAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_zfb_account);
    }

    @Override
    protected void findViews() {
        tv_num = (TextView) findViewById(R.id.tv_num);
        bt_validate = (VerifyCodeButton) findViewById(R.id.bt_validate);
        bt_unbind = (Button) findViewById(R.id.bt_unbind);
        et_validate = (EditText) findViewById(R.id.et_validate);
        // initView reads and wires the views found above, so it has to run after every
        // findViewById here.
        initView();
    }

    private void initView() {
        UserInfoModel userInfo = HLApplication.getInstance().getUserInfoModel();
        // With no user info or an empty phone, the label keeps whatever text the layout gives it.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())) {
            tv_num.setText(userInfo.getPhone());
        }
        bt_validate.setOnClickListener(this);
        bt_unbind.setOnClickListener(this);

        zAlertDialog = new ZAlertDialog(this);
        zAlertDialog.setMsg("解绑后,需要再次绑定,未结算的工资将发到您新绑定的支付宝账号上");
        // The activity itself is the listener for both dialog buttons, so their clicks arrive in
        // onClick alongside the screen's own buttons.
        zAlertDialog.setConfirmMsg("确认解绑", this);
        zAlertDialog.setCancelMsg("我在想想", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_validate:
                // The countdown starts before the server answers; onError stops it again, so only
                // a failed request ends it early and the driver can ask for a new code.
                bt_validate.startCountDown();
                NetUtils.getInstance().post(CarAPI.ZFB_UNBIND_VALIDATE, null, nnid, new CommonCallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        ToastUtil.showShort(commonBean.getMsg());
                    }

                    @Override
                    public void onError(int errorCode, Exception e, String message) {
                        ToastUtil.showShort(message);
                        //失败时停止倒计时
                        bt_validate.stopCountDown();
                    }
                });
                break;

            case R.id.bt_unbind:
                // The code is only checked for being non-blank after trimming; this button just
                // opens the dialog, and the unbind request is sent from the dialog's confirm
                // branch.
                if (TextUtils.isEmpty(et_validate.getText().toString().trim())) {
                    ToastUtil.showShort("验证码不能为空");
                    return;
                }
                zAlertDialog.show();
                break;

            case R.id.tv_alert_confirm:
                // Greys out the unbind button while the request is pending; both callbacks turn it
                // back on.
                btnEnable(false, bt_unbind);
                Map<String, String> map = new HashMap<>();
                map.put("authcode", et_validate.getText().toString().trim());
                NetUtils.getInstance().post(CarAPI.ZFB_UNBIND, map, nnid, new CommonCallback<CommonBean>(true, this) {
                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        ToastUtil.showShort(commonBean.getMsg());
                        btnEnable(true, bt_unbind);
                        Intent intent = new Intent(UpdateZfbAccountActivity.this, UpdateZfbSuccessActivity.class);
                        // The account is read into the intent before the preference is overwritten
                        // with an empty string, so the success screen still shows the account that
                        // was just unbound.
                        intent.putExtra("account", SettingsPrefHelper.readZFBAccount());
                        //重置页面状态
                        SettingsPrefHelper.writeBalanceStatus(0);
                        SettingsPrefHelper.writeZFBAccount("");
                        //通知各地方状态改变
                        EventBus.getDefault().post(new UpdateDriverZfbModel());
                        EventBus.getDefault().post(new StateChangeBaseEvent(1));
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(int errorCode, Exception e, String message) {
                        ToastUtil.showShort(message);
                        btnEnable(true, bt_unbind);
                    }
                });
                break;

            case R.id.tv_alert_cancel:
                zAlertDialog.dismiss();
                break;
        }
    }

    @Override
    public void btnEnable(boolean enable, Button btn) {
        if (enable) {
            btn.setEnabled(true);
            btn.setBackgroundResource(R.drawable.selector_yellow_round_rect);
        } else {
            btn.setEnabled(false);
            btn.setBackgroundResource(R.drawable.bg_gray);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed only if it is still showing, so no dialog window stays attached
        // after the activity is destroyed.
        if (zAlertDialog != null && zAlertDialog.isShowing()) {
            zAlertDialog.dismiss();
            zAlertDialog = null;
        }
        bt_validate.stopCountDown();
    }
}
