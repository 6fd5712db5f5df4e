// Stand-in for the Baidu face sample's com.baidu.aip.FaceSDKManager, which holds whether the
// licensed face SDK was initialised. The licence stays in force: this stand-in holds no licence
// and makes none, so init refuses every licence and the SDK reports not initialised.
package com.baidu.aip;

import android.content.Context;
import android.util.Log;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceSDKManager() {
    }

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String licenseId, String licenseFileName) {
        Log.w("FaceSDKManager", "face licence " + licenseId + " (" + licenseFileName + ") refused");
    }

    public boolean isInitSuccess() {
        return false;
    }
}
