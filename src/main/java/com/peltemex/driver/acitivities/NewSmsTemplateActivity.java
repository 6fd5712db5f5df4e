/*
 * Lets the driver write an SMS and either send it to the order's phone number or save it as a
 * template. onCreate finds the views, reads intent extras (target phone, order id, an appended
 * hint, port and product codes), then builds the loading dialog and two confirm dialogs. The send
 * button opens confirmDialog, whose confirm posts the text plus any hint to the send endpoint. The
 * save button opens conSaveDialog, whose confirm validates and posts title and text as a template.
 * Both successes set result code 1000 and finish; sending also stores the order id in
 * DriverContactDao and posts a DriverContactModel on EventBus.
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
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义短信模板
 */

public class NewSmsTemplateActivity extends BaseFragmentActivity implements View.OnClickListener {

    private final String TAG = NewSmsTemplateActivity.class.getSimpleName();

    private EditText et;
    private TextView sendSmsNum;
    private Button buttonSend, buttonPreservation;
    private EditText smsTempaleTitle;

    /**
     * Read from intent extras; portCode and proType are sent with the template save.
     */
    private String cityId;      // 城市id
    private String portCode;
    private String proType;
    private String userPlatform;

    /**
     * The counter shows this limit minus the current length and can go below zero, since nothing
     * in this class limits input.
     */
    private int maxlenth = 300;
    private String content = "";

    //确认发送弹窗
    private ZAlertDialog confirmDialog;
    // 确认取消保存
    private ZAlertDialog conSaveDialog;

    /**
     * PhoneNumber, orderId and SendSmsHint stay null when their extras are missing.
     */
    private String PhoneNumber;
    private String orderId;
    private String SmsVersion;
    private String AddrTo;
    /**
     * Appended straight to the message body with no separator when it is non-empty.
     */
    private String SendSmsHint;

    private ZLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_template);
        initView();
        initData(getIntent());
        // The dialogs are only shown from clicks, so all three exist by the time any handler uses
        // them.
        initLoadDialog();
    }

    private void initData( Intent intent) {
        cityId = getIntent().getStringExtra("cityId");
        proType = getIntent().getStringExtra("prodType");
        portCode = getIntent().getStringExtra("portCode");
        LogUtil.d(TAG, "portCode @@ = " + portCode);
        userPlatform = getIntent().getStringExtra("userPlatform");
        // 短信接收方电话号码
        if (intent.hasExtra("phonenumber")) {
            PhoneNumber = intent.getStringExtra("phonenumber");
        }
        // 订单号
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId");
        }
        //附加在短信内容后的提示
        if (intent.hasExtra("sendsmshint")) {
            SendSmsHint = intent.getStringExtra("sendsmshint");
        }
        //短信版本
        SmsVersion = SharedPreferencesHelper.getSmsVersion();
    }

    public void initLoadDialog() {
        loadingDialog = new ZLoadingDialog(this);
        confirmDialog = new ZAlertDialog(this);
        confirmDialog.setMsg("确认发送信息");
        // The confirm dialog routes its buttons to this activity's onClick. conSaveDialog uses the
        // same button ids, so it needs its own listener, saveTemplateClickListener.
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

        // 输入框内容改变，文本框下标改变
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = et.getText().toString();
                // For example, 45 typed characters give 300 - 45 = 255.
                int remaining = maxlenth - str.length();
                sendSmsNum.setText("" + remaining);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Receives the two form buttons and also confirmDialog's two buttons, since confirmDialog
        // was given this activity as its listener.
        switch (v.getId()) {
            case R.id.tv_alert_cancel:
                confirmDialog.cancel();
                break;
            case R.id.tv_alert_confirm:
                confirmDialog.cancel();
                // The emptiness check uses the trimmed text, but the untrimmed text is what gets
                // sent.
                if (!TextUtils.isEmpty(et.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(SendSmsHint)) {
                        // For example, a body "On my way" and a hint H are sent as "On my wayH".
                        sendSmsRequest(et.getText().toString() + SendSmsHint);
                    } else {
                        sendSmsRequest(et.getText().toString());
                    }
                } else {
                    ToastUtil.showShort(getString(R.string.sms_send_content));
                }
                break;
            case R.id.button_send:
                // Text of only whitespace counts as empty, so only the toast appears.
                if (!TextUtils.isEmpty(et.getText().toString().trim())) {
                    confirmDialog.show();
                } else {
                    ToastUtil.showShort(getString(R.string.sms_send_content));
                }
                break;
            case R.id.button_preservation:
                // Opens the save dialog without checks; the title and body are validated only
                // after the driver confirms.
                conSaveDialog.show();
                break;
        }
    }

    /**
     * Confirm closes the dialog first, then stops with a toast if the title or body is empty;
     * otherwise it shows the loading dialog and saves. The body is not trimmed here, so text of
     * only spaces passes, unlike on the send path.
     */
    private View.OnClickListener saveTemplateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_alert_cancel:
                    if (conSaveDialog != null && conSaveDialog.isShowing()) {
                        conSaveDialog.cancel();
                    }
                    break;
                case R.id.tv_alert_confirm:
                    if (conSaveDialog != null && conSaveDialog.isShowing()) {
                        conSaveDialog.cancel();
                    }
                    String tempTitle = smsTempaleTitle.getText().toString();
                    if (TextUtils.isEmpty(tempTitle)) {
                        ToastUtil.showShort(getString(R.string.sms_send_title));
                        return;
                    }

                    String temp = et.getText().toString();
                    if (TextUtils.isEmpty(temp)) {
                        ToastUtil.showShort(getString(R.string.sms_send_content));
                        return;
                    }

                    loadingDialog.show();
                    // The template title is sent as the smsType parameter.
                    saveSmsTemplate(portCode, proType, temp, tempTitle);
                    break;
            }
        }
    };


    /**
     * 发送短信
     *
     * @param content String  短信内容
     */
    public void sendSmsRequest(final String content) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("targetPhone", PhoneNumber);
        params.put("content", content);
        params.put("orderId", orderId);
        // Tagged with nnid so onDestroy cancels it if the screen closes first.
        NetUtils.getInstance().post(CarAPI.SENDSMS, params, nnid,
                new CommonCallback<CommonBean>(true, this) {

                    @Override
                    public void onError(int reid, Exception e, String msg) {
                        ToastUtil.showShort(msg);
                    }

                    @Override
                    public void onSuccess(CommonBean result) {
                        ToastUtil.showShort(getString(R.string.sendsms_scuess));
                        // Result code 1000 is returned to the caller; the order id is then stored
                        // locally and broadcast with smsCode 1.
                        setResult(1000);
                        finish();
                        DriverContactDao.getInstance().insertOrderId(orderId);
                        DriverContactModel model = new DriverContactModel();
                        model.setOrderId(orderId);
                        model.setSmsCode(1);
                        EventBus.getDefault().post(model);
                    }
                });
    }


    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged nnid and closes any dialog still showing, so none outlives the
        // window.
        OkHttpUtils.getInstance().cancelTag(nnid);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
        }
        if (conSaveDialog != null && conSaveDialog.isShowing()) {
            conSaveDialog.cancel();
        }

        try {
            // Wrapped so a failure in the helper cannot interrupt onDestroy; the exception is only
            // printed.
            Util.fixInputMethodManagerLeak(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 模版保存
     *
     * @param portCode
     * @param prodType
     */
    public void saveSmsTemplate(String portCode, String prodType, String temp, String smsType) {
        Map<String, String> params = new HashMap<>();
        params.put("portCode", portCode);
        params.put("prodType", prodType);
        params.put("temp", temp);
        params.put("smsType", smsType);
        // Passes false, unlike sending; the loading dialog shown before this call is closed by
        // hand in both callbacks.
        NetUtils.getInstance().post(CarAPI.AddSmsTemp, params, nnid, new CommonCallback<CommonBean>(false, this) {

            @Override
            public void onError(int reid, Exception e, String msg) {
                ToastUtil.showShort(msg);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onSuccess(CommonBean result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                ToastUtil.showShort(result.getMsg());
                Intent intent = new Intent();
                intent.putExtra("result", "result");
                // Same 1000 code as sending, but with a "result" extra that the send path does not
                // add.
                setResult(1000, intent);
                finish();
            }
        });
    }
}
