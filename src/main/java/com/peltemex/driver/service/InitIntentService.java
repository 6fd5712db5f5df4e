package com.peltemex.driver.service;

import android.app.IntentService;
import android.content.Intent;

import com.baidu.aip.FaceSDKConfigSettings;
import com.baidu.aip.FaceSDKManager;
import com.peltemex.driver.Configuration;
import com.peltemex.driver.network.RequestManager;

/**
 * Started by HLApplication.initSDKs once the privacy policy is accepted: does, off the main
 * thread, the SDK set-up nothing else starts. The Volley queue (RequestManager) must exist before
 * push receivers register their tokens; the face SDK is initialised with the app's licence and
 * gets its detection settings before the face screen first reads them.
 */
public class InitIntentService extends IntentService {

    public InitIntentService() {
        super("InitIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        RequestManager.init(getApplicationContext());

        FaceSDKManager.getInstance().init(getApplicationContext(), Configuration.licenseID, Configuration.licenseFileName);
        FaceSDKConfigSettings.init();
    }
}
