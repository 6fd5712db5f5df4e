/*
 * Lets a driver type an appeal, submit it to the server and open the list of past appeals. A text
 * watcher keeps a live character count. onClick checks that the trimmed text has at least 10
 * characters before submitAppeal sends it. The callback then opens the success screen or shows the
 * server's message in a result dialog. While a request runs, the loading dialog shows and the
 * commit button is passed false through btnEnable; both callbacks undo this.
 */
package com.peltemex.driver.leftmenu.divierinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.DriverAllegeToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.peltemex.driver.views.dialog.ZResultDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class DriverAllegeActivity extends BaseFragmentActivity implements View.OnClickListener {

    private EditText et;
    private TextView driverAppealNum;
    private Button driverAppealCommit;
    private ZLoadingDialog loadingDialog;
    private ZResultDialog resultDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_appeal);
        initView();
    }

    public void initView() {
        et = (EditText) findViewById(R.id.driver_appeal_feedback);
        driverAppealNum = (TextView) findViewById(R.id.driver_appeal_feedback_num);
        driverAppealCommit = (Button) findViewById(R.id.driver_appeal_button_commit);
        Button driverAppealbuttonrecordi = (Button) findViewById(R.id.driver_appeal_button_recordi);
        loadingDialog = new ZLoadingDialog(this);
        resultDialog = new ZResultDialog(this);
        // The confirm button reports clicks to this activity. onClick's tv_result_confirm case
        // cancels the dialog, and since back and outside touches cannot cancel it, that is the way
        // it closes.
        resultDialog.setConfirmMsg("确定", this);
        resultDialog.setCancelable(false);
        resultDialog.setCanceledOnTouchOutside(false);
        driverAppealCommit.setOnClickListener(this);
        //申诉记录
        driverAppealbuttonrecordi.setOnClickListener(this);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the untrimmed length, so "  abc  " shows 7 even though only 3
                // characters count toward the submit check.
                driverAppealNum.setText(""+et.getText().toString().length());
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.driver_appeal_button_commit:
                // An appeal shorter than 10 characters after trimming shows a toast and sends
                // nothing; for example "too short" has 9 characters and is rejected.
                if (et.getText().toString().trim().length() < 10) {

                    DriverAllegeToastUtil.createToastConfig().ToastShow(HLApplication.getInstance());
                    return;
                }

                // The loading dialog and the disabled button keep a second submit from being sent
                // while the first is in flight.
                loadingDialog.show();
                submitAppeal(et.getText().toString().trim());
                btnEnable(false, driverAppealCommit);

                break;
            case R.id.driver_appeal_button_recordi:
                Intent intent = new Intent(this, DriverAllegeHistory.class);
                startActivity(intent);

            case R.id.tv_result_confirm:
                if (resultDialog != null && resultDialog.isShowing()) {
                    resultDialog.cancel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 申诉提交
     */
    public void submitAppeal(String reason) {
        Map<String, String> submitMap = new HashMap<>();
        // Only the trimmed text is sent, under the key reason, and the request is tagged with nnid
        // so it can be cancelled.
        submitMap.put("reason", reason);
        NetUtils.getInstance().post(CarAPI.AppealSubmit, submitMap, nnid, new CommonCallback<CommonBean>(false, this) {
            @Override
            public void onSuccess(CommonBean commonBean) {
                DriverAllegeActivity.this.loadingDialog.dismiss();
                btnEnable(true, driverAppealCommit);
                Intent intent = new Intent(DriverAllegeActivity.this, DriverAllegeScuessAcitivity.class);
                DriverAllegeActivity.this.startActivity(intent);


            }

            @Override
            public void onError(int error, Exception e, String errorInfo) {
                // A failure re-enables the button and shows the server's error text in the result
                // dialog, so the driver can edit and retry.
                DriverAllegeActivity.this.loadingDialog.dismiss();
                btnEnable(true, driverAppealCommit);
                resultDialog.setMsg(errorInfo);
                resultDialog.show();

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending submit, then closes whichever dialogs are still showing before the
        // window goes away.
        OkHttpUtils.getInstance().cancelTag(nnid);
        loadDialogDiss();
        resultDialogDiss();
        Util.fixInputMethodManagerLeak(this);
    }

    public void loadDialogDiss(){
        // Cancels the loading dialog only when it exists and is showing.
        if (loadingDialog != null&&loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

    }
     public void resultDialogDiss(){
         // Cancels the result dialog only when it exists and is showing.
         if (resultDialog != null && resultDialog.isShowing()) {
             resultDialog.cancel();
         }
     }
}
