/*
 * Hub screen of self-service shortcuts: a twelve-tile grid whose taps open complaint,
 * phone-change, help, training and web pages, plus a support row that opens a dial dialog. Each
 * tile can carry a red count badge read from a list shared by the adapter and the activity. The
 * activity fills slot 8 from an Intent extra and slot 11 from a server count, and lowers slot 8 on
 * EventBus messages. On entry it may ask to exempt the app from battery optimization. The
 * push-check tile runs a websocket heartbeat probe alongside a server push test, then fetches the
 * result and shows it in a dialog together with the network and heartbeat outcomes.
 */
package com.peltemex.driver.leftmenu.customerservicecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.ActivityDriverHelp;
import com.peltemex.driver.acitivities.DetectResultContainerActivity;
import com.peltemex.driver.acitivities.FragmentControlActivity;
import com.peltemex.driver.acitivities.HlPreWorkListActivity;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.bonuspool.ActivityBonus;
import com.peltemex.driver.fragments.DriverInfoFragment;
import com.peltemex.driver.fragments.FragmentCommandMap;
import com.peltemex.driver.fragments.dialog.DialDialogFragment;
import com.peltemex.driver.leftmenu.divierinfo.UpdateDriverPhone;
import com.peltemex.driver.models.BaseDataModel;
import com.peltemex.driver.models.CheckPush;
import com.peltemex.driver.models.CheckPushResult;
import com.peltemex.driver.models.HlEventMsg;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.BaseCallback;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.HLCarLinkManager;
import com.peltemex.driver.utils.NetworkUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.WeakHandler;
import com.peltemex.driver.views.dialog.LoadingDialog;
import com.peltemex.driver.views.dialog.PushCheckResultDialog;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.websocket.manager.Action;
import com.peltemex.driver.websocket.manager.ICallback;
import com.peltemex.driver.websocket.manager.WsManager;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客服中心
 */
public class CustomerServiceCenterActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RecyclerView selfHelpRecyclerView;// 自助gridview
    private LayoutInflater layoutInflater;
    private SelfHelpGridAdapter selfHelpGridAdapter;// 自助gridview的适配器
    private RelativeLayout callCustomerPhoneRl;
    private ZAlertDialog confirmDLDialog;
    private PushCheckResultDialog pushCheckResultDialog;

    private Handler mHandler;
    private WeakHandler mWeakHandler;
    /**
     * Message codes for SaveHandler; both only dismiss the loading dialog, so they differ in
     * meaning alone.
     */
    private final int LOAD_SUC_FINISH = 1;
    private final int LOAD_FAIL_FINISH = 2;
    /**
     * Delay in milliseconds between the server accepting the test push and the request for its
     * result.
     */
    private final int MSG_PUSH_WAIT_TIME_MS = 1000;
    private LoadingDialog mDialog = null;
    /**
     * Network availability recorded at the start of each push check and later passed to the result
     * dialog.
     */
    private boolean chectnet;
    /**
     * Starts at 1 and is bumped after each failed heartbeat; retries stop once it passes 2, so
     * each check sends at most two probes.
     */
    private int testNum = 1;//记录发送消息的次数
    /**
     * Becomes true only on a heartbeat success; initWsTest resets it before each check.
     */
    private boolean wsState = false;//记录ws链接的状态  默认是异常的
    private String[] customerServicePermission = {"android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service_center);
        initView();
        initData();

        // With askFirst true, a device that is not yet exempt sees the confirm dialog rather than
        // the system settings request; exempt devices and those below API 23 see nothing.
        ignoreBatteryOptimization(this, true);
        // Asynchronous; the training badge updates whenever the reply arrives.
        getPreWorkCount();
    }

    /**
     * Must follow initView because it writes into the adapter created there. Registering here
     * pairs with the unregister in onDestroy. No notify is needed, since during onCreate the grid
     * has not yet bound any cells.
     */
    private void initData() {
        EventBus.getDefault().register(this);
        courseCount = getIntent().getIntExtra("key_type_param1", 0);
        // Slot 8 is the classroom tile; the extra holds its pending-course count, and the default
        // of 0 keeps the badge hidden.
        selfHelpGridAdapter.getCountList().set(8, courseCount);
    }

    private void initView() {
        this.layoutInflater = LayoutInflater.from(this);
        selfHelpRecyclerView = (RecyclerView) findViewById(R.id.self_help_recycler_view);
        //初始化gridview
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        selfHelpRecyclerView.setLayoutManager(manager);
        selfHelpGridAdapter = new SelfHelpGridAdapter();
        selfHelpRecyclerView.setAdapter(selfHelpGridAdapter);

        callCustomerPhoneRl = (RelativeLayout) findViewById(R.id.call_customer_phone_rl);
        callCustomerPhoneRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialDialogFragment dialogfragment = new DialDialogFragment();
                dialogfragment.show(getSupportFragmentManager(), "DialFragment");
            }
        });

        // Built once and reused; both buttons route to this activity's onClick, which tells them
        // apart by view id.
        confirmDLDialog = new ZAlertDialog(this);
        confirmDLDialog.setConfirmMsg("确定", this);
        confirmDLDialog.setCancelMsg("取消", this);
        confirmDLDialog.setTitle("添加优化白名单");
        confirmDLDialog.setCancelable(false);
        confirmDLDialog.setCanceledOnTouchOutside(false);
        confirmDLDialog.setMsg("为了提升新订单听单到达及时性，以及语音播报在黑屏锁屏正常的语音播报，请将星途专车添加至优化白名单。");
    }

    private int courseCount = 0;
    private int preWorkCount = 0;

    private void getPreWorkCount() {
        // The request is tagged with nnid so that onDestroy can cancel it; a null payload leaves
        // the badge unchanged.
        NetUtils.getInstance().get(CarAPI.PRE_JOB_TRAINING_COUNT, Collections.emptyMap(), nnid, new BaseCallback<BaseDataModel<Integer>>() {
            @Override
            public void onSuccess(BaseDataModel<Integer> model) {
                if (model.getData() != null) {
                    preWorkCount = model.getData();
                    if (selfHelpGridAdapter != null) {
                        // Slot 11 is the pre-work training tile; a reply of 3 shows a badge
                        // reading 3.
                        selfHelpGridAdapter.getCountList().set(11, preWorkCount);
                        selfHelpGridAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 网格列表的适配器
     */
    private class SelfHelpGridAdapter
            extends
            RecyclerView.Adapter<SelfHelpGridAdapter.ViewHolder> {
        /**
         * Titles and icons are parallel arrays indexed by adapter position. A new tile needs an
         * entry in both arrays and a case in the click switch.
         */
        private String[] menuTitles = {"订单申诉", "扣款申诉", "变更手机号", "常见问题", "新司机必读", "推送检查", "网约车认证", "查询奖励活动", "星途课堂", "合作协议", "一键报警", "岗前培训"};
        private int menuIcon[] = {R.drawable.icon_order_deduction, R.drawable.icon_fee_deduction, R.drawable.icon_update_driver_newphone,
                R.drawable.icon_peltemex_driver_common_problem, R.drawable.icon_drver_must_read, R.drawable.icon_check_puch, R.drawable.icon_net_workcar_renzheng, R.drawable.icon_query_reward, R.drawable.icon_peltemex_driver_must_zhidao, R.drawable.icon_cooperation_agreement, R.drawable.icon_110, R.drawable.icon_pre_work};

        /**
         * One badge count per tile, all starting at 0; the activity changes entries directly
         * through getCountList and then calls notifyDataSetChanged.
         */
        private List<Integer> mCount = new ArrayList<>();

        public List<Integer> getCountList() {
            return mCount;
        }

        public SelfHelpGridAdapter() {
            for (int i = 0; i < menuTitles.length; i++) {
                mCount.add(0);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(layoutInflater.inflate(R.layout.self_help_grid_item, viewGroup, false));
        }


        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            viewHolder.title.setText(menuTitles[position]);
            viewHolder.icon.setImageResource(menuIcon[position]);
            // A count of 0 or less hides the badge; setting GONE also clears a badge left over on
            // a recycled holder.
            if (position < mCount.size() && mCount.get(position) > 0) {
                viewHolder.warnTv.setVisibility(View.VISIBLE);
                viewHolder.warnTv.setText(String.valueOf(mCount.get(position)));
            } else {
                viewHolder.warnTv.setVisibility(View.GONE);
            }
            // The position is captured at bind time; tiles never move, so it always equals the
            // menu index.
            viewHolder.cellView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (position) {
                        // Positions 0 to 2 go through enter(), which maps the same indexes to
                        // their screens.
                        case 0:
                            //订单申诉
                            enter(0);
                            break;
                        case 1:
                            //扣款申诉
                            enter(1);
                            break;
                        case 3:
                            //常见问题
                            startAct(CustomerServiceCenterCommonProblemsActivity.class);
                            break;
                        case 4:
                            //新司机必读
                            startAct(ActivityDriverHelp.class);
                            break;
                        case 2:
                            //修改司机电话
                            enter(2);
                            break;
                        case 5:
                            //检查推送服务
                            checkPush();
                            break;
                        case 6:
                            //网约车认证
                            Bundle bundle = new Bundle();
                            bundle.putString("fragment_extral_name", FragmentCommandMap.getFramentExtraName(DriverInfoFragment.class));
                            Intent intent = new Intent(CustomerServiceCenterActivity.this, FragmentControlActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        case 7:
                            //查询奖励活动
                            startAct(ActivityBonus.class);
                            break;
                        case 8:
                            //星途课堂
                            DetectResultContainerActivity.startA(null, DetectResultContainerActivity.ResultPageType.CLASSROOM_FRAGMENT);
                            break;
                        case 9:
                            //合作协议
                            HLCarLinkManager.navigateByUrl(CustomerServiceCenterActivity.this, "https://h5.carservice.example/wap/h5/Signature/rule?id="
                                    + URLEncoder.encode(HLApplication.getInstance().getUserInfoModel().getDriverId()) + "&timestamp=" + System.currentTimeMillis());
                            break;
                        case 10:
                            //一键报警
                            HLCarLinkManager.navigateByUrl(CustomerServiceCenterActivity.this, "https://h5.carservice.example/wap/h5/ZhuanCheDriverCallPolice/index?driverId="
                                    + URLEncoder.encode(HLApplication.getInstance().getUserInfoModel().getDriverId()) + "&timestamp=" + System.currentTimeMillis());
                            break;
                        case 11:
                            //岗前培训
                            startAct(HlPreWorkListActivity.class);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return menuTitles.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            View cellView;
            ImageView icon;
            TextView title;
            TextView warnTv;//警告红点的错误消息数

            public ViewHolder(View itemView) {
                super(itemView);
                cellView = itemView.findViewById(R.id.self_help_grid_item_layout);
                icon = (ImageView) itemView.findViewById(R.id.self_help_grid_item_img);
                title = (TextView) itemView.findViewById(R.id.self_help_grid_item_title);
                warnTv = (TextView) itemView.findViewById(R.id.self_help_grid_item_warn);
            }
        }
    }

    private void startAct(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * 弹框的点击关闭手机添加白名单
     */
    @Override
    public void onClick(View view) {
        // Only the confirm button (startTv) goes on to the system exemption request; the dialog
        // closes after any click.
        int vId = view.getId();
        if (vId == R.id.startTv) {
            ignoreBatteryOptimization(this, false);
        }
        confirmDLDialog.cancel();//这个函数也会执行到
    }

    /**
     * 将应用被添加到省电白名单
     */
    public void ignoreBatteryOptimization(Activity activity, boolean askFirst) {

        // The exemption API exists from API 23, so older devices skip the whole check.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                PowerManager powerManager = (PowerManager) HLApplication.getInstance().getSystemService(POWER_SERVICE);
                boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());

                //  判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
                if (!hasIgnored) {
                    // The first pass only asks. Confirming re-enters with askFirst false, which
                    // launches the system request for this package.
                    if (askFirst) {
                        confirmDLDialog.show();
                    } else {
                        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检测推送服务
     */

    private Runnable wsTest = new Runnable() {
        @Override
        public void run() {
            Logger.d("开始第%d次ws状态测试", testNum);
            WsManager.getInstance().sendReq(Action.HEARTBEAT, "", new ICallback() {
                @Override
                public void onSuccess(Object o) {
                    Logger.d("ws第%d次测试结果:正常", testNum);
                    wsState = true;
                }

                @Override
                public void onError(String errorMsg) {
                    Logger.d("ws第%d次测试结果:异常", testNum);
                    testNum++;
                    if (testNum <= 2) {
                        mHandler.postDelayed(wsTest, 250);
                    }
                }
            }, 250);
        }
    };

    private void testWsStatus() {
        mHandler.post(wsTest);
    }

    /**
     * Resets the state and drops any pending retry, so a repeated tap starts again from attempt 1.
     */
    private void initWsTest() {
        Logger.d("ws初始化测试状态");
        wsState = false;
        testNum = 1;
        mHandler.removeCallbacks(wsTest);
    }

    /**
     * The handler and the spinner are created lazily before the probe is posted. The probe starts
     * before the server test, so the two run side by side.
     */
    private void checkPush() {
        if (NetworkUtil.isNetworkAvailable(CustomerServiceCenterActivity.this)) {
            chectnet = true;
        } else {
            chectnet = false;
        }

        if (mDialog == null) {
            mDialog = new LoadingDialog(this);
        }
        if (mHandler == null) {
            mHandler = new SaveHandler(this);
        }
        mDialog.show();
        initWsTest();
        testWsStatus();
        NetUtils.getInstance().post(CarAPI.PUSH_SERVICE_TEST, null, nnid, new CommonCallback<CheckPush>() {
            @Override
            public void onSuccess(final CheckPush response) {
                if (response != null && response.getData() != null) {
                    if (mWeakHandler == null) {
                        mWeakHandler = new WeakHandler();
                    }
                    // Clears a result fetch still pending from an earlier tap, so only the latest
                    // test requests its result.
                    mWeakHandler.removeCallbacksAndMessages(null);
                    // After 1000 ms the spinner is dismissed and the result is fetched, so wsState
                    // reflects heartbeat replies received by then. The fetch is skipped if the
                    // activity is finishing.
                    mWeakHandler.postDelayed(new Runnable() {
                        public void run() {
                            mHandler.sendEmptyMessage(LOAD_SUC_FINISH);
                            if (!isFinishing())
                                PushCheckResult(String.valueOf(response.getData().getPushId()));
                        }
                    }, MSG_PUSH_WAIT_TIME_MS);
                } else {
                    // Missing data or a failed request only dismisses the spinner; no result
                    // dialog appears.
                    mHandler.sendEmptyMessage(LOAD_FAIL_FINISH);
                }
            }

            @Override
            public void onError(int code, Exception e, String msg) {
                mHandler.sendEmptyMessage(LOAD_FAIL_FINISH);
            }
        });
    }

    /**
     * Created on the main thread in checkPush, so its messages run there. It holds the activity
     * weakly and ignores messages once the activity is collected, and it reaches mDialog through
     * the enclosing instance.
     */
    private class SaveHandler extends Handler {
        WeakReference<Context> ref;

        SaveHandler(Context context) {
            ref = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ref.get() == null) {
                return;
            }

            switch (msg.what) {
                case LOAD_SUC_FINISH:
                case LOAD_FAIL_FINISH:
                    // Any exception from dismiss is printed and ignored.
                    try {
                        mDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
        if (confirmDLDialog != null && confirmDLDialog.isShowing()) {
            confirmDLDialog.dismiss();
        }

        if (pushCheckResultDialog != null) {
            pushCheckResultDialog.diMiss();
        }
        // In checkPush mHandler is always created before mWeakHandler, so it is non-null here.
        // Clearing both drops a pending result fetch and any heartbeat retries.
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacksAndMessages(null);
            mHandler.removeCallbacksAndMessages(null);
        }
        // Cancels every request tagged with nnid: the training count, the push test and the push
        // result.
        OkHttpUtils.getInstance().cancelTag(nnid);

        // Deletes each file in the public Pictures directory whose name starts with capture_img_
        // and leaves other files alone; a null directory or listing is skipped.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (file != null) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f2 : files) {
                    if (f2 != null) {
                        String fileName = f2.getName();
                        if (!TextUtils.isEmpty(fileName) && fileName.startsWith("capture_img_")) {
                            f2.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the server for the outcome of the test push identified by pid and shows it together
     * with chectnet and wsState; on failure the server message appears as a short toast.
     */
    public void PushCheckResult(String pid) {
        Map<String, String> params = new HashMap<>();
        params.put("pushId", pid);
        NetUtils.getInstance().post(CarAPI.PUSH_SERVICE_RESULT, params, nnid, new CommonCallback<CheckPushResult>() {

            @Override
            public void onSuccess(CheckPushResult response) {
                pushCheckResultDialog = PushCheckResultDialog.dialog(CustomerServiceCenterActivity.this, response, chectnet, wsState).setTitle("检测推送服务");
                pushCheckResultDialog.show();
            }

            @Override
            public void onError(int code, Exception e, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    /**
     * Indexes other than 0, 1 and 2 do nothing.
     */
    public void enter(int index) {
        if (index == 0) {
            //订单申诉
            startAct(OrderComplaintActivity.class);
        } else if (index == 1) {
            //扣款申诉
            startAct(FeeDeductionActivity.class);

        } else if (index == 2) {
            //修改司机电话
            startAct(UpdateDriverPhone.class);

        }
    }

    /**
     * EventBus delivers HlEventMsg here on the main thread. Each classroom course status event
     * lowers slot 8 by one, for example from 3 to 2, and a count at 0 hides the badge. Other event
     * types are ignored.
     */
    public void onEventMainThread(HlEventMsg msg) {
        switch (msg.getType()) {
            case "event_classroom_course_status":
                selfHelpGridAdapter.getCountList().set(8, selfHelpGridAdapter.getCountList().get(8) - 1);
                selfHelpGridAdapter.notifyDataSetChanged();
                break;
        }
    }
}
