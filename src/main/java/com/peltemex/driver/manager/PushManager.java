/*
 * Controls push startup and identifies the device maker's system. Only the Baidu push SDK is
 * actually started or stopped, and startPushService does so only after login. The other start
 * methods only log. The device checks read system properties through a getprop shell call, and the
 * Huawei check falls back to reflection. The type constants and the is…PushType helpers compare
 * incoming type strings.
 */
package com.peltemex.driver.manager;

import android.os.Build;
import android.text.TextUtils;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.SysUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;

public class PushManager {
    private static final String PlatFormtypeXinGe = "Tencent";

    public static final String TAG= "PushManager";

    //本地推送版本v2
    public static final String TYPE_LOCAL_PUSH_V2 = "TYPE_LOCAL_PUSH_V2";

    public static final String TENCENT_XG_PUSH_TYPE = "tencent"; //腾讯信鸽推送
    public static final String BAIDU_PUSH_TYPE = "baidu";//百度推送
    public static final String XIAOMI_PUSH_TYPE = "xiaomi";//小米推送
    public static final String HUAWEI_PUSH_TYPE = "huawei";//华为推送
    public static final String LOCAL_PUSH_TYPE = "localpush";


    /**
     * Stops Baidu push work for the application context.
     */
    public static void stopPushService() {
        com.baidu.android.pushservice.PushManager.stopWork(HLApplication.getInstance());
    }

    public static void startPushService() {
        // Push is not started before login; the method logs and returns.
        if (!HLApplication.getInstance().loggedIn()) {
            LogUtil.v(TAG, "You must login in before start push work");
            return;
        }
        startBaiduPushService();
    }


    public static void startHuaWeiPushService() {
        LogUtil.v(TAG, "start HuaWei push");
    }

    public static void startXinGePushService() {
        startXGPushService();
        LogUtil.v(TAG, "start XinGe push");
    }

    public static void startXiaoMiPushService() {
        LogUtil.v(TAG, "start xiaomi push");
    }

    public static void startBaiduPushService() {
        // Starts Baidu push with the argument 0 and the "api_key" value read from application
        // meta-data.
        com.baidu.android.pushservice.PushManager.startWork(HLApplication.getInstance(), 0,
                SysUtil.getMetaValue("api_key"));
        LogUtil.v(TAG, "start BaiduPush push");
    }

    private static void startXGPushService() {
    }

    private static void registerPushToken(String token) {
        if (TextUtils.isEmpty(token))
            return;
    }

    public static boolean isHuaWeiMobile() {
        boolean isHuaWei = false;
        try {
            // A null property throws on toLowerCase, which jumps to the catch and skips the
            // reflection fallback, so the result is false.
            String emuiVersion = getSystemProperty("ro.build.version.emui").toLowerCase();
            LogUtil.v(TAG, emuiVersion);
            // Matches when the lowercased EMUI property contains "emotion".
            isHuaWei = !TextUtils.isEmpty(emuiVersion) && emuiVersion.indexOf("emotion") >= 0;
            if (!isHuaWei) {
                // 通过反射读取 EMUI 版本号
                Class systemProperties = Class.forName("android.os.SystemProperties");
                // The fallback calls the hidden SystemProperties.get through reflection; any
                // non-empty value counts as Huawei.
                if (!TextUtils.isEmpty((String) systemProperties.getDeclaredMethod("get", String.class)
                        .invoke(systemProperties, "ro.build.version.emui"))) {
                    isHuaWei = true;
                }
            }
            LogUtil.v(TAG, "result " + isHuaWei);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHuaWei;
    }

    public static boolean isXiaoMiMobile() {
        boolean isXiaoMi = false;
        try {
            // The model name is URL-encoded and its commas are replaced with dots, so a space
            // becomes "+", for example "Redmi Note" becomes "Redmi+Note".
            String model = URLEncoder.encode("" + Build.MODEL, "UTF-8").replace(",", ".");
            String miuiVersion = getSystemProperty("ro.miui.ui.version.name").toLowerCase();
            // True when the MIUI version is v5 to v9, or when the uppercased model contains "MI".
            // For example, "v10" on "Redmi+Note" still passes because "REDMI+NOTE" contains "MI".
            if (!miuiVersion.equals("v5") && !miuiVersion.equals("v6") && !miuiVersion.equals("v7")
                    && !miuiVersion.equals("v8") && !miuiVersion.equals("v9")
                    && !model.toUpperCase().contains("MI")) {
                return isXiaoMi;
            }
            isXiaoMi = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isXiaoMi;
    }

    /**
     * Runs "getprop <name>" and returns the first line of output. It returns null on IOException
     * or when there is no output. The finally block closes the reader and destroys the process on
     * every path.
     */
    public static String getSystemProperty(String name) {
        BufferedReader reader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + name);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String value = reader.readLine();
            reader.close();
            return value;
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static boolean isBaiduPushType(String type) {
        return BAIDU_PUSH_TYPE.equals(type);
    }

    public static boolean isXiaoMiPushType(String type) {
        return XIAOMI_PUSH_TYPE.equals(type);
    }

}
