// Stand-in for the AMap trace SDK class LBSTraceClient (not the vendor's code). The app never
// starts a trace, so stopping one has nothing to do.
package com.amap.api.trace;

import android.content.Context;

public class LBSTraceClient {
    private static LBSTraceClient instance;

    private LBSTraceClient() {
    }

    public static synchronized LBSTraceClient getInstance(Context context) {
        if (instance == null) {
            instance = new LBSTraceClient();
        }
        return instance;
    }

    public void stopTrace() {
    }
}
