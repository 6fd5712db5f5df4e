// Stand-in for iFlytek MSC's SpeechUtility (com.iflytek.cloud): the SDK's set-up with its
// parameters ("appid=...,engine_mode=..."). The speech engine is vendor code and not here.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility sUtility;

    private final String mParams;

    private SpeechUtility(String params) {
        mParams = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(params);
        return sUtility;
    }
}
