/*
 * Shows the images attached to a complaint in a grid. Each entry is an http(s) URL or a local file
 * path, and a trailing TAG_ADD_IMG entry becomes the add tile. convert binds each entry: real
 * images get a preview tap and optional delete; the tag shows the add tile while the item count is
 * under five. The tile opens PhotoGraphDialog. Its camera choice creates a timestamped jpg through
 * PicturesFile and exposes it through FileProvider7. It then starts capture on the host Activity
 * with REQUEST_CAPTURE_CODE and keeps the file for getTakePicImageFile. Its album choice starts
 * PhotoPickerActivity.
 */
package com.peltemex.driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.ImagePreviewActivity;
import com.peltemex.driver.filepath.PicturesFile;
import com.peltemex.driver.huolicarpooling.adapter.ViewHolder;
import com.peltemex.driver.permission.PermissionManager;
import com.peltemex.driver.utils.FileProvider7;
import com.peltemex.driver.views.dialog.PhotoGraphDialog;
import com.walid.photopicker.PhotoPickerActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 申诉图片适配器
 */

public class ComplainRecyclerViewAdapter extends com.peltemex.driver.huolicarpooling.adapter.CommonAdapter<String> {
    /**
     * This is the list passed to the constructor, so addData and delete change the caller's list.
     */
    private List<String> dataList;
    private File takePicImageFile;
    /**
     * The pattern has second resolution, so two captures within the same second get the same file
     * name.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.SIMPLIFIED_CHINESE);
    private Context context;
    public static final String IMAGE_FILE_NAME_PREFIX = "capture_img_";
    public static final int REQUEST_CAPTURE_CODE = 11;//拍照请求码
    private PhotoGraphDialog photoGraphDialog;
    public static final String TAG_ADD_IMG = "ComplainRecyclerViewAdapter.TAG_ADD_IMG";
    private boolean showDeleteBtn = true;
    public ComplainRecyclerViewAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        this.context = context;
        this.dataList = datas;
    }

    public void setShowDeleteBtn(boolean showDeleteBtn) {
        this.showDeleteBtn = showDeleteBtn;
    }

    /**
     * New paths go in just before the trailing tag: [a, TAG] plus b gives [a, b, TAG]. If the last
     * entry is not the tag, the path is dropped. No refresh happens here; the caller must notify.
     */
    public void addData(String data) {
        if (dataList.isEmpty()) {
            dataList.add(data);
        } else {
            if (TAG_ADD_IMG.equals(dataList.get(dataList.size() - 1))) {
                dataList.add(dataList.size() - 1, data);
            }
        }
    }

    @Override
    public void convert(ViewHolder holder, final String data) {
        final View imgContainer = holder.getView(R.id.complain_list_item_img_container);
        final ImageView imgView = holder.getView(R.id.complain_list_item_img);
        final ImageView deleteView = holder.getView(R.id.complain_list_item_delete);
        final View addContainer = holder.getView(R.id.complain_list_item_add_container);
        final ImageView addImgView = holder.getView(R.id.complain_list_item_add_img_view);

        if (TAG_ADD_IMG.equals(data)) {
            // 添加图片的项
            if (getItemCount() < 5) {
                imgContainer.setVisibility(View.GONE);
                addContainer.setVisibility(View.VISIBLE);

                addImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPickImageDialog();
                    }
                });
            }else {
                imgContainer.setVisibility(View.GONE);
                addContainer.setVisibility(View.GONE);
            }
        } else {
            // 数据项
            imgContainer.setVisibility(View.VISIBLE);
            addContainer.setVisibility(View.GONE);

            // Glide takes both URLs and local paths as the load source.
            Glide.with(context).load(data).into(imgView);
            deleteView.setVisibility(showDeleteBtn ? View.VISIBLE : View.GONE);

            if (showDeleteBtn) {
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // remove(Object) drops the first equal string, so with duplicate paths an
                        // earlier entry goes, not necessarily this row.
                        dataList.remove(data);
                        notifyDataSetChanged();
                    }
                });
            }

            imgContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(data)) {
                        Intent intent = new Intent(context, ImagePreviewActivity.class);
                        // http and https strings are parsed as they are; anything else is treated
                        // as a local file path.
                        if (data.startsWith("http://") || data.startsWith("https://")) {
                            intent.putExtra("uri", Uri.parse(data));
                        } else {
                            intent.putExtra("uri", Uri.fromFile(new File(data)));
                        }
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    private void showPickImageDialog() {
        // The dialog is built once and reused, with its click listener attached only at creation.
        if (photoGraphDialog == null) {
            photoGraphDialog = new PhotoGraphDialog(context);
            photoGraphDialog.initListener(pickImageDialogListener);
        }
        photoGraphDialog.show();
    }
    // 通过相机拍照记获取图片地址
    private void takePicture() {
        // 实现拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        takePicImageFile = createImageFile();
        // EXTRA_OUTPUT makes the camera write the full image into this file instead of returning a
        // thumbnail.
        Uri uri = FileProvider7.getUriForFile(HLApplication.getInstance(), takePicImageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        // If no camera app resolves, nothing starts, but takePicImageFile still points at the new
        // path.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CAPTURE_CODE);
        }
    }

    public File getTakePicImageFile() {
        // Returns the file from the latest takePicture call, or null before the first one.
        return takePicImageFile;
    }

    private File createImageFile() {
        //图片名
        String imageFileName = IMAGE_FILE_NAME_PREFIX + simpleDateFormat.format(new Date()) + "_";
        return PicturesFile.INSTANCE.getFile(imageFileName + ".jpg");
    }

    private void selectGalleryImage() {
        // 多选图片
        PhotoPickerActivity.startMulti((Activity) context, false, 1, null);
    }

    // 点击相机布局的时候需要隐藏dialog
    private void hidePhotoGraphDialog() {
        if (photoGraphDialog != null) {
            photoGraphDialog.dismiss();
        }
    }

    private View.OnClickListener pickImageDialogListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //相机布局
                case R.id.photo_graph_ll:
                    // The camera and album paths need an Activity to start results. With any other
                    // context the tap does nothing and the dialog stays open.
                    if(context instanceof Activity) {
                        PermissionManager.requestCameraAndStorage((Activity) context, () -> takePicture());
                        // The dialog closes right after the permission request, without waiting
                        // for its callback.
                        hidePhotoGraphDialog();// 隐藏相机选择图框
                    }
                    break;
                //从相册选择布局
                case R.id.select_phone_album_ll:
                    if(context instanceof Activity) {
                        PermissionManager.requestStorage((Activity) context, () -> selectGalleryImage());
                        hidePhotoGraphDialog();// 隐藏相机选择图框
                    }
                    break;
                //取消布局
                case R.id.select_phone_album_cancal_ll:
                    hidePhotoGraphDialog();// 隐藏相机选择图框
                    break;
            }
        }
    };
}
