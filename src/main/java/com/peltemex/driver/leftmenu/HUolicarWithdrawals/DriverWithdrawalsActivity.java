/*
 * Lets a driver withdraw the account balance to a bound payment account. loadCountInfo fills the
 * balance, account and name views and stores availableAmount. Each edit of the amount field is
 * normalized by a TextWatcher, and a valid amount left unchanged for 1.8 s is sent to
 * CheckRealIncome, which shows the amount that will arrive. Tapping ll checks the amount against
 * the limits and the balance, then opens a confirm dialog; confirming calls ConfireWithdraw, which
 * opens the success screen and refreshes the account through UpdateInfo. commitAccount,
 * availableAmount and queryAccountModel carry state between these steps, and UpdateDriverZfbModel
 * events also trigger a refresh.
 */
package com.peltemex.driver.leftmenu.HUolicarWithdrawals;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.BindZhiFuBaoAcitivity;
import com.peltemex.driver.acitivities.BingContractAgreementActivity;
import com.peltemex.driver.acitivities.ValidateZfbActivity;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.models.CheckRealIncomeModel;
import com.peltemex.driver.models.ConfireWithdraw;
import com.peltemex.driver.models.QueryAccountModel;
import com.peltemex.driver.models.QueryZFBBindResult;
import com.peltemex.driver.models.UpdateDriverZfbModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.dialog.ZResultDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DriverWithdrawalsActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView txtAmountMoney;
    private EditText et;
    private TextView driverCount;
    private TextView cash_arrival_amount;
    private TextView realName;
    private LinearLayout ll;
    /**
     * Runs delayRun on a delay so the fee check waits for typing to pause; onDestroy sets it to
     * null.
     */
    private Handler handler = new Handler();
    private RelativeLayout rl;
    /**
     * Last account response; ll checks it for an empty balance before any other validation.
     */
    private QueryAccountModel queryAccountModel;
    /**
     * Balance string from the last account query; stays null until the first response arrives.
     */
    private String availableAmount;
    /**
     * Last amount text that matched the amount pattern; this is what the fee check and the
     * withdrawal request send.
     */
    private String commitAccount;
    private ZAlertDialog confirmDialog;
    private ZResultDialog resultDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_withdrawals);
        loadCountInfo();
        // Registration lets onEventMainThread receive UpdateDriverZfbModel; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        txtAmountMoney = (TextView) findViewById(R.id.txt_amount_money);
        final TextView gotoIncomeDetails = (TextView) findViewById(R.id.goto_income_details);
        et = (EditText) findViewById(R.id.cash_withdrawal_amount);
        // Decimal number input without the signed flag, so the keyboard offers digits and a dot
        // but no minus sign.
        et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        driverCount = (TextView) findViewById(R.id.driver_count);
        cash_arrival_amount = (TextView) findViewById(R.id.cash_arrival_amount);
        realName = (TextView) findViewById(R.id.real_name);
        ll = (LinearLayout) findViewById(R.id.ll);
        rl = (RelativeLayout) findViewById(R.id.goto_bind_zfb);
        ll.setOnClickListener(this);
        rl.setOnClickListener(this);
        gotoIncomeDetails.setOnClickListener(this);
        resultDialog = new ZResultDialog(this);
        // The dialog's button click comes back to this activity's onClick under tv_result_confirm.
        resultDialog.setConfirmMsg("确定", this);
        resultDialog.setCancelable(false);
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.setMsg("请先绑定支付宝帐号");
        setRightTitle("提现记录");
        initTextInfo();
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Cuts input to two decimals: "12.345" has the dot at index 2, 6 - 1 - 2 = 3 > 2,
                // so it becomes "12.34" with the caret at the end; setText fires this watcher
                // again with the shorter text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                                .subSequence(0,
                                        s.toString().indexOf(".") + 2 + 1);
                        et.setText(s);
                        et.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so only a lone "." is matched; it
                // becomes "0." with the caret after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et.setText(s);
                    et.setSelection(2);
                }

                // A leading zero not followed by a dot is cut back, so "05" becomes "0"; the
                // return skips the clearing below, but the setText call re-enters the watcher,
                // which then clears it.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et.setText(s.subSequence(0, 1));
                        et.setSelection(1);
                        return;
                    }
                }
                // Any other edit hides the arrival amount until a new check answers.
                cash_arrival_amount.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Drops the pending check so only the last edit within 1.8 s sends a request.
                if (delayRun != null) {
                    handler.removeCallbacks(delayRun);
                }
                if (!TextUtils.isEmpty(s)) {
                    // Accepts "0" or an integer without leading zeros, then an optional dot and up
                    // to two digits. "0.5", "120.05" and "12." match; "012" and "1.234" do not.
                    // Text that fails the pattern leaves commitAccount unchanged, and empty text
                    // clears it.
                    String regex = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(s);
                    if (m.matches()) {
                        String str = s.toString();
                        // A trailing dot such as "12." is stored but schedules no check; "12" and
                        // "12.5" both schedule one.
                        if (str.contains(".")) {
                            String substring = str.substring(str.indexOf(".") + 1, str.length());
                            if (TextUtils.isEmpty(substring)) {
                                commitAccount = s.toString();
                                return;
                            } else {
                                commitAccount = s.toString();
                                handler.postDelayed(delayRun, 1800);
                            }
                        } else {
                            commitAccount = s.toString();
                            handler.postDelayed(delayRun, 1800);
                        }
                    }


                } else {
                    commitAccount = null;
                }
            }
        });
        // Its confirm and cancel buttons are handled in onClick as tv_alert_confirm and
        // tv_alert_cancel; it cannot be dismissed by back or outside taps, so the amount cannot
        // change while it is open.
        confirmDialog = new ZAlertDialog(this);
        confirmDialog.setMsg("确认提现");
        confirmDialog.setConfirmMsg("我要提现", this);
        confirmDialog.setCancelMsg("我在想想", this);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Reads commitAccount when it fires, not when posted, so it sends the latest valid input.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            //从文本框中获取了值
            CheckRealIncome(commitAccount);
        }
    };

    @Override
    public void onClick(View v) {
        // Handles the screen's own buttons and the buttons of both dialogs, which register this
        // activity as their listener.
        switch (v.getId()) {
            case R.id.goto_bind_zfb:
                // The bind status is queried only when no account is saved locally; otherwise this
                // tap does nothing.
                if (TextUtils.isEmpty(SettingsPrefHelper.readZFBAccount())) {
                    NetUtils.getInstance().post(CarAPI.QUERY_ZFB_BIND, null, nnid, new CommonCallback<QueryZFBBindResult>(true, this) {
                        @Override
                        public void onSuccess(QueryZFBBindResult response) {
                            // Status 0 opens the terms page when agreement is needed, else the
                            // bind screen; 2 opens validation and 3 opens rebinding, both with the
                            // bound account; other values do nothing.
                            int bindStatus = response.getData().getBindStatus();
                            if (bindStatus == 0) {
                                if (response.getData().isNeedAgree()) {
                                    //跳转到协议页面
                                    Intent intent = new Intent(DriverWithdrawalsActivity.this, BingContractAgreementActivity.class);
                                    intent.putExtra("url", response.getData().getTermsUrl());
                                    startActivity(intent);
                                } else {
                                    //正常绑定
                                    Intent intent = new Intent(DriverWithdrawalsActivity.this, BindZhiFuBaoAcitivity.class);
                                    startActivity(intent);
                                }

                            } else if (bindStatus == 2) {
                                //账号待验证
                                Intent intent = new Intent(DriverWithdrawalsActivity.this, ValidateZfbActivity.class);
                                intent.putExtra("bindAccount", response.getData().getBindAccount());
                                startActivity(intent);
                            } else if (bindStatus == 3) {
                                //账号重新绑定
                                Intent intent = new Intent(DriverWithdrawalsActivity.this, BindZhiFuBaoAcitivity.class);
                                intent.putExtra("bindAccount", response.getData().getBindAccount());
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onError(int errorNo, Exception e, String strMsg) {
                            ToastUtil.showShort(strMsg);
                        }
                    });
                }
                break;
            case R.id.ll:
                // An empty balance in the loaded account shows the result dialog and stops; if no
                // account has loaded yet, this check is skipped.
                if (queryAccountModel != null) {
                    if (queryAccountModel.getData() != null) {
                        if (TextUtils.isEmpty(queryAccountModel.getData().getAccountAmount())) {
                            resultDialog.show();
                            return;
                        }
                    }

                }
                // Checks run in order: empty, below 30, above 2000, above the balance, trailing
                // dot; the first failure shows its toast and returns.
                if (TextUtils.isEmpty(commitAccount)) {
                    ToastUtil.showShort("请输入提现的限额");
                    return;
                }
                if (Double.parseDouble(commitAccount) < 30) {
                    ToastUtil.showShort("提现最低限额为30元");
                    return;
                }
                if (Double.parseDouble(commitAccount) > 2000) {
                    ToastUtil.showShort("提现最高限额为2000元");
                    return;
                }

                // Without a balance from the account query, nothing counts as available.
                if (availableAmount == null || Double.parseDouble(commitAccount) > Double.parseDouble(availableAmount)) {
                    ToastUtil.showShort("提现金额大于可提现金额");
                    return;
                }
                // Without a dot indexOf gives -1, so substring(0) is the whole text and whole
                // numbers pass; "50." passes the limits but leaves an empty tail and is rejected
                // here.
                String substring = commitAccount.substring(commitAccount.indexOf(".") + 1, commitAccount.length());
                if (TextUtils.isEmpty(substring)) {
                    ToastUtil.showShort("请输入正确的金额");
                    return;
                }
                // Closes an already open dialog first so a repeated tap does not stack a second
                // one.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                confirmDialog.show();
                break;
            case R.id.goto_income_details:
                Intent intent = new Intent(this, QueryCarpoolAccountDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_result_confirm:
                if (resultDialog != null && resultDialog.isShowing()) {
                    resultDialog.cancel();
                }
                break;
            case R.id.tv_alert_cancel:
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.cancel();
                }
                break;
            case R.id.tv_alert_confirm:
                // The button stays disabled and grey until ConfireWithdraw gets either a success
                // or an error, which blocks a second request.
                ConfireWithdraw(commitAccount);
                ll.setEnabled(false);
                ll.setBackgroundColor(Color.GRAY);
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.cancel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called once from onCreate; UpdateInfo repeats the same request and handling but passes false
     * as the first CommonCallback argument.
     */
    private void loadCountInfo() {
        HashMap<String, String> params = new HashMap<>();
        NetUtils.getInstance().post(CarAPI.PeltemexCarpoolqueryAccount, params, nnid, new CommonCallback<QueryAccountModel>(true, this) {
            @Override
            public void onSuccess(QueryAccountModel response) {
                queryAccountModel = response;
                // Balance and model are stored whatever the bind status, even when the views below
                // are left untouched.
                availableAmount = response.getData().getAccountAmount();
                // Status 1 hides the bind row and shows the account; status 0 does the reverse;
                // any other status changes no views.
                if (response.getData().getPaymentBindStatus() == 1) {
                    rl.setVisibility(View.GONE);
                    driverCount.setVisibility(View.VISIBLE);
                    txtAmountMoney.setText(String.valueOf(response.getData().getAccountAmount()));
                    driverCount.setText(response.getData().getPaymentAccount());
                    realName.setText(response.getData().getName());

                } else if (response.getData().getPaymentBindStatus() == 0) {
                    rl.setVisibility(View.VISIBLE);
                    driverCount.setVisibility(View.GONE);
                    txtAmountMoney.setText(String.valueOf(response.getData().getAccountAmount()));
                    driverCount.setText(response.getData().getPaymentAccount());
                    realName.setText(response.getData().getName());
                }

            }

            @Override
            public void onError(int errorNo, Exception e, String strMsg) {
                ToastUtil.showShort(strMsg);
            }
        });
    }

    /**
     * Sends the amount as drewAccount and shows the returned data string as the arrival amount; on
     * error it shows the trimmed message and clears the field.
     */
    private void CheckRealIncome(String drewAccount) {
        Map<String, String> params = new HashMap<>();
        params.put("drewAccount", drewAccount);
        NetUtils.getInstance().post(CarAPI.CheckRealIncome, params, nnid, new CommonCallback<CheckRealIncomeModel>(true, this) {
            @Override
            public void onSuccess(CheckRealIncomeModel response) {

                cash_arrival_amount.setText(response.getData());
            }

            @Override
            public void onError(int errorNo, Exception e, String strMsg) {
                ToastUtil.showShort(strMsg.trim());
                cash_arrival_amount.setText("");
            }
        });
    }

    /**
     * Both callbacks re-enable the button and restore its background before doing anything else.
     */
    private void ConfireWithdraw(String drewAccount) {
        Map<String, String> params = new HashMap<>();
        params.put("drewAccount", drewAccount);
        NetUtils.getInstance().post(CarAPI.PeltemexCarpoolConfireWithdraw, params, nnid, new CommonCallback<ConfireWithdraw>(true, this) {
            @Override
            public void onSuccess(ConfireWithdraw response) {
                ll.setEnabled(true);
                ll.setBackgroundResource(R.drawable.btn_positive_selector_no_corner);
                Intent intent = new Intent(DriverWithdrawalsActivity.this, DriverWithdrawalsScuessActivity.class);
                // The whole response goes as the "ConfireWithdraw" extra, which the success screen
                // reads back as a Serializable.
                intent.putExtra("ConfireWithdraw", response);
                startActivity(intent);
                cash_arrival_amount.setText("");
                // Clearing the field runs the watcher on empty text, which sets commitAccount to
                // null.
                et.setText("");
                // Refreshes the balance so the next withdrawal is checked against the reduced
                // amount.
                UpdateInfo();

            }

            @Override
            public void onError(int errorNo, Exception e, String strMsg) {
                ll.setEnabled(true);
                ll.setBackgroundResource(R.drawable.btn_positive_selector_no_corner);
                // Replaces the dialog's message with the server's error text, and the message
                // stays replaced for later showings.
                resultDialog.setMsg(strMsg);
                resultDialog.show();
            }
        });
    }

    /**
     * Closes the result dialog if it is open; onDestroy uses it.
     */
    public void DialogDiss() {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogDiss();
        if (handler != null) {
            // Removes a pending fee check before the handler is dropped, so it cannot fire after
            // destruction.
            handler.removeCallbacks(delayRun);
            handler = null;
        }
        // Cancels requests tagged with nnid so their callbacks do not update this screen's views
        // after it is gone.
        OkHttpUtils.getInstance().cancelTag(nnid);
        EventBus.getDefault().unregister(this);
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public boolean onRightViewClick() {
        Intent intent = new Intent(DriverWithdrawalsActivity.this, PresentationRecordActivity.class);
        startActivity(intent);
        // Returning true reports that the click on the right title was handled.
        return true;
    }

    public void UpdateInfo() {
        HashMap<String, String> params = new HashMap<>();
        NetUtils.getInstance().post(CarAPI.PeltemexCarpoolqueryAccount, params, nnid, new CommonCallback<QueryAccountModel>(false, this) {
            @Override
            public void onSuccess(QueryAccountModel response) {
                queryAccountModel = response;
                availableAmount = response.getData().getAccountAmount();
                if (response.getData().getPaymentBindStatus() == 1) {
                    rl.setVisibility(View.GONE);
                    driverCount.setVisibility(View.VISIBLE);
                    txtAmountMoney.setText(String.valueOf(response.getData().getAccountAmount()));
                    driverCount.setText(response.getData().getPaymentAccount());
                    realName.setText(response.getData().getName());

                } else if (response.getData().getPaymentBindStatus() == 0) {
                    rl.setVisibility(View.VISIBLE);
                    driverCount.setVisibility(View.GONE);
                    txtAmountMoney.setText(String.valueOf(response.getData().getAccountAmount()));
                    driverCount.setText(response.getData().getPaymentAccount());
                    realName.setText(response.getData().getName());
                }

            }

            @Override
            public void onError(int errorNo, Exception e, String strMsg) {
                ToastUtil.showShort(strMsg);
            }
        });
    }


    // 在任何一个地方接受消息
    public void onEventMainThread(UpdateDriverZfbModel event) {
        // EventBus calls this on the main thread for each UpdateDriverZfbModel posted, and it
        // reloads the account.
        UpdateInfo();
    }

    /**
     * Colors fixed character ranges of the three texts, with the end index exclusive, so 14 to 15
     * colors one character; the offsets depend on the exact layout text, and setSpan throws if a
     * range runs past its end.
     */
    public void initTextInfo() {
        TextView textViewOne = (TextView) findViewById(R.id.text_info_1);
        TextView textViewTwo = (TextView) findViewById(R.id.text_info_2);
        TextView textViewThree = (TextView) findViewById(R.id.text_info_3);
        SpannableStringBuilder textInfo = new SpannableStringBuilder(textViewOne.getText().toString());
        textInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#EF9B14")), 14, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewOne.setText(textInfo);

        SpannableStringBuilder textInfo2 = new SpannableStringBuilder(textViewTwo.getText().toString());
        textInfo2.setSpan(new ForegroundColorSpan(Color.parseColor("#EF9B14")), 14, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textInfo2.setSpan(new ForegroundColorSpan(Color.parseColor("#EF9B14")), 20, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewTwo.setText(textInfo2);

        SpannableStringBuilder textInfo3 = new SpannableStringBuilder(textViewThree.getText().toString());
        textInfo3.setSpan(new ForegroundColorSpan(Color.parseColor("#EF9B14")), 12, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textInfo3.setSpan(new ForegroundColorSpan(Color.parseColor("#EF9B14")), 44, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textInfo3.setSpan(new ForegroundColorSpan(Color.parseColor("#EF9B14")), 31, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textViewThree.setText(textInfo3);
    }
}
