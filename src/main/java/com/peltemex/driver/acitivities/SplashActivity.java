/*
 * Runs at startup: fetches the websocket address and login type, refreshes the online-eligibility
 * settings for a stored user, then opens either the home screen or a login fragment and finishes.
 * Control runs init, then getOnlineStatus, then jumpPage, and every callback branch in those steps
 * ends in jumpPage, so a failed request still moves the user on. mDriverLoginType is set only when
 * the address fetch succeeds and is read by jumpPage to pick face login when it equals "1".
 */
package com.peltemex.driver.acitivities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.db.PushIdDao;
import com.peltemex.driver.fragments.FragmentCommandMap;
import com.peltemex.driver.fragments.LoginFaceFragment;
import com.peltemex.driver.fragments.LoginFragment;
import com.peltemex.driver.models.SyncOnlineStatusModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.GetCode;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.SPUtil;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.websocket.manager.WebSocketUrlManager;

public class SplashActivity extends BaseFragmentActivity {

    /**
     * Cleared in onStop and set again in onResume; nothing else here reads it.
     */
    private boolean isVisible = true;
    private TextView text_version;
    private String mDriverLoginType;
    private final static String TAG = "SplashActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_main);
        text_version = (TextView) findViewById(R.id.text_version);
        text_version.setText("版本:V" + GetCode.getVersion(this));
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!isVisible) {
            //回到页面
            isVisible = true;
        }

        // Stored push-id history is deleted each time this screen resumes.
        if (PushIdDao.getInstance(this).hasHistoryData()) {
            PushIdDao.getInstance(this).deleteHistoryData();
        }
    }

    private void init() {
        WebSocketUrlManager.getInstance().getRemoteWebSocketUrl(new WebSocketUrlManager.GetRemoteWebSocketUrlCallback() {
            @Override
            public void onGetRemoteWebSocketUrlSuccess(String webSocketUrl, String loginType) {
                WebSocketUrlManager.getInstance().setCurrentWebSocketUrl(webSocketUrl);
                // The URL and login type are saved to preferences as well as set on the manager.
                SPUtil.putAndApply("webSocketUrl", webSocketUrl);
                mDriverLoginType = loginType;
                LogUtil.d(" >>>>>>>>>>>>>>>>>>  mDriverLoginType 111 " + mDriverLoginType);
                SPUtil.putAndApply("driver_login_type", mDriverLoginType);
                getOnlineStatus();
            }

            @Override
            public void onGetRemoteWebSocketUrlError(Exception ex) {
                ex.printStackTrace();
                getOnlineStatus();
            }
        });
    }

    private void getOnlineStatus() {
        // With no stored user info, the status sync is skipped.
        if (SharedPreferencesHelper.getUserInfoModel() == null) {
            jumpPage();
            return;
        }

        // POST with no parameters, tagged nnid.
        NetUtils.getInstance().post(CarAPI.SYNC_ONLINE_STATUS, null, nnid, new CommonCallback<SyncOnlineStatusModel>() {
            @Override
            public void onSuccess(SyncOnlineStatusModel syncOnlineStatusModel) {
                LogUtil.d("get online status success: " + JSON.toJSONString(syncOnlineStatusModel));

                if (syncOnlineStatusModel != null && syncOnlineStatusModel.getCode() == 1) {
                    SyncOnlineStatusModel.Data data = syncOnlineStatusModel.getData();
                    if (data != null) {
                        int result = data.getOnline();
                        String onlineRemind = data.getOnlineRemind();
                        boolean enableOnline = true;
                        // Only online == 1 allows going online. Any other value stores false, and
                        // an empty remind text leaves the previously stored one unchanged.
                        if (result == 1) {
                            //正常的上线逻辑，清除提示语
                            SettingsPrefHelper.writeOnlineRemind("");
                        } else {
                            //其余状态都是不可以上线
                            enableOnline = false;
                            if (!TextUtils.isEmpty(onlineRemind)) {
                                SettingsPrefHelper.writeOnlineRemind(onlineRemind);
                            }
                        }

                        SettingsPrefHelper.writeEnableOnline(enableOnline);
                    }
                }
                // Also reached when the code is not 1 or data is null, leaving the stored flags as
                // they were.
                jumpPage();
            }

            @Override
            public void onError(int erroCode, Exception e, String mgs) {
                e.printStackTrace();
                LogUtil.d("online_status", "get online status error: " + mgs);
                jumpPage();
            }
        });
    }

    private void jumpPage() {
        if (HLApplication.getInstance().loggedIn()) {
            openActivity(HomeActivity.class);
        } else {
            Bundle bundle = new Bundle();
            String secondFragmentName = FragmentCommandMap.getFramentExtraName(LoginFragment.class);
            // Example: login type "1" selects LoginFaceFragment; null, "" or any other value keeps
            // LoginFragment.
            secondFragmentName = !TextUtils.isEmpty(mDriverLoginType) &&
                    ("1".equals(mDriverLoginType)) ?
                    FragmentCommandMap.getFramentExtraName(LoginFaceFragment.class) : secondFragmentName;
            bundle.putString("fragment_extral_name", secondFragmentName);

            Intent intent = new Intent(getApplicationContext(), FragmentControlActivity.class);
            intent.putExtras(bundle);
            // NEW_TASK is needed because the start uses the application context; CLEAR_TOP removes
            // activities above an existing FragmentControlActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Both routes finish the splash, so Back does not return to it.
        this.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
    }
}
