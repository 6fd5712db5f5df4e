/*
 * Shows the current driver's profile screen: identity, car, licence and company fields come from
 * the application's cached UserInfoModel, while avatar, frame number, pending phone change,
 * insurance note, network-car certification badges and settlement binding come from server calls.
 * findViews binds every widget and then calls initViews, which fills the cached fields, builds the
 * upload dialog and registers with EventBus; onDestroy unregisters and cancels every request sent
 * under the nnid tag. Clicks go through onClick, which either opens another activity directly or
 * first asks the server and picks the activity from the answer. EventBus posts, some of them sent
 * by loadApplyNewPhone itself, refresh the avatar, the ZFB row and the certification state on the
 * main thread.
 */
package com.peltemex.driver.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.BindSettlementAccountActivity;
import com.peltemex.driver.acitivities.BindZhiFuBaoAcitivity;
import com.peltemex.driver.acitivities.BingContractAgreementActivity;
import com.peltemex.driver.acitivities.CarSecureInfoActivity;
import com.peltemex.driver.acitivities.CarSecureModifyActivity;
import com.peltemex.driver.acitivities.DisfferenceCarPool;
import com.peltemex.driver.acitivities.ValidateZfbActivity;
import com.peltemex.driver.leftmenu.divierinfo.DriverPhotoGraph;
import com.peltemex.driver.leftmenu.divierinfo.UpdateDriverPhone;
import com.peltemex.driver.leftmenu.divierinfo.UpdateZfbAccountActivity;
import com.peltemex.driver.leftmenu.networkcarprove.NetWorkDriverCertificationActivity;
import com.peltemex.driver.leftmenu.networkcarprove.QueryDriverNetworkCredInfoActivity;
import com.peltemex.driver.models.AvatarUploadModel;
import com.peltemex.driver.models.BaseDataModel;
import com.peltemex.driver.models.DriverInfoModel;
import com.peltemex.driver.models.DriverNetworkCredQueryModel;
import com.peltemex.driver.models.QueryDriverFen;
import com.peltemex.driver.models.QueryZFBBindResult;
import com.peltemex.driver.models.SecureInfoModel;
import com.peltemex.driver.models.UpdateDriverZfbModel;
import com.peltemex.driver.models.UserInfoModel;
import com.peltemex.driver.msgcenter.LinkDetailActivity;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.BaseCallback;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.permission.PermissionManager;
import com.peltemex.driver.push.event.StateChangeBaseEvent;
import com.peltemex.driver.utils.ParamMap;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.UploadPhotoDialog;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.widget.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the base fragment hooks (buildView, findViews, registerListens) and the
 * DisfferenceCarPool showView callback; every view field stays null until findViews has run.
 */
public class DriverInfoFragment extends AbstractFragment implements DisfferenceCarPool {
    private CircleImageView circleImageView;
    private TextView txtName, txtPhone, txtID, txtCarNo, txtCarBrand, txtDriverNo, txtDriverDate,
            txtDriverType, txtCompany, txtServiceLevel, txtServicePhone;
    private ImageView updatePhoneImage;
    /**
     * Created in initViews with this fragment passed to initListener, so its button ids are
     * handled by onClick; it is dismissed on destroy and when an avatar upload event arrives.
     */
    private UploadPhotoDialog uploadPhotoDialog;
    private TextView uploadHead; //上传头像
    private LinearLayout bind_zfb_rl;
    private TextView tv_zfb_account;
    private ImageView iv_update_zfb;
    private TextView applyNewhone;  //申请的手机号
    private TextView settlementAccount; //绑定结算银行卡
    private TextView applyNewhone_status;
    /**
     * Request code for the gallery chooser; because the chooser is started on the host activity,
     * the result goes to that activity's onActivityResult, not to this fragment.
     */
    private static final int REQUEST_PICK = 101;
    /**
     * Per-instance tag attached to every request this fragment sends through NetUtils, so
     * onDestroy can cancel all of them with one cancelTag call.
     */
    public String nnid = hashCode() + getClass().getSimpleName();

    private TextView networkCredStatusTv;//网约车认证状态
    private TextView netWorkCarDrivingTv;//驾驶员认证状态
    private TextView netWorkCarTransportTv;


    private RelativeLayout txtCompanyRl,txtServiceLevelRl,txtServicePhoneRL;
    private View viewServiceLevel,viewServicePhone,viewButton;


    private TextView txtCarFrameId;
    private ImageView editFrameIdImageView;
    private ImageView editSecureImageView;
    private TextView carInsuranceDescText;
    private ZAlertDialog permissionsDialog;

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the container's layout params apply while the framework
        // attaches the view itself.
        return inflater.inflate(R.layout.driver_info_main, container, false);
    }

    @Override
    protected void findViews(View rootView) {
        circleImageView = (CircleImageView) rootView.findViewById(R.id.circle_image);
        uploadHead = (TextView) rootView.findViewById(R.id.upload_head);
        txtName = (TextView) rootView.findViewById(R.id.txtName);
        txtPhone = (TextView) rootView.findViewById(R.id.txtPhone);
        updatePhoneImage  = (ImageView) rootView.findViewById(R.id.update_phone_image);
        txtID = (TextView) rootView.findViewById(R.id.txtID);
        txtCarNo = (TextView) rootView.findViewById(R.id.txtCarNo);
        txtCarBrand = (TextView) rootView.findViewById(R.id.txtCarBrand);
        txtCarFrameId = (TextView) rootView.findViewById(R.id.txtCarFrameId);
        txtDriverNo = (TextView) rootView.findViewById(R.id.txtDriverNo);
        txtDriverDate = (TextView) rootView.findViewById(R.id.txtDriverDate);
        txtDriverType = (TextView) rootView.findViewById(R.id.txtDriverType);
        txtCompany = (TextView) rootView.findViewById(R.id.txtCompany);
        txtServiceLevel = (TextView) rootView.findViewById(R.id.txtServiceLevel);
        tv_zfb_account = (TextView) rootView.findViewById(R.id.tv_zfb_account);
        bind_zfb_rl = (LinearLayout) rootView.findViewById(R.id.bind_zfb_rl);
        iv_update_zfb = (ImageView) rootView.findViewById(R.id.iv_update_zfb);
        settlementAccount = (TextView) rootView.findViewById(R.id.settlement_account);
        applyNewhone_status = (TextView) rootView.findViewById(R.id.applyNewhone_status);
        applyNewhone = (TextView) rootView.findViewById(R.id.applyNewhone);
        txtServicePhone = (TextView) rootView.findViewById(R.id.txtServicePhone);
        editFrameIdImageView = (ImageView)rootView.findViewById(R.id.iv_edit_frame_id);

        // Unlike the other clickable views, this one is wired here rather than in registerListens;
        // its clicks reach the iv_secure_id case in onClick.
        editSecureImageView = (ImageView)rootView.findViewById(R.id.iv_secure_id);
        editSecureImageView.setOnClickListener(this);

        carInsuranceDescText = (TextView)rootView.findViewById(R.id.carInsuranceDescText);

        networkCredStatusTv = (TextView) rootView.findViewById(R.id.networkCredStatusTv);
        netWorkCarDrivingTv = (TextView) rootView.findViewById(R.id.netWorkCarDrivingTv);
        netWorkCarTransportTv = (TextView) rootView.findViewById(R.id.netWorkCarTransportTv);

        txtCompanyRl= (RelativeLayout) rootView.findViewById(R.id.txtCompanyRl);
        viewServiceLevel = rootView.findViewById(R.id.viewServiceLevel);
        txtServiceLevelRl= (RelativeLayout) rootView.findViewById(R.id.txtServiceLevelRl);
        viewServicePhone = rootView.findViewById(R.id.viewServicePhone);
        txtServicePhoneRL= (RelativeLayout) rootView.findViewById(R.id.txtServicePhoneRL);
        viewButton = rootView.findViewById(R.id.viewButton);

        // Must run after every lookup above, because initViews writes into these fields and
        // registers with EventBus.
        initViews();
    }

    private void initViews() {
        // The cached model is read without a null check, so the application must already hold a
        // user model when this screen is built.
        UserInfoModel userInfoModel = HLApplication.getInstance().getUserInfoModel();
        // These text fields are filled once from the cache; only the avatar and the server-driven
        // rows are updated later in this class.
        txtName.setText(userInfoModel.getName());
        txtPhone.setText(userInfoModel.getPhone());
        txtID.setText(userInfoModel.getIdCard());
        txtCarNo.setText(userInfoModel.getNumber());
        txtCarBrand.setText(userInfoModel.getCarName());
        txtDriverNo.setText(userInfoModel.getDriveLicence());
        txtDriverDate.setText(userInfoModel.getGetDriveTime());
        txtCompany.setText(userInfoModel.getBelongCompany());
        txtDriverType.setText(userInfoModel.getDriveType());
        txtServiceLevel.setText(userInfoModel.getCarGradeName());
        txtServicePhone.setText(userInfoModel.getCompanyPhone());

        // Applies the carpool layout rule before any server data arrives, so the hidden rows never
        // flash into view.
        showView(userInfoModel);

        // When the stored setting disables ZFB binding, the row is hidden entirely;
        // updateZfbItemShow still runs and fills its text.
        if (!SettingsPrefHelper.getBindZfbEnable()) {
            bind_zfb_rl.setVisibility(View.GONE);
        }
        uploadPhotoDialog = new UploadPhotoDialog(getActivity());
        uploadPhotoDialog.initListener(this);
        // Pairs with unregister in onDestroy; from here on the onEventMainThread methods receive
        // UpdateDriverZfbModel, DriverInfoModel, AvatarUploadModel, UserInfoModel and
        // DriverNetworkCredQueryModel posts.
        EventBus.getDefault().register(this);
        updateZfbItemShow();

        //0 未审核，2 审核中，1 已审核
        if (userInfoModel.getAvatarStatus() == 1) {
            // Status 1 (reviewed): only a non-empty avatar path loads the image and offers
            // replacement; an empty path leaves the layout's default text and image.
            if (!TextUtils.isEmpty(userInfoModel.getAvatar())) {
                uploadHead.setText("更换头像");
                Glide.with(getActivity()).load(CarAPI.DriverAvatarURL(userInfoModel.getAvatar())).diskCacheStrategy(DiskCacheStrategy.ALL).into(circleImageView);
            }
        } else if (userInfoModel.getAvatarStatus() == 2) {
            // Status 2 (in review): the label and the image are both disabled so neither can open
            // the upload dialog until the status changes, while the pending avatar is still shown.
            uploadHead.setText("审核中");
            uploadHead.setEnabled(false);
            circleImageView.setEnabled(false);
            Glide.with(getActivity()).load(CarAPI.DriverAvatarURL(userInfoModel.getAvatar())).diskCacheStrategy(DiskCacheStrategy.ALL).into(circleImageView);
        } else if (userInfoModel.getAvatarStatus() == 0) {
            // Status 0 (not reviewed): the URL is built before the emptiness check but used only
            // when an avatar path exists, otherwise the audit placeholder is shown; any other
            // status leaves the avatar untouched.
            String loadUrl = CarAPI.DriverAvatarURL(userInfoModel.getAvatar());
            if (!TextUtils.isEmpty(userInfoModel.getAvatar())) {
                uploadHead.setText("更换头像");
                Glide.with(getActivity()).load(loadUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(circleImageView);
            } else {
                uploadHead.setText("请上传头像");
                circleImageView.setImageResource(R.drawable.icon_circle_driver_head_audit);
            }
        }
    }
    @Override
    protected void registerListens() {
        // Each id here is routed to onClick; the dialog button ids and iv_secure_id handled there
        // reach it by other wiring.
        registerListener(R.id.upload_head);
        registerListener(R.id.circle_image);
        registerListener(R.id.bind_zfb_rl);
        registerListener(R.id.update_phone_image);
        registerListener(R.id.txtServicePhone);
        registerListener(R.id.netWorkCarDrivingTv);
        registerListener(R.id.netWorkCarTransportTv);

        registerListener(R.id.settlement_account_rl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.netWorkCarDrivingTv:
                // 0 opens the driver certification flow and 1 the transport certification flow;
                // the same number is sent as the type parameter and forwarded to the next
                // activity.
                QueryDriverNetworkCredInfo(0);
                break;
            case R.id.netWorkCarTransportTv:
                QueryDriverNetworkCredInfo(1);
                break;
            case R.id.bind_zfb_rl:
                // A locally stored account means binding is done, so the update screen opens
                // directly; only without one does the server decide which bind step comes next.
                if (TextUtils.isEmpty(SettingsPrefHelper.readZFBAccount())) {
                    NetUtils.getInstance().post(CarAPI.QUERY_ZFB_BIND, null, nnid, new CommonCallback<QueryZFBBindResult>(true, getActivity()) {
                        @Override
                        public void onSuccess(QueryZFBBindResult queryZFBBindResult) {
                            // bindStatus picks the screen: 0 opens the agreement page with the
                            // terms URL when needAgree is set, otherwise the bind page; 2 opens
                            // validation with the bound account; 3 reopens the bind page with that
                            // account; any other value opens nothing.
                            int bindStatus = queryZFBBindResult.getData().getBindStatus();
                            switch (bindStatus) {
                                case 0://未绑定
                                    if (queryZFBBindResult.getData().isNeedAgree()) {
                                        Intent intent = new Intent(getActivity(), BingContractAgreementActivity.class);
                                        intent.putExtra("url", queryZFBBindResult.getData().getTermsUrl());
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(), BindZhiFuBaoAcitivity.class);
                                        startActivity(intent);
                                    }
                                    break;
                                case 2:
                                    Intent intent = new Intent(getActivity(), ValidateZfbActivity.class);
                                    intent.putExtra("bindAccount", queryZFBBindResult.getData().getBindAccount());
                                    startActivity(intent);
                                    break;
                                case 3:
                                    Intent toBindZhiFubao = new Intent(getActivity(), BindZhiFuBaoAcitivity.class);
                                    toBindZhiFubao.putExtra("bindAccount", queryZFBBindResult.getData().getBindAccount());
                                    startActivity(toBindZhiFubao);
                                    break;
                            }
                        }

                        @Override
                        public void onError(int errCode, Exception e, String errMsg) {
                            ToastUtil.showShort(errMsg);
                        }
                    });
                } else {
                    startActivity(new Intent(getActivity(), UpdateZfbAccountActivity.class));
                }
                break;
            case R.id.settlement_account_rl://添加结算银行卡
                startActivity(new Intent(getActivity(), BindSettlementAccountActivity.class));
                break;

            case R.id.upload_head: //上传头像
                uploadPhotoDialog.show();
                break;
            // Comes from the upload dialog's album button; the gallery chooser launch is handed to
            // PermissionManager.requestStorage as a callback instead of being started directly.
            case R.id.bt_photo_album:
                PermissionManager.requestStorage(getActivity(), () -> {
                    Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Started through getActivity() with REQUEST_PICK, so the picked image is
                    // handled by the host activity.
                    getActivity().startActivityForResult(Intent.createChooser(intentFromGallery, "选择图片"), REQUEST_PICK);
                });
                break;
            // The round avatar and the upload label open the same dialog.
            case R.id.circle_image://上传头像
                uploadPhotoDialog.show();
                break;
            case R.id.bt_cancel:
                // The dialog may already be gone, so it is dismissed only while showing.
                if (uploadPhotoDialog != null && uploadPhotoDialog.isShowing()) {
                    uploadPhotoDialog.dismiss();
                }
                break;
            case R.id.tv_system_selection:
                // Camera capture opens DriverPhotoGraph from a callback handed to
                // PermissionManager.requestCamera.
                PermissionManager.requestCamera(getActivity(), () -> {
                    startActivity(new Intent(getActivity(), DriverPhotoGraph.class));
                });
                break;
            case R.id.update_phone_image:
                Intent phone = new Intent(getActivity(), UpdateDriverPhone.class);
                startActivity(phone);
                break;
            case R.id.txtServicePhone:
                // Reads the company phone from the cached model at click time; ACTION_DIAL only
                // fills in the dialer and does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + HLApplication.getInstance().getUserInfoModel().getCompanyPhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.iv_secure_id:
                queryCarSecureInfo();
                break;

        }
    }

    /**
     * Asks the server for the car's insurance record, then opens the info screen with it when data
     * exists, or the modify screen when the response or its data is null; a failed request only
     * shows a short toast.
     */
    private void queryCarSecureInfo(){
        NetUtils.getInstance().post(CarAPI.QUERY_INSURANCE, null, nnid, new CommonCallback<SecureInfoModel>(true,getActivity()) {
            @Override
            public void onSuccess(SecureInfoModel response) {
                Intent intent;
                if (response != null && response.getData()!=null){
                    intent = new Intent(getContext(), CarSecureInfoActivity.class);
                    // The data object travels as the "data" extra, so its type has to be one that
                    // Intent.putExtra accepts, such as Serializable or Parcelable.
                    intent.putExtra("data", response.getData());
                }else {
                    intent = new Intent(getContext(), CarSecureModifyActivity.class);
                }
                startActivity(intent);
            }

            @Override
            public void onError(int errCode, Exception e, String errMsg) {
                Toast.makeText(getContext(),"查询保险单信息失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * loadApplyNewPhone posts this event after every successful load, so the ZFB row is redrawn
     * from stored settings after each refresh.
     */
    public void onEventMainThread(UpdateDriverZfbModel updateDriverZfbModel) {
        updateZfbItemShow();
    }

    /**
     * Shows a pending new phone number carried by the event; unlike loadApplyNewPhone it leaves
     * the update-phone icon as it is and never hides these two views.
     */
    public void onEventMainThread(DriverInfoModel driverInfo) {
        applyNewhone.setVisibility(View.VISIBLE);
        applyNewhone_status.setVisibility(View.VISIBLE);
        applyNewhone.setText(driverInfo.getData().getApplyNewPhone());
    }

    /**
     * Derives the ZFB row from the stored account alone: empty gives the unbound text in ARGB
     * color 0xffeeb96a with the edit icon hidden, otherwise the account in grey with the edit icon
     * shown.
     */
    private void updateZfbItemShow() {
        String zfbAccount = SettingsPrefHelper.readZFBAccount();
        if (TextUtils.isEmpty(zfbAccount)) {
            tv_zfb_account.setText("未绑定 ＞");
            tv_zfb_account.setTextColor(0xffeeb96a);
            iv_update_zfb.setVisibility(View.GONE);
        } else {
            tv_zfb_account.setText(zfbAccount);
            tv_zfb_account.setTextColor(getResources().getColor(R.color.txt_color_grey));
            iv_update_zfb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadApplyNewPhone runs on resume only while requestDriverInfo is false; onStop sets it
        // back to false.
        if(!requestDriverInfo){
            loadApplyNewPhone();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        requestDriverInfo = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to a destroyed fragment, and cancelling by nnid drops
        // the requests still in flight under this fragment's tag.
        EventBus.getDefault().unregister(this);
        OkHttpUtils.getInstance().cancelTag(nnid);
        if (uploadPhotoDialog != null && uploadPhotoDialog.isShowing()) {
            uploadPhotoDialog.dismiss();
        }
    }

    /**
     * Gate read by onResume and reset in onStop.
     */
    private boolean requestDriverInfo = false;
    /**
     * 加载申请的手机号
     */
    public void loadApplyNewPhone() {
        HashMap<String, String> params = new HashMap<>();
        // One response drives many views: frame number, pending phone change, insurance note,
        // three certification badges and settlement binding; a null body or null data changes
        // nothing.
        NetUtils.getInstance().post(CarAPI.QUERYD_RIVER_FEN, params, nnid, new CommonCallback<DriverInfoModel>(true,getActivity()) {

            @Override
            public void onSuccess(DriverInfoModel driverInfo) {
                if (null != driverInfo && driverInfo.getData()!=null) {
                    String frameId = driverInfo.getData().getFrameId();

                    // A known frame number is shown as text with the edit icon hidden; when it is
                    // empty, the edit icon appears and opens a fixed web page in
                    // LinkDetailActivity.
                    if (!TextUtils.isEmpty(frameId)) {
                        txtCarFrameId.setText(frameId);
                        txtCarFrameId.setVisibility(View.VISIBLE);
                        editFrameIdImageView.setVisibility(View.GONE);
                    } else {
                        editFrameIdImageView.setVisibility(View.VISIBLE);
                        editFrameIdImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent _intent = new Intent(getContext(), LinkDetailActivity.class);
                                _intent.putExtra("url", "https://app.example/car/framenumber");
                                getActivity().startActivity(_intent);
                            }
                        });
                    }

                    //是否有申请手机号更换
                    if (!TextUtils.isEmpty(driverInfo.getData().getApplyNewPhone())) {
                        // A pending phone change hides the update icon so a second change cannot
                        // be started from here, and the server message is shown as a toast.
                        applyNewhone.setVisibility(View.VISIBLE);
                        applyNewhone_status.setVisibility(View.VISIBLE);
                        updatePhoneImage.setVisibility(View.GONE);
                        applyNewhone.setText(driverInfo.getData().getApplyNewPhone());
                        ToastUtil.showShort(driverInfo.getMsg()); //后台返回
                    } else {
                        applyNewhone.setVisibility(View.GONE);
                        applyNewhone_status.setVisibility(View.GONE);
                        updatePhoneImage.setVisibility(View.VISIBLE);
                    }

                    String carInsuranceDesc  = driverInfo.getData().getCarInsuranceDesc();

                    // The note is only made visible here, never hidden, so it keeps the layout's
                    // visibility when the server sends nothing.
                    if(!TextUtils.isEmpty(carInsuranceDesc)){
                        carInsuranceDescText.setText(carInsuranceDesc);
                        carInsuranceDescText.setVisibility(View.VISIBLE);
                    }

                    //网约车认证状态
                    //0：审核中 1：已认证 2：认证失败' 3:认证失效 -1 未认证
                    int networkCredStatus = driverInfo.getData().getNetworkCredStatus();
                    // Codes -1 to 3 map to not certified, in review, certified, failed and
                    // expired, each with its own background and text color; any other value leaves
                    // the badge as it was.
                    switch (networkCredStatus) {
                        case -1://未认证
                            networkCredStatusTv.setBackgroundResource(R.drawable.bg_network_cred_faile);
                            networkCredStatusTv.setTextColor(Color.parseColor("#8F9BA1"));
                            networkCredStatusTv.setTextColor(Color.parseColor("#8F9BA1"));
                            networkCredStatusTv.setText("未认证");
                            break;
                        case 0://审核中
                            networkCredStatusTv.setBackgroundResource(R.drawable.bg_net_work_driver_cre);
                            networkCredStatusTv.setTextColor(Color.parseColor("#f7b52c"));
                            networkCredStatusTv.setText("审核中");
                            break;
                        case 1://已认证
                            networkCredStatusTv.setBackgroundResource(R.drawable.bg_network_cred_scucess);
                            networkCredStatusTv.setTextColor(Color.parseColor("#1188FF"));
                            networkCredStatusTv.setText("已认证");
                            break;
                        case 2://认证失败
                            networkCredStatusTv.setBackgroundResource(R.drawable.bg_network_cred_faile);
                            networkCredStatusTv.setTextColor(Color.parseColor("#8F9BA1"));
                            networkCredStatusTv.setText("认证失败");
                            break;
                        case 3://认证失效
                            networkCredStatusTv.setBackgroundResource(R.drawable.bg_net_work_driver_cre);
                            networkCredStatusTv.setTextColor(Color.parseColor("#f7b52c"));
                            networkCredStatusTv.setText("认证失效");
                            break;
                        default:
                            break;
                    }
                    int transStatus = driverInfo.getData().getNetworkTransportCredStatus();
                    // Transport and driver statuses use the same -1 to 3 codes but change only
                    // text and color: black for in review or certified, grey for the other three.
                    switch (transStatus){
                        case -1://未认证
                            netWorkCarTransportTv.setTextColor(Color.parseColor("#8F9BA1"));
                            netWorkCarTransportTv.setText("未认证");
                            break;
                        case 0://审核中
                            netWorkCarTransportTv.setTextColor(Color.parseColor("#000000"));
                            netWorkCarTransportTv.setText("审核中");
                            break;
                        case 1://已认证
                            netWorkCarTransportTv.setTextColor(Color.parseColor("#000000"));
                            netWorkCarTransportTv.setText("已认证");
                            break;
                        case 2://认证失败
                            netWorkCarTransportTv.setTextColor(Color.parseColor("#8F9BA1"));
                            netWorkCarTransportTv.setText("认证失败");
                            break;
                        case 3://认证失效
                            netWorkCarTransportTv.setTextColor(Color.parseColor("#8F9BA1"));
                            netWorkCarTransportTv.setText("认证失效");
                            break;
                        default:
                            break;
                    }

                    int driverCredStatus = driverInfo.getData().getNetworkDriverCredStatus();
                    switch (driverCredStatus){
                        case -1://未认证
                            netWorkCarDrivingTv.setTextColor(Color.parseColor("#8F9BA1"));
                            netWorkCarDrivingTv.setText("未认证");
                            break;
                        case 0://审核中
                            netWorkCarDrivingTv.setTextColor(Color.parseColor("#000000"));
                            netWorkCarDrivingTv.setText("审核中");
                            break;
                        case 1://已认证
                            netWorkCarDrivingTv.setTextColor(Color.parseColor("#000000"));
                            netWorkCarDrivingTv.setText("已认证");
                            break;
                        case 2://认证失败
                            netWorkCarDrivingTv.setTextColor(Color.parseColor("#8F9BA1"));
                            netWorkCarDrivingTv.setText("认证失败");
                            break;
                        case 3://认证失效
                            netWorkCarDrivingTv.setTextColor(Color.parseColor("#8F9BA1"));
                            netWorkCarDrivingTv.setText("认证失效");
                            break;
                        default:
                            break;
                    }

                    int balance_status = driverInfo.getData().getBalanceStatus();//0-未绑定，1-绑定
                    // The status is written to settings even when it is neither 0 nor 1; in that
                    // case the settlement text is left unchanged.
                    SettingsPrefHelper.writeBalanceStatus(balance_status);
                    switch (balance_status) {
                        case 0:
                            settlementAccount.setTextColor(Color.GRAY);
                            settlementAccount.setText("未绑定");
                            break;
                        case 1:
                            settlementAccount.setTextColor(Color.parseColor("#ff333333"));
                            settlementAccount.setText("已绑定");
                            break;
                    }

                    // This fragment receives the first post itself and redraws the ZFB row;
                    // StateChangeBaseEvent(1) is not handled in this class.
                    EventBus.getDefault().post(new UpdateDriverZfbModel());
                    EventBus.getDefault().post(new StateChangeBaseEvent(1));
                }

            }

            @Override
            public void onError(int errCode, Exception e, String errMsg) {
                ToastUtil.showShort(errMsg);
            }
        });
    }

    /**
     * type is sent as a string parameter and passed on as an int extra; non-null data opens the
     * query screen, otherwise the certification screen opens to file a new application.
     */
    public void QueryDriverNetworkCredInfo(int type){
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        NetUtils.getInstance().post(CarAPI.DriverNetworkCredQuery, params, nnid, new CommonCallback<DriverNetworkCredQueryModel>(true,getActivity()) {
            @Override
            public void onSuccess(DriverNetworkCredQueryModel response) {
                Intent intent;
                if (response != null && response.getData()!=null){
                    intent= new Intent(getContext(),QueryDriverNetworkCredInfoActivity.class);
                    // The same int goes to both screens, keeping 0 for driver and 1 for transport
                    // as chosen by the click that started the query.
                    intent.putExtra("type",type);
                }else{
                    //代表没有 需要新增上请
                    intent = new Intent(getContext(), NetWorkDriverCertificationActivity.class);
                    intent.putExtra("type",type);
                }
                startActivity(intent);
            }

            @Override
            public void onError(int errCode, Exception e, String errMsg) {
                ToastUtil.showShort(errMsg);
            }
        });
    }

    /**
     * Result of an avatar upload: the dialog is closed first, then the status decides; 1 only
     * reloads the image, 2 locks the label as in review, 0 re-enables it and shows the placeholder
     * when no URL is produced.
     */
    public void onEventMainThread(AvatarUploadModel uploadModel) {
        if (uploadPhotoDialog != null && uploadPhotoDialog.isShowing()) {
            uploadPhotoDialog.dismiss();
        }
        if (uploadModel.getData().getAvatar_status() == 1) {
            String loadUrl = CarAPI.DriverAvatarURL(uploadModel.getData().getAvatar());
            if (!TextUtils.isEmpty(loadUrl)) {
                Glide.with(getActivity()).load(loadUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(circleImageView);
            }
        } else if (uploadModel.getData().getAvatar_status() == 2) {
            uploadHead.setText("审核中");
            uploadHead.setEnabled(false);
            String loadUrl = CarAPI.DriverAvatarURL(uploadModel.getData().getAvatar());
            if (!TextUtils.isEmpty(loadUrl)) {
                Glide.with(getActivity()).load(loadUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(circleImageView);
            }
        } else if (uploadModel.getData().getAvatar_status() == 0) {
            uploadHead.setText("更换头像");
            uploadHead.setEnabled(true);
            String loadUrl = CarAPI.DriverAvatarURL(uploadModel.getData().getAvatar());
            if (!TextUtils.isEmpty(loadUrl)) {
                Glide.with(getActivity()).load(loadUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(circleImageView);
            } else {
                circleImageView.setImageResource(R.drawable.icon_circle_driver_head_audit);
            }
        }
    }

    /**
     * A UserInfoModel post triggers a fresh GET to the endpoint loadApplyNewPhone also uses,
     * parsed here as QueryDriverFen for the avatar only; statuses 0 and 1 give an enabled replace
     * label, 2 a disabled review label, and any other value changes nothing.
     */
    public void onEventMainThread(UserInfoModel model) {
        NetUtils.getInstance().get(CarAPI.QUERYD_RIVER_FEN, new ParamMap().get(), nnid, new BaseCallback<BaseDataModel<QueryDriverFen>>() {
            @Override
            public void onSuccess(BaseDataModel<QueryDriverFen> queryDriverFenBaseDataModel) {
                final QueryDriverFen query = queryDriverFenBaseDataModel.getData();
                if (null != query) {
                    if (query.getAvatarStatus() == 1) {
                        UpdateloadHeadInfo("更换头像", true, query);
                    } else if (query.getAvatarStatus() == 2) {
                        UpdateloadHeadInfo("审核中", false, query);
                    } else if (query.getAvatarStatus() == 0) {
                        UpdateloadHeadInfo("更换头像", true, query);
                    }
                }
            }

            @Override
            public void onFail(BaseDataModel<QueryDriverFen> queryDriverFenBaseDataModel) {
                // On failure the message from the returned body is shown as a toast.
                ToastUtil.showShort(queryDriverFenBaseDataModel.getMsg());
            }
        });
    }

    /**
     * The image loads only when a URL was produced, the fragment is still attached and the view
     * exists; otherwise the audit placeholder is set.
     */
    public void UpdateloadHeadInfo(String uploadText, boolean headEnable, QueryDriverFen query) {
        uploadHead.setText(uploadText);
        uploadHead.setEnabled(headEnable);
        String loadUrl = CarAPI.DriverAvatarURL(query.getAvatar());
        if (!TextUtils.isEmpty(loadUrl) && isAdded() && circleImageView != null) {
            Glide.with(getActivity()).load(loadUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(circleImageView);
        } else {
            circleImageView.setImageResource(R.drawable.icon_circle_driver_head_audit);
        }
    }

    @Override
    public void showView(UserInfoModel userInfoModel) {
        //拼车
        if (userInfoModel!=null&&userInfoModel.getCarpoolType()==1){
            // Carpool type 1 hides the company, service level and service phone rows and their
            // dividers; a null model or any other type shows them all again.
            txtCompanyRl.setVisibility(View.GONE);
            txtServiceLevelRl.setVisibility(View.GONE);
            txtServicePhoneRL.setVisibility(View.GONE);
            viewServiceLevel.setVisibility(View.GONE);
            viewServicePhone.setVisibility(View.GONE);
            viewButton.setVisibility(View.GONE);
        } else{
            txtCompanyRl.setVisibility(View.VISIBLE);
            txtServiceLevelRl.setVisibility(View.VISIBLE);
            txtServicePhoneRL.setVisibility(View.VISIBLE);
            viewServiceLevel.setVisibility(View.VISIBLE);
            viewServicePhone.setVisibility(View.VISIBLE);
            viewButton.setVisibility(View.VISIBLE);
        }
    }

    //刷新界面
    public void onEventMainThread(DriverNetworkCredQueryModel event){
        // A certification query event reloads the whole driver info, so the badges show the new
        // state.
        loadApplyNewPhone();
    }


}
