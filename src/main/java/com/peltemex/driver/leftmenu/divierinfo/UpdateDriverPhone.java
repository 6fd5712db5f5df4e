/*
 * Collects a request to change the driver's phone number. The user enters a new number, asks for a
 * verification code, attaches up to five photos from the camera or an album picker, and submits.
 * imagePaths is one list shared with the grid adapter, so any change to it shows in the grid after
 * notifyDataSetChanged. Submitting uploads each photo as its own request, then joins the URLs with
 * semicolons and posts them with the number and code. urlList marks the current submit so that
 * late callbacks from an earlier one are ignored.
 */
package com.peltemex.driver.leftmenu.divierinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.filepath.PicturesFile;
import com.peltemex.driver.models.DriverInfoModel;
import com.peltemex.driver.models.FileUploadModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.permission.PermissionManager;
import com.peltemex.driver.utils.FileProvider7;
import com.peltemex.driver.utils.ImageCompressUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.dialog.PhotoGraphDialog;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.peltemex.driver.views.dialog.ZResultDialog;
import com.peltemex.driver.views.widget.VerifyCodeButton;
import com.walid.photopicker.PhotoPickerActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改司机手机号码
 */
public class UpdateDriverPhone extends BaseFragmentActivity implements View.OnClickListener {
    private EditText update_phone_et, update_phone_verificatio_et;
    private VerifyCodeButton get_update_phone;
    private TextView updatePhone;
    private TextView update_phone_verificatio;
    private ZResultDialog resultDialog;
    private ZLoadingDialog loadingDialog;
    /**
     * The ListAdapter holds this same list instance. Changes from the picker, the camera or the
     * grid's delete icon all land here and must be followed by notifyDataSetChanged.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private GridView gridView;
    private ListAdapter listAdapter;
    /**
     * Caps both the grid and the album picker at five photos.
     */
    private final int max_select = 5;
    private PhotoGraphDialog photoDialog;//图片选择弹窗
    private static final int REQUEST_CAPTURE_CODE = 11;
    private static final int REQUEST_PREVIEW_CODE = 22;
    /**
     * FileProvider Uri given to the camera as its output. Its path is read back only below API 24.
     */
    private Uri uri = null;
    /**
     * Absolute path of the camera's output file. It is kept in the saved state so onActivityResult
     * can still find it if the activity was recreated while the camera was open.
     */
    private String mPhotoPath;
    /**
     * Holds the uploaded file URLs for one submit and is replaced at the start of each.
     */
    private ArrayList<String> urlList = new ArrayList<>();
    private Button updatePhoneButtonCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_update_phone);
        initView();
        initDialog();
        if (savedInstanceState != null) {
            mPhotoPath = savedInstanceState.getString("photoPath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", mPhotoPath);
    }

    public void initDialog() {
        photoDialog = new PhotoGraphDialog(this);
        photoDialog.initListener(phoneOnClick);
        resultDialog = new ZResultDialog(this);
        // The confirm button reports to this activity's onClick, whose tv_result_confirm case
        // closes the dialog. Back and outside touches are off, so apart from that button only
        // onDestroy closes it.
        resultDialog.setConfirmMsg("确定",this);
        resultDialog.setCancelable(false);
        resultDialog.setCanceledOnTouchOutside(false);
        loadingDialog = new ZLoadingDialog(this);
        loadingDialog.setMsg("图片上传中");
    }

    public void initView() {
        update_phone_et = (EditText) findViewById(R.id.update_phone_et);
        get_update_phone = (VerifyCodeButton) findViewById(R.id.get_update_phone);
        update_phone_verificatio = (TextView) findViewById(R.id.update_phone_verificatio);
        update_phone_verificatio_et = (EditText) findViewById(R.id.update_phone_verificatio_et);
        gridView = findViewById(R.id.grid_view);
        updatePhoneButtonCommit = findViewById(R.id.update_phone_button_commit);
        updatePhoneButtonCommit.setOnClickListener(this);
        listAdapter = new ListAdapter(imagePaths);
        gridView.setAdapter(listAdapter);
        get_update_phone.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listAdapter.getClickType(position) == ListAdapter.TYPE_ADD) {//添加图片
                    // The add tile only exists while fewer than max_select photos are shown, so
                    // this check passes whenever it is tapped. Tapping a photo does nothing.
                    if (imagePaths.size() <= max_select) {
                        photoDialog.show();
                    }
                }
            }
        });
    }

    public void PhotoGraphDialogDiss() {
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (get_update_phone != null) {
            get_update_phone.stopCountDown();
        }
        loadingDialoggDiss();
        resultDialogDiss();
        PhotoGraphDialogDiss();
        Util.fixInputMethodManagerLeak(this);
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_phone_button_commit://提交按钮
                commitChange();
                break;
            case R.id.tv_result_confirm://结果弹窗确认
                if (resultDialog != null && resultDialog.isShowing()) {
                    resultDialog.cancel();
                }
                break;
            case R.id.get_update_phone://发送验证码时候首先校验手机号是否有效
                if (TextUtils.isEmpty(update_phone_et.getText().toString().trim())) {
                    ToastUtil.showShort("请输入有效的字符");
                    return;
                }
                // The countdown starts before the request is sent and keeps running if the request
                // fails.
                if (Util.isPhoneNumber(update_phone_et.getText().toString().trim())) {
                    get_update_phone.startCountDown();
                    SendAuthCodeNewPhone(update_phone_et.getText().toString().trim());
                } else {
                    ToastUtil.showShort(R.string.error_phone_number);
                }
                break;
        }
    }

    /**
     * Appends one camera photo. A null path only shows a toast and leaves the list as it is.
     */
    private void loadAdpater(String newPath) {
        if (newPath == null) {
            ToastUtil.showShort("获取图片失败");
            return;
        }
        imagePaths.add(newPath);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled camera or picker leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 36865://相册多图选择
                    // The picker's selection replaces the whole list, so photos taken earlier with
                    // the camera are dropped unless they are selected again.
                    ArrayList<String> list = data.getStringArrayListExtra("picker_result");
                    imagePaths.clear();
                    imagePaths.addAll(list);
                    listAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_CAPTURE_CODE:
                    // From API 24 the camera output is found through the saved mPhotoPath. Below
                    // that it is found through the path of uri.
                    if (Build.VERSION.SDK_INT >= 24) {      //判断是否大于Android 7.0系统的版本
                        loadAdpater(mPhotoPath);
                    }else if (uri != null &&uri.getPath()!=null) {
                        loadAdpater(uri.getPath());
                    }
                    break;
            }
        }
    }

    /***提交申请*/
    private void commitChange() {
        // A fresh list for each submit identifies this batch. Each callback compares its captured
        // batchUrls with the current urlList and returns early if a newer submit has replaced it.
        // For example, batch A fails on one photo and the user resubmits as B; A's late successes
        // then no longer add to B's count.
        urlList = new ArrayList<>();
        final ArrayList<String> batchUrls = urlList;
        // The button is disabled first, so each early return below must enable it again.
        btnEnable(false, updatePhoneButtonCommit);//禁用提交按钮
        if (imagePaths == null || imagePaths.size() == 0) {//图片为空
            ToastUtil.showShort("请选择图片后再提交");
            btnEnable(true, updatePhoneButtonCommit);
            return;
        }

        if (TextUtils.isEmpty(update_phone_verificatio_et.getText().toString().trim())) {
            btnEnable(true, updatePhoneButtonCommit);
            ToastUtil.showShort("请输入有效的字符");
            return;
        }

        loadingDialog.show();
        // Uploads run side by side, one request per photo. urlList therefore fills in response
        // order, which can differ from the order of imagePaths.
        for (String path : imagePaths) {

            File file = ImageCompressUtil.compress(path,480,800);
            NetUtils.getInstance().postFile(CarAPI.FILE_UPLOAD, null,file.getPath(), file, nnid,new CommonCallback<FileUploadModel>() {
                @Override
                public void onSuccess(FileUploadModel d) {
                    if (batchUrls != urlList) {
                        return;
                    }
                    // An empty URL fails the batch at once, but the other uploads still arrive and
                    // add their URLs. The count can then never reach the full size, so no change
                    // request is sent for this batch.
                    if (!TextUtils.isEmpty(d.getData().getFileUrl())) {
                        urlList.add(d.getData().getFileUrl());
                    } else {
                        ToastUtil.showShort("图片上传失败");
                        btnEnable(true, updatePhoneButtonCommit);
                        loadingDialoggDiss();
                        return;
                    }
                    // Compared with the list's size at the time of the callback. With three
                    // photos, the third success builds "u1;u2;u3;", including a trailing
                    // semicolon, and sends the change request.
                    if (urlList.size() == imagePaths.size()) {
                        loadingDialoggDiss();
                        StringBuffer stringBuffer = new StringBuffer();
                        for (String url : urlList) {
                            stringBuffer.append(url);
                            stringBuffer.append(";");
                        }
                        SendAuthCodeNewPhone(update_phone_et.getText().toString().trim(), update_phone_verificatio_et.getText().toString().trim(), stringBuffer.toString());
                    }
                }

                @Override
                public void onError(int i, Exception e, String message) {
                    // Stale callbacks are dropped. For the current batch, one failure enables the
                    // button again and closes the dialog while the other uploads may still return.
                    if (batchUrls != urlList) {
                        return;
                    }
                    ToastUtil.showShort(message);
                    btnEnable(true, updatePhoneButtonCommit);
                    loadingDialoggDiss();
                }


            });
        }

    }

    /**
     * 验证码发送
     *
     * @param phone 新手机号
     */
    public void SendAuthCodeNewPhone(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("newPhone", phone);
        NetUtils.getInstance().post(CarAPI.DriverSendAuthCode4NewPhone, map, nnid,new CommonCallback<CommonBean>(true, this) {

            @Override
            public void onSuccess(CommonBean d) {
                ToastUtil.showShort(d.getMsg());
            }

            @Override
            public void onError(int e, Exception er, String message) {
                ToastUtil.showShort(message);
            }
        });

    }

    /**
     * 修改手机
     *
     * @param phone    新手机号
     * @param authcode 验证码
     * @param imgUrls  图片地址，以分号分隔
     */
    public void SendAuthCodeNewPhone(String phone, String authcode, String imgUrls) {
        Map<String, String> map = new HashMap<>();
        map.put("newPhone", phone);
        map.put("authcode", authcode);
        map.put("imgUrls", imgUrls);
        NetUtils.getInstance().post(CarAPI.DriverApplyChangePhone, map,nnid, new CommonCallback<CommonBean>(true, this) {
            @Override
            public void onSuccess(CommonBean d) {
                btnEnable(true, updatePhoneButtonCommit);
                ToastUtil.showShort(d.getMsg());
                UpdateDriverPhone.this.startActivity(new Intent(UpdateDriverPhone.this, UpdateDriverPhoneSucessActivity.class));
                DriverInfoModel model = new DriverInfoModel();
                DriverInfoModel.DataBean dataBean = new DriverInfoModel.DataBean();
                // Read from the field when the response arrives, not taken from the value that was
                // sent.
                dataBean.setApplyNewPhone(update_phone_et.getText().toString().trim());
                model.setData(dataBean);
                EventBus.getDefault().post(model);
            }

            @Override
            public void onError(int e, Exception er, String message) {
                btnEnable(true, updatePhoneButtonCommit);
                resultDialog.setMsg(message);
                resultDialog.show();
            }
        });

    }

    public void resultDialogDiss() {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.cancel();
        }
    }

    public void loadingDialoggDiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

    }

    /**
     * Renders the shared photo list as grid tiles. Each photo gets a delete icon, and one trailing
     * add tile follows while there are fewer than max_select photos.
     */
    private class ListAdapter extends BaseAdapter {

        private ArrayList<String> listUrls;

        private static final int TYPE_REVIEW = 1;
        private static final int TYPE_ADD = 2;

        public ListAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
        }

        public class ViewHolder {
            ImageView iv_cancel;
            ImageView iv_photo;
        }

        @Override
        public int getCount() {
            int count = 0;

            if (null == listUrls) {
                return 0;
            } else if (listUrls.size() < max_select) {
                count = listUrls.size() + 1;
            } else if (listUrls.size() == max_select) {
                count = max_select;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Valid only for photo positions. The add tile's position is one past the end of the
            // list.
            return listUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_image_chooes, parent, false);
                holder = new ViewHolder();
                holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.iv_cancel = (ImageView) convertView.findViewById(R.id.iv_cancel);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            /**点击事件*/
            holder.iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listUrls.remove(position);
                    notifyDataSetChanged();
                }
            });

            // A position equal to the list size is the add tile, which is drawn with no delete
            // icon.
            if (listUrls.size() < max_select) {//当图片小于最大值时候显示加号
                if (position <= listUrls.size() - 1) {
                    holder.iv_cancel.setVisibility(View.VISIBLE);

                    //图片加载工具类
                    Glide.with(UpdateDriverPhone.this)
                            .load(listUrls.get(position))
                            .placeholder(R.drawable.icon_default_error)
                            .error(R.drawable.icon_default_error)
                            .centerCrop()
                            .crossFade()
                            .into(holder.iv_photo);

                } else {
                    holder.iv_cancel.setVisibility(View.GONE);

                    //图片加载工具类
                    Glide.with(UpdateDriverPhone.this)
                            .load(R.drawable.icon_add_photo)
                            .placeholder(R.drawable.icon_default_error)
                            .error(R.drawable.icon_default_error)
                            .centerCrop()
                            .crossFade()
                            .into(holder.iv_photo);
                }
            } else if (listUrls.size() == max_select) {//当图片到达最大值时候显示图片，不允许添加
                holder.iv_cancel.setVisibility(View.VISIBLE);//当图片到达最大值时候显示图片，不允许添加
                //图片加载工具类
                Glide.with(UpdateDriverPhone.this)
                        .load(listUrls.get(position))
                        .placeholder(R.drawable.icon_default_error)
                        .error(R.drawable.icon_default_error)
                        .centerCrop()
                        .crossFade()
                        .into(holder.iv_photo);
            }


            return convertView;
        }

        /**
         * Any position at or past the list size is the add tile. With two photos, positions 0 and
         * 1 are TYPE_REVIEW and 2 is TYPE_ADD.
         */
        public int getClickType(int position) {
            int type;

            if (listUrls == null || position > listUrls.size() - 1) {
                type = TYPE_ADD;
            } else {
                type = TYPE_REVIEW;
            }

            return type;
        }
    }

    /**
     * [申请拍照和读写权限]
     */
    private View.OnClickListener phoneOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.photo_graph_ll:
                    PermissionManager.requestCameraAndStorage(UpdateDriverPhone.this, () -> {
                        try {

                            // The output file and mPhotoPath are set before the camera starts, so
                            // the result handler and the saved state both have the path.
                            File file = PicturesFile.INSTANCE.getSaveImageFile();
                            uri = FileProvider7.getUriForFile(HLApplication.getInstance(), file);
                            mPhotoPath = file.getAbsolutePath();

                            // 调用系统的拍照功能
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // 指定调用相机拍照后照片的储存路径
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            // If no app handles the capture intent, nothing is launched and
                            // nothing is shown.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(intent, REQUEST_CAPTURE_CODE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    PhotoGraphDialogDiss();
                    break;

                case R.id.select_phone_album_ll:
                    /**
                     * 从相册中多图选择
                     */
                    PermissionManager.requestStorage(UpdateDriverPhone.this, () ->
                            PhotoPickerActivity.startMulti(UpdateDriverPhone.this,
                                    false,
                                    max_select, null));

                    PhotoGraphDialogDiss();


                    break;

                case R.id.select_phone_album_cancal_ll:
                    PhotoGraphDialogDiss();
                    break;
            }
        }
    };

}
