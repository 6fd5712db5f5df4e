/*
 * Runs the driver's main screen: a three-tab pager, a left drawer menu and one button that
 * switches the driver between online and offline. The online flag lives in SettingsPrefHelper; the
 * screen writes it only after the server answers a status sync or a change request, then redraws
 * the button and posts a ListenModel for other subscribers. Going online is a chain: a face-check
 * query, then possibly a face check or an exam reached through EventBus messages, and finally the
 * UPDATE_ONLINE_FLAG request. onCreate also starts the core service, the websocket and the message
 * polling, and onDestroy unregisters and cancels this screen's requests.
 */
package com.peltemex.driver.acitivities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.fragments.LeftMenuFragment;
import com.peltemex.driver.fragments.ServiceOrderListFragment;
import com.peltemex.driver.huolicarpooling.Frament.CarAndCarpoolFrament;
import com.peltemex.driver.huolicarpooling.Frament.FindFragment;
import com.peltemex.driver.message.core.WorkManager;
import com.peltemex.driver.models.BaseDataModel;
import com.peltemex.driver.models.FaceCheckModel;
import com.peltemex.driver.models.GetOnlineStatusEvent;
import com.peltemex.driver.models.HlEventMsg;
import com.peltemex.driver.models.ListenModel;
import com.peltemex.driver.models.OnlineStatusEvent;
import com.peltemex.driver.models.SyncOnlineStatusModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.BaseCallback;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.receiver.adapter.OrderPagerAdapter;
import com.peltemex.driver.service.CoreService;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.HealthDialog;
import com.peltemex.driver.views.dialog.HlContainerDialog;
import com.peltemex.driver.views.face.FaceDetectActivity;
import com.peltemex.driver.websocket.manager.WsManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The main screen after login: the new-order, order-pool and my-order tabs, the side menu in a
 * drawer, and going online (listening for orders) or offline. It starts what the logged-in app
 * runs: the core service, the websocket and the message polling.
 */
public class HomeActivity extends BaseFragmentActivity implements FindFragment.SelectIndexInterface,
        CarAndCarpoolFrament.SelectIndexInterface, View.OnClickListener {
    /** The music volume when the home screen opened; TtsManager restores speech to it. */
    public static int mCurrVolume;
    /** UPDATE_ONLINE_FLAG answers this code when the driver must pass an exam before going online. */
    private static final int CODE_NEED_EXAM = 2;
    /** PhotoPickerActivity's request code; its result is the picture of the health report. */
    private static final int REQUEST_PICK_PHOTO = 36865;

    private DrawerLayout mDrawer;
    private ViewPager mPager;
    private TextView mOnlineBtn;
    private HealthDialog healthDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per creation of the screen, before anything on it can play sound.
        mCurrVolume = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_home);
        mDrawer = findViewById(R.id.home_drawer);
        mPager = findViewById(R.id.home_pager);
        mOnlineBtn = findViewById(R.id.home_online_btn);
        // Pages up to two away from the current one stay created. refreshServiceOrderList depends
        // on this, because it can only refresh a ServiceOrderListFragment that the fragment
        // manager still holds.
        mPager.setOffscreenPageLimit(2);
        mPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
        TabLayout tabs = findViewById(R.id.home_tabs);
        tabs.setupWithViewPager(mPager);
        String[] titles = getResources().getStringArray(R.array.home_tabs);
        for (int i = 0; i < titles.length; i++) {
            // The resource titles replace the adapter's own in order. The array may not have more
            // entries than the pager has pages, or getTabAt returns null.
            tabs.getTabAt(i).setText(titles[i]);
        }
        findViewById(R.id.home_menu_btn).setOnClickListener(this);
        mOnlineBtn.setOnClickListener(this);
        // After a recreate, the fragment manager has already restored the menu fragment, so it is
        // added only on the first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.home_left_menu, new LeftMenuFragment()).commit();
        }
        // Shows the last stored state at once; syncOnlineStatus below corrects it when the server
        // answers.
        showOnline(SettingsPrefHelper.readEnableOnline());
        selectTab(getIntent());
        // Registered before the sync is sent, so events the answer triggers reach this screen.
        EventBus.getDefault().register(this);
        syncOnlineStatus();

        // The core service is told the online state changed so it reads the stored flag.
        IntentUtil.startCoreSerivce(CoreService.ACTION_ONLINE_STATE_CHANGED);
        WsManager.getInstance().init();
        WorkManager.INSTANCE.startService();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectTab(intent);
    }

    /** The "toIndex" extra names the tab to show; one that names no tab shows the new orders. */
    private void selectTab(Intent intent) {
        String toIndex = intent.getStringExtra("toIndex");
        if (!TextUtils.isEmpty(toIndex)) {
            int index = TextUtils.isDigitsOnly(toIndex) && toIndex.length() < 3 ? Integer.parseInt(toIndex) : 0;
            mPager.setCurrentItem(index < mPager.getAdapter().getCount() ? index : 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_menu_btn) {
            mDrawer.openDrawer(Gravity.LEFT);
        } else if (v.getId() == R.id.home_online_btn) {
            // Going offline needs no checks and goes straight to the server; going online starts
            // with the face-check query.
            if (SettingsPrefHelper.readEnableOnline()) {
                requestOnline(false);
            } else {
                goOnline();
            }
        }
    }

    /** The pool's tabs (FindFragment, CarAndCarpoolFrament) report which one shows; the home screen keeps no state for it. */
    @Override
    public void onSelect(int index) {
    }

    @Override
    public void onSelectIndex(int index) {
    }

    /**
     * The dialog that onActivityResult hands the picked health-report photo to; with none set, the
     * result is dropped.
     */
    public void setHealthDialog(HealthDialog healthDialog) {
        this.healthDialog = healthDialog;
    }

    /** Shows the my-orders tab and reloads it (after an order was grabbed). */
    public void refreshServiceOrderList() {
        // Page 2 is the third tab. Every ServiceOrderListFragment the fragment manager holds is
        // refreshed.
        mPager.setCurrentItem(2);
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof ServiceOrderListFragment) {
                ((ServiceOrderListFragment) f).doRefresh();
            }
        }
    }

    /** The online-remind dialog of the new-order tab asks to go online. */
    public void onEventMainThread(OnlineStatusEvent event) {
        goOnline();
    }

    public void onEventMainThread(HlEventMsg msg) {
        // A face check is due: the extra tells FaceDetectActivity the check was asked for in order
        // to go online.
        if ("event_need_face_detect_listen_order".equals(msg.getType())) {
            Intent intent = new Intent(this, FaceDetectActivity.class);
            intent.putExtra("key_type_param2", "type_from_listen_order");
            startActivity(intent);
        } else if ("event_face_success_listen_order".equals(msg.getType())) {
            // a retry after a failed check posts it too: the server says whether a check is still due
            goOnline();
        } else if ("event_need_exam_listen_order".equals(msg.getType())) {
            // An exam is due before going online, so the classroom page opens with no context.
            DetectResultContainerActivity.startA(null, DetectResultContainerActivity.ResultPageType.CLASSROOM_FRAGMENT);
        }
    }

    /** Pushes and the websocket ask for the online status again after the server changed it. */
    public void onEventMainThread(GetOnlineStatusEvent event) {
        syncOnlineStatus();
    }

    /** The server's online status, read as SplashActivity reads it: 1 is online, anything else offline with a reminder. */
    private void syncOnlineStatus() {
        NetUtils.getInstance().post(CarAPI.SYNC_ONLINE_STATUS, null, nnid, new CommonCallback<SyncOnlineStatusModel>() {
            @Override
            public void onSuccess(SyncOnlineStatusModel model) {
                // Only code 1 with data changes anything. An error or any other code leaves the
                // stored flag and the button as they were.
                if (model != null && model.getCode() == 1 && model.getData() != null) {
                    boolean online = model.getData().getOnline() == 1;
                    SettingsPrefHelper.writeEnableOnline(online);
                    if (online) {
                        // Online clears the reminder. Offline with an empty reminder keeps the one
                        // already stored.
                        SettingsPrefHelper.writeOnlineRemind("");
                    } else if (!TextUtils.isEmpty(model.getData().getOnlineRemind())) {
                        SettingsPrefHelper.writeOnlineRemind(model.getData().getOnlineRemind());
                    }
                    showOnline(online);
                    // The same ListenModel that requestOnline posts, so subscribers react alike to
                    // both paths.
                    EventBus.getDefault().post(new ListenModel(online));
                }
            }

            @Override
            public void onError(int code, Exception e, String msg) {
            }
        });
    }

    /** Going online first asks whether a face check is due; the check's result goes online. */
    private void goOnline() {
        Map<String, String> params = new HashMap<>();
        params.put("sourceType", "1");
        // sourceType "1" is sent with the face-check query for the online switch.
        NetUtils.getInstance().post(CarAPI.FACE_DETECT_CHECK_URL, params, nnid, new CommonCallback<FaceCheckModel>(true, this) {
            @Override
            public void onSuccess(FaceCheckModel model) {
                // Only necessary == 1 shows the face-check dialog. Any other answer, including a
                // null model or a non-1 code, goes online directly.
                if (model != null && model.getCode() == 1 && model.getData() != null && model.getData().getNecessary() == 1) {
                    HlContainerDialog.create(HomeActivity.this).setDesc(model.getMsg())
                            .setType(HlContainerDialog.DialogType.TYPE_LISTEN_ORDER_CHECK_FACE).show();
                } else {
                    requestOnline(true);
                }
            }

            @Override
            public void onError(int code, Exception e, String msg) {
                // On a network or parse error the driver only sees the message and stays offline.
                ToastUtil.showShort(msg);
            }
        });
    }

    private void requestOnline(final boolean online) {
        Map<String, String> params = new HashMap<>();
        // The server takes "1" for online and "0" for offline.
        params.put("onlineFlag", online ? "1" : "0");
        NetUtils.getInstance().post(CarAPI.UPDATE_ONLINE_FLAG, params, nnid, new BaseCallback<BaseDataModel<Object>>() {
            @Override
            public void onSuccess(BaseDataModel<Object> response) {
                // The flag is written only after the server accepts the change, so a failed
                // request leaves the old state on screen.
                SettingsPrefHelper.writeEnableOnline(online);
                if (online) {
                    SettingsPrefHelper.writeOnlineRemind("");
                }
                showOnline(online);
                EventBus.getDefault().post(new ListenModel(online));
                // The core service is started again with the same action so it follows the new
                // state.
                IntentUtil.startCoreSerivce(CoreService.ACTION_ONLINE_STATE_CHANGED);
            }

            @Override
            public void onFail(BaseDataModel<Object> response) {
                // Code 2 means the driver must pass an exam first. That dialog offers it, while
                // other failures only show the server's message.
                if (response.getCode() == CODE_NEED_EXAM) {
                    HlContainerDialog.create(HomeActivity.this).setDesc(response.getMsg())
                            .setType(HlContainerDialog.DialogType.TYPE_LISTEN_ORDER_CHECK_EXAM).show();
                } else {
                    ToastUtil.showShort(response.getMsg());
                }
            }

            @Override
            public boolean needShowErrorMessage() {
                return true;
            }
        });
    }

    private void showOnline(boolean online) {
        // The label names what a tap will do: "go offline" while online. The selected state lets
        // the button's drawables show the current state.
        mOnlineBtn.setText(online ? R.string.home_go_offline : R.string.home_go_online);
        mOnlineBtn.setSelected(online);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the photo picker's successful result counts, and only the first path is used.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data != null && healthDialog != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("picker_result");
            if (paths != null && !paths.isEmpty()) {
                healthDialog.setIcon(paths.get(0));
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mDrawer.isDrawerOpen(Gravity.LEFT)) {
            mDrawer.closeDrawer(Gravity.LEFT);
        } else {
            // The task moves to the background instead of finishing, so the activity and what it
            // started keep running.
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Requests tagged with nnid are cancelled so their callbacks do not run against a
        // destroyed screen.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
