/*
 * Collects small device and app lookups: the first output line of a getprop process, a string from
 * the app's manifest meta-data, four push tokens kept in the "setting" preferences file, a device
 * id UUID and the current time as text. Every token goes through Util.getSharedPreferences, and
 * each write method pairs with a get method on the same key constant, so renaming a key orphans
 * the stored value. The getters return "" when nothing was written. The class itself holds only
 * constants.
 */
package com.peltemex.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.network.NetworkParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class SysUtil {
    private static final String TAG = "SysUtils";

    /**
     * Token keys in the "setting" file; this one and KEY_BAIDU_PUSH_TOKEN are shared by
     * writeXiaoMIPushToken/getXiaoMiPushToken and writeBaiDuPushToken/getBaiduPushToken.
     */
    private static final String KEY_XIAOMI_PUSH_TOKEN = "key_xiaomi_push_token";
    private static final String KEY_BAIDU_PUSH_TOKEN = "key_baidu_push_token";
    private static final String KEY_PUSH_TYPE = "xiaomi_push";
    private static final String KEY_TENCENT_PUSH_TOKEN = "tencent_push";
    private static final String KEY_HUAWEI_PUSH_TOKEN = "huawei_push";

    public SysUtil() {
    }

    public static String getSystemProperty(String propName) {
        BufferedReader reader = null;
        try {
            // Runs getprop as a separate process and reads only the first line of its output;
            // readLine gives null when the process prints nothing.
            Process process = Runtime.getRuntime().exec("getprop " + propName);
            reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()), 1024);
            String line = reader.readLine();
            reader.close();
            return line;
        } catch (IOException readException) {
            // An IOException from exec or readLine is logged and turned into a null result.
            LogUtil.e(TAG, "Unable to read sysprop " + propName, readException);
            return null;
        } finally {
            // The finally close covers the case where readLine throws; after the normal close, a
            // second close on the reader has no effect.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closeException) {
                    LogUtil.e(TAG, "Exception while closing InputStream", closeException);
                }
            }

        }
    }


    public static String getMetaValue(String metaKey) {
        Bundle metaData = null;
        String metaValue = null;
        // Null for a missing application instance or key, and also when the manifest has no
        // meta-data or the entry isn't a string, since Bundle.getString returns null for other
        // value types.
        if (HLApplication.getInstance() == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = HLApplication.getInstance().getPackageManager()
                    .getApplicationInfo(HLApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                metaValue = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaValue;
    }


    public static void writeBaiDuPushToken(String token) {
        SharedPreferences mPrefs = Util.getSharedPreferences("setting");
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(KEY_BAIDU_PUSH_TOKEN, token);
        // commit writes synchronously on the calling thread, so the token is on disk when the
        // method returns.
        editor.commit();
    }

    /**
     * Stored under the key held in KEY_TENCENT_PUSH_TOKEN. getXinGePushToken reads the same key, so
     * the two must change together.
     */
    public static void writeXinGePushToken(String token) {
        SharedPreferences mPrefs = Util.getSharedPreferences("setting");
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(KEY_TENCENT_PUSH_TOKEN, token);
        editor.commit();
    }


    /**
     * Stored under the key held in KEY_HUAWEI_PUSH_TOKEN, which getHWPushToken also reads.
     */
    public static void writeHWPushToken(String token) {
        SharedPreferences mPrefs = Util.getSharedPreferences("setting");
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(KEY_HUAWEI_PUSH_TOKEN, token);
        editor.commit();
    }



    public static void writeXiaoMIPushToken(String token) {
        SharedPreferences mPrefs = Util.getSharedPreferences("setting");
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(KEY_XIAOMI_PUSH_TOKEN, token);
        editor.commit();
    }


    public static String getBaiduPushToken() {
        SharedPreferences mPrefs = Util.getSharedPreferences("setting");
        // Returns "" when the token was never written.
        return mPrefs.getString(KEY_BAIDU_PUSH_TOKEN, "");
    }

    public static String getXiaoMiPushToken() {
        SharedPreferences mPrefs = Util.getSharedPreferences("setting");
        return mPrefs.getString(KEY_XIAOMI_PUSH_TOKEN, "");
    }


    public static String getXinGePushToken() {
        SharedPreferences mPrefs = Util.getSharedPreferences("setting");
        return mPrefs.getString(KEY_TENCENT_PUSH_TOKEN, "");
    }

    public static String getHWPushToken() {
        SharedPreferences mPrefs = Util.getSharedPreferences("setting");
        return mPrefs.getString(KEY_HUAWEI_PUSH_TOKEN, "");
    }

    public static String getDeviceRelatedCode() {
        TelephonyManager tm = (TelephonyManager) HLApplication.getInstance().
                getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice, tmSerial, androidId;
        // Prepending "" turns a null IMEI, SIM serial or Android id into the text "null", so the
        // concatenation never throws and a missing value still yields a stable string.
        tmDevice = "" + NetworkParams.getImei(HLApplication.getInstance());
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + PrivacyManager.INSTANCE.getAndroidId();
        LogUtil.d(TAG, "tmDevice:" + tmDevice + " tmSerial:" + tmSerial + " androidId:" + androidId);
        UUID deviceUuid = null;
        try {
            // nameUUIDFromBytes hashes the joined bytes into a name-based (version 3) UUID, so the
            // same three inputs always give the same id; the "" fallback is reached only if UTF-8
            // encoding is refused.
            deviceUuid = UUID.nameUUIDFromBytes((tmDevice + tmSerial + androidId).getBytes("utf8"));
            return deviceUuid.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getStringDate() {
        Date currentTime = new Date();
        // Uses the default time zone and a new formatter on each call, giving year-month-day and
        // hour:minute:second in 24-hour form.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }
}
