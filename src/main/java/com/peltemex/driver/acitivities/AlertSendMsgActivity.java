/*
 * Edits an SMS text for an order, shows how many of 300 characters remain, and after a confirm
 * dialog posts the phone number, text and order id to the server, setting result 1000 and
 * finishing on success. The Save button only opens a dialog whose two buttons both close it. A
 * Handler finishes with result 1001 on every second SEND_MSG_SUCCESS message. onDestroy cancels
 * tagged requests, that pending message and any open dialogs.
 */
package com.peltemex.driver.acitivities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class AlertSendMsgActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "AlertSendMsgActivity";


    /**
     * Only drives the remaining-characters counter; text longer than this shows a negative number.
     */
    private int maxlenth = 300;
    private TextView sendSmsNum;

    private EditText et;
    private String PhoneNumber;
    /**
     * Defaults to empty, so a missing extra blocks sending in onClick.
     */
    private String orderId = "";

    private ZLoadingDialog loadingDialog;
    private ZAlertDialog confirmDialog;

    /**
     * Number of SEND_MSG_SUCCESS messages the handler has processed.
     */
    private int count;

    public static final int SEND_MSG_SUCCESS = 5;

    private String shareid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_send_message);
        // initView must run first: initData writes into et, and the watcher attached there updates
        // the counter for preset content.
        initView();
        initData(getIntent());
        initLoadDialog();
    }

    private void initData(Intent intent) {
        if (intent.hasExtra("phonenumber")) {
            PhoneNumber = intent.getStringExtra("phonenumber");
        }
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId");
        }
        if (intent.hasExtra("content")) {
            et.setText(intent.getStringExtra("content"));
        }
    }

    public void initLoadDialog() {
        loadingDialog = new ZLoadingDialog(this);
        confirmDialog = new ZAlertDialog(this);
        confirmDialog.setMsg("确认发送信息");
        // The confirm dialog's buttons arrive in this activity's onClick as R.id.tv_alert_confirm and
        // R.id.tv_alert_cancel (ZAlertDialog's buttons).
        confirmDialog.setConfirmMsg("确认", this);
        confirmDialog.setCancelMsg("取消", this);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);

        // The save dialog uses its own listener, so its buttons never reach this activity's
        // onClick.
        conSaveDialog = new ZAlertDialog(this);
        conSaveDialog.setMsg(getResources().getString(R.string.sms_send_save_info));
        conSaveDialog.setConfirmMsg("确认", saveDialogClickListener);
        conSaveDialog.setCancelMsg("取消", saveDialogClickListener);
        conSaveDialog.setCancelable(false);
        conSaveDialog.setCanceledOnTouchOutside(false);
    }


    private ZAlertDialog conSaveDialog;

    private View.OnClickListener saveDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Confirm and cancel both just close the dialog; nothing is saved.
                case R.id.tv_alert_confirm:
                    if (conSaveDialog != null && conSaveDialog.isShowing()) {
                        conSaveDialog.cancel();
                    }
                    break;
                case R.id.tv_alert_cancel:
                    if (conSaveDialog != null && conSaveDialog.isShowing()) {
                        conSaveDialog.cancel();
                    }
                    break;
            }
        }
    };

    public void initView() {
        et = findViewById(R.id.sms__feedback);
        sendSmsNum = findViewById(R.id.sendSms_char_num);
        Button buttonSend = findViewById(R.id.button_send);
        Button buttonSave = findViewById(R.id.button_preservation);
        buttonSend.setOnClickListener(this);
        buttonSave.setOnClickListener(this);
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 显示剩余可输入字数
                String text = et.getText().toString();
                // Example: 12 typed characters leave 300 - 12 = 288.
                int num = maxlenth - text.length();

                sendSmsNum.setText("" + num);
            }
        });
        setHeaderTitle("编辑模版");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_send:
                // Blank or whitespace-only text never opens the confirm dialog.
                if (!TextUtils.isEmpty(et.getText().toString().trim())) {
                    confirmDialog.show();
                } else {
                    ToastUtil.showShort("请填写编辑的数据");
                }
                break;
            case R.id.button_preservation:
                conSaveDialog.show();
                break;
            case R.id.tv_alert_cancel:
                confirmDialog.cancel();
                break;
            case R.id.tv_alert_confirm:
                confirmDialog.cancel();
                // The text is checked again after confirming and sent untrimmed; when orderId is
                // empty, nothing is sent and no message appears.
                if (!TextUtils.isEmpty(et.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(orderId)) {
                        sendSmsRequest(et.getText().toString());
                    }
                } else {
                    ToastUtil.showShort("请填写编辑的数据");
                }
                break;
        }
    }

    public void sendSmsRequest(String content) {
        Map<String, String> map = new HashMap<>();
        // PhoneNumber stays null when the starting intent had no phonenumber extra.
        map.put("targetPhone", PhoneNumber);
        map.put("content", content);
        map.put("orderId", orderId);
        NetUtils.getInstance().post(CarAPI.SENDSMS, map, nnid, new CommonCallback<CommonBean>(true, this) {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // Result code 1000 tells the caller the message was sent.
                setResult(1000);
                finish();
            }

            @Override
            public void onError(int code, Exception e, String resultMsg) {
                ToastUtil.showShort(resultMsg);
            }
        });
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SEND_MSG_SUCCESS:
                    count++;
                    // Only every second message finishes: the first makes count 1 and does
                    // nothing, the second makes it 2 and ends with result 1001.
                    if (count % 2 == 0) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        setResult(1001);
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels pending requests sent with the nnid tag.
        OkHttpUtils.getInstance().cancelTag(nnid);

        // Removes a queued SEND_MSG_SUCCESS so the handler cannot call finish after destroy.
        handler.removeMessages(SEND_MSG_SUCCESS);

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
        }

        if (conSaveDialog != null && conSaveDialog.isShowing()) {
            conSaveDialog.cancel();
        }
        // Any exception from the leak workaround is only printed, so destroy still completes.
        try {
            Util.fixInputMethodManagerLeak(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
