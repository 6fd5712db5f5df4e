/*
 * Sends the phone number, SMS code and source type as a form-encoded POST to the login endpoint.
 * An inner listener receives the reply first. It saves the auth code and stores payment, balance
 * and bank fields. It hands the driver id to NetworkParams, keeps the user on the application
 * object and starts the push service. Only then does it forward the result to the caller's
 * listener. Volley errors go straight to the caller's listener.
 */
package com.peltemex.driver.network.request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.manager.PushManager;
import com.peltemex.driver.models.UserInfoModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.network.NetworkParams;
import com.peltemex.driver.network.VolleyToModelListener;
import com.peltemex.driver.utils.NumberUtil;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.Util;

public class LoginRequest extends JsonObjectRequest {
    static final String TAG = LoginRequest.class.getSimpleName();
    private String phoneNo;
    private String sourceType;
    private String smsCode;

    public LoginRequest(final String phoneNo, final String code, final String sourceType, final VolleyToModelListener<UserInfoModel> listener) {
        super(Method.POST, CarAPI.LOGIN_URL, new VolleyToModelListener<UserInfoModel>(UserInfoModel.class) {
            @Override
            public void onResponseSuccess(UserInfoModel userInfoModel) {
                String authCode = null;
                if (userInfoModel != null) {
                    authCode = userInfoModel.getAuthcode();
                }
                // Runs before the null check, so a null model also writes null. On Android,
                // putString with null removes the stored auth entry.
                Util.getSharedPreferences("userinfo").edit().putString("auth", authCode).commit();
                if (userInfoModel == null) {
                    if (listener != null) {
                        listener.onResponseFailed(null);
                    }
                    return;
                }

                // 保存支付宝账号信息.
                SettingsPrefHelper.writeZFBAccount(userInfoModel.getPaymentAccount());
                SettingsPrefHelper.writeBalanceStatus(userInfoModel.getBalanceStatus());
                SettingsPrefHelper.writeBankAccount(userInfoModel.getBankAccount());
                NetworkParams.setCommonDriverId(userInfoModel.getDriverId());

                HLApplication.getInstance().setUserInfoModel(userInfoModel);
                PushManager.startPushService();

                // The caller is notified before the two auto-order flags are saved, so a callback
                // that reads those settings still sees their previous values.
                if (listener != null) {
                    listener.onResponseSuccess(userInfoModel);
                }

                SettingsPrefHelper.writeCarPoolOrderSet(NumberUtil.int2Bool(userInfoModel.getAutoCarPool()));
                SettingsPrefHelper.writeAutoGrabWithLineFlagSet(NumberUtil.int2Bool(userInfoModel.getAutoGrabWithLine()));
            }

            @Override
            public void onResponseFailed(UserInfoModel userInfoModel) {
                if (listener != null) {
                    listener.onResponseFailed(userInfoModel);
                }
            }
        }, listener);

        this.phoneNo = phoneNo;
        this.smsCode = code;
        this.sourceType = sourceType;
    }

    @Override
    public byte[] getBody() {
        // Produces e.g. code=1234&phone=5551234&sourceType=2. Values are inserted as they are,
        // without URL encoding, and a null field appears as the text null.
        StringBuilder sb = new StringBuilder(String.format("code=%s&phone=%s&sourceType=%s", smsCode, phoneNo, sourceType));
        try {
            return sb.toString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getBodyContentType() {
        // 请求体为表单格式
        return "application/x-www-form-urlencoded";
    }

}
