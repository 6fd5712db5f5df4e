/*
 * Lets the driver edit an SMS text and then either send it to one phone number or save it as a
 * template, each after its own confirmation dialog. Phone number, order id, starting text,
 * appended hint and template id come from the launching intent in initData. Sending runs
 * button_send, then confirmDialog, then sendSmsRequest; on success it finishes the screen, records
 * the order id in DriverContactDao and posts a DriverContactModel on EventBus. Saving runs
 * button_preservation, then conSaveDialog, then saveTemplateClickListener, then updateSmsTemplate,
 * which returns result code 1000 on success and finishes.
 */
package com.peltemex.driver.acitivities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.db.DriverContactDao;
import com.peltemex.driver.models.DriverContactModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信模版编辑与发送
 */
public class SmsEditTempActity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView sendSmsNum;
    private EditText et;
    /**
     * Only feeds the remaining-characters counter; nothing here stops typing past it, so the
     * counter can show negative numbers.
     */
    private int maxlenth = 300;
    private ZAlertDialog confirmDialog;

    private Button buttonSend;
    private String portCode;//端口标识
    private String proType;
    private String cityId;//城市编码
    private String userPlatform;
    private EditText smsTempaleTitle;
    private String smsId;
    private ZAlertDialog conSaveDialog;
    private String PhoneNumber;
    /**
     * Sent as the orderId parameter and recorded after a successful send; it stays empty when the
     * extra is absent.
     */
    private String orderId = "";
    /**
     * Appended to the text only at send time; it is neither shown in the editor nor saved into a
     * template.
     */
    private String SendSmsHint;
    private String content;
    private Button buttonPreservation;
    private ZLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_template);
        initView();
        // Must follow initView because it writes into the EditText; that setText also fires the
        // TextWatcher, so the counter starts correct.
        initData(getIntent());
        initLoadDialog();
    }


    private void initData(Intent intent) {
        cityId = getIntent().getStringExtra("cityId");
        proType = getIntent().getStringExtra("prodType");
        portCode = getIntent().getStringExtra("portCode");
        userPlatform = getIntent().getStringExtra("userPlatform");
        if (intent.hasExtra("phonenumber")) {
            PhoneNumber = intent.getStringExtra("phonenumber");
        }

        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId");
        }
        if (intent.hasExtra("content")) {
            et.setText(intent.getStringExtra("content"));
        }
        if (intent.hasExtra("sendsmshint")) {
            SendSmsHint = intent.getStringExtra("sendsmshint");
        }

        // May be null when the extra is absent; it is passed unchanged to updateSmsTemplate.
        smsId = intent.getStringExtra("smsId");

    }


    /**
     * Both dialogs use the same tv_alert_cancel/tv_alert_confirm ids (ZAlertDialog). confirmDialog routes them to this
     * activity's onClick and conSaveDialog to saveTemplateClickListener, so each needs its own listener.
     * Neither dialog can be dismissed without choosing.
     */
    public void initLoadDialog() {
        loadingDialog = new ZLoadingDialog(this);
        confirmDialog = new ZAlertDialog(this);
        confirmDialog.setMsg("确认发送信息");
        confirmDialog.setConfirmMsg("确认", this);
        confirmDialog.setCancelMsg("取消", this);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);

        conSaveDialog = new ZAlertDialog(this);
        conSaveDialog.setMsg(getResources().getString(R.string.sms_send_save_info));
        conSaveDialog.setConfirmMsg("确认", saveTemplateClickListener);
        conSaveDialog.setCancelMsg("取消", saveTemplateClickListener);
        conSaveDialog.setCancelable(false);
        conSaveDialog.setCanceledOnTouchOutside(false);

    }

    public void initView() {
        et = (EditText) findViewById(R.id.sms__feedback);
        sendSmsNum = (TextView) findViewById(R.id.sendSms_char_num);
        smsTempaleTitle = (EditText) findViewById(R.id.sms_template_title);
        buttonSend = (Button) findViewById(R.id.button_send);
        buttonPreservation = (Button) findViewById(R.id.button_preservation);
        buttonSend.setOnClickListener(this);
        buttonPreservation.setOnClickListener(this);

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = et.getText().toString();
                // Example: 280 typed characters leaves 300 - 280 = 20.
                int remaining = maxlenth - content.length();
                sendSmsNum.setText(remaining + "");
            }
        });
        setHeaderTitle("编辑模版");
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.button_send:
                // The trim check refuses text that is only whitespace, but the send itself uses
                // the untrimmed text.
                if (!TextUtils.isEmpty(et.getText().toString().trim())) {
                    confirmDialog.show();
                } else {
                    ToastUtil.showShort("请填写编辑的数据");
                }
                break;
            case R.id.button_preservation:
                conSaveDialog.show();

                break;

            // These ids arrive here from confirmDialog's buttons, since this activity is that
            // dialog's listener.
            case R.id.tv_alert_cancel:

                confirmDialog.cancel();

                break;

            case R.id.tv_alert_confirm:

                confirmDialog.cancel();

                if (!TextUtils.isEmpty(et.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(SendSmsHint)) {
                        // Example: text "A" with hint "B" sends "AB".
                        sendSmsRequest(et.getText().toString() + SendSmsHint);

                    } else {
                        sendSmsRequest(et.getText().toString());
                    }
                } else {
                    ToastUtil.showShort("请填写编辑的数据");
                }

                break;
        }

    }

    /**
     * Handles the save dialog's buttons. Unlike sending, only fully empty text is refused here, so
     * whitespace-only text can be saved, and the title is trimmed first.
     */
    private View.OnClickListener saveTemplateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_alert_cancel:
                    if (null != conSaveDialog && conSaveDialog.isShowing()) {
                        conSaveDialog.cancel();
                    }
                    break;
                case R.id.tv_alert_confirm:
                    if (null != conSaveDialog && conSaveDialog.isShowing()) {
                        conSaveDialog.cancel();
                    }
                    String sendContent = et.getText().toString();
                    if (TextUtils.isEmpty(sendContent)) {
                        ToastUtil.showShort(getString(R.string.sms_send_content));
                    } else {
                        // Closed again by either callback of updateSmsTemplate.
                        loadingDialog.show();
                        updateSmsTemplate(smsId, sendContent, smsTempaleTitle.getText().toString().trim());
                    }
                    break;
            }
        }
    };


    /**
     * 发送短信请求
     */
    public void sendSmsRequest(String content) {

        Map<String, String> params = new HashMap<>();
        params.put("targetPhone", PhoneNumber);
        params.put("content", content);
        params.put("orderId", orderId);

        // Tagged nnid so onDestroy can cancel it; an error only shows the returned message and the
        // screen stays open.
        NetUtils.getInstance().post(CarAPI.SENDSMS, params, nnid, new CommonCallback<CommonBean>(true, this) {
            @Override
            public void onSuccess(CommonBean commonBean) {
                ToastUtil.showShort(getString(R.string.sendsms_scuess));
                // finish does not stop this method, so the DAO insert and the event post below
                // still run.
                SmsEditTempActity.this.finish();
                DriverContactDao.getInstance().insertOrderId(orderId);
                DriverContactModel driverContactModel = new DriverContactModel();
                driverContactModel.setOrderId(orderId);
                driverContactModel.setSmsCode(1);
                // Any EventBus subscriber for DriverContactModel gets this order id with smsCode
                // 1.
                EventBus.getDefault().post(driverContactModel);
            }

            @Override
            public void onError(int erroCode, Exception e, String mgs) {
                ToastUtil.showShort(mgs);
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any send or save still running, then closes whichever dialogs are showing.
        OkHttpUtils.getInstance().cancelTag(nnid);
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        if (null != confirmDialog && confirmDialog.isShowing()) {
            confirmDialog.cancel();
        }

        if (null != conSaveDialog && conSaveDialog.isShowing()) {
            conSaveDialog.cancel();
        }

        try {
            // Wrapped in try so a failure here is only logged and does not break teardown.
            Util.fixInputMethodManagerLeak(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新模版
     */
    public void updateSmsTemplate(String smsId, String temp, final String smsType) {

        Map<String, String> params = new HashMap<>();
        params.put("smsId", smsId);
        params.put("temp", temp);
        params.put("smsType", smsType);

        NetUtils.getInstance().post(CarAPI.UpdateSmsTemp, params, nnid, new CommonCallback<CommonBean>(false, this) {
            @Override
            public void onSuccess(CommonBean commonBean) {

                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                ToastUtil.showShort(commonBean.getMsg());

                Intent intent = new Intent();
                intent.putExtra("result", "result");
                // The caller receives result code 1000 with a "result" extra.
                setResult(1000, intent);
                SmsEditTempActity.this.finish();
            }

            @Override
            public void onError(int erroCode, Exception e, String mgs) {
                ToastUtil.showShort(mgs);
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }
        });

    }

}
