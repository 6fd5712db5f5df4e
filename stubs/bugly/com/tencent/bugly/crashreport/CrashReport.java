// Stand-in for Tencent Bugly's CrashReport (com.tencent.bugly.crashreport). The served SDK
// installs its own crash handlers, loads native code and uploads reports to Tencent; this
// stand-in records nothing, uploads nothing and starts nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
