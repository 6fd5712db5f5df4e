/*
 * Groups Android permission sets and checks whether every permission in a set is granted,
 * delegating each check to EasyPermissions.hasPermissions.
 */
package com.peltemex.driver.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Each has* method is true only when every permission in its set is granted, e.g.
 * hasLocationPermission is false if only coarse location is granted. externaPermissions also lists
 * both location permissions.
 */
public class PermissionsUtils {

    /**
     * Public and mutable; this class never reads it.
     */
    public static int  requestPermissionCode = 10635;

    //检查 通讯录
    private static final String[] contanssPermissions = {
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_CONTACTS
    };

    //检查 全部所需权限
    public static final String resAllPermissions[] = {
            Manifest.permission.READ_PHONE_STATE,//设备信息
            Manifest.permission.READ_EXTERNAL_STORAGE,//读存储
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//写存储
            Manifest.permission.ACCESS_FINE_LOCATION,//位置信息
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,//拍照
            Manifest.permission.CALL_PHONE,//电话
            Manifest.permission.RECORD_AUDIO//录音
    };

    /**
     * 定位权限
     */
    public static String locationPermissions[] = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * 外部权限
     */
    public static String externaPermissions[] = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * 是否是M版本
     */
    public static boolean isPermissionsM() {
        // True on Android 6.0+, where dangerous permissions are granted at runtime rather than at
        // install.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 检查联系人权限
     */
    public static boolean isContansPermissions(Context context) {
        // Requires all three contacts-related permissions: write contacts, get accounts and read
        // contacts.
        return EasyPermissions.hasPermissions(context, contanssPermissions);
    }

    /**
     * true代表有了这个权限
     */
    public static boolean hasPhotoPermission(Context context) {
        return EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA);
    }

    /**
     * true代表拥有这个权限
     * */
    public static boolean hasLocationPermission(Context context){
        return EasyPermissions.hasPermissions(context, locationPermissions);
    }

    public static boolean hasAllPermission(Context context){
        // Checks all eight entries of resAllPermissions, so a single missing grant, such as
        // RECORD_AUDIO, makes it false.
        return EasyPermissions.hasPermissions(context, resAllPermissions);
    }

    public static boolean hasPermission(Context context, String... perms) {
        // Varargs lets callers check any ad-hoc set of permissions.
        return EasyPermissions.hasPermissions(context, perms);
    }

}
