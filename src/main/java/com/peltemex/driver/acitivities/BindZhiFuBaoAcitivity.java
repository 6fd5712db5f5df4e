/*
 * Binds a payout account. The user enters an account and confirms it in a dialog, and the account
 * is posted to the bind endpoint. On success the screen polls the remit-status endpoint every
 * autoUpdateTime ms. A status of 1 opens ValidateZfbActivity with the account. A status of 2, a
 * polling error or running out of retries shows resultDialog with finishOnResultConfirm set, so
 * its button closes the screen. Polling state is shared through handler, runnable and count, and
 * each stopping path sets handler to null so that no further run is reposted. Starting with a
 * "bindAccount" extra skips entry and resumes polling at once.
 */
package com.peltemex.driver.acitivities;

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
import com.peltemex.driver.models.RemitStatusModel;
import com.peltemex.driver.models.UserInfoModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.utils.WeakHandler;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.peltemex.driver.views.dialog.ZResultDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class BindZhiFuBaoAcitivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView bind_zfb_name;
    private EditText et;
    private Button bind_zfb_button;

    private ZAlertDialog confirmDialog;//确认弹出框
    private ZResultDialog resultDialog;//结果弹出框
    private ZLoadingDialog loadingDialog;//查询中弹出框
    /**
     * Delay in milliseconds before the first polling run and between later runs.
     */
    private long autoUpdateTime = 3000;
    /**
     * Account being bound, taken from the intent extra or from the trimmed input on confirm; the
     * runnable calls loadRemit only while this is non-empty.
     */
    private String bindAccount;
    /**
     * Set to 1 once the result dialog reports a final outcome; tv_result_confirm then finishes the
     * activity instead of only dismissing the dialog.
     */
    private int finishOnResultConfirm = 0;
    /**
     * Number of polling runs so far; the runnable reads it before incrementing, and loadRemit's
     * callbacks stop acting on replies once it passes 10.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_zfb);
        initView();
        initdata(getIntent());
    }

    public void initView() {
        bind_zfb_name = (TextView) findViewById(R.id.bind_zfb_name);
        et = (EditText) findViewById(R.id.et);
        bind_zfb_button = (Button) findViewById(R.id.bind_zfb_button);
        bind_zfb_button.setOnClickListener(this);
        confirmDialog = new ZAlertDialog(this);
        confirmDialog.setMsg(getResources().getString(R.string.zfb_account));
        confirmDialog.setConfirmMsg("确认正确", this);
        confirmDialog.setCancelMsg("取消", this);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        resultDialog = new ZResultDialog(this);
        resultDialog.setConfirmMsg("确定", this);
        resultDialog.setCancelable(false);
        resultDialog.setCanceledOnTouchOutside(false);
        loadingDialog = new ZLoadingDialog(this, "正在查询验证打款中");
        loadingDialog.setNewMsg();
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    public void initdata(Intent intent) {
        // An incoming account means the bind was already submitted, so the input and button are
        // locked and polling starts without posting the bind again.
        if (intent.hasExtra("bindAccount")) {
            bindAccount = intent.getStringExtra("bindAccount");
            btnEnable(false, bind_zfb_button);
            et.setText(bindAccount);
            et.setEnabled(false);
            loadingDialog.show();
            if (handler != null) {
                handler.postDelayed(runnable, autoUpdateTime);
            }
        }
        if (HLApplication.getInstance().loggedIn()) {
            UserInfoModel userinfo = HLApplication.getInstance().getUserInfoModel();
            bind_zfb_name.setText(userinfo.getName());
        }

    }

    /**
     * Nulled by onDestroy and by every final polling outcome; each post and removal checks it
     * first, so no new run is queued after that.
     */
    WeakHandler handler = new WeakHandler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(bindAccount)) {
                loadRemit(bindAccount);
            }
            // count is checked before it is incremented, so the runs with count 0 through 10
            // repost. The twelfth run sees count 11 and shows the timeout message instead; with
            // the 3000 ms delay that is about 36 s after the first post. loadRemit is still called
            // on that last run.
            if (count <= 10 && handler != null) {
                handler.postDelayed(this, autoUpdateTime);
            } else {
                finishOnResultConfirm = 1;
                resultDialog.setMsg("支付宝汇款需要一定时间，请检查支付宝账户收到转帐信息后再重试");
                resultDialog.show();
            }
            count++;
        }
    };

    public void requestBindZfb(String account) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        // Tagged with nnid so onDestroy can cancel it through OkHttpUtils.
        NetUtils.getInstance().post(CarAPI.BindPayMentZfb, map, nnid, new CommonCallback<CommonBean>(true, this) {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // bindAccount was set just before this request, so success starts the same polling
                // loop that initdata uses.
                if (!TextUtils.isEmpty(bindAccount)) {
                    loadingDialog.show();
                    if (handler != null) {
                        handler.postDelayed(runnable, autoUpdateTime);
                    }
                }
            }

            @Override
            public void onError(int errorcode, Exception e, String errormsg) {
                resultDialog.setMsg(errormsg);
                resultDialog.show();
                ToastUtil.showShort(errormsg);
                et.setEnabled(true);
                btnEnable(true, bind_zfb_button);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending polls are removed and the handler dropped first, then in-flight requests tagged
        // with nnid are cancelled.
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }
        OkHttpUtils.getInstance().cancelTag(nnid);
        loadDialogDiss();
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.cancel();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
        }
        Util.fixInputMethodManagerLeak(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_zfb_button:
                // Empty or whitespace-only input is rejected with a toast; otherwise the confirm
                // dialog asks the user to check the account.
                String s = et.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showShort("输入帐号不能为空");
                } else {
                    confirmDialog.show();
                }
                break;
            // Cancel and confirm arrive from confirmDialog, whose buttons were given this activity
            // as listener in initView.
            case R.id.tv_alert_cancel:
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.cancel();
                }
                btnEnable(true, bind_zfb_button);
                et.setEnabled(true);
                break;
            case R.id.tv_alert_confirm:
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.cancel();
                }
                btnEnable(false, bind_zfb_button);
                et.setEnabled(false);
                // The trimmed text becomes bindAccount, which both the bind request and all later
                // polling use.
                bindAccount = et.getText().toString().trim();
                requestBindZfb(bindAccount);
                break;
            case R.id.tv_result_confirm:
                if (finishOnResultConfirm == 1) {
                    finish();
                } else {
                    if (resultDialog != null && resultDialog.isShowing()) {
                        resultDialog.cancel();
                    }
                }
                break;
        }
    }

    public void loadRemit(String account) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        NetUtils.getInstance().post(CarAPI.QueryRemitStatus, map, nnid, new CommonCallback<RemitStatusModel>(false, this) {
            @Override
            public void onSuccess(RemitStatusModel remitStatusModel) {
                // Replies that arrive once count exceeds 10 are dropped, which leaves the outcome
                // to the runnable's timeout branch.
                if (remitStatusModel != null && remitStatusModel.getData() != null) {
                    if (count <= 10) {
                        if (remitStatusModel.getData().getStatus() == 0) {//Delayed 延迟
                            // A delayed remit only shows the server's description, and polling
                            // continues.
                            ToastUtil.showShort(remitStatusModel.getData().getStatusDesc());
                        } else if (remitStatusModel.getData().getStatus() == 1) {//状态：0、延时汇款 1、已打款 2、打款失败
                            // Polling stops before the next screen opens, so no run fires while
                            // this activity finishes.
                            loadDialogDiss();
                            if (handler != null) {
                                handler.removeCallbacks(runnable);
                                handler = null;
                            }
                            Intent intent = new Intent(BindZhiFuBaoAcitivity.this, ValidateZfbActivity.class);//已打款，跳转到下一界面
                            intent.putExtra("bindAccount", bindAccount);
                            startActivity(intent);
                            finish();
                        } else if (remitStatusModel.getData().getStatus() == 2) {//打款失败提示
                            finishOnResultConfirm = 1;
                            loadDialogDiss();
                            if (handler != null) {
                                handler.removeCallbacks(runnable);
                                handler = null;
                            }
                            resultDialog.setMsg(remitStatusModel.getData().getStatusDesc());
                            resultDialog.show();
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, Exception e, String errorMsg) {
                // Any polling error ends polling and makes the result dialog close the screen; the
                // loading dialog is dismissed only while count is at most 10.
                if (count <= 10) {
                    loadDialogDiss();
                }
                finishOnResultConfirm = 1;
                if (handler != null) {
                    handler.removeCallbacks(runnable);
                    handler = null;
                }
                resultDialog.setMsg(errorMsg);
                resultDialog.show();
            }
        });
    }

    /**
     * Cancels the loading dialog only if it is showing, so repeated calls from several outcome
     * paths and onDestroy do nothing extra.
     */
    public void loadDialogDiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }
}
