// Stand-in for the MSA OAID SDK's MdidSdkHelper (com.bun.miitmdid.core). The SDK reads the ids
// from vendor services of the phone, which are not here. Its certificate check stays in force:
// the stand-in cannot verify an MSA certificate, so InitCert accepts none, and InitSdk answers
// as the SDK does then (1008616, cert not initialised or not passed); the caller falls back to
// an IdSupplierImpl, which reports "not supported" with no ids.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int SDK_VERSION_CODE = 20230202;

    private static final int INIT_ERROR_CERT_ERROR = 1008616;
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private static boolean sCertPassed;

    public static boolean InitCert(Context context, String cert) {
        sCertPassed = false;
        return sCertPassed;
    }

    /** There is no vendor service to wait for, so the timeout changes nothing. */
    public static void setGlobalTimeout(long timeoutMillis) {
    }

    public static int InitSdk(Context context, boolean isSDKLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        return sCertPassed ? INIT_ERROR_DEVICE_NOSUPPORT : INIT_ERROR_CERT_ERROR;
    }
}
