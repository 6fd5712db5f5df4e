/*
 * Keeps the driver's account and configuration values in preferences: most of them in the
 * "setting" file and the serialized user profile in "userinfo", with extra writers for the "page"
 * and "commentScore" files. Writes use commit(), which blocks until the value is on disk, except
 * setPolicyStatus and setOaid, which use apply() and finish in the background. The uid is mirrored
 * in Configuration.UID_CACHE and handed to NetworkParams, and the OAID is fetched from OAIDHelper
 * and then cached. The putSettingValue overloads are also the write path used by
 * SettingsPrefHelper.
 */
package com.peltemex.driver.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.Configuration;
import com.peltemex.driver.models.UserInfoModel;
import com.peltemex.driver.network.NetworkParams;

/**
 * Custom classes {@link SharedPreferences} help document to read and write in general
 *
 */
public class SharedPreferencesHelper {

    /**
     * Keys inside the "setting" file; the user profile instead uses the "userinfo" file with its
     * own "user_info" key.
     */
    public static final String SP_POLICY_STATUS = "policy_status";

    public static final String SP_KEY_TAG_PromotesserDriverUrl = "promotesserDriverurl";
    public static final String SP_KEY_TAG_UID = "uid";
    public static final String SP_KEY_TAG_PAYED = "payed";
    public static final String SP_KEY_TAG_PAYINGLIST = "payinglist";
    public static final String SP_KEY_TAG_Promotesser = "Promotesser";
    public static final String SP_KEY_TAG_IncomesUrl = "incomesUrl";
    public static final String SP_KEY_TAG_TripsUrl = "tripsurl";
    public static final String SP_KEY_ALL_ORDERS = "all_orders";
    public final static String SP_KEY_AUTH = "auth";
    public final static String SMSVERSION = "version";
    public final static String SMSDRIVERVERSION = "driverversion";
    public final static String SP_KEY_SENDSMSHINT = "sendsmshint";

    public final static String SP_KEY_DAOHANG = "externalnavigation";

    public final static String SP_KEY_GPS_IEMI = "sp_key_gps_iemi";
    public final static String SP_KEY_GPS_BIND = "sp_key_gps_bind";

    public final static String SP_KEY_GPS_OPEN_STATUS = "sp_key_gps_open_status";

    public final static String SP_KEY_AUTO_GRAB_ORDER_COUNT = "sp_key_auto_grab_order_count";

    public final static String SP_KEY_INVITE_ORDER_COUNT = "sp_key_invite_order_count";

    public final static String SP_KEY_INVITE_ORDER_ID = "sp_key_invite_order_id";

    public final static String SP_KEY_COURSE_COUNT = "sp_key_course_count";

    public final static String SP_KEY_OAID = "sp_key_oaid";

    public static void setAutoGrabOrderCount(int count) {
        Util.getSharedPreferences("setting").edit().putInt(SP_KEY_AUTO_GRAB_ORDER_COUNT, count).commit();
    }

    public static int getAutoGrabValidOrderCount() {
        return Util.getSharedPreferences("setting").getInt(SP_KEY_AUTO_GRAB_ORDER_COUNT, 0);
    }

    /**
     * The invite count and the invite order id are separate keys written by separate commits, so a
     * read between the two calls sees only one of them updated.
     */
    public static void setInviteValidOrderCount(int count) {
        Util.getSharedPreferences("setting").edit().putInt(SP_KEY_INVITE_ORDER_COUNT, count).commit();
    }

    public static void setInviteValidOrderId(String orderId) {
        Util.getSharedPreferences("setting").edit().putString(SP_KEY_INVITE_ORDER_ID, orderId).commit();
    }

    public static int getInviteValidOrderCount() {
        return Util.getSharedPreferences("setting").getInt(SP_KEY_INVITE_ORDER_COUNT, 0);
    }

    public static String getInviteValidOrderId() {
        return Util.getSharedPreferences("setting").getString(SP_KEY_INVITE_ORDER_ID, "");
    }

    public static boolean getBindGpsStatus() {
        return Util.getSharedPreferences("setting").getBoolean(SP_KEY_GPS_BIND, false);
    }

    public static void setBindGpsStatus(boolean flag) {
        Util.getSharedPreferences("setting").edit().putBoolean(SP_KEY_GPS_BIND, flag).commit();
    }

    // 读取GPS IEMI号码
    public static String getGpsImei() {
        return Util.getSharedPreferences("setting").getString(SP_KEY_GPS_IEMI, "");
    }

    public static void setGpsImei(String imei) {
        Util.getSharedPreferences("setting").edit().putString(SP_KEY_GPS_IEMI, imei).commit();
    }

    public static void setPolicyStatus(String status) {
        // Uses apply(), unlike the commit() writers around it, so the disk write finishes in the
        // background.
        Util.getSharedPreferences("setting").edit().putString(SP_POLICY_STATUS, status).apply();
    }

    public static String getPolicyStatus() {
        return Util.getSharedPreferences("setting").getString(SP_POLICY_STATUS, "");
    }

    public static void writeUserInfo(UserInfoModel model) {
        // Serializes the whole model to JSON with fastjson under "user_info" in the "userinfo"
        // file; getUserInfoModel parses it back.
        Util.getSharedPreferences("userinfo").edit().putString("user_info", JSONObject.toJSONString(model)).commit();
    }

    public static void cleanUserInfo() {
        Util.getSharedPreferences("userinfo").edit().remove("user_info").commit();
    }

    /**
     * Returns null when nothing is stored, including after cleanUserInfo, so callers must
     * null-check; otherwise fastjson builds a new UserInfoModel from the saved JSON.
     */
    public static UserInfoModel getUserInfoModel() {
        String json = Util.getSharedPreferences("userinfo").getString("user_info", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSONObject.parseObject(json, UserInfoModel.class);
    }

    /**
     * Reads the file only while Configuration.UID_CACHE is empty, then keeps the result there.
     * With no stored uid the default "0" is cached, so later calls return "0" from memory without
     * reading again until setUid replaces the cache.
     */
    public static String getUid() {
        String uid = "0";
        if (TextUtils.isEmpty(Configuration.UID_CACHE)) {
            Configuration.UID_CACHE = Util.getSharedPreferences("setting").getString(SP_KEY_TAG_UID, uid);
            uid = Configuration.UID_CACHE;
        } else {
            uid = Configuration.UID_CACHE;
        }
        return uid;
    }

    /**
     * Null and "0" are ignored, so the placeholder uid never overwrites a real one. A valid uid
     * goes to NetworkParams, then the in-memory cache, then the "setting" file.
     */
    public static void setUid(String uid) {
        if (uid != null && !"0".equals(uid)) {
            NetworkParams.setCommonUid(uid);
            Configuration.UID_CACHE = uid;
            putSettingValue(SP_KEY_TAG_UID, uid);
        }
    }

    public static String getPayingList() {
        return Util.getSharedPreferences("setting")
                .getString(SP_KEY_TAG_PAYINGLIST, "");
    }

    public static void setPayingList(String payingList) {
        putSettingValue(SP_KEY_TAG_PAYINGLIST, payingList);
    }

    public static void setPromotesser(String promotesser) {
        putSettingValue(SP_KEY_TAG_Promotesser, promotesser);
    }

    public static String getIncomesUrl() {
        return Util.getSharedPreferences("setting")
                .getString(SP_KEY_TAG_IncomesUrl, "");
    }

    public static void setIncomesUrl(String incomesurl) {
        putSettingValue(SP_KEY_TAG_IncomesUrl, incomesurl);
    }

    public static String getPromoteDriverUrl() {
        return Util.getSharedPreferences("setting")
                .getString(SP_KEY_TAG_PromotesserDriverUrl, "");
    }

    public static void setPromoteDriverUrl(String promotesserDriverurl) {
        putSettingValue(SP_KEY_TAG_PromotesserDriverUrl, promotesserDriverurl);
    }

    /**
     * Reads the key written by setPromotesser.
     */
    public static String getPromotesserUrl() {
        return Util.getSharedPreferences("setting")
                .getString(SP_KEY_TAG_Promotesser, "");
    }

    public static String getTripsUrl() {
        return Util.getSharedPreferences("setting")
                .getString(SP_KEY_TAG_TripsUrl, "");
    }

    public static void setTripsUrl(String tripsurl) {
        putSettingValue(SP_KEY_TAG_TripsUrl, tripsurl);
    }

    public static String getSmsVersion() {
        return Util.getSharedPreferences("setting")
                .getString(SMSVERSION, "");

    }

    public static String getDriverSmsVersion() {
        return Util.getSharedPreferences("setting")
                .getString(SMSDRIVERVERSION, "");

    }

    /**
     * putSmsVersion is a plain String write to "setting" and is reused for other keys, as in
     * setSendSmsHint.
     */
    public static void setSmsVersion(String smsversion) {
        putSmsVersion(SMSVERSION, smsversion);
    }

    public static void setDriverSmsVersion(String smsversion) {
        putDriverSmsVersion(SMSDRIVERVERSION, smsversion);
    }

    /**
     * The value's static type picks the overload and so the typed put. A key must be read back
     * with the matching getter: an int passed here is stored as an int, which getLong would
     * reject.
     */
    public static void putSettingValue(String key, String value) {
        Util.getSharedPreferences("setting").edit().putString(key, value)
                .commit();
    }

    public static void putSettingValue(String key, boolean value) {
        Util.getSharedPreferences("setting").edit()
                .putBoolean(key, value).commit();
    }

    public static void putSettingValue(String key, int value) {
        Util.getSharedPreferences("setting").edit().putInt(key, value)
                .commit();
    }

    public static void putSettingValue(String key, long value) {
        Util.getSharedPreferences("setting").edit().putLong(key, value)
                .commit();
    }


    /**
     * Stores a Boolean in the "page" file; a null Boolean fails on unboxing into putBoolean.
     */
    public static void setPageStringValue(String key, Boolean value) {
        Util.getSharedPreferences("page").edit().putBoolean(key, value).commit();
    }

    /**
     * Writes to the "commentScore" file that SettingsPrefHelper.getCommentScore reads under
     * KEY_COMMENTSCORE.
     */
    public static void putSettingCommentScore(String key, float value) {
        Util.getSharedPreferences("commentScore").edit().putFloat(key, value)
                .commit();
    }

    /**
     * Same write as the boolean putSettingValue, into "setting".
     */
    public static void putSettingMaxVoice(String key, boolean value) {
        Util.getSharedPreferences("setting").edit()
                .putBoolean(key, value).commit();
    }



    public static void putSmsVersion(String key, String value) {
        Util.getSharedPreferences("setting").edit().putString(key, value)
                .commit();
    }

    public static void putDriverSmsVersion(String key, String value) {
        Util.getSharedPreferences("setting").edit().putString(key, value)
                .commit();
    }

    public static void putSettingScreenBright(String key, boolean value) {
        Util.getSharedPreferences("setting").edit()
                .putBoolean(key, value).commit();
    }

    public static String getSendSmsHint() {
        return Util.getSharedPreferences("setting")
                .getString(SP_KEY_SENDSMSHINT, "");
    }

    public static void setSendSmsHint(String smshint) {
        putSmsVersion(SP_KEY_SENDSMSHINT, smshint);
    }

    /**
     * Stores under the caller's key; setSettingDaoHangValue passes SP_KEY_DAOHANG, the key that
     * getSettingDaoHang reads.
     */
    public static void putSettingDaoHang(String daohang, String value) {
        Util.getSharedPreferences("setting").edit()
                .putString(daohang, value).commit();
    }

    public static String getSettingDaoHang() {
        return Util.getSharedPreferences("setting")
                .getString(SP_KEY_DAOHANG, "");
    }

    public static void setSettingDaoHangValue(String daohangvalue) {
        putSettingDaoHang(SP_KEY_DAOHANG, daohangvalue);
    }

    // Returns the cached OAID, or fetches and caches it when supported
    public static String getOaid() {
        // A non-empty stored value is returned without asking OAIDHelper again.
        String curOaid = Util.getSharedPreferences("setting").getString(SP_KEY_OAID, "");
        if (!TextUtils.isEmpty(curOaid)) {
            return curOaid;
        }

        // Only a non-empty OAID is cached. When the device is unsupported or the result is empty,
        // "" is returned and the lookup runs again on the next call.
        if (OAIDHelper.isSupportOaid()) {
            curOaid = OAIDHelper.getOaid();
            if (!TextUtils.isEmpty(curOaid)) {
                setOaid(curOaid);
                return curOaid;
            }
        }
        return "";
    }

    public static void setOaid(String oaid) {
        SharedPreferences preferences = Util.getSharedPreferences("setting");
        // apply() lets the OAID write finish in the background.
        preferences.edit().putString(SP_KEY_OAID, oaid).apply();
    }

    public static void setUuid() {

    }

}
