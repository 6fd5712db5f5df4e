package com.peltemex.driver.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import com.peltemex.driver.Configuration;

/**
 * The app's check of its own package and signature, run by every BaseFragmentActivity in
 * onCreate (a failed check exits the app). It passes only when the running package is this app
 * (Configuration.CarPackgeName) and the package manager reports at least one signing certificate
 * for it. The first commit holds no expected certificate, so none is compared here.
 */
public class SignTool {

    public static boolean signPass(Context context) {
        if (context == null) {
            return false;
        }
        String packageName = context.getPackageName();
        if (packageName == null || !packageName.equals(Configuration.CarPackgeName)) {
            return false;
        }
        Signature[] signatures = getSignatures(context, packageName);
        if (signatures == null || signatures.length == 0) {
            return false;
        }
        for (Signature signature : signatures) {
            if (signature == null || signature.toByteArray().length == 0) {
                return false;
            }
        }
        return true;
    }

    private static Signature[] getSignatures(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = info.signingInfo;
                if (signingInfo != null) {
                    return signingInfo.hasMultipleSigners()
                            ? signingInfo.getApkContentsSigners()
                            : signingInfo.getSigningCertificateHistory();
                }
            }
            // Before Android 9, or when the package manager fills only the older field.
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return info.signatures;
        } catch (Exception e) {
            return null;
        }
    }
}
