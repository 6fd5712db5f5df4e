/*
 * Signs a driver in with a phone number and a one-time code sent by SMS or by voice call. onClick
 * checks the agreement box and the phone format. Then requestSmsCode or requestSmsVoiceCode asks
 * the server for a code while startCountDown locks the resend label, and login posts the phone,
 * the code and the source type. On success, login stores the auth code, the payment and bank
 * settings, the driver id and the page links, starts push and sends the auto-grab query. It then
 * opens HomeActivity and closes this screen. The login and code requests carry the nnid tag so
 * that onDestroy can cancel the pending ones together.
 */
package com.peltemex.driver.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.manager.PushManager;
import com.peltemex.driver.models.BaseDataModel;
import com.peltemex.driver.models.QueryAutoGrabModel;
import com.peltemex.driver.models.SendVoiceModel;
import com.peltemex.driver.models.SmsCodeModel;
import com.peltemex.driver.models.UserInfoModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.network.NetworkParams;
import com.peltemex.driver.okhttp.BaseCallback;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.CountDownTask;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.NumberUtil;
import com.peltemex.driver.utils.SPUtil;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.utils.ViewUtil;
import com.peltemex.driver.views.dialog.SendSmsVoicedDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class LoginFragment extends AbsLoadDialogStateFragment {

    private EditText mEditPhone, mEditSmsCode;
    private TextView mTxtSmsCodeTitle, txtsendVoice;

    private RelativeLayout sendVoiceCodeRl;

    private CheckBox mCBArgee;

    private TextView txtArgee;

    /**
     * Count handed to CountDownTask for the resend lock; while the task runs, the label shows the
     * remaining value through retry_sms_title.
     */
    private final int RETRY_SMS_CODE = 60;

    /**
     * Only one countdown is live at a time: startCountDown stops this one before replacing it, and
     * stop() does nothing while the field is still null.
     */
    private CountDownTask mCountDownTask;

    /**
     * Tag for the login, SMS and voice-code requests this fragment sends, built from the identity
     * hash plus the class name (for example "12345678LoginFragment"), so onDestroy can cancel them
     * all with one cancelTag call.
     */
    public String nnid = hashCode() + (getClass().getSimpleName());


    @Override
    public View buildView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.login_main, viewGroup, false);
    }

    @Override
    protected void findViews(View view) {
        mEditPhone = view.findViewById(R.id.txtPhone);
        mEditSmsCode = view.findViewById(R.id.txtSmsCode);
        mTxtSmsCodeTitle = view.findViewById(R.id.txtSmsCodeTitle);
        sendVoiceCodeRl = view.findViewById(R.id.sendVoiceCodeRl);
        txtsendVoice = view.findViewById(R.id.txtsendVoice);
        mCBArgee = view.findViewById(R.id.cbArgee);
        txtArgee = view.findViewById(R.id.txtArgee);
        // The voice-code dialog is built here, before any voice request can use it; onDestroy
        // dismisses it if it is still showing.
        dialog = new SendSmsVoicedDialog(getActivity());
        initData();
    }

    /**
     * Sent as sourceType with the login request; it stays "0" unless the arguments carry an
     * "extra2" bundle with a non-null sourceType.
     */
    private String mSourceType = "0";

    /**
     * Reads the login source from the arguments and fills the phone field with any number saved
     * under key_user_phone, placing the cursor at its end. onDestroy clears that key, so the
     * number only appears if something saved it after this fragment was last destroyed.
     */
    private void initData() {
        if (getArguments() != null) {
            if (getArguments().getBundle("extra2") != null) {
                mSourceType = getArguments().getBundle("extra2").getString("sourceType");
                if (mSourceType == null) {
                    mSourceType = "0";
                }
                LogUtil.d(" mSourceType : " + mSourceType);
            }
        }
        String savedPhone = (String) SPUtil.get("key_user_phone", "");
        if (!TextUtils.isEmpty(savedPhone)) {
            mEditPhone.setText(savedPhone);
            mEditPhone.setSelection(savedPhone.length());
        }
    }

    @Override
    protected void registerListens() {
        registerListener(R.id.txtSmsCodeTitle);
        registerListener(R.id.btn_submit);
        registerListener(R.id.btn_detail);
        registerListener(R.id.txtArgee);
        registerListener(R.id.yhxysTxt);
        registerListener(R.id.txtsendVoice);
    }

    /**
     * Routes taps. The two links open web pages, and the code and voice links need a non-empty,
     * valid phone. Submit checks the agreement box first, then that phone and code are both
     * filled, then the phone format, and stops at the first failure with a toast.
     */
    @Override
    public void onClick(View v) {
        if (R.id.txtArgee == v.getId()) {

            IntentUtil.startWebActivty(getActivity(), "https://car.example/CarDriver/page/terms/terms.html");

        } else if (R.id.yhxysTxt == v.getId()) {

            IntentUtil.startWebActivty(getActivity(), "https://dl.example/faq/policyagreement/privacypolicy.html");

        } else if (R.id.txtSmsCodeTitle == v.getId()) {
            if (TextUtils.isEmpty(ViewUtil.getTextViewText(mEditPhone))) {
                ToastUtil.showShort(R.string.name_empty);
                return;
            }
            if (Util.isPhoneNumber(ViewUtil.getTextViewText(mEditPhone))) {
                requestSmsCode();
            } else {
                ToastUtil.showShort(R.string.error_phone_number);
            }
        } else if (R.id.btn_submit == v.getId()) {
            if (!mCBArgee.isChecked()) {
                ToastUtil.showShort(R.string.deny_use_agreement_toast);
                return;
            }
            if (TextUtils.isEmpty(ViewUtil.getTextViewText(mEditPhone)) || TextUtils.isEmpty(ViewUtil.getTextViewText(mEditSmsCode))) {
                ToastUtil.showShort(R.string.name_password_empty);
                return;
            }
            if (!Util.isPhoneNumber(ViewUtil.getTextViewText(mEditPhone))) {
                ToastUtil.showShort(R.string.error_phone_number);
                return;
            }
            login();
        } else if (R.id.txtsendVoice == v.getId()) {
            if (TextUtils.isEmpty(ViewUtil.getTextViewText(mEditPhone))) {
                ToastUtil.showShort(R.string.name_empty);
                return;
            }
            if (Util.isPhoneNumber(ViewUtil.getTextViewText(mEditPhone))) {
                requestSmsVoiceCode();
            } else {
                ToastUtil.showShort(R.string.error_phone_number);
            }
        }
    }

    /**
     * Posts code, phone and sourceType under the fragment tag; the load dialog shown here is
     * closed in onAfter whether the call succeeds or fails.
     */
    private void login() {
        showLoadDialog();
        Map<String, String> params = new HashMap<>();
        params.put("code", ViewUtil.getTextViewText(mEditSmsCode));
        params.put("phone", ViewUtil.getTextViewText(mEditPhone));
        params.put("sourceType", mSourceType);
        NetUtils.getInstance().post(CarAPI.LOGIN_URL, params, nnid, new BaseCallback<BaseDataModel<UserInfoModel>>() {

            @Override
            public void onSuccess(BaseDataModel<UserInfoModel> response) {
                final UserInfoModel userInfoModel = response.getData();
                hiddenSoftInput();

                // The auth value is written before the null check, so a response without data
                // still overwrites it; in SharedPreferences, putString with null removes the key,
                // and commit writes synchronously.
                String auth = null;
                if (userInfoModel != null) {
                    auth = userInfoModel.getAuthcode();
                }

                Util.getSharedPreferences("userinfo").edit().putString("auth", auth).commit();
                if (userInfoModel == null) {
                    return;
                }
                //写入支付宝账户
                SettingsPrefHelper.writeZFBAccount(userInfoModel.getPaymentAccount());
                //写入余额提现账户状态
                SettingsPrefHelper.writeBalanceStatus(userInfoModel.getBalanceStatus());
                //写入余额提现账户
                SettingsPrefHelper.writeBankAccount(userInfoModel.getBankAccount());

                // The driver id is set as a common network parameter before QueryAutoGrab is sent
                // further down.
                NetworkParams.setCommonDriverId(userInfoModel.getDriverId());

                HLApplication.getInstance().setUserInfoModel(userInfoModel);

                PushManager.startPushService();
                SettingsPrefHelper.writeCarPoolOrderSet(NumberUtil.int2Bool(userInfoModel.getAutoCarPool()));// 接单偏好-显示拼车

                SettingsPrefHelper.writeAutoGrabWithLineFlagSet(NumberUtil.int2Bool(userInfoModel.getAutoGrabWithLine())); // 是否只接收与线路相关订单

                // The settings above are written even if the fragment has been detached; only the
                // links, the auto-grab query and the navigation need it attached.
                if (isAdded()) {
                    if (userInfoModel.getInitData() != null) {
                        String closingUrl = userInfoModel.getInitData().getClosingUrl();
                        String promoteUserurl = userInfoModel.getInitData().getPromoteUserUrl();
                        String promoteDrivertUrl = userInfoModel.getInitData().getPromoteDriverUrl();
                        String incomesUrl = userInfoModel.getInitData().getIncomesUrl();
                        String tripsUrl = userInfoModel.getInitData().getTripsUrl();
                        // Each link is stored only when non-empty, so a blank value keeps whatever
                        // was stored before; the closing, incomes and trips links pass through
                        // Util.makeUrl, while the two promote links are stored as given.
                        if (!TextUtils.isEmpty(closingUrl)) {
                            SharedPreferencesHelper.setPayingList(Util.makeUrl(closingUrl));
                        }

                        if (!TextUtils.isEmpty(promoteUserurl)) {
                            SharedPreferencesHelper.setPromotesser(promoteUserurl);
                        }

                        if (!TextUtils.isEmpty(promoteDrivertUrl)) {
                            SharedPreferencesHelper.setPromoteDriverUrl(promoteDrivertUrl);
                        }

                        if (!TextUtils.isEmpty(incomesUrl)) {
                            SharedPreferencesHelper.setIncomesUrl(Util.makeUrl(incomesUrl));
                        }

                        if (!TextUtils.isEmpty(tripsUrl)) {
                            SharedPreferencesHelper.setTripsUrl(Util.makeUrl(tripsUrl));
                        }
                    }

                    // Sent before this activity finishes; its tag is nnid plus "AutoGrab", not
                    // nnid itself, so it is not the tag cancelled in onDestroy.
                    QueryAutoGrab();

                    Intent intent = new Intent(HLApplication.getInstance(), HomeActivity.class);
                    startActivity(intent);
                    finishActivty();
                }
            }

            @Override
            public void onFail(BaseDataModel<UserInfoModel> response) {
                if (!TextUtils.isEmpty(response.getMsg())) {
                    ToastUtil.showShort(response.getMsg());
                }
            }

            @Override
            public void onAfter(int s) {
                dismissLoadDialog();
            }
        });
    }

    /**
     * Starts the countdown before sending, so the send label locks at once rather than after the
     * reply; onFail stops it again to allow resending, and onAfter closes the load dialog either
     * way.
     */
    private void requestSmsCode() {
        startCountDown();
        showLoadDialog();
        Map<String, String> params = new HashMap<>();
        params.put("phone", ViewUtil.getTextViewText(mEditPhone));
        NetUtils.getInstance().get(CarAPI.SEND_SMS_CODE_URL, params, nnid, new BaseCallback<BaseDataModel<SmsCodeModel>>() {
            @Override
            public void onSuccess(BaseDataModel<SmsCodeModel> response) {
                // Toasts the text sent by the server and moves focus to the code field.
                ToastUtil.showLong(response.getData().getTxt());
                mEditSmsCode.requestFocus();
            }

            @Override
            public void onFail(BaseDataModel<SmsCodeModel> response) {
                if (!TextUtils.isEmpty(response.getMsg())) {
                    ToastUtil.showShort(response.getMsg());
                }
                stop();
            }

            @Override
            public void onAfter(int statusCode) {
                dismissLoadDialog();
            }
        });
    }

    /**
     * Stops any running countdown, passing true to CountDownTask.stop; does nothing when no
     * countdown was started.
     */
    public void stop() {
        if (mCountDownTask != null) {
            mCountDownTask.stop(true);
        }
    }

    /**
     * Replaces any running countdown with a new one of RETRY_SMS_CODE. While it runs, the send
     * label is disabled, greyed and shows the remaining count, and the voice-code row is hidden.
     * onStop restores the label text, enables it in green and shows the voice-code row again, so
     * the voice option is offered only after the wait. Each callback checks isAdded because ticks
     * can arrive after the fragment is detached.
     */
    private void startCountDown() {
        stop();
        mCountDownTask = new CountDownTask(RETRY_SMS_CODE, new CountDownTask.CountDownListener() {
            @Override
            public void onStop(boolean finish) {
                if (isAdded()) {
                    mTxtSmsCodeTitle.setText(R.string.send_sms_title);
                    mTxtSmsCodeTitle.setEnabled(true);
                    mTxtSmsCodeTitle.setTextColor(getResources().getColor(R.color.green));
                    sendVoiceCodeRl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStart(long millisUntilFinished) {
                // Draws the first count through onProgress, then disables and greys the label.
                onProgress(millisUntilFinished);
                if (isAdded()) {
                    mTxtSmsCodeTitle.setEnabled(false);
                    mTxtSmsCodeTitle.setTextColor(getResources().getColor(R.color.txt_color_grey));
                }
            }

            @Override
            public void onProgress(long mill) {
                if (isAdded()) {
                    mTxtSmsCodeTitle.setText(getString(R.string.retry_sms_title, mill));
                    sendVoiceCodeRl.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Hides the keyboard through the code field's window token; skipped when the fragment has no
     * activity.
     */
    private void hiddenSoftInput() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditSmsCode.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the saved phone, so the next LoginFragment opens with an empty field unless a
        // number is saved again.
        SPUtil.putAndApply("key_user_phone", "");
        // Cancels the login, SMS and voice-code requests still pending under this
        // fragment's tag.
        OkHttpUtils.getInstance().cancelTag(nnid);
        // Stops the countdown and closes the voice dialog so that neither outlives the fragment.
        stop();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private SendSmsVoicedDialog dialog;

    /**
     * Asks for the code by voice call. Like requestSmsCode, it locks resending first and stops the
     * countdown on error. It shows no load dialog of its own and reports success through the
     * dialog with the server text.
     */
    private void requestSmsVoiceCode() {
        startCountDown();

        Map<String, String> map = new HashMap<>();
        map.put("phone", ViewUtil.getTextViewText(mEditPhone));
        NetUtils.getInstance().post(CarAPI.SndVoiceCode, map, nnid, new CommonCallback<SendVoiceModel>(true, getActivity()) {
            @Override
            public void onSuccess(SendVoiceModel sendVoiceModel) {
                dialog.setMsg(sendVoiceModel.getData().getTxt());
                dialog.show();
                mEditSmsCode.requestFocus();
            }

            @Override
            public void onError(int code, Exception error, String msg) {
                ToastUtil.showShort(msg);
                stop();
            }
        });
    }

    /**
     * 订单自动接单查询接口
     */
    public void QueryAutoGrab() {
        // Posts with no parameters of its own. On success the result goes out on the default
        // EventBus and is also saved as JSON through writeAutoOrderSet, so listeners and later
        // reads get the same settings.
        HashMap<String, String> QueryAutoGrabParams = new HashMap<>();
        NetUtils.getInstance().post(CarAPI.QueryAutoGrab, QueryAutoGrabParams, nnid + "AutoGrab", new CommonCallback<QueryAutoGrabModel>(false, getActivity()) {

            @Override
            public void onSuccess(QueryAutoGrabModel queryAutoGrabModel) {
                EventBus.getDefault().post(queryAutoGrabModel);
                Gson gson = new Gson();
                SettingsPrefHelper.writeAutoOrderSet(gson.toJson(queryAutoGrabModel));
            }

            @Override
            public void onError(int code, Exception error, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }
}
