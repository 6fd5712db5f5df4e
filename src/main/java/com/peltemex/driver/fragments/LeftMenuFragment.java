/*
 * Drives the driver's slide-out left menu: it fills a header with avatar, name, car, rating and
 * ride-hailing credential state, and routes taps on menu rows to the matching screens. findViews
 * binds every view and paints what the cached UserInfoModel already holds. It then starts three
 * requests (driver score data, client config, punch flags) whose callbacks reveal, hide or restyle
 * rows. Several values pass through shared preferences: initDrverinfo saves the GPS bind status
 * that the GPS row reads on tap, and the comment score that its failure path falls back to. While
 * attached, EventBus events refresh the settlement badge, credential header and avatar, and count
 * down the course badge.
 */
package com.peltemex.driver.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.DetectResultContainerActivity;
import com.peltemex.driver.acitivities.DisfferenceCarPool;
import com.peltemex.driver.acitivities.DriverScoreActivity;
import com.peltemex.driver.acitivities.HolidayActivity;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.acitivities.MoreActivity;
import com.peltemex.driver.acitivities.PunchMainActivity;
import com.peltemex.driver.acitivities.SetAddressActivity;
import com.peltemex.driver.leftmenu.HUolicarWithdrawals.DriverWithdrawalsActivity;
import com.peltemex.driver.leftmenu.bugwater.PurchaseWaterRecordActivity;
import com.peltemex.driver.leftmenu.customerservicecenter.CustomerServiceCenterActivity;
import com.peltemex.driver.models.BaseDataModel;
import com.peltemex.driver.models.ClockConfig;
import com.peltemex.driver.models.HlEventMsg;
import com.peltemex.driver.models.NetWorkCarDriverInfo;
import com.peltemex.driver.models.QueryDriverFen;
import com.peltemex.driver.models.ReportConfig;
import com.peltemex.driver.models.ServerControlmModel;
import com.peltemex.driver.models.UpdateDriverZfbModel;
import com.peltemex.driver.models.UserInfoModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.BaseCallback;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.permission.PermissionManager;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ParamMap;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.dialog.HealthCommitedDialog;
import com.peltemex.driver.views.dialog.HealthDialog;
import com.peltemex.driver.views.widget.ImageViewSquare;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * Fulfils DisfferenceCarPool through showView, which shows or hides the earning and rating rows by
 * carpool type.
 */
public class LeftMenuFragment extends AbstractFragment implements DisfferenceCarPool {

    private ImageViewSquare circleImageView;
    private RatingBar ratingbar;
    private TextView txtName, circle_txt;
    private TextView txtCarNo;
    private RelativeLayout RatingInfoLayout;
    private TextView txtPreferentialVolume;
    /**
     * Its checked state is restored from saved settings, but a click opens the customer service
     * center and passes mCourseCount along.
     */
    private CompoundButton cbOnLineState;
    private TextView txtDetailedAccount;//账单明细
    private TextView txtMyLocation;
    /**
     * Its label follows its checked state, vibrate title when checked and sound title otherwise,
     * and each change is saved through SettingsPrefHelper.writeEnableSound.
     */
    private CompoundButton cbVibrate;
    private TextView txtTravelTncome, tv_zfb_bind;

    /**
     * Badge for mCourseCount; it is visible only while the count is above zero.
     */
    private TextView mCourseCountTv;
    /**
     * Set from the server by initDrverinfo, lowered by one on each course-status event, and sent
     * to the customer service center on a cbOnLineState click.
     */
    private int mCourseCount;
    // Binding to Gps.
    private TextView mGpsBtn;
    /**
     * Visible only when the client config returns open_bind_gps equal to 1; any other value hides
     * it.
     */
    private View mGpsLineView;
    private ImageView iv_zfb;  // 结算账户
    private TextView leftMenuNetworkCredTv;  // 网约车认证.
    /**
     * Made visible only when the punch query returns a clock button flag of 1; nothing in this
     * class hides it again.
     */
    private TextView punch;//打卡
    private View punchLine;
    /**
     * Shown by the punch query's report flag; a tap queries the health report and opens one of two
     * dialogs.
     */
    private TextView health;//健康上报
    private View healthLine;
    /**
     * Made visible only when the driver query returns protectOrderFlag 1.
     */
    private TextView holiday;//假期
    private View holidayLine;
    /**
     * Set once InitPeltemexCarNumber has run, so it runs at most once per fragment instance.
     */
    private boolean writeNumber;

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the inflated view is returned to the fragment machinery
        // rather than added to the container here.
        return inflater.inflate(R.layout.left_menu, container, false);
    }

    @Override
    protected void findViews(View contextView) {
        // mGpsLineView, mGpsBtn.
        mGpsLineView = contextView.findViewById(R.id.gpsManageLineView);
        mGpsBtn = (TextView) contextView.findViewById(R.id.gpsManageBtn);
        punch = contextView.findViewById(R.id.punch);
        punchLine = contextView.findViewById(R.id.punch_line);
        mCourseCountTv = contextView.findViewById(R.id.course_count_tv);
        // Read once from the application; when it is null the header keeps its layout defaults and
        // showView does nothing.
        UserInfoModel userInfoModel = HLApplication.getInstance().getUserInfoModel();
        circleImageView = (ImageViewSquare) contextView.findViewById(R.id.imgView);
        leftMenuNetworkCredTv = (TextView) contextView.findViewById(R.id.leftMenuNetworkCredTv);
        txtName = (TextView) contextView.findViewById(R.id.txtName);
        circle_txt = (TextView) contextView.findViewById(R.id.circle_txt);
        txtCarNo = (TextView) contextView.findViewById(R.id.txtCarNo);
        ratingbar = (RatingBar) contextView.findViewById(R.id.ratingbar);
        RatingInfoLayout = (RelativeLayout) contextView.findViewById(R.id.RatingInfoLayout);
        txtPreferentialVolume = (TextView) contextView.findViewById(R.id.txtPreferentialVolume);
        txtDetailedAccount = (TextView) contextView.findViewById(R.id.txtDetailedAccount);
        txtMyLocation = (TextView) contextView.findViewById(R.id.txtMyLocation);
        txtTravelTncome = (TextView) contextView.findViewById(R.id.txtTravelTncome);
        tv_zfb_bind = (TextView) contextView.findViewById(R.id.tv_zfb_bind);
        iv_zfb = (ImageView) contextView.findViewById(R.id.iv_zfb);
        cbVibrate = (CompoundButton) contextView.findViewById(R.id.cbVibrate);
        cbOnLineState = (CompoundButton) contextView.findViewById(R.id.cbOnLineState);
        // Restores both toggles from saved settings; the vibrate label is then derived from the
        // restored state, since its change listener is only attached in registerListens.
        cbVibrate.setChecked(SettingsPrefHelper.readEnableSound());
        cbOnLineState.setChecked(SettingsPrefHelper.readEnableOnline());

        cbVibrate.setText(cbVibrate.isChecked() ? R.string.vibrate_title : R.string.sound_title);
        holiday = contextView.findViewById(R.id.txthol);
        holidayLine = contextView.findViewById(R.id.linehol);

        health = contextView.findViewById(R.id.health);
        healthLine = contextView.findViewById(R.id.health_line);
        // Health is wired to this fragment directly, while the other rows go through
        // registerListens; both paths end in onClick, which dispatches on the view id.
        health.setOnClickListener(this);

        // The header is filled only when the app reports a login and a cached model exists.
        if ((HLApplication.getInstance().loggedIn()) && null != userInfoModel) {
            // Avatar status 1 loads the image at full opacity with no caption; 2 loads it dimmed
            // to 0.6 with a review caption; 0 loads it when a path is set, else shows the
            // placeholder with an upload caption. Any other status leaves the image as the layout
            // set it.
            if (userInfoModel.getAvatarStatus() == 1) {
                circle_txt.setVisibility(View.GONE);
                circleImageView.setAlpha(1f);
                Glide.with(getActivity())
                        .load(CarAPI.DriverAvatarURL(userInfoModel.getAvatar()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(circleImageView);
            } else if (userInfoModel.getAvatarStatus() == 2) {

                circle_txt.setVisibility(View.VISIBLE);
                circle_txt.setText("审核中");
                circleImageView.setAlpha(0.6f);
                Glide.with(getActivity())
                        .load(CarAPI.DriverAvatarURL(userInfoModel.getAvatar()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(circleImageView);
            } else if (userInfoModel.getAvatarStatus() == 0) {
                if (!TextUtils.isEmpty(userInfoModel.getAvatar())) {
                    circleImageView.setAlpha(1f);
                    String avatorUrl = CarAPI.DriverAvatarURL(userInfoModel.getAvatar());
                    Glide.with(getActivity()).load(avatorUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(circleImageView);
                } else {
                    circleImageView.setAlpha(0.6f);
                    circle_txt.setVisibility(View.VISIBLE);
                    circle_txt.setText("上传\n头像");
                    circleImageView.setImageResource(R.drawable.icon_leftmenu_circle_driver_head);
                }
            }
            txtName.setText(userInfoModel.getName());
            // Formats car number and car name together through the car_no_name string resource.
            txtCarNo.setText(Util.formateWithResId(HLApplication.getInstance(), R.string.car_no_name, userInfoModel.getNumber(), userInfoModel.getCarName()));
        }
        // Runs only after every view is bound, because showView and the request callbacks below
        // write straight into these fields.
        showView(userInfoModel);
        initDrverinfo();
        loadServerConfig();
        updateZfbBindShow();
        updatePunch();
    }

    /**
     * 加载服务端控制某些信息的字段
     */
    public void loadServerConfig() {
        // Posts with no parameters; the callback acts only when both the model and its data are
        // present, and onError leaves every row as it was.
        NetUtils.getInstance().post(CarAPI.ClienConfig, null, null, new CommonCallback<ServerControlmModel>() {
            @Override
            public void onSuccess(ServerControlmModel controlmodel) {
                // Both the GPS row and the payment views are decided here from one response, so a
                // missing data block leaves both untouched.
                if (controlmodel != null && controlmodel.getData() != null) {
                    LogUtil.d(" open_bind_gps : " + controlmodel.getData().open_bind_gps);
                    // The GPS button sits inside the GPS line view, so it follows the line view.
                    if (1 == controlmodel.getData().open_bind_gps) {
                        mGpsLineView.setVisibility(View.VISIBLE);
                    } else {
                        mGpsLineView.setVisibility(View.GONE);
                    }
                    // 支付宝绑定是否显示 交给服务器控制.
                    SettingsPrefHelper.setBindZfbEnable(controlmodel.getData().payment_bind_open);
                    // The payment views are shown only when the server flag is on.
                    int zfbVisibility = controlmodel.getData().payment_bind_open ? View.VISIBLE : View.GONE;
                    // The text badge and its icon share one visibility so they never appear apart.
                    tv_zfb_bind.setVisibility(zfbVisibility);
                    iv_zfb.setVisibility(zfbVisibility);
                }
            }

            @Override
            public void onError(int errorCode, Exception e, String message) {
            }
        });
    }

    @Override
    protected void registerListens() {
        // onClick has a branch for each id and view registered here; adding a row means adding
        // both the registration and a branch.
        registerListener(R.id.RatingInfoLayout);
        registerListener(R.id.txtToSettledOrder);
        registerListener(R.id.txtTravelTncome);
        registerListener(R.id.txtPreferentialVolume);
        registerListener(R.id.txtSettings);
        registerListener(R.id.driverInfoLayout);
        registerListener(txtMyLocation);
        registerListener(R.id.testMustRead);
        registerListener(R.id.txtDetailedAccount);
        registerListener(R.id.txt_carpool_withdrawals);
        registerListener(R.id.buyWaterRecord);
        registerListener(punch);
        registerListener(holiday);
        registerListener(mGpsBtn);

        // Set here rather than in findViews so the initial setChecked there does not count as a
        // user change.
        cbVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                cbVibrate.setText(b ? R.string.vibrate_title : R.string.sound_title);
                SettingsPrefHelper.writeEnableSound(b);
                // Each toggle updates the label, saves the new choice, then notifies the core
                // service with the sound-state action.
                IntentUtil.startCoreSerivce("action_sound_state_changed");
            }
        });
        cbOnLineState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CustomerServiceCenterActivity.class);
                // Passes the current course count under key_type_param1, so the value is whatever
                // initDrverinfo and later course events left in mCourseCount.
                intent.putExtra("key_type_param1", mCourseCount);
                startActivity(intent);
            }
        });
    }

    /**
     * Paints the settlement badge from the saved balance status: 0 gives the unbound text, colour
     * and border, 1 the bound ones, and any other value leaves text, colour and backgrounds
     * unchanged. Runs from findViews and again on each UpdateDriverZfbModel event.
     */
    private void updateZfbBindShow() {
        // 结算款头部展示
        int balanceStatus = SettingsPrefHelper.readBalanceStatus();
        switch (balanceStatus) {
            case 0:
                tv_zfb_bind.setText("未绑定");
                // Colours are given as ARGB ints with alpha ff, so the text is fully opaque.
                tv_zfb_bind.setTextColor(0xffd14a08);
                iv_zfb.setBackgroundResource(R.drawable.icon_settlement_account);
                tv_zfb_bind.setBackgroundResource(R.drawable.bg_redora_coner_border);
                break;
            case 1:
                tv_zfb_bind.setText("已绑定");
                tv_zfb_bind.setTextColor(0xfff1af3b);
                iv_zfb.setBackgroundResource(R.drawable.icon_settlement_account);
                tv_zfb_bind.setBackgroundResource(R.drawable.bg_yellow_coner_border);
                break;
            default:
                break;
        }
    }

    private void updatePunch() {
        // Tagged with nnid so onDestroy can cancel it; flags can only reveal rows, so a flag other
        // than 1 leaves punch and health as they were.
        NetUtils.getInstance().get(CarAPI.PUNCH_IF_NEEDED, null, nnid, new CommonCallback<ClockConfig>() {
            @Override
            public void onSuccess(ClockConfig response) {
                if (response != null) {
                    if (response.getClockBtnFlag() == 1) {
                        // Null checks on each view guard the callback against fields that were
                        // never bound.
                        if (punch != null) {
                            punch.setVisibility(View.VISIBLE);
                        }
                        if (punchLine != null) {
                            punchLine.setVisibility(View.VISIBLE);
                        }
                    }
                    // The report flag object may be absent, so it is tested for null before its
                    // isShow value is read.
                    if (response.getClockReportBtnFlag() != null && response.getClockReportBtnFlag().isShow() == 1) {
                        if (health != null) {
                            health.setVisibility(View.VISIBLE);
                        }
                        if (healthLine != null) {
                            healthLine.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, Exception e, String message) {
            }
        }.parseDataOnly());
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id through one if-chain; an id with no branch does
        // nothing.
        if (R.id.driverInfoLayout == view.getId()) {
            openActivity(DriverInfoFragment.class);
        } else if (R.id.RatingInfoLayout == view.getId()) {
            startActivity(new Intent(getActivity(), DriverScoreActivity.class));
        } else if (R.id.txtToSettledOrder == view.getId()) {
            // Opens the web fragment page with a title under key_type_param1 and the flight query
            // URL under key_type_param2.
            Bundle bundle = new Bundle();
            bundle.putString("key_type_param1", "动态查询");
            bundle.putString("key_type_param2", CarAPI.Flight_Query);
            DetectResultContainerActivity.startA(bundle, DetectResultContainerActivity.ResultPageType.WEB_FRAGMENT);
        } else if (R.id.txtTravelTncome == view.getId()) {
            // Web rows open only when their saved URL is non-empty; an empty or missing URL makes
            // the tap do nothing.
            String incomesUrl = SharedPreferencesHelper.getIncomesUrl();
            if (!TextUtils.isEmpty(incomesUrl)) {
                IntentUtil.startWebActivty(getActivity(), incomesUrl);
            }
        } else if (R.id.txtDetailedAccount == view.getId()) {
            String tripsUrl = SharedPreferencesHelper.getTripsUrl();
            if (!TextUtils.isEmpty(tripsUrl)) {
                IntentUtil.startWebActivty(getActivity(), tripsUrl);
            }
        } else if (R.id.txtSettings == view.getId()) {
            openActivity(SystemSettingsFragment.class);
        } else if (R.id.txtMyLocation == view.getId()) {
            startActivity(new Intent(getActivity(), SetAddressActivity.class));
        } else if (R.id.testMustRead == view.getId()) {
            startActivity(new Intent(getActivity(), MoreActivity.class));
        } else if (R.id.gpsManageBtn == view.getId()) {
            // As the GPS row of MoreActivity: unbind when already bound, bind otherwise.
            DetectResultContainerActivity.startA(null, SharedPreferencesHelper.getBindGpsStatus() ? DetectResultContainerActivity.ResultPageType.UNBIND_GPS_FRAGMENT : DetectResultContainerActivity.ResultPageType.BIND_GPS_FRAGMENT);
        } else if (R.id.punch == view.getId()) {
            startActivity(new Intent(getActivity(), PunchMainActivity.class));
        } else if (R.id.health == view.getId()) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Type 4 is sent as a string parameter to the punch query endpoint.
            map.put("type", "4");
            NetUtils.getInstance().get(CarAPI.PUNCH_QUERY, map, nnid, new CommonCallback<ReportConfig>() {
                @Override
                public void onSuccess(ReportConfig response) {
                    if (response != null) {
                        // A completed report opens the read-only dialog filled from the report
                        // detail, with needNucleic 1 mapped to true; otherwise the fill-in dialog
                        // opens.
                        if (response.isCompleted() == 1) {
                            HealthCommitedDialog dialog = new HealthCommitedDialog(getContext(), response.getReportDetail().component1(), response.getReportDetail().component2(), response.getReportDetail().component3(), response.getReportDetail().getNucleicStatus()
                                    , response.getReportDetail().getNucleicPicture(), response.getReportDetail().getNucleicTime(), response.getNeedNucleic() == 1 ? true : false);
                            dialog.show();
                        } else {
                            HealthDialog dialog = new HealthDialog(getContext(), response);
                            // When hosted by HomeActivity the fill-in dialog is handed to it
                            // before showing, so the host holds the same instance.
                            if (getActivity() instanceof HomeActivity) {
                                ((HomeActivity) getActivity()).setHealthDialog(dialog);
                            }
                            dialog.show();
                        }
                    }
                }

                @Override
                public void onError(int errorCode, Exception e, String message) {

                }
            }.parseDataOnly());
        } else if (R.id.txthol == view.getId()) {
            startActivity(new Intent(getActivity(), HolidayActivity.class));
        } else if (R.id.txtPreferentialVolume == view.getId()) {
            openActivity(PreferentialvolumeFrament.class);
        } else if (R.id.txt_carpool_withdrawals == view.getId()) {
            startActivity(new Intent(getActivity(), DriverWithdrawalsActivity.class));
        } else if (R.id.buyWaterRecord == view.getId()) {
            startActivity(new Intent(getActivity(), PurchaseWaterRecordActivity.class));
        }
    }

    // --------------------result事件start-------------------
    public void onEventMainThread(UpdateDriverZfbModel model) {
        // The event is only a signal; its payload is not read and the badge is rebuilt from saved
        // preferences.
        updateZfbBindShow();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering here and unregistering in onDetach limits event delivery to the span in
        // which the fragment is attached to an activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with nnid so their callbacks stop touching this
        // fragment's views after it is destroyed.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

    // --------------------result事件end-------------------
    public void initDrverinfo() {
        // Runs from findViews and on each NetWorkCarDriverInfo event. On success it updates the
        // course badge, holiday row, saved GPS state, rating and credential label; on failure it
        // only restores the rating from the saved score.
        NetUtils.getInstance().get(CarAPI.QUERYD_RIVER_FEN, new ParamMap().get(), nnid
                , new BaseCallback<BaseDataModel<QueryDriverFen>>() {

                    @Override
                    public void onSuccess(BaseDataModel<QueryDriverFen> response) {
                        final QueryDriverFen queryDriverFen = response.getData();
                        // With no data nothing changes, not even the rating fallback that onFail
                        // uses.
                        if (queryDriverFen == null) {
                            return;
                        }

                        LogUtil.d("  left   gpsBindStatus :" + queryDriverFen.getGpsBindStatus() + "  imei : " + queryDriverFen.getGpsImei() + "  count : " + queryDriverFen.getCheckCourseCount());
                        // A count of 2 shows the badge reading 2; 0 or a negative value hides the
                        // badge.
                        mCourseCount = queryDriverFen.getCheckCourseCount();
                        if (mCourseCount > 0) {
                            mCourseCountTv.setVisibility(View.VISIBLE);
                            mCourseCountTv.setText(String.valueOf(mCourseCount));
                        } else {
                            mCourseCountTv.setVisibility(View.GONE);
                        }
                        // Only ever reveals the holiday row; a flag other than 1 leaves it as it
                        // was.
                        if (queryDriverFen.getProtectOrderFlag() == 1) {
                            holiday.setVisibility(View.VISIBLE);
                            holidayLine.setVisibility(View.VISIBLE);
                        }
                        // Saved for the GPS row in onClick, which picks the bind or unbind page
                        // from this value.
                        SharedPreferencesHelper.setBindGpsStatus(queryDriverFen.getGpsBindStatus() == 1 ? true : false);
                        SharedPreferencesHelper.setGpsImei(queryDriverFen.getGpsImei());
                        // The car number is set up at most once per fragment and only after
                        // contacts permission is granted; without the permission a later refresh
                        // tries again.
                        if (PermissionManager.isContactsPermissionGranted(getActivity()) && !writeNumber) {
                            HLApplication.getInstance().InitPeltemexCarNumber(queryDriverFen.getSavePhone());
                            writeNumber = true;
                        }
                        if (queryDriverFen != null) {
                            // The score is both shown and saved, so a later failed request can
                            // show the same value through onFail.
                            ratingbar.setRating(queryDriverFen.getCommentScore());

                            // 保存车主的评论分值
                            SharedPreferencesHelper.putSettingCommentScore(
                                    SettingsPrefHelper.KEY_COMMENTSCORE,
                                    queryDriverFen.getCommentScore()
                            );

                            // Each of the three status codes sets its own background, white text
                            // and label; any other code leaves the label as it was.
                            if (queryDriverFen.getNetworkCredStatus() == -1) {
                                leftMenuNetworkCredTv.setBackgroundColor(Color.parseColor("#bdbdbd"));
                                leftMenuNetworkCredTv.setTextColor(Color.WHITE);
                                leftMenuNetworkCredTv.setText("网约车未认证");
                            } else if (queryDriverFen.getNetworkCredStatus() == 1) {
                                leftMenuNetworkCredTv.setBackgroundColor(Color.parseColor("#e8aa3f"));
                                leftMenuNetworkCredTv.setTextColor(Color.WHITE);
                                leftMenuNetworkCredTv.setText("网约车已认证");
                            } else if (queryDriverFen.getNetworkCredStatus() == 3) {
                                leftMenuNetworkCredTv.setBackgroundColor(Color.parseColor("#bdbdbd"));
                                leftMenuNetworkCredTv.setTextColor(Color.WHITE);
                                leftMenuNetworkCredTv.setText("网约车已失效");
                            }
                        }
                    }

                    @Override
                    public void onFail(BaseDataModel<QueryDriverFen> response) {
                        // Falls back to the last score saved by a successful query.
                        ratingbar.setRating(SettingsPrefHelper.getCommentScore());
                    }
                });

    }

    public void onEventMainThread(NetWorkCarDriverInfo info) {  // 状态改变的时候要进行显示.
        // Re-runs the whole driver query, so every field it drives is refreshed, not only the
        // credential label.
        initDrverinfo();
    }

    public void onEventMainThread(UserInfoModel userinfoModel) {
        // The event payload is ignored; the avatar state is fetched again from the same endpoint
        // initDrverinfo uses.
        NetUtils.getInstance().get(CarAPI.QUERYD_RIVER_FEN, new ParamMap().get(), nnid, new BaseCallback<BaseDataModel<QueryDriverFen>>() {

            @Override
            public void onSuccess(BaseDataModel<QueryDriverFen> response) {
                QueryDriverFen queryDriverFen = response.getData();
                if (queryDriverFen != null) {
                    // Unlike findViews, statuses 1 and 2 start an image load only when the avatar
                    // path is non-empty.
                    if (queryDriverFen.getAvatarStatus() == 1) {
                        circle_txt.setVisibility(View.GONE);
                        circleImageView.setAlpha(1f);

                        String avatorUrl = CarAPI.DriverAvatarURL(queryDriverFen.getAvatar());
                        if (!TextUtils.isEmpty(queryDriverFen.getAvatar())) {
                            Glide.with(getActivity()).load(avatorUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(circleImageView);
                        }
                    } else if (queryDriverFen.getAvatarStatus() == 2) {
                        circle_txt.setVisibility(View.VISIBLE);
                        circle_txt.setText("审核中");
                        circleImageView.setAlpha(0.6f);

                        String avatorUrl = CarAPI.DriverAvatarURL(queryDriverFen.getAvatar());
                        if (!TextUtils.isEmpty(queryDriverFen.getAvatar())) {
                            Glide.with(getActivity()).load(avatorUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(circleImageView);
                        }
                    } else if (queryDriverFen.getAvatarStatus() == 0) {
                        if (!TextUtils.isEmpty(queryDriverFen.getAvatar())) {
                            String avatorUrl = CarAPI.DriverAvatarURL(queryDriverFen.getAvatar());
                            circleImageView.setAlpha(1f);
                            Glide.with(getActivity()).load(avatorUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(circleImageView);
                        } else {
                            circle_txt.setVisibility(View.VISIBLE);
                            // The caption here differs from the one set in findViews only by
                            // leading spaces.
                            circle_txt.setText(" 上传\n 头像");
                            circleImageView.setAlpha(0.6f);
                            circleImageView.setImageResource(R.drawable.icon_leftmenu_circle_driver_head);
                        }
                    }
                    // Avatar path and status are written back into the app's model and persisted,
                    // so the next findViews paints the same state without waiting for the server.
                    UserInfoModel userInfoModel = HLApplication.getInstance().getUserInfoModel();
                    userInfoModel.setAvatar(queryDriverFen.getAvatar());
                    userInfoModel.setAvatarStatus(queryDriverFen.getAvatarStatus());
                    SharedPreferencesHelper.writeUserInfo(userInfoModel);
                }
            }

            @Override
            public void onFail(BaseDataModel<QueryDriverFen> response) {
            }
        });
    }

    @Override
    public void showView(UserInfoModel userInfoModel) {
        if (null != userInfoModel) {
            // Carpool type 0 shows the rating, income, account and location rows, 1 hides all
            // four, and any other type leaves them unchanged.
            switch (userInfoModel.getCarpoolType()) {
                case 0:
                    RatingInfoLayout.setVisibility(View.VISIBLE);
                    txtTravelTncome.setVisibility(View.VISIBLE);
                    txtDetailedAccount.setVisibility(View.VISIBLE);
                    txtMyLocation.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    RatingInfoLayout.setVisibility(View.GONE);
                    txtTravelTncome.setVisibility(View.GONE);
                    txtDetailedAccount.setVisibility(View.GONE);
                    txtMyLocation.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public void onEventMainThread(HlEventMsg event) {
        // Switches on the event's type string; only the course-status type is handled and every
        // other type is ignored.
        switch (event.getType()) {
            case "event_classroom_course_status": {

                // With a count of 1, one event lowers it to 0 and hides the badge; further events
                // push it negative and it stays hidden until initDrverinfo reloads the count.
                --mCourseCount;
                if (mCourseCount > 0) {
                    mCourseCountTv.setVisibility(View.VISIBLE);
                    mCourseCountTv.setText(String.valueOf(mCourseCount));
                } else {
                    mCourseCountTv.setVisibility(View.GONE);
                }

                break;
            }
        }
    }
}
