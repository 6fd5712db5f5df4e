/*
 * Drives a form where a driver enters or edits one of two ride-hailing credentials, chosen by the
 * int extra "type". Type 0 collects a profile-page photo; type 1 collects an original-copy photo
 * and a car owner. Both collect a number, an issuing authority, two dates and an info-page photo.
 * onCreate reads the extras, initView wires the views and prefills them when an existing
 * DriverNetworkCredQueryModel is passed, and a request fetches sample pictures used as guides in
 * the input dialogs. Text values come only from dialogs, and photos come from the camera or an
 * album picker into one of two Uri fields. Submit runs a fixed chain: upload the first photo, then
 * the info-page photo, then post every value, each step starting the next from its success
 * callback.
 */
package com.peltemex.driver.leftmenu.networkcarprove;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.ImagePreviewActivity;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.filepath.PicturesFile;
import com.peltemex.driver.models.BaseModel;
import com.peltemex.driver.models.DriverNetworkCredQueryModel;
import com.peltemex.driver.models.DriverNetworkCredSamplePicModel;
import com.peltemex.driver.models.FileUploadModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.permission.PermissionManager;
import com.peltemex.driver.utils.DateTimeUtil;
import com.peltemex.driver.utils.FileProvider7;
import com.peltemex.driver.utils.ImageCompressUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.DrivingLicencePickImgDialog;
import com.peltemex.driver.views.dialog.DrivingLicenceSelectDateDialog;
import com.peltemex.driver.views.dialog.DrivingLicenceSelectDueDateDialog;
import com.peltemex.driver.views.dialog.NetworkCarCertificationPromptDialog;
import com.peltemex.driver.views.dialog.SelectDateDialog;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.walid.photopicker.PhotoPickerActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is the click listener for its own views and for the picture-source dialog, so one
 * switch in onClick handles form taps and the dialog's camera and album rows. The shown code only
 * ever enables submitBtn, either through checkCanSubmit for a new entry or through
 * isOldDataChanged when editing.
 */
public class NetWorkDriverCertificationActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView uploadNetWorkOriginalPhoto, positiveImage, certificateInformationImage, uploadCertificateInformationImage;
    private Button uploadPhotoBn, PositiveUploadtn, uploadCertificateInformationPhotoBn, ReverseUploadBtn, submitBtn;
    private EditText ertificatesNumberEt, certifyingAuthorityEt, dueDateEt, initialCollectionDateEt, carOwnerEt;
    private NetworkCarCertificationPromptDialog promptDialog;
    /**
     * Local file Uris of photos picked in this session: drivingLicencePickImgUri is the info-page
     * photo, and uploadNetWorkOriginalUri is the profile or original-copy photo, depending on
     * type. Null means nothing new was picked, which the upload steps read as "reuse the server
     * URL" in edit mode.
     */
    private Uri drivingLicencePickImgUri, uploadNetWorkOriginalUri;
    private static final String COMPRESS_IMAGE_FILE_PREFIX = "compress_";
    /**
     * Request code for the camera intent, matched again in onActivityResult to tell a capture
     * apart from an album pick.
     */
    private static final int REQUEST_CAPTURE_CODE = 10001;
    /**
     * The *Pic fields hold sample picture URLs from the sample request and are only displayed as
     * guides. infoPicUrl and originalAndProfilePicUrl hold the real photo URLs, either existing
     * ones from the passed model or URLs returned by the upload, and are sent on submit.
     */
    private String credNoPic, issuedAuthorityPic, issuedDatePic, carOwnerPic, profilePic, originalPic, infoPic, infoPicUrl, originalAndProfilePicUrl;
    /**
     * 0 or 1 from the intent, default 0. Every type-dependent branch checks exactly these two
     * values, so any other value skips all of them.
     */
    private int type;
    private TextView photoInfoTitle, uploadNetWorkPhotoTv, carOwnerTv, tvCertTip;
    /**
     * isUpdate... marks edit mode and switches submit checks from checkCanSubmit to
     * isOldDataChanged. isDrivingLicencePickImg is set by the button that opened the picture
     * dialog and routes the next camera or album result to the info-page slot (true) or to the
     * first photo slot (false).
     */
    private boolean isUpdateNetWorkDriverCertificationInfo = false, isDrivingLicencePickImg = false;
    private DriverNetworkCredQueryModel driverNetworkCredQueryModel;
    private DrivingLicencePickImgDialog drivingLicencePickImgDialog;
    private DrivingLicenceSelectDateDialog drivingLicenceSelectDateDialog;
    private DrivingLicenceSelectDueDateDialog drivingLicenceSelectDueDateDialog;
    /**
     * Values sent on submit. The dates hold the server's yyyy-MM-dd text when prefilled, or
     * DateTimeUtil.getTimeFormat output when picked in a dialog. The edit texts show a separate
     * display form.
     */
    private String dueDate, issuedDate, credNo, issuedAuthority, carOwner;
    private ZAlertDialog confirmDialog;
    private ZLoadingDialog loadingDialog;

    /**
     * enableSubmit blocks a second submit while the upload chain runs. Each exit from an upload
     * step sets it back to true.
     */
    private boolean isSelectdueDate = false, enableSubmit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before initView, because initView branches on type and on the
        // model to set titles and prefill values.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_driver_certification);
        type = getIntent().getIntExtra("type", 0);
        driverNetworkCredQueryModel = (DriverNetworkCredQueryModel) getIntent().getSerializableExtra("DriverNetworkCredQueryModel");
        // Edit mode depends only on the model being present. initView's prefill additionally needs
        // getData() to be non-null.
        if (driverNetworkCredQueryModel != null) {
            isUpdateNetWorkDriverCertificationInfo = true;
        } else {
            isUpdateNetWorkDriverCertificationInfo = false;
        }
        initView();
        // Asynchronous. Until it answers, the sample URL fields stay null, and the guide images
        // and dialogs show no sample.
        QueryDriverNetworkCredSamplePic(type);
    }

    /**
     * Binds views, routes their clicks to onClick, sets per-type labels, and in edit mode copies
     * the stored values into both the views and the backing fields. The submit checks compare
     * against these backing fields.
     */
    public void initView() {
        ertificatesNumberEt = (EditText) findViewById(R.id.ertificates_number_et);
        certifyingAuthorityEt = (EditText) findViewById(R.id.certifying_authority_et);
        dueDateEt = (EditText) findViewById(R.id.dueDateEt);
        initialCollectionDateEt = (EditText) findViewById(R.id.initial_collection_date_et);
        carOwnerEt = (EditText) findViewById(R.id.carOwnerEt);
        photoInfoTitle = (TextView) findViewById(R.id.photoInfoTitle);
        uploadNetWorkPhotoTv = (TextView) findViewById(R.id.uploadNetWorkPhotoTv);
        carOwnerTv = (TextView) findViewById(R.id.carOwnerTv);
        uploadNetWorkOriginalPhoto = (ImageView) findViewById(R.id.uploadNetWorkOriginalPhoto);
        positiveImage = (ImageView) findViewById(R.id.PositiveImage);
        uploadPhotoBn = (Button) findViewById(R.id.uploadPhotoBn);
        PositiveUploadtn = (Button) findViewById(R.id.PositiveUploadtn);
        uploadCertificateInformationPhotoBn = (Button) findViewById(R.id.uploadCertificateInformationPhotoBn);
        ReverseUploadBtn = (Button) findViewById(R.id.ReverseUploadBtn);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        certificateInformationImage = (ImageView) findViewById(R.id.certificateInformationImage);
        uploadCertificateInformationImage = (ImageView) findViewById(R.id.uploadCertificateInformationImage);

        tvCertTip = (TextView) findViewById(R.id.tvCertTip);

        uploadNetWorkOriginalPhoto.setOnClickListener(this);
        positiveImage.setOnClickListener(this);
        uploadPhotoBn.setOnClickListener(this);
        PositiveUploadtn.setOnClickListener(this);
        uploadCertificateInformationPhotoBn.setOnClickListener(this);
        ReverseUploadBtn.setOnClickListener(this);
        certificateInformationImage.setOnClickListener(this);
        uploadCertificateInformationImage.setOnClickListener(this);
        ertificatesNumberEt.setOnClickListener(this);
        // The dialog gets this activity as its listener, so its camera (photo_graph_ll) and album
        // (select_phone_album_ll) rows are handled by the onClick switch below.
        drivingLicencePickImgDialog = new DrivingLicencePickImgDialog(this);
        drivingLicencePickImgDialog.setOnClickListener(this);
        carOwnerEt.setOnClickListener(this);
        dueDateEt.setOnClickListener(this);
        certifyingAuthorityEt.setOnClickListener(this);
        initialCollectionDateEt.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        // TYPE_NULL keeps the keyboard from opening, so these fields change only through the
        // dialogs their click handlers open.
        ertificatesNumberEt.setInputType(InputType.TYPE_NULL); // disable
        certifyingAuthorityEt.setInputType(InputType.TYPE_NULL); // disable
        initialCollectionDateEt.setInputType(InputType.TYPE_NULL); // disable
        dueDateEt.setInputType(InputType.TYPE_NULL); // disable
        carOwnerEt.setInputType(InputType.TYPE_NULL); // disable

        // Type 1 is the only layout that shows the car owner row. Type 0 hides it, and
        // checkCanSubmit and isOldDataChanged ignore carOwner for type 0.
        if (type == 0) {
            setHeaderTitle("网约车驾驶员认证");
            photoInfoTitle.setText("网约车驾驶证照片");
            uploadNetWorkPhotoTv.setText("证件头像页");
            carOwnerTv.setVisibility(View.GONE);
            carOwnerEt.setVisibility(View.GONE);
            tvCertTip.setText(R.string.manager_tip_jiashi);
        } else if (type == 1) {
            setHeaderTitle("网约车运输证认证");
            photoInfoTitle.setText("网约车运输证照片");
            uploadNetWorkPhotoTv.setText("证件正本");
            carOwnerTv.setVisibility(View.VISIBLE);
            carOwnerEt.setVisibility(View.VISIBLE);
            tvCertTip.setText(R.string.manager_tip_yunshu);
        }

        // One loading dialog is shared by both upload steps. Each step shows it and dismisses it
        // on every exit path.
        loadingDialog = new ZLoadingDialog(this);
        loadingDialog.setMsg("图片上传中");
        //修改已有的证件信息
        if (driverNetworkCredQueryModel != null && driverNetworkCredQueryModel.getData() != null) {
            confirmDialog = new ZAlertDialog(this);
            if (type == 0) {
                confirmDialog.setMsg("网约车驾驶证件信息还未提交，确定退出吗？");
            } else if (type == 1) {
                confirmDialog.setMsg("网约车网约车运输证信息还未提交，确定退出吗？");
            }
            // Cancel only closes the prompt and keeps the user on the form. Confirm closes it and
            // finishes the activity, discarding unsent changes.
            confirmDialog.setCancelMsg("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setConfirmMsg("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    finish();
                }
            });

            // Each prefilled value goes into the view and the matching field. isOldDataChanged
            // later compares those fields against the model to detect edits.
            if (!TextUtils.isEmpty(driverNetworkCredQueryModel.getData().getCredNo())) {
                ertificatesNumberEt.setText(driverNetworkCredQueryModel.getData().getCredNo());
                credNo = driverNetworkCredQueryModel.getData().getCredNo();
            }

            if (!TextUtils.isEmpty(driverNetworkCredQueryModel.getData().getIssuedAuthority())) {
                certifyingAuthorityEt.setText(driverNetworkCredQueryModel.getData().getIssuedAuthority());
                issuedAuthority = driverNetworkCredQueryModel.getData().getIssuedAuthority();
            }

            if (!TextUtils.isEmpty(driverNetworkCredQueryModel.getData().getIssuedDate())) {
                // The backing field keeps the server text as it is. Only the displayed text is
                // converted from yyyy-MM-dd to the yyyy年MM月dd日 form. If parsing fails, the view
                // stays empty, but issuedDate is already set.
                issuedDate = driverNetworkCredQueryModel.getData().getIssuedDate();
                try {
                    Date sourceDate = new SimpleDateFormat("yyyy-MM-dd").parse(driverNetworkCredQueryModel.getData().getIssuedDate());
                    String formattedDate = new SimpleDateFormat("yyyy年MM月dd日").format(sourceDate);
                    initialCollectionDateEt.setText(formattedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            if (!TextUtils.isEmpty(driverNetworkCredQueryModel.getData().getDueDate())) {
                // Same split as the issue date: the raw yyyy-MM-dd text is kept for submit and
                // comparison, and the reformatted text is only shown.
                dueDate = driverNetworkCredQueryModel.getData().getDueDate();
                try {
                    //转换为显示用的日期格式
                    Date sourceDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(driverNetworkCredQueryModel.getData().getDueDate());
                    String formattedDate = new SimpleDateFormat("yyyy年MM月dd日").format(sourceDate1);
                    dueDateEt.setText(formattedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(driverNetworkCredQueryModel.getData().getCarOwner())) {
                carOwnerEt.setText(driverNetworkCredQueryModel.getData().getCarOwner());
                carOwner = driverNetworkCredQueryModel.getData().getCarOwner();
            }

            // Types 0 and 1 share one slot: the original-copy URL (type 1) or the profile URL
            // (type 0) goes into originalAndProfilePicUrl and positiveImage. The sample image and
            // first upload button are swapped for the photo and the re-upload button.
            if (type == 1) {
                //网约车运输证正本照片
                if (!TextUtils.isEmpty(driverNetworkCredQueryModel.getData().getOriginalPicUrl())) {
                    originalAndProfilePicUrl = driverNetworkCredQueryModel.getData().getOriginalPicUrl();;
                    positiveImage.setVisibility(View.VISIBLE);
                    uploadNetWorkOriginalPhoto.setVisibility(View.GONE);
                    uploadPhotoBn.setVisibility(View.GONE);
                    PositiveUploadtn.setVisibility(View.VISIBLE);
                    Glide.with(this).load(driverNetworkCredQueryModel.getData().getOriginalPicUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(positiveImage);
                    // This listener replaces the one set in initView, so a tap previews the stored
                    // server URL. A later pick installs another listener that previews the local
                    // Uri instead.
                    positiveImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(NetWorkDriverCertificationActivity.this, ImagePreviewActivity.class);
                            intent.putExtra("url", driverNetworkCredQueryModel.getData().getOriginalPicUrl());
                            startActivity(intent);
                        }
                    });
                }
            }
            //头像照片
            if (type == 0) {
                if (!TextUtils.isEmpty(driverNetworkCredQueryModel.getData().getProfilePicUrl())) {
                    originalAndProfilePicUrl = driverNetworkCredQueryModel.getData().getProfilePicUrl();;
                    positiveImage.setVisibility(View.VISIBLE);
                    uploadNetWorkOriginalPhoto.setVisibility(View.GONE);
                    uploadPhotoBn.setVisibility(View.GONE);
                    PositiveUploadtn.setVisibility(View.VISIBLE);
                    Glide.with(this).load(driverNetworkCredQueryModel.getData().getProfilePicUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(positiveImage);
                    positiveImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(NetWorkDriverCertificationActivity.this, ImagePreviewActivity.class);
                            intent.putExtra("url", driverNetworkCredQueryModel.getData().getProfilePicUrl());
                            startActivity(intent);
                        }
                    });
                }
            }

            //信息页照片
            if (!TextUtils.isEmpty(driverNetworkCredQueryModel.getData().getInfoPicUrl())) {
                infoPicUrl = driverNetworkCredQueryModel.getData().getInfoPicUrl();
                Glide.with(this).load(infoPicUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(uploadCertificateInformationImage);
                certificateInformationImage.setVisibility(View.GONE);
                uploadCertificateInformationImage.setVisibility(View.VISIBLE);
                uploadCertificateInformationPhotoBn.setVisibility(View.GONE);
                ReverseUploadBtn.setVisibility(View.VISIBLE);
                // Previews by "url" extra for server images. The picker result branches use a
                // "uri" extra for local files instead.
                uploadCertificateInformationImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(NetWorkDriverCertificationActivity.this, ImagePreviewActivity.class);
                        intent.putExtra("url", driverNetworkCredQueryModel.getData().getInfoPicUrl());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the sample for the first photo slot. Type 0 skips the preview while profilePic
            // is still empty, while type 1 passes originalPic unchecked.
            case R.id.uploadNetWorkOriginalPhoto://图片样例
                //头像照
                if (type == 0) {
                    if (!TextUtils.isEmpty(profilePic)) {
                        Intent intent = new Intent(NetWorkDriverCertificationActivity.this, ImagePreviewActivity.class);
                        intent.putExtra("url", profilePic);
                        startActivity(intent);
                    }
                }
                //网约车运输证正本照
                else if (type == 1) {
                    Intent intent = new Intent(NetWorkDriverCertificationActivity.this, ImagePreviewActivity.class);
                    intent.putExtra("url", originalPic);
                    startActivity(intent);
                }
                break;
            case R.id.certificateInformationImage://信息页照片样例
                if (!TextUtils.isEmpty(infoPic)) {
                    Intent intent = new Intent(NetWorkDriverCertificationActivity.this, ImagePreviewActivity.class);
                    intent.putExtra("url", infoPic);
                    startActivity(intent);
                }
                break;
            //拍摄/从相册选择图片
            case R.id.photo_graph_ll:
                PermissionManager.requestCameraAndStorage(NetWorkDriverCertificationActivity.this, () -> {
                    try {
                        // The flag set by whichever upload button opened the dialog decides which
                        // Uri field receives the new file.
                        if (isDrivingLicencePickImg) {
                            File imageFile = PicturesFile.INSTANCE.getSaveImageFile();
                            Uri imageUri = FileProvider7.getUriForFile(HLApplication.getInstance(), imageFile);
                            drivingLicencePickImgUri = Uri.fromFile(imageFile);
                            //启动相机程序
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            // resolveActivity returns null when no app can take pictures. In that
                            // case no camera is launched and no result arrives.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(intent, REQUEST_CAPTURE_CODE);
                            }
                        } else {
                            File imageFile = PicturesFile.INSTANCE.getSaveImageFile();
                            Uri imageUri = FileProvider7.getUriForFile(HLApplication.getInstance(), imageFile);
                            uploadNetWorkOriginalUri = Uri.fromFile(imageFile);
                            //启动相机程序
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(intent, REQUEST_CAPTURE_CODE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                break;
            case R.id.select_phone_album_ll:
                // Opens the album picker limited to one image. The chosen path comes back in
                // onActivityResult's album branch under the "picker_result" list.
                PermissionManager.requestStorage(NetWorkDriverCertificationActivity.this, () -> PhotoPickerActivity.startMulti(NetWorkDriverCertificationActivity.this, false, 1, null));
                break;
            // First photo slot: clearing the flag sends the next result to
            // uploadNetWorkOriginalUri. The dialog shows the per-type sample as a guide.
            case R.id.uploadPhotoBn://头像照/网约车运输证正本照
                isDrivingLicencePickImg = false;
                if (type == 0) {
                    drivingLicencePickImgDialog.setImageUrl(profilePic);
                } else if (type == 1) {
                    drivingLicencePickImgDialog.setImageUrl(originalPic);
                }
                drivingLicencePickImgDialog.show();
                break;
            // Same as the first upload button: re-uploading the first photo uses the same slot and
            // the same sample.
            case R.id.PositiveUploadtn://头像照/网约车运输证正本照片
                isDrivingLicencePickImg = false;
                if (type == 0) {
                    drivingLicencePickImgDialog.setImageUrl(profilePic);
                } else if (type == 1) {
                    drivingLicencePickImgDialog.setImageUrl(originalPic);
                }
                drivingLicencePickImgDialog.show();
                break;
            // Info-page slot: setting the flag sends the next result to drivingLicencePickImgUri.
            case R.id.uploadCertificateInformationPhotoBn://拍摄/选择信息页照
                isDrivingLicencePickImg = true;
                drivingLicencePickImgDialog.setImageUrl(infoPic);
                drivingLicencePickImgDialog.show();
                break;
            // Re-upload of the info-page photo uses the same slot as the first info-page button.
            case R.id.ReverseUploadBtn://信息页照
                isDrivingLicencePickImg = true;
                drivingLicencePickImgDialog.setImageUrl(infoPic);
                drivingLicencePickImgDialog.show();
                break;
            case R.id.ertificates_number_et://证件编号
                // A new prompt dialog is built on each tap and stored in promptDialog so onDestroy
                // can dismiss it. The current value is prefilled so the user edits rather than
                // retypes.
                promptDialog = new NetworkCarCertificationPromptDialog(this);
                if (type == 0) {
                    promptDialog.setImageUrl(credNoPic);
                    promptDialog.setHintText("请填写您的驾驶证编号");
                } else if (type == 1) {
                    promptDialog.setImageUrl(credNoPic);
                    promptDialog.setHintText("请填写您的运输证编号");
                }
                if (!TextUtils.isEmpty(credNo)) {
                    promptDialog.setEtContent(credNo);
                }
                promptDialog.show();
                promptDialog.setEditInformationListener(new NetworkCarCertificationPromptDialog.EditInformationListener() {
                    @Override
                    public void Information(String information) {
                        // The confirmed text becomes both the submit value and the display. Edit
                        // mode enables submit only when isOldDataChanged reports a real, complete
                        // change; a new entry needs every field and both photos via
                        // checkCanSubmit.
                        credNo = information;
                        ertificatesNumberEt.setText(information);
                        if (isUpdateNetWorkDriverCertificationInfo) {
                            if (isOldDataChanged()) {
                                submitBtn.setEnabled(true);
                            }
                        } else {
                            checkCanSubmit();
                        }
                    }
                });
                break;
            case R.id.certifying_authority_et://发证机关
                // Same prompt pattern as the number field, with the issuing authority sample as
                // the guide image.
                promptDialog = new NetworkCarCertificationPromptDialog(this);
                promptDialog.setImageUrl(issuedAuthorityPic);
                if (!TextUtils.isEmpty(issuedAuthority)) {
                    promptDialog.setEtContent(issuedAuthority);
                }
                promptDialog.setHintText("请填写您的发证机构");
                promptDialog.show();
                promptDialog.setEditInformationListener(new NetworkCarCertificationPromptDialog.EditInformationListener() {
                    @Override
                    public void Information(String information) {
                        issuedAuthority = information;
                        certifyingAuthorityEt.setText(information);
                        if (isUpdateNetWorkDriverCertificationInfo) {
                            if (isOldDataChanged()) {
                                submitBtn.setEnabled(true);
                            }
                        } else {
                            checkCanSubmit();
                        }
                    }
                });
                break;
            case R.id.carOwnerEt://运输证车主
                // Car owner prompt, reachable only when type 1 makes the row visible. Here the
                // prefill is set after show(), unlike the other prompts.
                promptDialog = new NetworkCarCertificationPromptDialog(this);
                promptDialog.setImageUrl(carOwnerPic);
                promptDialog.setHintText("请选择证件所有人");
                promptDialog.show();
                if (!TextUtils.isEmpty(carOwner)) {
                    promptDialog.setEtContent(carOwner);
                }
                promptDialog.setEditInformationListener(new NetworkCarCertificationPromptDialog.EditInformationListener() {
                    @Override
                    public void Information(String information) {
                        carOwner = information;
                        carOwnerEt.setText(information);
                        if (isUpdateNetWorkDriverCertificationInfo) {
                            if (isOldDataChanged()) {
                                submitBtn.setEnabled(true);
                            }
                        } else {
                            checkCanSubmit();
                        }
                    }
                });
                break;
            case R.id.initial_collection_date_et://初次领取日期
                // The date picker returns display text. The field stores
                // DateTimeUtil.getTimeFormat of that text for submit and comparison, while the
                // edit text shows the dialog's text unchanged.
                drivingLicenceSelectDateDialog = new DrivingLicenceSelectDateDialog(this);
                drivingLicenceSelectDateDialog.setImageUrl(issuedDatePic);
                drivingLicenceSelectDateDialog.setOnDateSelectedListener(new SelectDateDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(String date) {
                        issuedDate = DateTimeUtil.getTimeFormat(date);
                        initialCollectionDateEt.setText(date);
                        if (isUpdateNetWorkDriverCertificationInfo) {
                            if (isOldDataChanged()) {
                                submitBtn.setEnabled(true);
                            }
                        } else {
                            checkCanSubmit();
                        }
                    }
                });
                drivingLicenceSelectDateDialog.show();
                break;
            case R.id.dueDateEt://有效期
                isSelectdueDate = true;
                // The validity date dialog has no sample image, unlike the issue date dialog. Its
                // result goes through the same conversion and submit checks.
                drivingLicenceSelectDueDateDialog = new DrivingLicenceSelectDueDateDialog(this);
                drivingLicenceSelectDueDateDialog.setOnDateSelectedListener(new SelectDateDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(String date) {
                        dueDate = DateTimeUtil.getTimeFormat(date);
                        dueDateEt.setText(date);
                        if (isUpdateNetWorkDriverCertificationInfo) {
                            if (isOldDataChanged()) {
                                submitBtn.setEnabled(true);
                            }
                        } else {
                            checkCanSubmit();
                        }
                    }
                });
                drivingLicenceSelectDueDateDialog.show();
                break;
            case R.id.submitBtn:
                // The flag drops to false before the chain starts, so repeated taps do nothing
                // until an upload step or its callback sets it back to true.
                if (!enableSubmit) return;
                enableSubmit = false;
                UploadNetWorkOriginalUrl();
                break;
        }

    }

    /**
     * The parameter shadows the field but receives the same value from onCreate. The request is
     * tagged with nnid so onDestroy can cancel it.
     */
    public void QueryDriverNetworkCredSamplePic(int type) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", String.valueOf(type));
        NetUtils.getInstance().post(CarAPI.DriverNetworkCredSamplePic, paramsMap, nnid, new CommonCallback<DriverNetworkCredSamplePicModel>(true, this) {
            @Override
            public void onSuccess(DriverNetworkCredSamplePicModel driverNetworkCredSamplePicModel) {
                // Every sample URL is cached for the dialogs. Only the first-slot sample for this
                // type and the info-page sample are loaded into the guide images right away.
                if (driverNetworkCredSamplePicModel != null && driverNetworkCredSamplePicModel.getData() != null) {
                    credNoPic = driverNetworkCredSamplePicModel.getData().getCredNoPic();
                    issuedAuthorityPic = driverNetworkCredSamplePicModel.getData().getIssuedAuthorityPic();
                    issuedDatePic = driverNetworkCredSamplePicModel.getData().getIssuedDatePic();
                    carOwnerPic = driverNetworkCredSamplePicModel.getData().getCarOwnerPic();
                    profilePic = driverNetworkCredSamplePicModel.getData().getProfilePic();
                    originalPic = driverNetworkCredSamplePicModel.getData().getOriginalPic();
                    infoPic = driverNetworkCredSamplePicModel.getData().getInfoPic();
                    if (type == 0) {
                        Glide.with(NetWorkDriverCertificationActivity.this).load(driverNetworkCredSamplePicModel.getData().getProfilePic()).diskCacheStrategy(DiskCacheStrategy.ALL).into(uploadNetWorkOriginalPhoto);
                    } else if (type == 1) {
                        Glide.with(NetWorkDriverCertificationActivity.this).load(driverNetworkCredSamplePicModel.getData().getOriginalPic()).diskCacheStrategy(DiskCacheStrategy.ALL).into(uploadNetWorkOriginalPhoto);
                    }
                    Glide.with(NetWorkDriverCertificationActivity.this).load(driverNetworkCredSamplePicModel.getData().getInfoPic()).diskCacheStrategy(DiskCacheStrategy.ALL).into(certificateInformationImage);
                }
            }

            @Override
            public void onError(int errCode, Exception e, String errMsg) {
                ToastUtil.showShort(errMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAPTURE_CODE:
                    // The picture-source dialog stays open while the camera or picker runs and is
                    // closed only once a result arrives.
                    drivingLicencePickImgDialog.dismiss();
                    // The camera has already written to the file behind the stored Uri, so this
                    // branch only displays it and swaps the sample view for the photo.
                    if (isDrivingLicencePickImg) {
                        Glide.with(this).load(drivingLicencePickImgUri).into(uploadCertificateInformationImage);
                        certificateInformationImage.setVisibility(View.GONE);
                        uploadCertificateInformationImage.setVisibility(View.VISIBLE);
                        uploadCertificateInformationPhotoBn.setVisibility(View.GONE);
                        ReverseUploadBtn.setVisibility(View.VISIBLE);
                        // Reinstalls the preview listener so a tap shows the newly taken local
                        // file instead of any server URL set during prefill.
                        uploadCertificateInformationImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(NetWorkDriverCertificationActivity.this, ImagePreviewActivity.class);
                                intent.putExtra("uri", drivingLicencePickImgUri);
                                startActivity(intent);
                            }
                        });
                    } else {
                        Glide.with(this).load(uploadNetWorkOriginalUri).into(positiveImage);
                        positiveImage.setVisibility(View.VISIBLE);
                        uploadNetWorkOriginalPhoto.setVisibility(View.GONE);
                        uploadPhotoBn.setVisibility(View.GONE);
                        PositiveUploadtn.setVisibility(View.VISIBLE);
                        positiveImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击查看用户选择的图片
                                Intent intent = new Intent(NetWorkDriverCertificationActivity.this, ImagePreviewActivity.class);
                                intent.putExtra("uri", uploadNetWorkOriginalUri);
                                startActivity(intent);
                            }
                        });
                    }
                    // A new photo counts as a change. In edit mode, isOldDataChanged sees the
                    // non-null Uri and can return true; a new entry still needs every field via
                    // checkCanSubmit.
                    if (isUpdateNetWorkDriverCertificationInfo) {
                        if (isOldDataChanged()) {
                            submitBtn.setEnabled(true);
                        }
                    } else {
                        checkCanSubmit();
                    }
                    break;
                // Album branch: the first entry of "picker_result" becomes a file Uri in the slot
                // picked by isDrivingLicencePickImg, and the display swap matches the camera
                // branch.
                case 36865://相册选择结果
                    drivingLicencePickImgDialog.dismiss();
                    if (isDrivingLicencePickImg) {
                        // Only one image can be picked, so index 0 is the whole selection.
                        String path = intent.getStringArrayListExtra("picker_result").get(0);
                        drivingLicencePickImgUri = Uri.fromFile(new File(path));
                        certificateInformationImage.setVisibility(View.GONE);
                        Glide.with(this).load(drivingLicencePickImgUri).into(uploadCertificateInformationImage);
                        uploadCertificateInformationImage.setVisibility(View.VISIBLE);
                        uploadCertificateInformationPhotoBn.setVisibility(View.GONE);
                        ReverseUploadBtn.setVisibility(View.VISIBLE);
                        uploadCertificateInformationImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(NetWorkDriverCertificationActivity.this, ImagePreviewActivity.class);
                                intent.putExtra("uri", drivingLicencePickImgUri);
                                startActivity(intent);
                            }
                        });
                    } else {
                        String path = intent.getStringArrayListExtra("picker_result").get(0);
                        uploadNetWorkOriginalUri = Uri.fromFile(new File(path));
                        Glide.with(this).load(uploadNetWorkOriginalUri).into(positiveImage);
                        positiveImage.setVisibility(View.VISIBLE);
                        uploadNetWorkOriginalPhoto.setVisibility(View.GONE);
                        uploadPhotoBn.setVisibility(View.GONE);
                        PositiveUploadtn.setVisibility(View.VISIBLE);
                        positiveImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击查看用户选择的图片
                                Intent intent = new Intent(NetWorkDriverCertificationActivity.this, ImagePreviewActivity.class);
                                intent.putExtra("uri", uploadNetWorkOriginalUri);
                                startActivity(intent);
                            }
                        });
                    }
                    // Same submit re-evaluation as after a camera capture.
                    if (isUpdateNetWorkDriverCertificationInfo) {
                        if (isOldDataChanged()) {
                            submitBtn.setEnabled(true);
                        }
                    } else {
                        checkCanSubmit();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged nnid before teardown, so no sample, upload or update
        // callback keeps running for this screen.
        OkHttpUtils.getInstance().cancelTag(nnid);
        super.onDestroy();
        // Each dialog that is still showing is dismissed so its window does not outlive the
        // activity. The null checks cover dialogs that were never created, such as confirmDialog
        // outside edit mode.
        if (drivingLicenceSelectDateDialog != null && drivingLicenceSelectDateDialog.isShowing()) {
            drivingLicenceSelectDateDialog.dismiss();
        }
        if (drivingLicenceSelectDueDateDialog != null && drivingLicenceSelectDueDateDialog.isShowing()) {
            drivingLicenceSelectDueDateDialog.dismiss();
        }
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (drivingLicencePickImgDialog != null && drivingLicencePickImgDialog.isShowing()) {
            drivingLicencePickImgDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //有效期默认为初领日起3年
    public void initDueDate() {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(issuedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        c.set(Calendar.YEAR, c.get(Calendar.YEAR) + 3);
        dueDate = (new SimpleDateFormat("yyyy-MM-dd")).format(c.getTime());
        try {
            //转换为显示用的日期格式
            Date sourceDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(dueDate);
            String formattedDate = new SimpleDateFormat("yyyy年MM月dd日").format(sourceDate1);
            dueDateEt.setText(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Step one of submit. It resolves the first photo's URL, either by reusing the model's stored
     * URL when nothing new was picked in edit mode, or by compressing and uploading the local
     * file, and then calls UploadInfoPicUrlUrl.
     */
    public void UploadNetWorkOriginalUrl() {
        loadingDialog.show();
        //用户未重新选择图片
        if (uploadNetWorkOriginalUri == null && driverNetworkCredQueryModel != null) {
            loadingDialog.dismiss();
            if (type == 0) {
                originalAndProfilePicUrl = driverNetworkCredQueryModel.getData().getProfilePicUrl();
            } else if (type == 1) {
                originalAndProfilePicUrl = driverNetworkCredQueryModel.getData().getOriginalPicUrl();
            }
            // The flag is reset before chaining, because the later steps do not reset it on this
            // path.
            enableSubmit = true;
            UploadInfoPicUrlUrl();
            return;
        }
        File sendImg = ImageCompressUtil.compress(uploadNetWorkOriginalUri.getPath(), 1000, 1000);
        NetUtils.getInstance().postFile(CarAPI.FILE_UPLOAD,
                null, sendImg.getAbsolutePath(), sendImg, nnid, new CommonCallback<FileUploadModel>() {

                    @Override
                    public void onSuccess(FileUploadModel fileUploadModel) {
                        loadingDialog.dismiss();
                        enableSubmit = true;
                        // An empty returned URL ends the chain quietly: the loader is gone and
                        // submit is re-enabled, but nothing is posted.
                        if (!TextUtils.isEmpty(fileUploadModel.getData().getFileUrl())) {
                            originalAndProfilePicUrl = fileUploadModel.getData().getFileUrl();
                            UploadInfoPicUrlUrl();
                        }
                    }

                    @Override
                    public void onError(int errCode, Exception e, String errMsg) {
                        ToastUtil.showShort(errMsg);
                        ToastUtil.showShort("上传图片失败");
                        enableSubmit = true;
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Step two, the same pattern for the info-page photo. It reuses the model's info URL or
     * uploads drivingLicencePickImgUri, then calls UpdateDriverNetworkCredInfo.
     */
    public void UploadInfoPicUrlUrl() {
        loadingDialog.show();
        // Here enableSubmit is reset after starting the update request, not before as in step one.
        // Either way it is true again by the time the request answers.
        if (drivingLicencePickImgUri == null && driverNetworkCredQueryModel != null) {
            loadingDialog.dismiss();
            infoPicUrl = driverNetworkCredQueryModel.getData().getInfoPicUrl();
            UpdateDriverNetworkCredInfo();
            enableSubmit = true;
            return;
        }
        // Compressed with the same arguments as the first photo before upload.
        File drivingLicenceFile = ImageCompressUtil.compress(drivingLicencePickImgUri.getPath(), 1000, 1000);
        NetUtils.getInstance().postFile(CarAPI.FILE_UPLOAD,
                null, drivingLicenceFile.getAbsolutePath(), drivingLicenceFile, nnid, new CommonCallback<FileUploadModel>() {

                    @Override
                    public void onSuccess(FileUploadModel fileUploadModel) {
                        loadingDialog.dismiss();
                        enableSubmit = true;
                        if (!TextUtils.isEmpty(fileUploadModel.getData().getFileUrl())) {
                            infoPicUrl = fileUploadModel.getData().getFileUrl();
                            UpdateDriverNetworkCredInfo();
                        }
                    }

                    @Override
                    public void onError(int errCode, Exception e, String errMsg) {
                        ToastUtil.showShort(errMsg);
                        ToastUtil.showShort("上传图片失败");
                        enableSubmit = true;
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Final step: posts every collected value under the keys the update call expects. The shared
     * photo slot is sent under a type-specific key.
     */
    public void UpdateDriverNetworkCredInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("credNo", String.valueOf(credNo));
        params.put("issuedAuthority", issuedAuthority);
        params.put("issuedDate", issuedDate);
        params.put("dueDate", dueDate);
        // Type 1 adds the car owner and sends the first photo as originalPicUrl. Type 0 sends the
        // same slot as profilePicUrl.
        if (type == 1) {
            params.put("carOwner", carOwner);
            params.put("originalPicUrl", originalAndProfilePicUrl);
        } else if (type == 0) {
            params.put("profilePicUrl", originalAndProfilePicUrl);
        }
        params.put("infoPicUrl", infoPicUrl);

        NetUtils.getInstance().post(CarAPI.DriverNetworkCredUpdate, params, nnid, new CommonCallback<BaseModel>(true, this) {
            @Override
            public void onSuccess(BaseModel model) {
                Intent intent = null;
                // Only CODE_SUCCESS shows the success toast, opens the query screen for the same
                // type and posts an empty DriverNetworkCredQueryModel on the default EventBus.
                if (model != null && model.getCode() == BaseModel.CODE_SUCCESS) {
                    ToastUtil.showShort("提交成功");
                    intent = new Intent(NetWorkDriverCertificationActivity.this, QueryDriverNetworkCredInfoActivity.class);
                    intent.putExtra("type", type);
                    EventBus.getDefault().post(new DriverNetworkCredQueryModel());
                }
                if (intent != null) {
                    startActivity(intent);
                }
                // finish() runs for every success callback, whatever the code. A non-success code
                // closes the form without the toast or the query screen.
                finish();
            }

            @Override
            public void onError(int errCode, Exception e, String errMsg) {
                ToastUtil.showShort(errMsg);
            }
        });
    }

    /**
     * New-entry rule: submit is enabled only when both photos were picked in this session and
     * every text field is non-empty, plus carOwner for type 1. Failing the check leaves the button
     * as it is rather than disabling it.
     */
    public void checkCanSubmit() {
        if (type == 0) {
            if (drivingLicencePickImgUri != null && uploadNetWorkOriginalUri != null && !TextUtils.isEmpty(credNo) &&
                    !TextUtils.isEmpty(issuedAuthority) && !TextUtils.isEmpty(issuedDate) && !TextUtils.isEmpty(dueDate)) {
                submitBtn.setEnabled(true);
            }
        } else if (type == 1) {
            if (drivingLicencePickImgUri != null && uploadNetWorkOriginalUri != null && !TextUtils.isEmpty(credNo) &&
                    !TextUtils.isEmpty(issuedAuthority) && !TextUtils.isEmpty(issuedDate) && !TextUtils.isEmpty(dueDate) &&
                    !TextUtils.isEmpty(carOwner)) {
                submitBtn.setEnabled(true);
            }
        }
    }

    /**
     * Edit-mode rule: true only when something differs from the stored model and the result would
     * still be complete. Example for type 0: all text equals the model and both Uris are null, so
     * it returns false. Picking a new info photo makes drivingLicencePickImgUri non-null, so
     * equality fails, and with all fields filled and a profile photo present it returns true.
     */
    public boolean isOldDataChanged() {
        if (driverNetworkCredQueryModel == null) {
            return false;
        }
        if (type == 0) {
            // Without any text value there is nothing to compare. This also covers an edit model
            // whose prefilled fields were all empty.
            if (TextUtils.isEmpty(credNo) && TextUtils.isEmpty(issuedAuthority) &&
                    TextUtils.isEmpty(issuedDate) && TextUtils.isEmpty(dueDate)) {
                return false;
            }

            String formissuedDate = driverNetworkCredQueryModel.getData().getIssuedDate();
            String formdueDate = driverNetworkCredQueryModel.getData().getDueDate();
            // Equality is plain string comparison with the model's stored text, so a date counts
            // as unchanged only if the stored form matches the server's text exactly.
            if (credNo.equals(driverNetworkCredQueryModel.getData().getCredNo()) && issuedAuthority.equals(driverNetworkCredQueryModel.getData().getIssuedAuthority()) &&
                    issuedDate.equals(formissuedDate) && dueDate.equals(formdueDate) &&
                    uploadNetWorkOriginalUri == null && drivingLicencePickImgUri == null) {
                return false;
            }
        } else if (type == 1) {
            if (TextUtils.isEmpty(credNo) && TextUtils.isEmpty(issuedAuthority) &&
                    TextUtils.isEmpty(issuedDate) && TextUtils.isEmpty(dueDate) && TextUtils.isEmpty(carOwner)) {
                return false;
            }

            String formissuedDate = driverNetworkCredQueryModel.getData().getIssuedDate();
            String formdueDate = driverNetworkCredQueryModel.getData().getDueDate();
            if (credNo.equals(driverNetworkCredQueryModel.getData().getCredNo()) && issuedAuthority.equals(driverNetworkCredQueryModel.getData().getIssuedAuthority()) &&
                    issuedDate.equals(formissuedDate) && carOwner.equals(driverNetworkCredQueryModel.getData().getCarOwner()) && dueDate.equals(formdueDate) &&
                    uploadNetWorkOriginalUri == null && drivingLicencePickImgUri == null) {
                return false;
            }
        }
        // Even when changed, every required field must be non-empty. Type 1 also requires
        // carOwner.
        if (type == 0) {
            if (TextUtils.isEmpty(credNo) || TextUtils.isEmpty(issuedAuthority) ||
                    TextUtils.isEmpty(issuedDate) || TextUtils.isEmpty(dueDate)) {
                return false;
            }
        } else if (type == 1) {
            if (TextUtils.isEmpty(credNo) || TextUtils.isEmpty(issuedAuthority) ||
                    TextUtils.isEmpty(issuedDate) || TextUtils.isEmpty(dueDate) || TextUtils.isEmpty(carOwner)) {
                return false;
            }
        }

        // Each photo slot needs either a stored server URL or a newly picked file. Otherwise the
        // upload chain would have nothing to send for it.
        if (type == 0) {
            if (TextUtils.isEmpty(driverNetworkCredQueryModel.getData().getProfilePicUrl()) && uploadNetWorkOriginalUri == null) {
                return false;
            }
        } else if (type == 1) {
            if (TextUtils.isEmpty(driverNetworkCredQueryModel.getData().getOriginalPicUrl()) && uploadNetWorkOriginalUri == null) {
                return false;
            }
        }
        if (TextUtils.isEmpty(driverNetworkCredQueryModel.getData().getInfoPicUrl()) && drivingLicencePickImgUri == null) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onLeftViewClick() {
        if (isUpdateNetWorkDriverCertificationInfo) {
            if (isOldDataChanged()) {
                confirmDialog.show();
            } else {
                finish();
            }
        } else {
            finish();
        }
        return true;
    }
}
