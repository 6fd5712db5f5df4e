/*
 * Builds and posts status-bar notifications through one NotificationManager taken from the
 * application context. The three public entry points each wrap a target activity in a
 * PendingIntent, or take one ready-made, and all pass it to showNotify with sound, vibration and
 * lights switched on. On Android 8.0+ showNotify registers a high-importance channel before
 * posting. createNotification registers a separate silent channel and returns a notification
 * without posting it. Everything goes through getInstance, so the manager is fetched only once.
 */
package com.peltemex.driver.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;

public class NotifyUtil {
    /**
     * Volatile so that a thread which sees a non-null reference in the unsynchronized first check
     * also sees a fully constructed object.
     */
    private static volatile NotifyUtil mInstance;
    private NotificationManager mManager;

    public static String peltemexNotificationChannel = "huolicar_notification_channel";
    public static String peltemexNotificationName = "peltemex_notification_channel_name";

    public static String peltemexCoreServerNotificationChannel = "peltemex_core_server_notification_channel";
    public static String peltemexCoreServerNotificationName = "peltemex_core_service_notification_channel_name";

    public static final int peltemexCoreId = 9999;

    private NotifyUtil() {
        mManager = (NotificationManager) HLApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static NotifyUtil getInstance() {
        if (mInstance == null) {
            synchronized (NotifyUtil.class) {
                if (mInstance == null) {
                    mInstance = new NotifyUtil();
                }
            }
        }
        return mInstance;
    }

    public void cancelNotification(int id) {
        if (mManager != null) {
            mManager.cancel(id);
        }
    }

    public void MsgCenterNotify(int notifyId, String ticker, String title,
                                String body, Class activityClass) {
        // Request code 0 with FLAG_UPDATE_CURRENT means an existing PendingIntent for an equal
        // Intent is reused, with its extras replaced, instead of a new one being created.
        PendingIntent pendingIntent = PendingIntent.getActivity(HLApplication.getInstance(), 0, new Intent(
                        HLApplication.getInstance(),
                        activityClass),
                PendingIntent.FLAG_UPDATE_CURRENT);
        showNotify(ticker, title, body, pendingIntent, notifyId, true, true, true);
    }

    public void homeNotication(int notifyId, String ticker, String title,
                               String body, Class activityClass) {
        // NEW_TASK is required because the activity is started from the application context rather
        // than an activity; CLEAR_TOP brings an existing instance of the target forward and closes
        // the activities above it.
        Intent appIntent = new Intent(HLApplication.getInstance(), activityClass);
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(HLApplication.getInstance(), 0, appIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        showNotify(ticker, title, body, pendingIntent, notifyId, true, true, true);
    }

    public void pendIntentNotification(int notifyId, String ticker, String title,
                                       String body, PendingIntent pendingIntent) {
        showNotify(ticker, title, body, pendingIntent, notifyId, true, true, true);
    }

    /**
     * @param title    通知标题
     * @param body     通知消息体
     * @param soundOn  声音
     * @param vibrator 震动
     * @param light    闪烁
     */
    public void showNotify(String ticker, String title, String body,
                           PendingIntent pi, int id, boolean soundOn, boolean vibrator,
                           boolean light) {
        // Posts under id, so a later call with the same id replaces the shown notification rather
        // than adding a second one.
        Context context = HLApplication.getInstance();

        // create the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                //必须设置
                .setSmallIcon(R.drawable.peltemex_ic_launcher_small)
                //下拉中显示的大图标
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.peltemex_ic_launcher_small))
                //标题
                .setContentTitle(title)
                //内容
                .setContentText(body)
                //通知栏提示的标题内容，可以看成是个短信消息的标题    只是滚一下
                .setTicker(ticker)
                //优先级
                .setPriority(Notification.PRIORITY_MAX)
                //绑定意图
                .setContentIntent(pi);
            // Tapping the notification fires pi and removes the notification.
            builder.setAutoCancel(true);

        NotificationChannel channel = null;
        // On Android 8.0+ a notification needs a channel; recreating an existing channel id leaves
        // its importance unchanged, so IMPORTANCE_HIGH only takes effect on first registration.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            channel = new NotificationChannel(NotifyUtil.peltemexNotificationChannel,NotifyUtil.peltemexNotificationName, NotificationManager.IMPORTANCE_HIGH);
            builder.setChannelId(NotifyUtil.peltemexNotificationChannel);
        }

        // Bitmask of the requested defaults. For example, soundOn and light true with vibrator
        // false gives DEFAULT_SOUND | DEFAULT_LIGHTS. On Android 8.0+ the channel's own settings
        // govern these effects instead.
        int defaults = 0x00;
        if (soundOn) {
            defaults|= Notification.DEFAULT_SOUND;
        }
        if (vibrator) {
           defaults|= Notification.DEFAULT_VIBRATE;
        }
        if (light) {
            defaults|= Notification.DEFAULT_LIGHTS;
        }
        builder.setDefaults(defaults);
        Notification notification = builder.build();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            if(channel != null){
                mManager.createNotificationChannel(channel);
                mManager.notify(id, notification);
            }
        } else {
            mManager.notify(id, notification);
        }
    }

    /**
     * Registers a silent channel and returns a built notification without posting it; no content
     * intent is set, so a tap launches nothing.
     */
    public Notification createNotification(Context context) {

        String channelId = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel(peltemexCoreServerNotificationChannel,
                    peltemexCoreServerNotificationName,
                    NotificationManager.IMPORTANCE_MIN);
            // 在创建的NotificationChannel上设置字段
            channel.enableLights(false);
            channel.enableVibration(false);
            // Together with enableVibration(false), a single zero-length pattern keeps the channel
            // from vibrating.
            channel.setVibrationPattern(new long[]{0L});
            channel.setSound(null, null);
            //注册通道，注册后除非卸载再安装否则不改变
            mManager.createNotificationChannel(channel);
            channelId = peltemexCoreServerNotificationChannel;
        }
        // Below Android 8.0 channelId stays null, which the compat builder accepts because
        // channels do not exist there.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        //必须设置
        builder.setSmallIcon(R.drawable.peltemex_ic_launcher_small)
                //标题
                .setContentTitle("伙力专车")
                //内容
                .setContentText("伙力专车")
                //通知栏提示的标题内容，可以看成是个短信消息的标题    只是滚一下
                .setTicker("伙力专车")
                //优先级
                .setPriority(Notification.PRIORITY_MAX);

        // No sound, vibration or lights from defaults; the text is fixed, so every call yields the
        // same content.
        builder.setDefaults(0x00);
        return builder.build();
    }
}
