/*
 * Drives the driver's automatic order-taking settings screen: it fetches the current values from
 * the server, shows them as switches, and posts every switch back as one JSON object when the
 * driver saves. Each switch has a flag that the shared listener flips on every user toggle, and
 * changed() ORs these flags to decide whether the submit button is enabled and whether saving does
 * anything. Saving runs through requestUpdateSettings from either the submit button or the
 * title-bar button. On success it writes some values to local preferences, clears the flags,
 * updates the cached car grades and posts a state-change event on EventBus. Subclasses can supply
 * allowed car ids through getAllowCarIds and take over switch events through callCheckedChanged.
 */
package com.peltemex.driver.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.leftmenu.divierinfo.AotoOrderSetTingActivity;
import com.peltemex.driver.models.BaseDataModel;
import com.peltemex.driver.models.CarGrade;
import com.peltemex.driver.models.UserInfoModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.BaseCallback;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.event.StateChangeBaseEvent;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.NumberUtil;
import com.peltemex.driver.utils.ParamMap;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.WeakHandler;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.peltemex.driver.views.widget.switchbutton.SwitchButton;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*******************************************************************************
 * @description 自动抢单
 *******************************************************************************/
public class GrabOrderSettingsFragment extends AbsLoadDialogStateFragment {

    protected SwitchButton switchEnableAirportOrderSet;
    protected SwitchButton switchEnableTrainOrderSet;
    protected SwitchButton switchEnableCarPoolOrderSet;
    protected SwitchButton switchEnableCombOrderSet;
    protected SwitchButton switchAllowLowOrder;
    private SwitchButton switchAutoRoute;
    private SwitchButton switchEnableInWorkTime;
    private SwitchButton switchWechat;
    private SwitchButton switchSms;
    private LinearLayout curPointsRLayout;
    private LinearLayout carLinlayount;
    private ZLoadingDialog loadingDialog;
    private WeakHandler mWeakHandler;
    /**
     * Each of these flags means "differs from the loaded value", not "was touched": the listener
     * flips it on every toggle, so turning a switch off and back on leaves it false again.
     */
    private boolean mSwitchAutoRouteChanged = false;
    private boolean mSwitchEnableNewOrderChanged = false;
    private boolean mSwitchEnableInWorkTimeChanged = false;
    private boolean mSwitchAllowLowOrderChanged = false;

    private boolean mSwitchEnableAirportOrderSetChanged = false;
    private boolean mSwitchEnableTrainOrderSetChanged = false;

    private boolean mSwitchAutoGrabServiceOrder = false;
    private boolean mSwitchAutoGrabNightOrder = false;
    private boolean mSwitchCarPoolOrderChanged = false;
    private boolean mSwitchCombOrderChanged = false;
    private boolean mSwitchAutoGrabTimeOrder = false;

    private boolean mSwitchWechatChanged = false;
    private boolean mSwitchSmsChanged = false;

    /**
     * One listener is shared by all nine switches; it matches the switch by reference to pick
     * which flag to flip.
     */
    protected CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // If a subclass hook returns true, it consumes the event: no flag flips and the submit
            // button state is not recomputed.
            if (callCheckedChanged(buttonView, isChecked)) {
                return;
            }
            if (switchAutoRoute == buttonView) {
                mSwitchAutoRouteChanged = !mSwitchAutoRouteChanged;
            } else if (switchEnableInWorkTime == buttonView) {
                mSwitchEnableInWorkTimeChanged = !mSwitchEnableInWorkTimeChanged;
            } else if (switchAllowLowOrder == buttonView) {
                mSwitchAllowLowOrderChanged = !mSwitchAllowLowOrderChanged;
            } else if (switchEnableAirportOrderSet == buttonView) {
                mSwitchEnableAirportOrderSetChanged = !mSwitchEnableAirportOrderSetChanged;
            } else if (switchEnableTrainOrderSet == buttonView) {
                mSwitchEnableTrainOrderSetChanged = !mSwitchEnableTrainOrderSetChanged;
            } else if (switchEnableCarPoolOrderSet == buttonView) {
                mSwitchCarPoolOrderChanged = !mSwitchCarPoolOrderChanged;
            } else if (switchEnableCombOrderSet == buttonView) {
                mSwitchCombOrderChanged = !mSwitchCombOrderChanged;
            } else if (switchWechat == buttonView) {
                mSwitchWechatChanged = !mSwitchWechatChanged;
            } else if (switchSms == buttonView) {
                mSwitchSmsChanged = !mSwitchSmsChanged;
            }

            // getView() is null before the view is created and after it is destroyed, so a toggle
            // fired then only updates the flag.
            View view = getView();
            if (view != null) {
                View v = view.findViewById(R.id.btn_submit);
                if (v != null) {
                    // The submit button is enabled only while at least one flag is set, or a
                    // subclass supplies car ids.
                    v.setEnabled(changed());
                }
            }
        }
    };

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.grab_order_settings, container, false);
    }

    @Override
    protected void findViews(View view) {
        curPointsRLayout = (LinearLayout) view.findViewById(R.id.curPointsRLayout);
        carLinlayount = (LinearLayout) view.findViewById(R.id.car_info);
        switchAutoRoute = (SwitchButton) view.findViewById(R.id.switchAutoRoute);
        switchEnableInWorkTime = (SwitchButton) view.findViewById(R.id.switchEnableInWorkTime);
        switchAllowLowOrder = (SwitchButton) view.findViewById(R.id.switchAllowLowOrder);
        switchEnableAirportOrderSet = (SwitchButton) view.findViewById(R.id.switchEnableAirportOrderSet);
        switchEnableTrainOrderSet = (SwitchButton) view.findViewById(R.id.switchEnableTrainOrderSet);
        switchEnableCarPoolOrderSet = (SwitchButton) view.findViewById(R.id.switchEnableCarPoolling);
        switchEnableCombOrderSet = (SwitchButton) view.findViewById(R.id.switchEnableCombOrderSet);
        switchWechat = (SwitchButton) view.findViewById(R.id.switchWechatSet);
        switchSms = (SwitchButton) view.findViewById(R.id.switchSmsSet);
        RelativeLayout RLayout = (RelativeLayout) view.findViewById(R.id.auto_grab_rl);
        // Tapping the auto-grab row opens a separate settings screen through onClick.
        RLayout.setOnClickListener(this);
        loadingDialog = new ZLoadingDialog(getActivity(), "加载数据中");
        loadingDialog.setNewMsg();
        // Touching outside the loading dialog does not close it, so the switches cannot be used
        // half-filled while the fetch is running.
        loadingDialog.setCanceledOnTouchOutside(false);
        // The fetch starts as soon as the views are found, so the switches are filled
        // asynchronously after the screen appears.
        readSettings();
    }

    protected void readSettings() {
        ParamMap paramMap = new ParamMap();
        loadingDialog.show();
        // The GET has no parameters and is tagged with nnid, so onDestroy can cancel it through
        // OkHttpUtils.cancelTag.
        NetUtils.getInstance().get(CarAPI.QUERYD_RIVER_FEN, paramMap.get(), nnid, new BaseCallback<BaseDataModel<UserInfoModel>>() {
            @Override
            public void onSuccess(BaseDataModel<UserInfoModel> response) {
                UserInfoModel infoModel = response.getData();
                // The dialog is dismissed even when the response has no data, but the switches are
                // then left at their layout defaults.
                loadingDialog.dismiss();
                if(null != infoModel && !isDetached()) {
                    curPointsRLayout.setVisibility(View.VISIBLE);
                    // Auto-route is not part of the server record; it is read only from local
                    // preferences.
                    switchAutoRoute.setChecked(SettingsPrefHelper.readEnableAutoRoute());
                    // Four switches show the negation of their server field (pushWeekday,
                    // airportOrderSet, trainOrderSet, groupOrderSet). The other four show the
                    // field directly, and requestUpdateSettings applies the same inversions when
                    // sending.
                    switchEnableInWorkTime.setChecked(!NumberUtil.int2Bool(infoModel.getPushWeekday()));
                    //机场开关
                    switchEnableAirportOrderSet.setChecked(!NumberUtil.int2Bool(infoModel.getAirportOrderSet()));
                    //火车站开关
                    switchEnableTrainOrderSet.setChecked(!NumberUtil.int2Bool(infoModel.getTrainOrderSet()));
                    //允许接低档类型订单开关
                    switchAllowLowOrder.setChecked(NumberUtil.int2Bool(infoModel.getAllowLowerOrder()));
                    // The low-grade switch can be changed only when the driver's model reports
                    // more than one car grade.
                    switchAllowLowOrder.setEnabled(infoModel.hasManyGrades());
                    switchEnableCarPoolOrderSet.setChecked(NumberUtil.int2Bool(infoModel.getAutoCarPool()));
                    //拼车开关
                    switchEnableCombOrderSet.setChecked(!NumberUtil.int2Bool(infoModel.getGroupOrderSet()));
                    //微信
                    switchWechat.setChecked(NumberUtil.int2Bool(infoModel.getWechatSet()));
                    //短信
                    switchSms.setChecked(NumberUtil.int2Bool(infoModel.getSmsSet()));
                    // Loading server values is not a user edit.
                    mSwitchAutoRouteChanged = false;
                    // setChecked can fire the listener and flip flags, so without this reset any
                    // loaded value that differs from the layout default would enable the submit
                    // button.
                    mSwitchEnableInWorkTimeChanged = false;
                    mSwitchAllowLowOrderChanged = false;
                    mSwitchEnableAirportOrderSetChanged = false;
                    mSwitchEnableTrainOrderSetChanged = false;
                    mSwitchCarPoolOrderChanged = false;
                    mSwitchCombOrderChanged = false;
                    mSwitchWechatChanged = false;
                    mSwitchSmsChanged = false;
                }
            }

            @Override
            public void onFail(BaseDataModel<UserInfoModel> response) {
                // isAdded() guards against touching the dialog and layout after the fragment has
                // left its activity.
                if (isAdded()) {
                    loadingDialog.dismiss();
                    curPointsRLayout.setVisibility(View.GONE);
                }
            }
        });
        // carpoolType comes from the cached application user model, not from this response, and
        // runs right away without waiting for the request. Type 0 shows the car section, 1 hides
        // it, and any other value leaves the layout's visibility.
        int carpoolType = HLApplication.getInstance().getUserInfoModel().getCarpoolType();
        switch (carpoolType){
            case 0://专车
                carLinlayount.setVisibility(View.VISIBLE);
                break;
            case 1://众包车
                carLinlayount.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void registerListens() {
        // The listener is attached here rather than in findViews. If the fetch completes after
        // this, its setChecked calls still toggle flags, and the reset in onSuccess undoes that.
        switchAutoRoute.setOnCheckedChangeListener(mCheckedChangeListener);
        switchEnableInWorkTime.setOnCheckedChangeListener(mCheckedChangeListener);
        switchAllowLowOrder.setOnCheckedChangeListener(mCheckedChangeListener);
        switchEnableAirportOrderSet.setOnCheckedChangeListener(mCheckedChangeListener);
        switchEnableTrainOrderSet.setOnCheckedChangeListener(mCheckedChangeListener);
        switchEnableCarPoolOrderSet.setOnCheckedChangeListener(mCheckedChangeListener);
        switchEnableCombOrderSet.setOnCheckedChangeListener(mCheckedChangeListener);
        switchWechat.setOnCheckedChangeListener(mCheckedChangeListener); //微信
        switchSms.setOnCheckedChangeListener(mCheckedChangeListener); //短信
        registerListener(R.id.btn_submit);
        // The right title-bar button is a second save entry point, handled by onRightViewClick.
        enableRight(true, getActivity().getString(R.string.save));
    }

    @Override
    public void onClick(View v) {
        // Only the auto-grab row and the submit button are handled; other clicks do nothing.
        switch (v.getId()) {
            case R.id.auto_grab_rl:
                Intent viewInt = new Intent(getActivity(), AotoOrderSetTingActivity.class);
                startActivity(viewInt);
                break;
            case R.id.btn_submit:
                requestUpdateSettings();
                break;
        }
    }

    @Override
    public boolean onRightViewClick() {
        requestUpdateSettings();
        // Returning true marks the title-bar click as handled.
        return true;
    }

    /**
     * Any set flag or any non-empty car-id string makes this true. A subclass that always returns
     * ids therefore keeps saving enabled even with no switch flipped.
     */
    private boolean changed() {
        return mSwitchAutoRouteChanged || mSwitchEnableInWorkTimeChanged
                || mSwitchEnableNewOrderChanged || mSwitchAllowLowOrderChanged || mSwitchEnableAirportOrderSetChanged
                || mSwitchEnableTrainOrderSetChanged || mSwitchCombOrderChanged
                || mSwitchAutoGrabServiceOrder || mSwitchAutoGrabNightOrder
                || mSwitchAutoGrabTimeOrder || mSwitchCarPoolOrderChanged || mSwitchWechatChanged || mSwitchSmsChanged
                || !TextUtils.isEmpty(getAllowCarIds());
    }

    /**
     * The base version returns null, so here permitDownType is never sent and
     * updateAllowLowLeverState does nothing.
     */
    protected String getAllowCarIds() {
        return null;
    }

    protected void requestUpdateSettings() {
        // A save with nothing changed only shows a toast and sends no request.
        if (!changed()) {
            ToastUtil.showShort(R.string.did_not_modify_anyone);
            return;
        }
        if (null == mWeakHandler) {
            // The handler is created lazily on the first real save and reused after that.
            mWeakHandler = new WeakHandler();
        }
        // Removing pending callbacks means that if several saves are queued before the handler
        // runs, only the last one builds and sends a request.
        mWeakHandler.removeCallbacksAndMessages(null);
        mWeakHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                // The inversion mirrors readSettings: a checked in-work-time switch is sent as
                // bool2Int(false), and an unchecked one as bool2Int(true).
                jsonObject.put("pushWeekday", NumberUtil.bool2Int(!switchEnableInWorkTime.isChecked()));
                //允许接低档类型订单开关
                jsonObject.put("allowLowerOrder", NumberUtil.bool2Int(switchAllowLowOrder.isChecked()));
                jsonObject.put("airportOrderSet", NumberUtil.bool2Int(!switchEnableAirportOrderSet.isChecked()));
                jsonObject.put("trainOrderSet", NumberUtil.bool2Int(!switchEnableTrainOrderSet.isChecked()));
                jsonObject.put("autoCarPool", NumberUtil.bool2Int(switchEnableCarPoolOrderSet.isChecked()));
                jsonObject.put("groupOrderSet", NumberUtil.bool2Int(!switchEnableCombOrderSet.isChecked()));
                LogUtil.d("GrabOrderSettingsFragment", "getAllowCarIds() = "+ getAllowCarIds());
                // Allowed car ids are attached only when lower-grade orders are allowed and a
                // subclass supplies a non-empty id string.
                if (switchAllowLowOrder.isChecked()) {
                    if (!TextUtils.isEmpty(getAllowCarIds())) {
                        jsonObject.put("permitDownType", getAllowCarIds());
                    }
                }
                // The WeChat and SMS values are sent to the server but, unlike the other switches,
                // are not written to local preferences on success.
                jsonObject.put("wechatSet", NumberUtil.bool2Int(switchWechat.isChecked())); //微信
                jsonObject.put("smsSet", NumberUtil.bool2Int(switchSms.isChecked())); //短信



                // The whole JSON object travels as a single string in the form field "update".
                Map<String, String> requestParamMap = new HashMap<>();
                requestParamMap.put("update", jsonObject.toJSONString());
                NetUtils.getInstance().post(CarAPI.UPDATE_DRIVER_SETTINGS, requestParamMap,
                        nnid, new CommonCallback<CommonBean>(true, getActivity()){
                            @Override
                            public void onSuccess(CommonBean commonBean) {
                                // Preferences store each switch's checked state exactly as shown,
                                // without the inversion used for the server fields.
                                SettingsPrefHelper.writeEnableAutoRoute(switchAutoRoute.isChecked());
                                SettingsPrefHelper.writeEnableInWorkTime(switchEnableInWorkTime.isChecked());
                                //允许接低档类型订单开关
                                SettingsPrefHelper.writeAllowLowOrder(switchAllowLowOrder.isChecked());
                                SettingsPrefHelper.writeAirportOrderSet(switchEnableAirportOrderSet.isChecked());
                                SettingsPrefHelper.writeTrainOrderSet(switchEnableTrainOrderSet.isChecked());
                                //自动拼车开关
                                SettingsPrefHelper.writeCarPoolOrderSet(switchEnableCarPoolOrderSet.isChecked());

                                //拼车开关
                                SettingsPrefHelper.writeCombOrderSet(switchEnableCombOrderSet.isChecked());

                                // Every flag is cleared, but the submit button's enabled state is
                                // not recomputed here; it updates on the next toggle.
                                mSwitchAutoRouteChanged = false;
                                mSwitchEnableInWorkTimeChanged = false;
                                mSwitchEnableNewOrderChanged = false;
                                mSwitchAllowLowOrderChanged = false;
                                mSwitchEnableAirportOrderSetChanged = false;
                                mSwitchEnableTrainOrderSetChanged = false;
                                mSwitchCarPoolOrderChanged = false;
                                mSwitchAutoGrabServiceOrder = false;
                                mSwitchAutoGrabNightOrder = false;
                                mSwitchAutoGrabTimeOrder = false;
                                mSwitchCombOrderChanged = false;
                                mSwitchWechatChanged = false;
                                mSwitchSmsChanged = false;
                                ToastUtil.showShort(R.string.save_success);
                                // The cached car grades are refreshed only after the server
                                // accepts the save.
                                updateAllowLowLeverState();
                                // Other screens receive TYPE_AUTO_GRAB_CHANGE through the default
                                // EventBus.
                                EventBus.getDefault().post(new StateChangeBaseEvent(StateChangeBaseEvent.TYPE_AUTO_GRAB_CHANGE));
                            }

                            @Override
                            public void onError(int code, Exception e, String info) {
                                // The server's info text is shown as-is, and the flags stay set so
                                // the driver can retry.
                                ToastUtil.showShort(info);
                            }
                        });
            }
        });

    }

    /**
     * Marks each cached car grade on (1) if its number appears in the comma-separated id list,
     * otherwise off (0). Example: with ids "2,3" and grades 1, 2, 3, grade 1 never matches and
     * ends at 0. Grade 2 matches the first value and ends at 1. Grade 3 is set to 0 on "2", then
     * to 1 on "3".
     */
    private void updateAllowLowLeverState() {
        if (!TextUtils.isEmpty(getAllowCarIds())) {
            String[] values = getAllowCarIds().split(",");
            LogUtil.d("AbstractFragment", "values = " + Arrays.toString(values));
            UserInfoModel userInfoModel = HLApplication.getInstance().getUserInfoModel();
            if (null != userInfoModel && userInfoModel.hasManyGrades()) {
                List<CarGrade> carGradeList = userInfoModel.getCarGrades();
                for (CarGrade model : carGradeList) {
                    for (String value : values) {
                        // break stops at the first match, so a later non-matching value cannot
                        // reset the grade to 0.
                        if (model.getCarGrade() == NumberUtil.parseInt(value)) {
                            model.setOn(1);
                            break;
                        }
                            model.setOn(0);

                    }
                }
                // The changed model is stored back on the application so later reads see the new
                // grade states.
                HLApplication.getInstance().setUserInfoModel(userInfoModel);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops in-flight requests from this fragment, so their callbacks do not
        // work on destroyed views.
        OkHttpUtils.getInstance().cancelTag(nnid);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Subclass hook run before the flag logic; returning true skips it for that event.
     */
    protected boolean callCheckedChanged(CompoundButton buttonView, boolean checked) {
        return false;
    }
}
