/*
 * Obtains device identifiers through the mdid SDK and hands the OAID to a caller-supplied
 * callback. getDeviceIds loads a certificate from assets, sets a timeout, starts the SDK with this
 * object as listener, and then acts on the returned code. For failure codes it calls onSupport
 * directly with a fresh IdSupplierImpl, so the callback still fires. For the asynchronous code it
 * waits for the SDK to call onSupport. onSupport stores the OAID in a static field shared by all
 * instances and forwards it to the callback.
 */
package com.peltemex.driver.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OAIDHelper implements IIdentifierListener {

    public final static String TAG = "OAIDHelper";

    public final static String ASSET_FILE_NAME_CERT = "com.peltemex.driver.cert.pem";
    /**
     * Compared with the SDK's own version code at construction; a mismatch only logs a warning.
     */
    public final static int HELPER_VERSION_CODE = 20230202; // 更新SDK版本后，自行调整此行中的日期以同步SDK版本
    private static String s_oaid;
    private final AppIdsUpdater mAppIdsUpdater;
    /**
     * Per instance: once InitCert succeeds it is not called again, while a failed attempt is
     * retried on the next getDeviceIds.
     */
    private boolean isCertInit = false;
    public boolean isSDKLogOn = true;

    public static boolean isSupportOaid(){
        return true;
    }

    public OAIDHelper(AppIdsUpdater callback){

        // 检查SDK版本
        if (HELPER_VERSION_CODE != MdidSdkHelper.SDK_VERSION_CODE)
            Log.w(TAG, "SDK version not match.");

        this.mAppIdsUpdater = callback;
    }

    public void getDeviceIds(Context cxt) {
        getDeviceIds(cxt, true, true, true);
    }

    public static String getOaid() {
        return s_oaid;
    }

    public void getDeviceIds(Context cxt, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID) {
        if (!isCertInit) {
            try {
                // Catching Error rather than Exception also covers linkage failures thrown from
                // the SDK; isCertInit then stays false.
                isCertInit = MdidSdkHelper.InitCert(cxt, loadPemFromAssetFile(cxt, ASSET_FILE_NAME_CERT));
            } catch (Error error) {
                error.printStackTrace();
            }
            if (!isCertInit) {
                Log.w(TAG, "getDeviceIds: cert init failed");
            }
        }
        // Stays 0 if InitSdk throws, which lands in the unknown-code branch below.
        int errCode = 0;
        try {
            // A 5000 ms timeout, set globally before InitSdk runs.
            MdidSdkHelper.setGlobalTimeout(5000);
        } catch (Error error) {
            error.printStackTrace();
        }
        try {
            errCode = MdidSdkHelper.InitSdk(cxt, this.isSDKLogOn, isGetOAID, isGetVAID, isGetAAID, this);
        } catch (Error error) {
            error.printStackTrace();
        }
        // Passed to onSupport on the failure codes so that mAppIdsUpdater is still notified; the
        // ids it returns come from the SDK's default implementation.
        IdSupplier usualIdSupplier = new IdSupplierImpl();

        if (errCode == 1008616) {
            Log.w(TAG, "cert not init or check not pass");
            onSupport(usualIdSupplier);
        }
        else if (errCode == 1008612) {
            Log.w(TAG, "device not supported");
            onSupport(usualIdSupplier);
        }
        else if (errCode == 1008613) {
            Log.w(TAG, "failed to load config file");
            onSupport(usualIdSupplier);
        }
        else if (errCode == 1008611) {
            Log.w(TAG, "manufacturer not supported");
            onSupport(usualIdSupplier);
        }
        else if (errCode == 1008614) {
            // No callback here; the SDK later delivers ids through onSupport on this listener.
            Log.i(TAG, "result delay (async)");
            // 此时只能等待万能接口返回
        }
        else if (errCode == 1008615) {
            Log.w(TAG, "sdk call error");
            onSupport(usualIdSupplier);
        }
        else if (errCode == 1008610) {
            Log.i(TAG, "result ok (sync)");
            // 此时可以在同步调用中获取到OAID数据
        }
        else {
            Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
        }
    }


    /**
     * 获取oaid
     */
    @Override
    public void onSupport(IdSupplier idSupplier) {
        // A null supplier returns early, leaving both s_oaid and the callback untouched.
        if (idSupplier == null) {
            Log.w(TAG, "onSupport: supplier is null");
            return;
        }

        boolean isSupport = idSupplier.isSupported();
        boolean isLimited = idSupplier.isLimited();

        String oaid = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();

        Log.d(TAG, "onSupport: ids: " + "\n"
                + "support: " + (isSupport ? "true" : "false") + "\n"
                + "limit: " + (!isLimited ? "false" : "true") + "\n"
                + "OAID: " + oaid + "\n"
                + "VAID: " + vaid + "\n"
                + "AAID: " + aaid + "\n"
        );

        String finalOaid = oaid;
        // Static, so getOaid returns the latest OAID from any instance, and null before the first
        // onSupport.
        s_oaid = finalOaid;
        if (mAppIdsUpdater != null) {
            mAppIdsUpdater.onIdsValid(finalOaid);
        }

    }


    /**
     * 若app拥有IDsUpdate的实例，则可将id数据回写给他
     */
    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }



    /**
     * 证书读取方法
     * * 将证书字符串从Assets读出并返回
     */
    public static String loadPemFromAssetFile(Context ctx, String assetFileName) {
        try (InputStream is = ctx.getAssets().open(assetFileName);
             BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = br.readLine()) != null) {
                builder.append(line).append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
            return "";
        }
    }
}
