/*
 * Runs as a long-lived background service that starts location tracking, watches GPS provider
 * changes, keeps an hourly client-time check alarm armed, and dispatches command intents and push
 * events. Other components start it with one of the ACTION_ constants, and onStartCommand branches
 * on that action to drive LocationManager, TtsManager and NewTTSContentMannager. Push messages
 * arrive through EventBus on a background thread and are routed by type to notifications,
 * activities, PushFactory or PushMsgManager handlers, or speech. The pi and am fields set by
 * DriverClientCheckCliTime are shared with onDestroy, which cancels the alarm; onDestroy restarts
 * the service while the user is logged in.
 */
package com.peltemex.driver.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.BindZhiFuBaoAcitivity;
import com.peltemex.driver.acitivities.ContactUserActivity;
import com.peltemex.driver.acitivities.DriverClientCheckCliTime;
import com.peltemex.driver.acitivities.EndServiceNotifyActivity;
import com.peltemex.driver.acitivities.FlightStateActivity;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.acitivities.OpenGpsActivity;
import com.peltemex.driver.acitivities.OrderDetailsActivity;
import com.peltemex.driver.acitivities.ValidateZfbActivity;
import com.peltemex.driver.db.WillServiceOrderDao;
import com.peltemex.driver.manager.LocationManager;
import com.peltemex.driver.manager.NewTTSContentMannager;
import com.peltemex.driver.manager.ThreadManager;
import com.peltemex.driver.manager.TtsManager;
import com.peltemex.driver.models.ClientCheckCliTime;
import com.peltemex.driver.models.QueryZFBBindResult;
import com.peltemex.driver.models.RedDotModel;
import com.peltemex.driver.models.SPushModel;
import com.peltemex.driver.models.WillServiceOrderModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.PushFactory;
import com.peltemex.driver.push.carpool.PushListenerManager;
import com.peltemex.driver.push.event.PushBaseEvent;
import com.peltemex.driver.push.event.PushMsgEvent;
import com.peltemex.driver.push.task.AbsProcessMsgHandler;
import com.peltemex.driver.push.task.PushMsgManager;
import com.peltemex.driver.push.task.PushNewOrderMsgHandler;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.NotifyUtil;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * onBind returns null, so callers reach this service only through start intents and EventBus
 * posts.
 */
public class CoreService extends Service {
    private final static String TAG = "CoreService";
    /**
     * Intent actions matched in onStartCommand; an action equal to none of them falls through
     * every branch and only returns START_STICKY.
     */
    public static final String ACTION_START_ORDER = "action_start_order";
    public static final String ACTION_STOP_ORDER = "action_stop_order";
    public static final String ACTION_RECEIVER_ORDER = "action_receiver_order";
    public static final String ACTION_CLIENTCHECKCLITIME="action_client_check_clitime";
    public static final String ACTION_ONLINE_STATE_CHANGED = "action_online_state_changed";
    public static final String ACTION_SOUND_STATE_CHANGED = "action_sound_state_changed";
    public static final String ACTION_APP_FOREROUND_CHANGED = "action_app_foreround_changed";
    public static final String ACTION_START_TTS = "action_start_tts";
    public static final String ACTION_PUT_TTS = "action_put_tts";
    public static final String ACTION_PUT_TTS_START_SERVER_CONTENT = "action_put_tts_start_server_content";
    public static final String ACTION_STOP_TTS = "action_stop_tts";
    public static final String ACTION_MORE_TTS = "action_more_tts";
    public static final String ACTION_REMIND_TAKE_PLACE = "remind_take_place";
    /**
     * Extra key for the order id, read for ACTION_START_ORDER and also set on the intent behind
     * order notifications.
     */
    public static final String EXTRA_ORDER_ID = "extra_order_id";



    /**
     * Built from this instance's hash code followed by the class simple name, e.g.
     * 12345CoreService, and passed to NetUtils.post with the client-time request.
     */
    public String nnid=hashCode()+getClass().getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets the two onEventBackgroundThread methods receive SPushModel and
        // PushMsgEvent posts; onDestroy unregisters.
        EventBus.getDefault().register(this);
        LocationManager.getInstance().initLocation();
        initGpsLocationReceiver();
        // Arms the first client-time alarm one hour ahead and sets pi and am, which onDestroy
        // later cancels.
        DriverClientCheckCliTime();
    }
    /**
     * gps状态广播监听接收者
     */
    private GpsLocationReceiver GpsReceiver;

    /**
     * The receiver is kept in GpsReceiver so onDestroy can unregister it.
     */
    private void initGpsLocationReceiver() {
        GpsReceiver = new GpsLocationReceiver();
        IntentFilter i = new IntentFilter();//创建IntentFilter对象
        i.addAction("android.location.PROVIDERS_CHANGED");
        registerReceiver(GpsReceiver, i);
    }

    /**
     * Each location-provider change opens OpenGpsActivity when Util.isGPSOpened reports GPS off; a
     * change that leaves GPS on does nothing.
     */
    public class GpsLocationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.location.PROVIDERS_CHANGED")) {
                // 如果GPS定位器没有打开
                if (!Util.isGPSOpened()) {
                    Intent intent1 = new Intent(getApplicationContext(), OpenGpsActivity.class);
                    // NEW_TASK is needed because the activity is started from a service context
                    // rather than from an activity.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                    LogUtil.d(TAG, "GpsLocationReceiver = ");
                }

            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG, "onStartCommand "+intent);
        // A sticky service restarted by the system receives a null intent; it is kept alive with
        // START_STICKY and no action is taken.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            LogUtil.d(TAG, "Action is EMPTY");
            return START_STICKY;
        }

        // 适配8 的service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a started service has to enter the foreground with a notification; doing
            // it before dispatch covers every action, including ACTION_STOP_TTS, which stops the
            // service.
            startForeground(NotifyUtil.peltemexCoreId, NotifyUtil.getInstance().createNotification(getApplicationContext()));
        }

        LogUtil.d(TAG, "Action @@@ "+ intent.getAction());
        if (ACTION_START_ORDER.equals(intent.getAction())) {
            String traceOrderId = intent.getStringExtra(EXTRA_ORDER_ID);
            // The given order id becomes LocationManager's trace order id.
            LocationManager.getInstance().setTraceOrderId(traceOrderId);
        } else if (ACTION_STOP_ORDER.equals(intent.getAction())) {
            // Failed location uploads are flushed first, then the trace order id is cleared to
            // null.
            LocationManager.getInstance().uploadLocFailDatas();
            LocationManager.getInstance().setTraceOrderId(null);
        } else if (ACTION_ONLINE_STATE_CHANGED.equals(intent.getAction())) {

        } else if (ACTION_SOUND_STATE_CHANGED.equals(intent.getAction())) {
            if (SettingsPrefHelper.readEnableSound()) {
                TtsManager.getInstantce().stopTTS();
            }

        } else if (ACTION_PUT_TTS.equals(intent.getAction())) {
            String content = intent.getStringExtra("extra_content");
            if (!TextUtils.isEmpty(content)) {
                // Only non-empty extra_content is spoken, with the same mode 2 and empty third
                // argument used for every spoken text in this service.
                NewTTSContentMannager.NewTTSContentPlayText(2, content, "");
            }
        }else if (ACTION_START_TTS.equals(intent.getAction())){

        }else if (ACTION_MORE_TTS.equals(intent.getAction())) {
            String content = intent.getStringExtra("extra_content");
            if (!TextUtils.isEmpty(content)) {
                // Unlike ACTION_PUT_TTS, the text goes straight into TtsManager as a TtsModel
                // through putTtsModelAtHead.
                TtsManager.TtsModel model = new TtsManager.TtsModel(content, false);
                TtsManager.getInstantce().putTtsModelAtHead(model);
            }
        }
        else if (ACTION_CLIENTCHECKCLITIME.equals(intent.getAction())) {
            // Delivered by the alarm from DriverClientCheckCliTime: the current time is reported,
            // then on KitKat and later the one-shot setExact alarm is armed again for the next
            // hour; older versions rely on setRepeating and are not re-armed here.
            checkClientTime(System.currentTimeMillis());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                DriverClientCheckCliTime();
            }
        }
        else if (ACTION_STOP_TTS.equals(intent.getAction())) {
            // Stops playback, flushes failed uploads and stops the service; onDestroy then runs
            // and, if logged in, starts it again.
            TtsManager.getInstantce().stopPlayWork();
            LocationManager.getInstance().uploadLocFailDatas();
            stopSelf();
        } else if (ACTION_APP_FOREROUND_CHANGED.equals(intent.getAction())) {
            try {
                // While in the background, notification 10001 points to HomeActivity; in the
                // foreground it is cancelled. Exceptions are printed and swallowed so the service
                // keeps running.
                boolean foreground = IntentUtil.isRunningForeground(getApplicationContext());
                if (!foreground) {
                    NotifyUtil.getInstance().homeNotication(10001, getString(R.string.notification_whenbackground), getString(R.string.notification_whenbackground),
                            getString(R.string.notification_click), HomeActivity.class);
                } else {
                    NotifyUtil.getInstance().cancelNotification(10001);
                }
                LogUtil.d(TAG, "foreground = " + foreground);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (ACTION_PUT_TTS_START_SERVER_CONTENT.equals(intent.getAction())) {
            NewTTSContentMannager.NewTTSContentPlayText(2,getString(R.string.start_server_content),"");
        } else if (ACTION_REMIND_TAKE_PLACE.equals(intent.getAction())) {
            // The database query runs on the ThreadManager pool instead of the thread that calls
            // onStartCommand.
            ThreadManager.getPoolProxy().execute(new Runnable() {
                @Override
                public void run() {
                    WillServiceOrderDao dao = new WillServiceOrderDao();
                    WillServiceOrderModel model = dao.queryOrder();
                    // No stored order ends the task without speaking.
                    if (model == null) return;
                    // The reminder is spoken only for an order with status 2 and isRemind 0, after
                    // which dao.updateOrder(1) is called.
                    if (model.status == 2 &&
                            model.isRemind == 0)
                    {
                        NewTTSContentMannager.NewTTSContentPlayText(2, "您有订单即将服务请点击就位", "");
                        dao.updateOrder(1);
                    }

                }
            });

        }
        // Handled actions also return START_STICKY, so the system recreates the service after
        // killing it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (GpsReceiver != null)
            unregisterReceiver(GpsReceiver);
        // Cancelling the PendingIntent made in onCreate stops further ACTION_CLIENTCHECKCLITIME
        // deliveries from this alarm.
        am.cancel(pi);
        TtsManager.getInstantce().stopPlayWork();
        LocationManager.getInstance().uploadLocFailDatas();
        LocationManager.getInstance().stopLocation();
        TtsManager.getInstantce().stopTTS();
        // While logged in the service starts itself again with ACTION_START_TTS, so a fresh
        // onCreate re-registers EventBus, the GPS receiver and the alarm.
        if (HLApplication.getInstance().loggedIn()) {
            IntentUtil.startCoreSerivce(ACTION_START_TTS);
        }
    }

    /**
     * EventBus calls this off the main thread for each posted SPushModel; handling goes to
     * PushListenerManager with the application context.
     */
    public void onEventBackgroundThread(SPushModel model) {
        PushListenerManager.getInstance().handle(getApplicationContext(), model);
    }




    /**
     * Routes a push event by type, first dropping events that PushMsgManager.isRepeat flags and
     * events with an empty type. Branches are tested in order, and PushFactory.getPushHandler is
     * tried before the end-service, driver-online and contact types, so a type that PushFactory
     * also handles goes to its handler instead. A type matching none of the branches goes to the
     * PushMsgManager handler, whose result may be spoken.
     */
    public void onEventBackgroundThread(PushMsgEvent pushMsgEvent) {
        LogUtil.d("  onEventBackgroundThread pushMsgEvent :  " +"  "+  pushMsgEvent);
        //防重
        if (PushMsgManager.getInstantce().isRepeat(pushMsgEvent)) {
            return;
        }

        if (TextUtils.isEmpty(pushMsgEvent.getType())) {
            return;
        }
        if(pushMsgEvent==null){
           return  ;
        }

        if (pushMsgEvent.getType().equals(PushMsgManager.PUSH_MSG_RECEIVE_ORDER_EVENT)  ){
            // The new-order handler is cast to PushNewOrderMsgHandler and gets the context; this
            // branch speaks nothing itself.
            PushNewOrderMsgHandler newOrderHandler = (PushNewOrderMsgHandler) PushMsgManager.getInstantce().fetchMsgHandler(pushMsgEvent.getType());
            LogUtil.d(TAG,"pushMsgEvent @@ "+pushMsgEvent + " processMsgTask = "+newOrderHandler);
            if (newOrderHandler != null) {
                newOrderHandler.processMsgTask(pushMsgEvent,getApplicationContext());
            }
            return;
        }else if (pushMsgEvent.getType().equals(PushMsgManager.TYPE_ORDER_CHANGE)) {
            // A plain String is posted so EventBus subscribers to that string can refresh order
            // lists, then an order notification of type "2" uses the orderId from the event's JSON
            // data.
            EventBus.getDefault().post("RefreshServiceOrderList");
            JSONObject jsonObject = JSONObject.parseObject(pushMsgEvent.getDataJson());
            makeCustomNotification("2", pushMsgEvent.getTitle(), pushMsgEvent.getDescription(), pushMsgEvent.getDescription(), jsonObject.getString("orderId"));
            return;
        }else if( pushMsgEvent.getType().equals(PushMsgManager.TYPE_COMMODITY_ORDER_NEW)  ){
            JSONObject jsonObject = JSONObject.parseObject(pushMsgEvent.getDataJson());
            // Builds the same order notification with type "6", without posting the refresh
            // string.
            makeCustomNotification("6", pushMsgEvent.getTitle(), pushMsgEvent.getDescription(), pushMsgEvent.getDescription(), jsonObject.getString("orderId"));
            return;
        } else if( pushMsgEvent.getType().equals(PushMsgManager.TYPE_PAYMENT_TRANSFER_FAILED)  ){
            JSONObject jsonObject = JSONObject.parseObject(pushMsgEvent.getDataJson());
            // The failed-transfer notice is built only when the JSON data has a non-empty account;
            // failMsg becomes its text.
            if (!TextUtils.isEmpty(jsonObject.getString("account") )){
                makePaymentTransferFailedNotification("绑定支付账号验证款打款失败",jsonObject.getString("failMsg"));
            }
            return;
        }
        else if (pushMsgEvent.getType().equals(PushFactory.TYPE_GT_ZWD)){
            Intent intent = new Intent(getApplicationContext(), FlightStateActivity.class);
            intent.putExtra("title",pushMsgEvent.getTitle());
            intent.putExtra("content",pushMsgEvent.getDescription());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;

        } else if (PushMsgManager.PUSH_TYPE_NEW_POOLED_ORDER.equals(pushMsgEvent.getType())){
            // A new pooled order only posts a RedDotModel named newOrder to subscribers.
            EventBus.getDefault().post(new RedDotModel("newOrder",""));
            return;
        }else if ( PushFactory.getPushHandler(pushMsgEvent.getType())!=null ){
            PushFactory.getPushHandler(pushMsgEvent.getType()).handle(this,pushMsgEvent);
            return;
        }
        else if(PushMsgManager.TYPE_GOTO_END_SERVICE_NOTIFY.equals(pushMsgEvent.getType())){
            Intent intent=new Intent(getApplicationContext(),EndServiceNotifyActivity.class);
            intent.putExtra("data",pushMsgEvent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }else if(PushMsgManager.TYPE_NOTIFY_DRIVER_ONLINE.equals(pushMsgEvent.getType())){
            // Posts a notification with empty type and order id, then opens
            // EndServiceNotifyActivity with the event as extra data.
            makeCustomNotification("", pushMsgEvent.getTitle(), pushMsgEvent.getTitle(), pushMsgEvent.getDescription(), "");
            Intent intent=new Intent(getApplicationContext(),EndServiceNotifyActivity.class);
            intent.putExtra("data",pushMsgEvent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }else if (PushMsgManager.TYPE_NOTICE_DRIVER_CONTACT.equals(pushMsgEvent.getType())){
            Intent intent=new Intent(getApplicationContext(), ContactUserActivity.class);
            intent.putExtra("data",pushMsgEvent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }
        else {
            // A type with no registered handler is dropped.
            AbsProcessMsgHandler msgHandler = PushMsgManager.getInstantce().fetchMsgHandler(pushMsgEvent.getType());
            if (msgHandler == null) {
                return;
            }
            // The handler converts the event into a PushBaseEvent, then into a TtsModel; only a
            // non-null model with non-empty content is spoken.
            PushBaseEvent pushBaseEvent = msgHandler.processMsgTask(pushMsgEvent);
            if (pushBaseEvent != null) {
                TtsManager.TtsModel ttsModel = msgHandler.processTtsModel(pushBaseEvent);
                if (ttsModel != null && !TextUtils.isEmpty(ttsModel.getContent())) {
                    NewTTSContentMannager.NewTTSContentPlayText(2,ttsModel.getContent(),"");
                }
            }
        }

    }

    /**
     * Fixed notification id 5 plus request code 0 with FLAG_UPDATE_CURRENT means each call
     * replaces the previous order notification and rewrites the order id extra of the shared
     * PendingIntent, which opens OrderDetailsActivity.
     */
    private void makeCustomNotification(String type, String title, String description, String ticker, String orderId) {
        Intent intent = new Intent(getApplicationContext(), OrderDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotifyUtil.getInstance().pendIntentNotification(5, title, description, ticker, pi);

    }

    /**
     * Queries the bind status before notifying: status 0 targets BindZhiFuBaoAcitivity, status 2
     * targets ValidateZfbActivity with bindAccount, and any other status posts no notification.
     * Both cases share notification id 6; the server message is toasted on success and the error
     * message on failure.
     */
    private void makePaymentTransferFailedNotification(String title,String tickerText) {
        NetUtils.getInstance().post(CarAPI.QUERY_ZFB_BIND, null, null, new CommonCallback<QueryZFBBindResult>() {
            @Override
            public void onSuccess(QueryZFBBindResult queryZFBBindResult) {
                int bindStatus = queryZFBBindResult.getData().getBindStatus();
                if (bindStatus == 0) {
                    Intent intent = new Intent(getApplicationContext(), BindZhiFuBaoAcitivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotifyUtil.getInstance().pendIntentNotification(6, title, tickerText, tickerText, pi);
                } else if (bindStatus == 2) {
                    Intent intent = new Intent(getApplicationContext(), ValidateZfbActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("bindAccount",queryZFBBindResult.getData().getBindAccount());
                    PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotifyUtil.getInstance().pendIntentNotification(6, title, tickerText, tickerText, pi);
                }
                ToastUtil.showShort(queryZFBBindResult.getMsg());
            }

            @Override
            public void onError(int errorCode, Exception e, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    // 上报客户端时间，服务端要求提示时打开提示页
    public void checkClientTime(long clitime) {
        // cliTime is sent as the decimal string of milliseconds since the epoch, with nnid as the
        // tag argument.
        Map<String,String> map=new HashMap<String, String>();
        map.put("cliTime",String.valueOf(clitime));
        NetUtils.getInstance().post(CarAPI.DriverClientCheckCliTime, map,nnid,new CommonCallback<ClientCheckCliTime>(false, HLApplication.getInstance()) {
            @Override
            public void onSuccess(ClientCheckCliTime checkResult) {
                // The prompt activity opens only when alert equals 1 and alertMsg is non-empty,
                // receiving the message as extra content.
                if (checkResult.getData().getAlert()==1) {
                    if (!TextUtils.isEmpty(checkResult.getData().getAlertMsg())){
                        Intent intent = new Intent(getApplicationContext(), DriverClientCheckCliTime.class);
                        intent.putExtra("content", checkResult.getData().getAlertMsg());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
            @Override
            public void onError(int errorCode, Exception e, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }
    /**
     * Arms the client-time alarm that starts this service with ACTION_CLIENTCHECKCLITIME. Request
     * code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call, so cancel then
     * set leaves one alarm. 60*60*1000 is 3,600,000 ms, one hour; RTC_WAKEUP fires even while the
     * device sleeps. setExact fires once and onStartCommand re-arms it, while setRepeating before
     * KitKat repeats hourly by itself.
     */
    public void DriverClientCheckCliTime(){
        Intent intent1 = new Intent(getApplicationContext(), CoreService.class);
        intent1.setAction(ACTION_CLIENTCHECKCLITIME);
        pi = PendingIntent.getService(getApplicationContext(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60*60*1000, pi);
        } else {
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() +60*60 * 1000, 60*60 * 1000, pi);
        }
    }
    /**
     * Written by DriverClientCheckCliTime, first from onCreate, and read by onDestroy to cancel
     * the alarm.
     */
    private PendingIntent pi;
    private AlarmManager am;
}
