/*
 * Application entry point that keeps a static self-reference, a cached logged-in user and a list
 * of open activities. onCreate runs SDK setup only when the stored policy status is "1" and the
 * current process name equals Configuration.CarPackgeName; otherwise initSDKs is left for a later
 * call. initSDKs starts push, an init service, the OkHttp client, foreground tracking, the
 * refresh-header default and a crash handler that uploads a message before delegating, then
 * fetches the OAID on a background thread. The user model is read from and written back to
 * SharedPreferencesHelper, which also receives settings derived from it.
 */
package com.peltemex.driver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.peltemex.driver.manager.PushManager;
import com.peltemex.driver.models.UserInfoModel;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.okhttp.SSLSocketFactoryCompat;
import com.peltemex.driver.service.InitIntentService;
import com.peltemex.driver.utils.ForegroundCallbacks;
import com.peltemex.driver.utils.ManagerContactUtils;
import com.peltemex.driver.utils.NumberUtil;
import com.peltemex.driver.utils.OAIDHelper;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.websocket.manager.WsManager;
import com.iflytek.cloud.SpeechUtility;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.https.HttpsUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class HLApplication extends MultiDexApplication {

    private final static String TAG = "HLApplication";

    // 启动时加载MSA OAID安全库
    static {
        // Loaded in a static block so the native library is present before any instance exists,
        // and so before OAIDHelper runs; if loading fails, initialisation of this class fails.
        System.loadLibrary("msaoaidsec");
    }

    /**
     * Set at the start of onCreate; getInstance returns null before that point.
     */
    private static HLApplication _INSTANCE;

    public static final HLApplication getInstance() {
        return _INSTANCE;
    }

    /**
     * Cached copy of the user stored by SharedPreferencesHelper; null means no user is logged in,
     * see loggedIn.
     */
    private UserInfoModel mUserInfoModel = null;
    // Activity队列
    private List<Activity> mActivityList = new LinkedList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so that code reached from onCreate can already use
        // getInstance.
        _INSTANCE = this;
        closeAndroidPDialog();

        // Without a stored policy status of "1", nothing else is initialised here, and initSDKs
        // has to be called separately later.
        if (TextUtils.equals("1", SharedPreferencesHelper.getPolicyStatus())) {


            // Application.onCreate runs in every process of the app; only the process whose name
            // equals CarPackgeName continues, and a null name from getCurProcessName also returns
            // here.
            if (!TextUtils.equals(Configuration.CarPackgeName, getCurProcessName(this))) {
                return;
            }

            initSDKs();
        }
    }

    /*同意协议后调用*/
    public void initSDKs() {
        PushManager.startPushService();

        startService(new Intent(this, InitIntentService.class));
        // Loads the persisted user so loggedIn and getUserInfoModel have a value without another
        // prefs read.
        mUserInfoModel = SharedPreferencesHelper.getUserInfoModel();

        initOkhttp();
        initAppStatusListener();
        initSmartRefreshLayout();
        enableDebugWebViewForChrome();
        {
            // The previous default handler is captured before it is replaced so that the new
            // handler can chain to it.
            final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread
                    .getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new
                                                              Thread.UncaughtExceptionHandler() {
                                                                  @Override
                                                                  public void uncaughtException(final Thread t, final Throwable e) {
                                                                      Map<String, String> params = new HashMap<>();
                                                                      params.put("log", "hlcar-exception:" + e.getLocalizedMessage());
                                                                      // Posts the crash message with a null callback, so
                                                                      // the outcome of the upload is not observed here.
                                                                      NetUtils.getInstance().post("https://log.example/app/uploadLog.action", params, 0, null);
                                                                      // Delays the original handler by 1000 ms so the
                                                                      // upload has time to go out before that handler
                                                                      // runs, which by default ends the process.
                                                                      Timer timer = new Timer();
                                                                      timer.schedule(new TimerTask() {
                                                                          @Override
                                                                          public void run() {
                                                                              // 先发送崩溃信息, 再让原来的处理器执行后面的
                                                                              defaultUncaughtExceptionHandler.uncaughtException(t, e);
                                                                          }
                                                                      }, 1000);
                                                                  }
                                                              });
        }
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // The OAID lookup is started last and off the main thread.
        initTaskInExecutors();
    }

    /**
     * A new cached pool is created on each call, so each call starts its own worker for
     * initOaidHelper.
     */
    private void initTaskInExecutors() {
        // 在后台线程获取OAID
        Executors.newCachedThreadPool().execute(this::initOaidHelper);
    }

    /**
     * 获取oaid相关
     */
    private void initOaidHelper() {
        // Catching Error rather than Exception also swallows linkage failures from the native OAID
        // code, so a failed lookup leaves the stored OAID unchanged and does not crash the pool
        // thread.
        try {
            // The OAID can arrive in two ways, through this callback and through the static getter
            // checked below; either non-empty value is stored, and a later one overwrites an
            // earlier one.
            OAIDHelper aidHelper = new OAIDHelper(oaid -> {
                //获取oaid
                if (!TextUtils.isEmpty(oaid)) {
                    SharedPreferencesHelper.setOaid(oaid);
                }
            });
            aidHelper.getDeviceIds(this);

            String oaid = OAIDHelper.getOaid();
            if (OAIDHelper.isSupportOaid() && !TextUtils.isEmpty(oaid)) {
                //通过静态方法获取oaid
                SharedPreferencesHelper.setOaid(oaid);
            }
        } catch (Error error) {
        }

    }

    private static void enableDebugWebViewForChrome() {
    }


    private void initSmartRefreshLayout() {
        // Installed once for the whole app; every layout built afterwards gets a ClassicsHeader
        // with these settings unless it sets its own header.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //全局设置（优先级最低）
                layout.setPrimaryColorsId(R.color.refreshHeaderBg, android.R.color.white);//全局设置主题颜色
                layout.setHeaderHeight(70f);//设置头部高度
                ClassicsHeader header = new ClassicsHeader(context);
                // Translate makes the header move with the content while pulling, instead of
                // staying fixed behind it.
                header.setSpinnerStyle(SpinnerStyle.Translate);
                return header;
            }
        });

    }

    //应用前后台状态监听
    private void initAppStatusListener() {

        // Reconnects the websocket on each return to the foreground; going to the background does
        // nothing here.
        ForegroundCallbacks.init(this).addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                //应用切换到前台时 重连websocket
                Logger.t("WsManager").d("应用回到前台准备重连");
                WsManager.getInstance().tryReconnect();
            }

            @Override
            public void onBecameBackground() {
            }
        });

    }


    //配置云端语音服务
    private void initMSCCould() {
        // Builds the init string "appid=<MSC_APP_ID>,engine_mode=msc" that is passed to
        // SpeechUtility.createUtility.
        StringBuffer param = new StringBuffer();
        param.append("appid=" + Configuration.MSC_APP_ID);
        param.append(",");
        param.append("engine_mode=msc");
        SpeechUtility.createUtility(getInstance(), param.toString());
    }


    /**
     * Falls back to prefs when the cached model is null, so a user saved by another path after
     * startup is picked up; returns false only when prefs also holds no user.
     */
    public boolean loggedIn() {
        if (null == mUserInfoModel) {
            mUserInfoModel = SharedPreferencesHelper.getUserInfoModel();
        }
        return mUserInfoModel != null;
    }

    public UserInfoModel getUserInfoModel() {
        return mUserInfoModel;
    }

    public void setUserInfoModel(UserInfoModel mUserInfoModel) {
        this.mUserInfoModel = mUserInfoModel;
        // Passing null is the logout path: both the cache and the stored user are cleared.
        if (null == mUserInfoModel) {
            SharedPreferencesHelper.cleanUserInfo();
        } else {
            SharedPreferencesHelper.writeUserInfo(mUserInfoModel);
            // Settings are derived from server flags: the new-order and in-work-time switches both
            // store the negation of int2Bool(pushServing), so both are written false when it
            // returns true; low-order is written unchanged, while the airport and train settings
            // are negated.
            SettingsPrefHelper.writeEnableNewOrderService(!NumberUtil.int2Bool(mUserInfoModel.getPushServing()));
            SettingsPrefHelper.writeEnableInWorkTime(!NumberUtil.int2Bool(mUserInfoModel.getPushServing()));
            SettingsPrefHelper.writeAllowLowOrder(NumberUtil.int2Bool(mUserInfoModel.getAllowLowerOrder()));
            SettingsPrefHelper.writeAirportOrderSet(!NumberUtil.int2Bool(mUserInfoModel.getAirportOrderSet()));
            SettingsPrefHelper.writeTrainOrderSet(!NumberUtil.int2Bool(mUserInfoModel.getTrainOrderSet()));

        }
    }

    /**
     * Duplicates are ignored, so an activity appears at most once; every list method synchronizes
     * on this instance.
     */
    public synchronized void addActivity(Activity activity) {
        if (!mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        if (mActivityList.contains(activity)) {
            mActivityList.remove(activity);
        }
    }

    /**
     * Finishes every tracked activity, then empties the list, so later removeActivity calls for
     * those activities do nothing.
     */
    public synchronized void exit() {
        for (Activity activity : mActivityList) {
            if (activity != null) {
                activity.finish();
            }
        }
        mActivityList.clear();
    }


    /**
     * 根据Pid获取当前进程的名字，一般就是当前app的包名
     *
     * @param context 上下文
     * @return 返回进程的名字
     */
    private String getCurProcessName(Context context) {

        // Matches this process's pid against the running app processes and returns null if none
        // matches.
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return null;
    }

    private void closeAndroidPDialog() {
        // Below API 28 the method returns at once and no reflection is attempted.
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        try {
            // Only resolves the class and makes its String constructor accessible; no instance is
            // created.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sets ActivityThread.mHiddenApiWarningShown to true on the current ActivityThread so the
        // hidden-API warning counts as already shown; each try block prints and swallows its own
        // failure, so a failure in the first block does not skip this one.
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //初始化客服及专车号码到通讯录
    public void InitPeltemexCarNumber(List<String> carNumber) {


        // Everything is inside one try, so an exception from resources or contacts stops the rest,
        // including the car-number step, and is only printed.
        try {
            ManagerContactUtils managerContactUtils = new ManagerContactUtils();
            List<String> peltemexServiceNumber = new ArrayList<>();

            // Starts from the service numbers in the string-array resource; only entries for which
            // getContactPeople returns true are kept, and these are inserted together under one
            // contact name.
            Collections.addAll(peltemexServiceNumber, getResources().getStringArray(R.array.peltemex_service_number));


            //从大到小循环，防止循环过程中移除造成错位
            for (int i = peltemexServiceNumber.size() - 1; i >= 0; i--) {
                //联系人名称
                String name = peltemexServiceNumber.get(i);

                if (!managerContactUtils.getContactPeople(getApplicationContext(), name)) {
                    peltemexServiceNumber.remove(i);
                }
            }

            if (peltemexServiceNumber.size() != 0) {
                //添加联系人
                managerContactUtils.insertContacts(getApplicationContext(), "示例客服", peltemexServiceNumber);

            }


            // A null or empty carNumber stops here, after the service numbers have been handled.
            if (carNumber == null || carNumber.size() == 0) {
                return;
            }

            // Entries are removed from the caller's list in place; for example, with three entries
            // where getContactPeople returns false for the middle one, the caller's list shrinks
            // to two.
            for (int i = carNumber.size() - 1; i >= 0; i--) {
                //联系人名称
                String name = carNumber.get(i);

                if (!managerContactUtils.getContactPeople(getApplicationContext(), name)) {
                    carNumber.remove(i);
                }
            }


            if (carNumber.size() == 0) {
                return;
            }
            //添加联系人
            managerContactUtils.insertContacts(getApplicationContext(), "示例专车", carNumber);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initOkhttp() {

        // 使用系统默认的证书校验
        X509TrustManager x509TrustManager;
        try {
            // With a null KeyStore, TrustManagerFactory.init uses the platform's default trust
            // store; the first returned manager is cast to X509TrustManager.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            x509TrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            // The failure is rethrown unchecked, so initSDKs stops before the crash handler and
            // the OAID steps.
            throw new IllegalStateException(e);
        }

        SSLSocketFactoryCompat sslSocketFactory = new SSLSocketFactoryCompat(x509TrustManager);

        HttpsUtils.SSLParams sslParams2 = HttpsUtils.getSslSocketFactory(null, null, null);


        // Both timeouts are 10 seconds, and the socket factory and trust manager passed together
        // come from the same default trust manager.
        OkHttpUtils.initClient(new okhttp3.OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .sslSocketFactory(sslSocketFactory, x509TrustManager)
                .build());
    }

}
