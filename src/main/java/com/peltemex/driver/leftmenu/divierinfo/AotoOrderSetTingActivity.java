/*
 * Shows the driver's automatic order-grabbing settings, lets the driver turn the feature on or
 * off, and opens AutoOrderEditActivity to edit them. onCreate binds the views and fills lookup
 * maps that turn server codes into display labels, then QueryAutoGrab fetches the settings. Its
 * callback caches the model, saves it as JSON through SettingsPrefHelper, renders each field and
 * sets the switch. Toggling the switch calls UpdateAutoGrabFlag, which sends the new flag and
 * posts the result on EventBus. An UpdateAutoGrabCommitModel event triggers a fresh query. The
 * initwitchButton flag keeps the callback's own switch changes from being sent back to the server.
 */
package com.peltemex.driver.leftmenu.divierinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.models.QueryAutoGrabModel;
import com.peltemex.driver.models.UpdateAutoGrabCommitModel;
import com.peltemex.driver.models.UserInfoModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.SortUtils;
import com.peltemex.driver.utils.StringUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.widget.switchbutton.SwitchButton;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class AotoOrderSetTingActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView weekSetting;
    private TextView timeSetting;
    private TextView placeSetting;
    private TextView unlimitedSetting;
    private TextView orderSetting;
    private TextView samedaySetting;
    private RelativeLayout switchAutoRl;
    private TextView combOrderSetting;
    private SwitchButton switchEnableAotoOrder;
    /**
     * Last successful query result. It stays null until the first response arrives, and onClick
     * relies on that to block editing before then.
     */
    private QueryAutoGrabModel queryAutoGrabModel;
    private ScrollView scrollView;
    /**
     * Each of these maps turns one setting's server code into the label shown on screen.
     * initOrderSetTingHashMap fills them and setInfo reads them.
     */
    private HashMap<String, String> orderSettingHashmap = new HashMap<>();
    private HashMap<String, String> unlimitedSettingHashmap = new HashMap<>();
    private HashMap<String, String> placeSettingHashMap = new HashMap<>();
    private HashMap<String, String> sameDaySettingHashMap = new HashMap<>();
    private HashMap<String, String> combOrderSettingHashMap = new HashMap<>();


    /**
     * Intent extra key under which the loaded query model is handed to AutoOrderEditActivity, both
     * from onClick and from the empty-settings redirect.
     */
    public static final String QueryAutoGrabModel = "QueryAutoGrabModel";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acitivity_aoto_order_setting);

        initView();
        // The maps must be filled before the query returns, because the success callback reads
        // them through setInfo.
        initOrderSetTingHashMap();
        QueryAutoGrab();

        // The listener is in place before the asynchronous response arrives, so the callback's own
        // setChecked calls must be masked by initwitchButton.
        switchEnableAotoOrder.setOnCheckedChangeListener(mCheckedChangeListener);

    }

    /**
     * 是否初始化设置switchbutton
     * 异步加载时序
     */
    private boolean initwitchButton = false;

    protected CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
            if (initwitchButton) {
                return;
            }

            // A user toggle sends 1 for on or 0 for off at once, and shows or hides the settings
            // list without waiting for the server reply.
            if (b) {
                UpdateAutoGrabFlag(1);
                scrollView.setVisibility(View.VISIBLE);


            } else {
                UpdateAutoGrabFlag(0);
                scrollView.setVisibility(View.GONE);

            }

        }

    };

    public void initView() {
        weekSetting = (TextView) findViewById(R.id.weekSetting);
        timeSetting = (TextView) findViewById(R.id.timeSetting);
        placeSetting = (TextView) findViewById(R.id.placeSetting);
        unlimitedSetting = (TextView) findViewById(R.id.unlimitedSetting);
        orderSetting = (TextView) findViewById(R.id.orderSetting);
        samedaySetting=(TextView)findViewById(R.id.order_auto_same_day_Setting);
        combOrderSetting = (TextView) findViewById(R.id.tv_comb_order);
        RelativeLayout autoGrabRl = (RelativeLayout) findViewById(R.id.autoGrabRl);
        switchEnableAotoOrder = (SwitchButton) findViewById(R.id.switchEnableAotoOrder);
        autoGrabRl.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.auto_grab_scrollview);
        switchAutoRl = (RelativeLayout) findViewById(R.id.switchAutoRl);
        // Registered here and unregistered in onDestroy; onEventMainThread needs this registration
        // to receive refresh events.
        EventBus.getDefault().register(this);




    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.autoGrabRl:
                // The editor needs the loaded model to prefill its fields. Before the first
                // response, a hint is written into the unlimitedSetting label instead.
                if (queryAutoGrabModel != null) {
                    Intent intent = new Intent(this, AutoOrderEditActivity.class);
                    intent.putExtra(QueryAutoGrabModel, queryAutoGrabModel);
                    startActivity(intent);
                } else {
                    unlimitedSetting.setText("初始数据加载完之后在编辑");
                }

                break;
            default:
                break;

        }
    }

    public void QueryAutoGrab() {
        HashMap<String, String> hashMap = new HashMap();
        // No parameters are sent. The request is tagged with nnid so onDestroy can cancel it.
        NetUtils.getInstance().post(CarAPI.QueryAutoGrab, hashMap, nnid, new CommonCallback<QueryAutoGrabModel>(true, this) {
            @Override
            public void onSuccess(QueryAutoGrabModel queryAutoGrabModel) {

                // The fresh model is published on EventBus, kept for onClick and stored as JSON
                // before anything is rendered.
                EventBus.getDefault().post(queryAutoGrabModel);
                AotoOrderSetTingActivity.this.queryAutoGrabModel = queryAutoGrabModel;
                SettingsPrefHelper.writeAutoOrderSet(new Gson().toJson(queryAutoGrabModel));
                //如果接口返回都是空或者没有就跳转编辑界面
                if (TextUtils.isEmpty(queryAutoGrabModel.getData().getGrab_weekly()) &&
                        TextUtils.isEmpty(queryAutoGrabModel.getData().getGrab_time()) &&
                        TextUtils.isEmpty(queryAutoGrabModel.getData().getGrab_address_km()) &&
                        TextUtils.isEmpty(queryAutoGrabModel.getData().getGrab_type()) &&
                        TextUtils.isEmpty(queryAutoGrabModel.getData().getGrab_order_type())&&
                        TextUtils.isEmpty(queryAutoGrabModel.getData().getGrab_group_order())&&
                        TextUtils.isEmpty(queryAutoGrabModel.getData().getToday_flag())
                         ) {

                    AotoOrderSetTingActivity.this.weekSetting.setText("未设置");
                    AotoOrderSetTingActivity.this.timeSetting.setText("未设置");
                    AotoOrderSetTingActivity.this.placeSetting.setText("未设置");
                    AotoOrderSetTingActivity.this.unlimitedSetting.setText("未设置");
                    AotoOrderSetTingActivity.this.orderSetting.setText("未设置");
                    AotoOrderSetTingActivity.this.samedaySetting.setText("未设置");

                    Intent intent = new Intent(AotoOrderSetTingActivity.this, AutoOrderEditActivity.class);
                    intent.putExtra(QueryAutoGrabModel, AotoOrderSetTingActivity.this.queryAutoGrabModel);
                    AotoOrderSetTingActivity.this.startActivity(intent);

                } else {
                    //加上条件if 判断是否是空,防止出现空指针异常
                    if (!TextUtils.isEmpty(queryAutoGrabModel.getData().getGrab_weekly())) {
                        String autoGrabWeekSettingStrs = queryAutoGrabModel.getData().getGrab_weekly();
                        String[] autoGrabWeekSettingArrays = getResources().getStringArray(R.array.autograbweeksetting);//取字符数组
                        StringBuffer sbWeekSettingStr = new StringBuffer();
                        // In the comma-list case, commas are stripped and each remaining character
                        // is read as one day number, then shifted to a zero-based index into the
                        // autograbweeksetting array. For example "1,3,5" becomes "135", giving
                        // indexes 0, 2 and 4, and those three array entries are joined with
                        // commas.
                        if (autoGrabWeekSettingStrs.contains(",")) {
                            autoGrabWeekSettingStrs = autoGrabWeekSettingStrs.replaceAll(",", "");
                            int[] ints = new int[autoGrabWeekSettingStrs.length()];
                            for (int i = 0; i < autoGrabWeekSettingStrs.length(); i++) {
                                char c = autoGrabWeekSettingStrs.charAt(i);
                                ints[i] = Integer.parseInt(String.valueOf(c)) - 1;
                            }
                            // The indexes go through SortUtils.insertSort before lookup. The last
                            // entry is appended without a trailing comma, so the text never ends
                            // in a comma.
                            int[] sortInts = SortUtils.insertSort(ints);
                            for (int i = 0; i < sortInts.length; i++) {
                                if (i == (sortInts.length - 1)) {
                                    sbWeekSettingStr.append(autoGrabWeekSettingArrays[sortInts[i]]);
                                } else {
                                    sbWeekSettingStr.append(autoGrabWeekSettingArrays[sortInts[i]] + ",");
                                }
                            }

                            AotoOrderSetTingActivity.this.weekSetting.setText(sbWeekSettingStr.toString());
                        } else {
                            // Without commas, only a one-character value is shown; for example "7"
                            // maps to array entry 6. A longer value leaves the label unchanged.
                            if (queryAutoGrabModel.getData().getGrab_weekly().length() == 1) {
                                AotoOrderSetTingActivity.this.weekSetting.setText(autoGrabWeekSettingArrays[Integer.parseInt(queryAutoGrabModel.getData().getGrab_weekly()) - 1]);

                            }

                        }

                    } else {
                        AotoOrderSetTingActivity.this.weekSetting.setText("未设置");
                    }

                    if (!TextUtils.isEmpty(queryAutoGrabModel.getData().getGrab_time())) {

                        // The raw time value is formatted for display by
                        // StringUtil.GabTimeSetting.
                        AotoOrderSetTingActivity.this.timeSetting.setText(StringUtil.GabTimeSetting(queryAutoGrabModel.getData().getGrab_time()));
                    } else {
                        AotoOrderSetTingActivity.this.timeSetting.setText("未设置");
                    }
                    // Each remaining field shows its mapped label, or "not set" when empty. A code
                    // that is not a key in its map gets null from the lookup.
                    if (!TextUtils.isEmpty(queryAutoGrabModel.getData().getGrab_address_km())) {
                        setInfo(placeSetting, placeSettingHashMap, queryAutoGrabModel.getData().getGrab_address_km());
                    } else {
                        AotoOrderSetTingActivity.this.placeSetting.setText("未设置");
                    }
                    if (!TextUtils.isEmpty(queryAutoGrabModel.getData().getGrab_order_type())) {
                        setInfo(orderSetting, orderSettingHashmap, queryAutoGrabModel.getData().getGrab_order_type());
                    } else {
                        AotoOrderSetTingActivity.this.orderSetting.setText("未设置");
                    }
                    if (!TextUtils.isEmpty(queryAutoGrabModel.getData().getGrab_type())) {
                        setInfo(unlimitedSetting, unlimitedSettingHashmap, queryAutoGrabModel.getData().getGrab_type());
                    } else {
                        AotoOrderSetTingActivity.this.unlimitedSetting.setText("未设置");
                    }
                    if(!TextUtils.isEmpty(queryAutoGrabModel.getData().getToday_flag())){
                        setInfo(samedaySetting,sameDaySettingHashMap,queryAutoGrabModel.getData().getToday_flag());
                    }else {
                        AotoOrderSetTingActivity.this.samedaySetting.setText("未设置");
                    }
                    if (!TextUtils.isEmpty(queryAutoGrabModel.getData().getGrab_group_order())) {
                        setInfo(combOrderSetting, combOrderSettingHashMap, queryAutoGrabModel.getData().getGrab_group_order());
                    } else {
                        // When the group-order field is empty, this label falls back to the accept
                        // text rather than "not set".
                        AotoOrderSetTingActivity.this.combOrderSetting.setText("接受");
                    }

                }

                // Runs after either branch above. The switch is set with initwitchButton raised so
                // the listener ignores the change. A value of 0 turns the switch off and hides the
                // settings list, 1 turns it on and shows the list, and any other number leaves the
                // views as they were.
                if (!TextUtils.isEmpty(queryAutoGrabModel.getData().getAutoGrab())) {

                    initwitchButton = true;

                    switch (Integer.parseInt(queryAutoGrabModel.getData().getAutoGrab())) {
                        case 0:
                            switchEnableAotoOrder.setChecked(false);
                            switchAutoRl.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.GONE);
                            break;
                        case 1:
                            switchEnableAotoOrder.setChecked(true);
                            switchAutoRl.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;

                    }
                    initwitchButton = false;

                }


            }

            @Override
            public void onError(int error, Exception e, String errorInfo) {

                // On failure only the server's message is toasted; the labels keep whatever they
                // showed before.
                ToastUtil.showShort(errorInfo);


            }
        });


    }

    /**
     * 初始化数据
     */
    public void initOrderSetTingHashMap() {
        // Keys must match the codes the server returns for each field; for example a
        // grab_address_km of "8" shows the 8 km label.
        orderSettingHashmap.put("round_trip_only", "只往返推荐订单");
        orderSettingHashmap.put("cmn_location", "只常驻地范围订单");
        orderSettingHashmap.put("all", "往返推荐和常驻地单都抢");

        placeSettingHashMap.put("5", "常驻地直线范围5KM");
        placeSettingHashMap.put("8", "常驻地直线8KM");
        placeSettingHashMap.put("12", "常驻地直线范围12KM");

        unlimitedSettingHashmap.put("all", "不限");
        unlimitedSettingHashmap.put("air_only", "仅机场");
        unlimitedSettingHashmap.put("train_only", "仅高铁");

        sameDaySettingHashMap.put("1","抢当天");
        sameDaySettingHashMap.put("0","不抢当天");

        combOrderSettingHashMap.put("1", "接受(默认)");
        combOrderSettingHashMap.put("0", "不接受");

    }

    /**
     * Writes the label stored under orderSetStr straight into tv, with no fallback text for codes
     * that are not keys in the map.
     */
    public void setInfo(TextView tv, HashMap<String, String> setInfoHashMap, String orderSetStr) {
        tv.setText(setInfoHashMap.get(orderSetStr));

    }

    /**
     * 自动抢单的开关标示
     */
    public void UpdateAutoGrabFlag(final int update) {
        // The flag is sent as the string "1" or "0" under the key autoGrab.
        Map<String, String> map = new HashMap<>();
        map.put("autoGrab", String.valueOf(update));
        NetUtils.getInstance().post(CarAPI.UpdateAutoGrabFlag, map, nnid, new CommonCallback<UpdateAutoGrabCommitModel>(true, this) {
            @Override
            public void onSuccess(UpdateAutoGrabCommitModel updateAutoGrabCommitModel) {
                // On success, the new flag is written into the application's cached UserInfoModel
                // and broadcast as an UpdateAutoGrabModel whose code carries the same 0 or 1.
                UpdateAutoGrabModel updateAutoGrabModel = new UpdateAutoGrabModel();
                updateAutoGrabModel.setCode(update);
                UserInfoModel userInfoModel = HLApplication.getInstance().getUserInfoModel();
                userInfoModel.setAutoGrab(update);
                HLApplication.getInstance().setUserInfoModel(userInfoModel);
                EventBus.getDefault().post(updateAutoGrabModel);

            }

            @Override
            public void onError(int error, Exception e, String errorInfo) {

                ToastUtil.showShort(errorInfo);

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消Eventbus  停止网络请求,防止内存泄漏。
        EventBus.getDefault().unregister(this);
        // Pairs with the register call in initView. Cancelling by nnid covers requests from both
        // QueryAutoGrab and UpdateAutoGrabFlag.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

    //更新数据
    public void onEventMainThread(UpdateAutoGrabCommitModel updateAutoGrabCommitModel) {
        // EventBus calls this on the main thread whenever an UpdateAutoGrabCommitModel is posted,
        // and it reloads the whole screen from the server.
        QueryAutoGrab();

    }


}
