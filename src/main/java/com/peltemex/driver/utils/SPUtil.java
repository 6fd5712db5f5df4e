/*
 * Stores and reads typed values in one private SharedPreferences file named "hlzc", opened through
 * the application singleton on every call. Writers pick the typed put from the runtime type of the
 * value. Readers pick the typed getter from the type of the default. Each edit is finished through
 * the nested SharedPreferencesCompat, which invokes a reflectively found apply method when it has
 * one and otherwise calls commit.
 */
package com.peltemex.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltemex.driver.HLApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences封装工具
 */

public class SPUtil {

    /**
     * Name of the preferences file used by every method here; changing it leaves earlier saved
     * values unread.
     */
    private static final String spName = "hlzc";

    public static void putAndApply(String key, Object object) {
        final SharedPreferences.Editor editor = HLApplication.getInstance()
                .getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            editor.putString(key, object.toString());
        }
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * The default's type picks the getter, so get("k", 0) returns an Integer. A default of any
     * other type, including null, returns null without reading. If the stored value has another
     * type than the default, the platform getter throws ClassCastException.
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = HLApplication.getInstance()
                .getSharedPreferences(spName, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = HLApplication.getInstance()
                .getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    public static void clear() {
        SharedPreferences.Editor editor = HLApplication.getInstance()
                .getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    public static boolean contains(String key) {
        SharedPreferences sp = HLApplication.getInstance()
                .getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static Map<String, ?> getAll() {
        SharedPreferences sp = HLApplication.getInstance()
                .getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    private static class SharedPreferencesCompat {
        /**
         * Resolved once, when the nested class is first used, and shared by every later apply
         * call.
         */
        private static final Method sApplyMethod = findApply();

        /**
         * Looks the method up on the SharedPreferences interface; on NoSuchMethodException it
         * prints the trace and returns null, which sends apply straight to commit.
         */
        private static Method findApply() {
            try {
                Class<SharedPreferences> clz = SharedPreferences.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return null;
        }

        // Uses apply() when found by reflection, otherwise falls back to commit()
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // Reached when no method was found or the reflective call threw, so the edit is still
            // written, synchronously.
            editor.commit();
        }
    }
}
