/*
 * Gathers static helpers used across the driver app: unit conversion, clamping, duration and date
 * text, app-private preferences, storage, GPS and foreground checks, phone number checks, SMS
 * template filling, GET-query building and logout. getSharedPreferences is how this class and
 * SysUtil open preference files, and logout clears several of those entries before sending the
 * user to the login screen. makeTimeString reuses static argument and formatter buffers across
 * calls; apart from the hasField flag, the other helpers keep no state between calls.
 */
package com.peltemex.driver.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.FragmentControlActivity;
import com.peltemex.driver.fragments.FragmentCommandMap;
import com.peltemex.driver.fragments.LoginFaceFragment;
import com.peltemex.driver.fragments.LoginFragment;
import com.peltemex.driver.manager.AircraftDelayManager;
import com.peltemex.driver.manager.PushManager;
import com.peltemex.driver.network.NetworkParams;
import com.peltemex.driver.websocket.manager.WsManager;
import com.peltemex.lib_btts.BaiduSpeech;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    private static final String TAG = "Util";

    private static final String FOLDER = "PeltemexCar";

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest for positive results: 10 dp at density
        // 2.75 is 27.5, plus 0.5 gives 28 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        // Same rounding in reverse: 100 px at density 2.75 is 36.36, plus 0.5 truncates to 36 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static boolean isGPSOpened() {
        LocationManager locationManager = (LocationManager) HLApplication.getInstance()
                .getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider; network-based location being on still returns false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    public static String formateWithResId(Context context, int id, Object... objs) {
        return context.getString(id, objs);
    }

    // REFACT/FIXME: maybe some helper methods like this should be put into a
    // separated class
    public static int btwn(int value, int min, int max) {
        // Clamps into [min, max], e.g. btwn(15, 0, 10) gives 10 and btwn(-3, 0, 10) gives 0; if
        // min exceeds max the result is max.
        return Math.min(Math.max(value, min), max);
    }

    public static String transferLongToDate(String dateFormat, Long millSec) {
        // Formats in the default locale and time zone; a null millSec throws NullPointerException
        // when unboxed for new Date.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    /**
     * Reused by every makeTimeString call: sFormatter writes into sFormatBuilder, so clearing the
     * builder also clears the formatter's output.
     */
    private static final Object[] sTimeArgs = new Object[5];
    private static StringBuilder sFormatBuilder = new StringBuilder();
    private static Formatter sFormatter = new Formatter(sFormatBuilder,
            Locale.getDefault());

    /**
     * The argument is in milliseconds. For 3,725,000 the arguments are 1 h, 62 total min, 2 min,
     * 3725 total s and 5 s. The long format is chosen from one hour up.
     */
    public static String makeTimeString(long millis) {
        long secs = millis / 1000;
        // Under one hour picks durationformatshort and 3600 s or more picks durationformatlong,
        // the choice made on whole seconds after integer division.
        String durationformat = HLApplication.getInstance().getString(
                secs < 3600 ? R.string.durationformatshort
                        : R.string.durationformatlong);

        /* Provide multiple arguments so the format can be changed easily
         * by modifying the xml.
         */
        sFormatBuilder.setLength(0);

        final Object[] timeArgs = sTimeArgs;
        timeArgs[0] = secs / 3600;
        timeArgs[1] = secs / 60;
        timeArgs[2] = (secs / 60) % 60;
        timeArgs[3] = secs;
        timeArgs[4] = secs % 60;

        return sFormatter.format(durationformat, timeArgs).toString();
    }

    public static SharedPreferences getSharedPreferences(String name) {
        // MODE_PRIVATE files opened through the application instance, so no Activity is needed;
        // SysUtil keeps push tokens in "setting", and logout clears entries in "userinfo" and
        // "allorders".
        return HLApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean checkExternalStorage() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            return true;

        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            return false;

        } else {
            // Something else is wrong. It may be one of many other states, but
            // all we need
            // to know is we can neither read nor write
            return false;
        }
    }

    public static File createAppPublicFolderIfRequired(String folderName) {
        return FileUtils.getDirPath(FOLDER);
    }

    public static File createAppPublicFolderIfRequired() {
        return createAppPublicFolderIfRequired(null);
    }

    private static boolean hasField = true;

    /**
     * Sets the input method manager's mLastSrvView field to null by reflection so it stops holding
     * a view; returns at once when hasField is false or there is no manager, and prints or
     * swallows any reflection failure.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        try {
            if (!hasField)
                return;
            InputMethodManager imm = (InputMethodManager) destContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            String[] arr = new String[]{"mLastSrvView"};
            Field field = null;
            for (int i = 0; i < arr.length; i++) {
                String param = arr[i];
                try {
                    if (field == null) {
                        field = imm.getClass().getDeclaredField(param);
                    }
                    if (field == null)
                        hasField = false;
                    if (field != null) {
                        field.setAccessible(true);
                        field.set(imm, null);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Checks to see whether our application has been brought to the background
     * due to the user switching to another application.
     *
     * @return True if application has been sent to background, false if still in
     * foreground
     */

    public static boolean isApplicationBroughtToBackground(Context appContext) {
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        // From API 21 the answer comes only from ForegroundCallbacks, and a missing instance
        // counts as foreground; older releases compare the top activity of the most recent task
        // with this app's package, and a SecurityException counts as foreground.
        if (Build.VERSION.SDK_INT >= 21) {
            if (ForegroundCallbacks.get()!=null&&ForegroundCallbacks.get().isBackground()){
                return true;
            }else {
                return false;
            }
        } else {
            try {
                List<RunningTaskInfo> tasks = am.getRunningTasks(1);
                if (!tasks.isEmpty()) {
                    ComponentName topActivity = tasks.get(0).topActivity;
                    if (!topActivity.getPackageName().equals(appContext.getPackageName())) {
                        return true;
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 验证手机号码, 包含了座机，手机
     */
    public static boolean isPhoneNumber(String number) {
        // Null or empty input returns false before Pattern.matcher, which would throw on null.
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        return (isMobilePhone(number) || isTelePhone(number));
    }

    private static boolean isMobilePhone(String number) {
        // Eleven digits: a prefix of 13 plus any digit, 15 plus any digit but 4, or 180 and 185 to
        // 189, then eight digits; "13812345678" matches, "15412345678" does not.
        String regex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(number);
        return m.find();
    }

    private static boolean isTelePhone(String number) {
        // Anchored at both ends, so the whole text must match.
        String regex = "^(\\+\\d+)?(\\d{3,4}\\-?)?\\d{7,8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(number);
        return m.find();
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday), so slot 0 is
     * only filler.
     */
    private static String[] weekChs = new String[]{"", "星期日", "星期一", "星期二",
            "星期三", "星期四", "星期五", "星期六"};

    /**
     * 把日期字符串转换为相对描述：今天、昨天、前天、星期几或月日时间
     *
     * @param createDate 格式为 yyyy-MM-dd HH:mm 的日期字符
     */
    public static String generateDateStr(String createDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat monthDayFormat = new SimpleDateFormat("M月d日 HH:mm");
        Calendar c = Calendar.getInstance();
        try {
            Date createTime = dateTimeFormat.parse(createDate);
            // The date-only pattern parses just the leading yyyy-MM-dd and ignores the rest,
            // giving local midnight of the creation day; reparsing the formatted current time the
            // same way gives today's midnight.
            Date createDay = simpleDateFormat.parse(createDate);
            Date dateNow = simpleDateFormat.parse(dateTimeFormat.format(new Date()));
            // Whole-day difference by integer division: a creation date of yesterday gives 1 and
            // the yesterday label. The first three labels end in a space, while the weekday (3 to
            // 7 days back) and month-day results do not. A future date gives a negative count and
            // falls to the month-day branch.
            long between = (dateNow.getTime() - createDay.getTime()) / (1000 * 3600 * 24);
            if (between == 0) {
                return "今天" + " ";
            } else if (between == 1) {
                return "昨天" + " ";
            } else if (between == 2) {
                return "前天" + " ";
            } else if (between >= 3 && between <= 7) {
                c.setTime(createTime);
                return weekChs[c.get(Calendar.DAY_OF_WEEK)];

            } else {
                return monthDayFormat.format(createTime);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when parsing throws, e.g. for text not in yyyy-MM-dd HH:mm form; the input
        // comes back unchanged.
        return createDate;
    }


    /**
     * Clears the stored phone, withdrawal status and payout accounts, closes the websocket,
     * cancels pending delay tasks, wipes the auth token and cached orders, stops background
     * services, then opens the login screen and stops speech output.
     */
    public static void logout() {
        Context context = HLApplication.getInstance();
        SPUtil.putAndApply("key_user_phone", "");
        //修改提现默认为未设置状态
        SettingsPrefHelper.writeBalanceStatus(0);
        //修改支付宝
        SettingsPrefHelper.writeZFBAccount("");
        //修改银行卡
        SettingsPrefHelper.writeBankAccount("");
        WsManager.getInstance().closeConnect();
        AircraftDelayManager.getInstantce().cancelAll("AircraftDelayManagerCancel");
        // commit writes synchronously, and putString with null removes the auth entry, so it is
        // gone before the login screen starts.
        getSharedPreferences("userinfo").edit().putString("auth", null).commit();
        getSharedPreferences("allorders").edit().putString("all_orders", "").commit();
        HLApplication.getInstance().setUserInfoModel(null);
        HLApplication.getInstance().exit();
        IntentUtil.StopAutoUpdatePushCheckSerivce();
        PushManager.stopPushService();
        // The context is the Application, not an Activity, so FLAG_ACTIVITY_NEW_TASK is required
        // to start the activity; CLEAR_TOP removes activities above an existing
        // FragmentControlActivity in its task.
        Intent intent = new Intent(context, FragmentControlActivity.class);
        Bundle data = new Bundle();
        data.putString("fragment_extral_name", FragmentCommandMap.getFramentExtraName(LoginFragment.class));
        // 人脸登录
        if ("1".equals((String) SPUtil.get("driver_login_type", "0"))) {
            data.putString("fragment_extral_name", FragmentCommandMap.getFramentExtraName(LoginFaceFragment.class));
        }
        intent.putExtras(data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        //停掉播报
        IntentUtil.startCoreSerivce("action_stop_tts");
        // 关闭语音模块
        BaiduSpeech.getInstance(HLApplication.getInstance()).stop();
    }


    /**
     * Regex patterns with $ and braces escaped, so replaceAll matches the literal ${DRIVER},
     * ${USER} and ${ADDR} text that the contains checks look for.
     */
    private static final String sendSmSDriver = "\\$\\{DRIVER\\}";
    private static final String sendSmSUser = "\\$\\{USER\\}";
    private static final String sendSmSAddr = "\\$\\{ADDR\\}";


    /**
     * Values are quoted as replaceAll replacement strings, so a '$' or '\' inside a name or
     * address is kept as it is. An empty or null value removes the placeholder.
     */
    public static String newSmsContent(String message, String userName, String driverName, String addr) {
        // A null message throws at contains. Placeholders are filled in the order USER, DRIVER,
        // ADDR, so a user name that itself contains ${DRIVER} or ${ADDR} is expanded by the later
        // steps.
        if (message.contains("${USER}")) {
            if (!TextUtils.isEmpty(userName)) {
                message = message.replaceAll(sendSmSUser, Matcher.quoteReplacement(userName));
            } else {
                message = message.replaceAll(sendSmSUser, "");
            }
        }

        if (message.contains("${DRIVER}")) {
            if (!TextUtils.isEmpty(driverName)) {
                message = message.replaceAll(sendSmSDriver, Matcher.quoteReplacement(driverName));
            } else {
                message = message.replaceAll(sendSmSDriver, "");
            }
        }

        if (message.contains("${ADDR}")) {
            if (!TextUtils.isEmpty(addr)) {
                message = message.replaceAll(sendSmSAddr, Matcher.quoteReplacement(addr));
            } else {
                message = message.replaceAll(sendSmSAddr, "");
            }
        }
        return message;
    }

    /**
     * Appends '&' and the encoded common parameters to url: "a?x=1" with {k="v w"} becomes
     * "a?x=1&k=v+w&", keeping the trailing '&' from joinUrlForGetRequest. With no common
     * parameters the result is "", not url.
     */
    public static String makeUrl(String url) {
        String charset = "UTF-8";
        StringBuilder sbUrl = new StringBuilder(url);
        Map<String, String> params = NetworkParams.getCommonParams();
        if (params != null && params.size() > 0) {
            return sbUrl.append('&').append(joinUrlForGetRequest(params, charset)).toString();
        }
        return "";
    }

    public static String joinUrlForGetRequest(final Map<String, String> params, final String charset) {
        StringBuilder builder = new StringBuilder();
        try {
            // Each pair is URL-encoded in the map's iteration order and followed by '&', so a
            // non-empty map leaves a trailing '&' and an empty map gives "".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.append(URLEncoder.encode(entry.getKey(), charset));
                builder.append('=');
                builder.append(URLEncoder.encode(entry.getValue(), charset));
                builder.append('&');
            }
            return builder.toString();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + charset, e);
        }
    }

}
