/*
 * Launches installed third-party map apps for driving navigation through intents. Each method
 * first scans the installed-package list for the app and shows a toast when it is absent or when
 * launching fails.
 */
package com.peltemex.driver.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class OpenNavigationUtils {
    private static final String BaidupPageName = "com.baidu.BaiduMap";
    private static final String GaoDepPageName = "com.autonavi.minimap";

    /**
     * 启动百度地图导航
     */
    public static void openBaiduMap2(Context context, double mStartLat, double mStartLong, double mEndLat, double mEndLong){
        try {
            // Intent.getIntent parses an intent: URI whose #Intent fragment sets the scheme and
            // package; a malformed URI throws and is reported as not installed. Coordinates are
            // joined as plain decimals, e.g. origin=latlng:31.2,121.5.
            Intent intent = Intent.getIntent(
                    "intent://map/direction?"
                            + "origin=latlng:" + mStartLat +","+ mStartLong + "|name:&"
                            + "destination=" + mEndLat +","+ mEndLong +""
                            + "&mode=driving&"
                            + "region=&"
                            + "coord_type=gcj02&"//坐标系为国测局坐标
                            + "src=com.peltemex.driver#Intent;"
                            + "scheme=bdapp;package=com.baidu.BaiduMap;end");
            if(isInstallPackage(context, BaidupPageName)){
                // Unlike openGaoDeMap2, no NEW_TASK flag is set here, so this needs an activity
                // context; otherwise startActivity throws and the catch shows the not-installed
                // toast.
                context.startActivity(intent);
            } else {
                ToastUtil.showShort("没有安装百度地图");
            }
        } catch (Exception e) {
            ToastUtil.showShort("没有安装百度地图");
        }
    }

    /**
     * 启动高德地图导航
     */
    public static void openGaoDeMap2(Context context, String mEndName, double mEndLat, double mEndLong) {
        try {
            if (isInstallPackage(context, GaoDepPageName)) {
                // Only the destination is sent; mEndName is appended URI-encoded.
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse("androidamap://navi?sourceApplication="
                                + "com.peltemex.driver"
                                + "&poiname=" + Uri.encode(mEndName)
                                + "&lat=" + mEndLat
                                + "&lon=" + mEndLong
                                + "&dev=0"
                                + "&style=0"));

                // NEW_TASK lets any context start the activity; setPackage pins the intent to that
                // app, so no chooser appears.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setPackage(GaoDepPageName);
                context.startActivity(intent);
            } else {
                ToastUtil.showShort("没有安装高德地图");
            }
        } catch (Exception e) {
            ToastUtil.showShort("没有安装高德地图");
        }
    }

    private static boolean isInstallPackage(Context context, String packageName) {
        // Flag 0 asks only for basic PackageInfo; the loop returns at the first exact package-name
        // match.
        List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pInfo.size(); i++) {
            if (TextUtils.equals(pInfo.get(i).packageName,packageName)) {
                return true;
            }
        }
        return false;
    }
}
