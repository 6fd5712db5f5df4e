/*
 * Wraps named SharedPreferences files in static helpers that keep one instance per file name in a
 * shared concurrent map. Every public method first swaps a null Context for
 * HLApplication.getInstance(), then reads or writes through getSpecifiedSp. All writes use commit,
 * which finishes the disk write before it returns. Serializable objects are stored as Base64 text
 * of their Java serialized form through setString and getString, so the same empty-value and
 * missing-key rules apply to them.
 */
package com.peltemex.driver.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.peltemex.driver.HLApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LibSPHelper {

    /**
     * Filled lazily and never cleared by the methods here, so each file name is opened with
     * getSharedPreferences once and then served from the map.
     */
    private static ConcurrentHashMap<String,SharedPreferences> spMap = new ConcurrentHashMap<>();

    public static String getString(Context context,String spName,String key){
        return getString(context,spName,key,null);
    }

    public static String getString(Context context,String spName,String key, String defaultValue){
        if (context == null) context = HLApplication.getInstance();
        SharedPreferences sp = getSpecifiedSp(context,spName);
        return sp.getString(key, defaultValue);
    }

    /**
     * Returns the cached instance for spName, or opens the file in MODE_PRIVATE and caches it. The
     * first branch only rebuilds the map when the static field is null.
     */
    private static SharedPreferences getSpecifiedSp(Context context,String spName) {

        if (spMap == null){
            spMap = new ConcurrentHashMap<>();
            SharedPreferences sharedPreferences = context.getSharedPreferences(spName,Context.MODE_PRIVATE);
            spMap.put(spName,sharedPreferences);
            return sharedPreferences;
        }

        if (spMap.containsKey(spName)) return spMap.get(spName);
        SharedPreferences sharedPreferences = context.getSharedPreferences(spName,Context.MODE_PRIVATE);
        spMap.put(spName,sharedPreferences);
        return sharedPreferences;
    }

    public static Map<String, String> getAll(Context context,String spName){
        if (context == null) context = HLApplication.getInstance();
        SharedPreferences sp =getSpecifiedSp(context,spName);
        Map<String, String> result = null;
        try {
            // getAll is typed Map<String, ?> and this cast is not checked at runtime, so a
            // non-String value such as an int passes through here and only fails where a caller
            // reads it as a String.
            result = (Map<String, String>) sp.getAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 清除
     * @param context
     */
    public static void clearFile(Context context,String spName) {
        if (context == null) context = HLApplication.getInstance();
        getSpecifiedSp(context,spName).edit().clear().commit();
    }

    /**
     * 设置字符串
     * @param context
     * @param key
     * @param value
     */
    public static void setString(Context context,String spName,String key, String value) {
        if (context == null) context = HLApplication.getInstance();
        // Null or "" deletes the key instead of storing an empty string, so a later getString
        // returns its default, which is null for the three-argument form.
        if (TextUtils.isEmpty(value)) {
            removeString(context,spName,key);
            return;
        }
        getSpecifiedSp(context,spName).edit().putString(key, value).commit();
    }

    /**
     * 移除字符串
     * @param context
     * @param key
     */
    public static void removeString(Context context,String spName,String key) {
        if (context == null) context = HLApplication.getInstance();
        getSpecifiedSp(context,spName).edit().remove(key).commit();
    }

    public static void setSerializableObj(Context context,String spName,String key,Serializable object){
        if (context == null) context = HLApplication.getInstance();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            // Base64.DEFAULT adds line breaks to long output; getSerializableObj decodes with the
            // same flag.
            String serialize = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            LibSPHelper.setString(context,spName,key,serialize);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static Serializable getSerializableObj(Context context,String spName,String key){
        if (context == null) context = HLApplication.getInstance();
        try {
            String serialize = LibSPHelper.getString(context,spName,key);
            // A missing key or empty text yields null before any decoding.
            if (TextUtils.isEmpty(serialize)) return null;

            byte[] serializeBytes = Base64.decode(serialize.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(serializeBytes);
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            return (Serializable) objectInputStream.readObject();
        } catch (Exception e){
            e.printStackTrace();
        }
        // Bad Base64, bytes that are not a serialized object, or a class that cannot be loaded are
        // all caught above and end here with null.
        return null;
    }

}
