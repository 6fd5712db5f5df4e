/*
 * Named accessors for the app's settings, each pairing a key constant with a typed write and a
 * read that supplies its default. Almost all values live in the "setting" preferences file: writes
 * go through SharedPreferencesHelper, which commits synchronously to that file, and reads open the
 * same file through Util.getSharedPreferences. A few readers use other files ("page",
 * "commentScore", "firstlogin"), which the writers in this class never touch. A key must be read
 * with the same type it was written with, because the typed getters throw on a mismatch.
 */
package com.peltemex.driver.utils;

import java.util.concurrent.TimeUnit;

/**
 * Helper class for reading and writing the settings preferences
 */
public class SettingsPrefHelper {

    public static final String KEY_ENABLE_SOUND = "key_enable_sound";
    public static final String KEY_ENABLE_ONLINE = "key_enable_online";
    public static final String KEY_AUTO_ROUTE = "key_auto_route";
    public static final String KEY_NEW_ORDER_SERVICE = "key_new_order_service";
    public static final String KEY_IN_WORK_TIME = "key_in_work_time";
    public static final String KEY_ONLINE_REMIND = "key_online_remind";

    /**
     * Read from the "commentScore" file, not "setting";
     * SharedPreferencesHelper.putSettingCommentScore writes floats into that file.
     */
    public static final String KEY_COMMENTSCORE = "KEY_ComentScore";

    public static final String KEY_ENABLE_TRAINORDETSET = "key_enable_trainorderset";

    public static final String KEY_ENABLE_AIRPORTORDERSET = "key_enable_airportorderset";

    public static final String KEY_ALLOW_LOW_ORDER = "key_allow_low_order";
    /**
     * Read as a String with default "all" by readCarPoolTimeSet, while KEY_AUTO_CAR_POOL_TIME
     * below is a separate boolean key.
     */
    public static final String KEY_CAR_POOL_TIME = "key_car_pool_time";
    public static final String KEY_AUTO_CAR_POOL_TIME = "key_auto_car_pool_time";
    public static final String KEY_COMB_ORDER_CHECKED = "key_comb_order_checked";
    public static final String KEY_AUTO_GRAB_Withline_FLAG = "key_auto_grab_with_line_flag";

    public static final String KEY_AUTO_GRAB_ORDER = "key_auto_grab_order";
    public static final String KEY_AUTO_GRAB_ORDER_TIME = "key_auto_grab_order_time";
    public static final String KEY_AUTO_ORDER = "key_order_order_model";
    // 绑定的支付宝账号
    public static final String KEY_BIND_ZFB_ACCOUNT = "key_bind_zfb_account";
    public static final String OPEN_ZFB_ENABLE = "open_zfb_enable";
    public static final String KEY_OPEN_BIND_BANK_CARD = "open_bind_bank_card";
    public static final String KEY_BANLANCE_TYPE = "balance_type";

    //读取外部导航设置
    public static final String KEY_EXTETlNAGAVIGION = "key_externalnavigation";
    //记录系统音量大小
    public static final String KEY_MAX_VOICE = "key_max_voice";

    /**
     * Lives in the "page" file; SharedPreferencesHelper.setPageStringValue writes booleans there.
     */
    public static final String KEY_SHOW_VAPAGER = "key_show_vapager";

    public static final String KEY_SCREEN_BRIGHT = "key_screen_bright";

    /**
     * Holds a System.currentTimeMillis value stored as a long; refuseUpdateTimeExpired measures
     * elapsed time from it.
     */
    public static final String KEY_REFUSE_UPDATE_STAMP = "key_refuse_update_stamp";

    public static final String KEY_BALANCD_BIND_STATUS = "balance_status";
    public static final String KEY_BANKACCOUNT = "bank_account";

    public static final String Key_ISFirstLogin = "key_first_Login";



    public SettingsPrefHelper() {

    }

    public static void writeEnableSound(boolean enable) {
        SharedPreferencesHelper.putSettingValue(KEY_ENABLE_SOUND, enable);
    }

    /**
     * Defaults to true, so sound counts as enabled until writeEnableSound(false) has been called.
     */
    public static boolean readEnableSound() {
        return Util.getSharedPreferences("setting").getBoolean(KEY_ENABLE_SOUND, true);
    }

    public static void writeEnableOnline(boolean enable) {
        SharedPreferencesHelper.putSettingValue(KEY_ENABLE_ONLINE, enable);
    }

    public static void writeOnlineRemind(String message) {
        SharedPreferencesHelper.putSettingValue(KEY_ONLINE_REMIND, message);
    }

    public static String readOnlineRemind() {
        return Util.getSharedPreferences("setting").getString(KEY_ONLINE_REMIND, "");
    }

    public static boolean readEnableOnline() {
        return Util.getSharedPreferences("setting").getBoolean(KEY_ENABLE_ONLINE, true);
    }

    /**
     * Overload for callers that need a default other than true when the flag was never written.
     */
    public static boolean readEnableOnline(boolean defaultVal) {
        return Util.getSharedPreferences("setting").getBoolean(KEY_ENABLE_ONLINE, defaultVal);
    }

    public static void writeEnableAutoRoute(boolean enable) {
        SharedPreferencesHelper.putSettingValue(KEY_AUTO_ROUTE, enable);
    }

    public static boolean readEnableAutoRoute() {
        return Util.getSharedPreferences("setting").getBoolean(KEY_AUTO_ROUTE, true);
    }

    public static void writeEnableNewOrderService(boolean enable) {
        SharedPreferencesHelper.putSettingValue(KEY_NEW_ORDER_SERVICE, enable);
    }

    public static boolean readEnableNewOrderService() {
        return Util.getSharedPreferences("setting").getBoolean(KEY_NEW_ORDER_SERVICE, true);
    }

    public static void writeEnableInWorkTime(boolean enable) {
        SharedPreferencesHelper.putSettingValue(KEY_IN_WORK_TIME, enable);
    }

    public static boolean readEnableInWorkTime() {
        return Util.getSharedPreferences("setting").getBoolean(KEY_IN_WORK_TIME, true);
    }

    public static boolean readAllowLowOrder() {
        return Util.getSharedPreferences("setting").getBoolean(KEY_ALLOW_LOW_ORDER, true);
    }

    /**
     * Reads the boolean KEY_AUTO_CAR_POOL_TIME written by writeCarPoolOrderSet, defaulting to
     * true; the String KEY_CAR_POOL_TIME is read by readCarPoolTimeSet instead.
     */
    public static boolean readCarPOOl() {
        return Util.getSharedPreferences("setting").getBoolean(KEY_AUTO_CAR_POOL_TIME, true);
    }

    /**
     * Unlike most flags here, this one defaults to false.
     */
    public static boolean readAutoGrabWithLineFlag() {
        return Util.getSharedPreferences("setting").getBoolean(KEY_AUTO_GRAB_Withline_FLAG, false);
    }

    public static void writeAllowLowOrder(boolean enable) {
        SharedPreferencesHelper.putSettingValue(KEY_ALLOW_LOW_ORDER, enable);
    }

    /**
     * Goes through putSettingMaxVoice, which writes a boolean into the same "setting" file as
     * putSettingValue, so readMaxVoice sees it.
     */
    public static void writeMaxVoice(boolean max) {
        SharedPreferencesHelper.putSettingMaxVoice(KEY_MAX_VOICE, max);
    }

    public static boolean readMaxVoice() {
        return Util.getSharedPreferences("setting").getBoolean(KEY_MAX_VOICE, true);
    }


    /**
     * Reads the "page" file and stays true until setPageStringValue stores false under
     * KEY_SHOW_VAPAGER.
     */
    public static boolean readFirstPagerLogin() {
        return Util.getSharedPreferences("page").getBoolean(KEY_SHOW_VAPAGER, true);
    }

    public static void updateRefuseUpdateTimestamp() {
        SharedPreferencesHelper.putSettingValue(KEY_REFUSE_UPDATE_STAMP, System.currentTimeMillis());
    }

    /**
     * True when more than 59 minutes (3,540,000 ms) have passed since updateRefuseUpdateTimestamp.
     * With no stamp, the default 0 makes the gap the whole current epoch time, so the result is
     * true. A stamp written at T gives false at T+30 min (gap 1,800,000) and true at T+60 min (gap
     * 3,600,000). A clock set back before the stamp makes the gap negative, giving false.
     */
    public static boolean refuseUpdateTimeExpired() {
        long stamp = Util.getSharedPreferences("setting").getLong(KEY_REFUSE_UPDATE_STAMP, 0);
        final long expired = TimeUnit.MINUTES.toMillis(59);
        long gap = System.currentTimeMillis() - stamp;
        return gap > expired;
    }

    //读取评论分数
    public static float getCommentScore() {
        // Reads a float with default 0.0f; any other type stored under this key makes getFloat
        // throw.
        return Util.getSharedPreferences("commentScore").getFloat(KEY_COMMENTSCORE, 0.0f);
    }

    public static boolean readFirstLogin(){
        // Defaults to false and reads the "firstlogin" file, which no writer in this class
        // touches.
        return Util.getSharedPreferences("firstlogin").getBoolean(Key_ISFirstLogin,false);
    }

    public static void writeTrainOrderSet(boolean trainorderset) {
        SharedPreferencesHelper.putSettingValue(KEY_ENABLE_TRAINORDETSET, trainorderset);
    }

    public static void writeCarPoolOrderSet(boolean carpoolorderset) {
        SharedPreferencesHelper.putSettingValue(KEY_AUTO_CAR_POOL_TIME, carpoolorderset);
    }

    public static void writeCombOrderSet(boolean combOrderSet) {
        SharedPreferencesHelper.putSettingValue(KEY_COMB_ORDER_CHECKED, combOrderSet);
    }

    public static void writeAutoGrabWithLineFlagSet(boolean withline) {
        SharedPreferencesHelper.putSettingValue(KEY_AUTO_GRAB_Withline_FLAG, withline);
    }

    public static boolean readTrainOrderSet() {
        return Util.getSharedPreferences("setting").getBoolean(KEY_ENABLE_TRAINORDETSET, true);
    }

    public static void writeAirportOrderSet(boolean airporderset) {
        SharedPreferencesHelper.putSettingValue(KEY_ENABLE_AIRPORTORDERSET, airporderset);
    }

    public static boolean readAirportOrderSet() {
        return Util.getSharedPreferences("setting").getBoolean(KEY_ENABLE_AIRPORTORDERSET, true);
    }

    public static void writeExternalNavigationSet(boolean extetlnagavigion) {
        SharedPreferencesHelper.putSettingValue(KEY_EXTETlNAGAVIGION, extetlnagavigion);
    }

    /**
     * Defaults to false, so external navigation stays off until written.
     */
    public static boolean readExternalNavigatioSet() {
        return Util.getSharedPreferences("setting").getBoolean(KEY_EXTETlNAGAVIGION, false);
    }

    public static void writeAutoOrderSet(String autoorder) {
        SharedPreferencesHelper.putSettingValue(KEY_AUTO_ORDER, autoorder);
    }

    /**
     * An empty string means no mode has been saved.
     */
    public static String readAutoOrderSet() {
        return Util.getSharedPreferences("setting").getString(KEY_AUTO_ORDER, "");
    }


    public static String readCarPoolTimeSet() {
        return Util.getSharedPreferences("setting").getString(KEY_CAR_POOL_TIME, "all");
    }

    public static boolean readScreenBright() {
        return Util.getSharedPreferences("setting").getBoolean(KEY_SCREEN_BRIGHT, false);
    }

    public static void writeScreenBright(boolean enable) {
        // putSettingScreenBright writes a boolean into "setting" just like putSettingValue.
        SharedPreferencesHelper.putSettingScreenBright(KEY_SCREEN_BRIGHT, enable);
    }

    // 保存支付宝账号
    public static void writeZFBAccount(String zfbAccount) {
        SharedPreferencesHelper.putSettingValue(KEY_BIND_ZFB_ACCOUNT, zfbAccount);
    }

    // 读取支付宝账号
    public static String readZFBAccount() {
        return Util.getSharedPreferences("setting").getString(KEY_BIND_ZFB_ACCOUNT, "");
    }

    // 记录绑定支付宝是否开启
    public static void setBindZfbEnable(boolean isEnable) {
        SharedPreferencesHelper.putSettingValue(OPEN_ZFB_ENABLE, isEnable);
    }

    // 获取绑定支付宝是否开启
    public static boolean getBindZfbEnable() {
        return Util.getSharedPreferences("setting").getBoolean(OPEN_ZFB_ENABLE, false);
    }

    // 保存绑定状态
    public static void writeBalanceStatus(int balanceStatus) {
        SharedPreferencesHelper.putSettingValue(KEY_BALANCD_BIND_STATUS, balanceStatus);
    }

    // 读取绑定状态
    public static int readBalanceStatus() {
        return Util.getSharedPreferences("setting").getInt(KEY_BALANCD_BIND_STATUS, 0);
    }

    // 保存绑定的银行卡号
    public static void writeBankAccount(String bankAccount) {
        SharedPreferencesHelper.putSettingValue(KEY_BANKACCOUNT, bankAccount);
    }

    // 读取绑定的银行卡号
    public static String readBankAccount() {
        return Util.getSharedPreferences("setting").getString(KEY_BANKACCOUNT, "");
    }

    // 开启银行卡账户
    public static void writeOpemBindBankCard(int bind) {
        SharedPreferencesHelper.putSettingValue(KEY_OPEN_BIND_BANK_CARD, bind);
    }

    // 获取银行卡账户是否开启
    public static int getOpemBindBankCard() {
        return Util.getSharedPreferences("setting").getInt(KEY_OPEN_BIND_BANK_CARD, 0);
    }
}
