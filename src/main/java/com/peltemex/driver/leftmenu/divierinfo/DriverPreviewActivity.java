/*
 * Lets the driver crop a chosen picture to a square and upload it as their avatar. onResume loads
 * the image from a "path" extra or from the intent's data Uri. The action button crops the image,
 * bitmapConvertToFile saves the crop and starts a media scan, and the scan callback calls
 * DriverAvatarUpload. A successful upload updates the application's shared user info, stores it,
 * broadcasts it on EventBus, returns result 1000 and finishes. Every request is tagged with nnid
 * so that onDestroy can cancel whatever is still pending.
 */
package com.peltemex.driver.leftmenu.divierinfo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.models.AvatarUploadModel;
import com.peltemex.driver.models.UserInfoModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ImageCompressUtil;
import com.peltemex.driver.utils.ImageSaveUtils;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

/**
 * 头像预览
 */
public class DriverPreviewActivity extends Activity implements View.OnClickListener {

    private ImageCropView cropView;
    private ImageView actionButton;
    private ZLoadingDialog loadingDialog;
    /**
     * Network tag unique to this instance, built from the identity hash plus the class name.
     * Uploads are posted with it and onDestroy cancels by it.
     */
    public String nnid = this.hashCode() + this.getClass().getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_preview);
        initView();
    }

    /**
     * The "path" extra wins when present. Otherwise the data Uri, as from a system file picker, is
     * turned into a file path, which is null when it cannot be resolved.
     */
    private void setImageData(Intent intent) {
        if (intent.hasExtra("path")) {
            cropView.setImageFilePath(intent.getStringExtra("path"));
        }else {//系统文件选择
            cropView.setImageFilePath(getRealFilePathFromUri(this, getIntent().getData()));
        }

    }

    private void initView() {
        cropView = (ImageCropView) findViewById(R.id.imageCropview);
        TextView cancel = (TextView) findViewById(R.id.cancal);//取消按钮
        cancel.setOnClickListener(this);
        actionButton = (ImageView) findViewById(R.id.action_button);
        // Fixes the crop frame at 1:1 so the uploaded avatar is square.
        cropView.setAspectRatio(1, 1);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before cropping, so each branch below that ends without an
                // upload must close it again.
                loadingDialog.show();
                if (null != cropView) {
                    Bitmap image = null;
                    try {
                        // A crop exception leaves image null, which sends control to the branch
                        // that closes the dialog.
                        image = cropView.getCroppedImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != image) {
                        File saved = bitmapConvertToFile(image);
                        // The bitmap can be freed here because the upload reads the saved file
                        // path, not the bitmap.
                        image.recycle();
                        // Blocks a second save and upload. Both upload callbacks enable it again;
                        // a failed save leaves it enabled.
                        actionButton.setEnabled(saved == null);
                    } else {
                        loadingDialog.cancel();
                    }
                }
            }
        });
        // This is set after the click listener, but taps only arrive after initView returns. It is
        // not cancelable, so only a failed crop or save, an upload callback or onDestroy closes it.
        loadingDialog = new ZLoadingDialog(this);
        loadingDialog.setMsg("图片上传中");
        loadingDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancal://取消按钮
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the crop view is given the file path again
        // each time the screen returns.
        setImageData(getIntent());
    }

    public static String getRealFilePathFromUri(Context context, Uri contentUri) {
        String filePath = null;
        if (contentUri == null) {
            return null;
        }
        String scheme = contentUri.getScheme();
        if (scheme == null)
            filePath = contentUri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = contentUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        filePath = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return filePath;
    }

    /***Bitmap保存到本地，扫描完成后上传
     * @param mBitmap 要保存的bitmap
     * @return  返回保存好的文件,如果报错返回null
     * */
    public File bitmapConvertToFile(Bitmap mBitmap) {
        File pngFile = null;
        String savedPath;
        try {
            savedPath = ImageSaveUtils.saveImage(mBitmap);
            pngFile = new File(savedPath);
            MediaScannerConnection.scanFile(this, new String[]{savedPath}, null,
                    new MediaScannerConnection.MediaScannerConnectionClient() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            //文件保存完毕上传图片
                            DriverAvatarUpload(path);

                        }

                        @Override
                        public void onMediaScannerConnected() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null tells the click handler to keep the button enabled. The dialog is
            // closed here because the caller does not close it on this path.
            pngFile = null;
            loadingDialog.cancel();
        }

        return pngFile;
    }

    /**
     * 头像上传
     */
    public void DriverAvatarUpload(String path) {
        File file = ImageCompressUtil.compress(path,480,800);
        HashMap<String, String> map = new HashMap<>();
        NetUtils.getInstance().postFile(CarAPI.DriverAvatarUpload, map,file.getPath(), file,nnid,new CommonCallback<AvatarUploadModel>() {

            @Override
            public void onSuccess(AvatarUploadModel d) {
                // Order of the posts: the raw response goes out first, then the edited user info
                // after it has been written to SharedPreferences, and then the screen closes.
                ToastUtil.showLongAndCenter(d.getMsg());
                actionButton.setEnabled(true);
                EventBus.getDefault().post(d);
                UserInfoModel userInfoModel = HLApplication.getInstance().getUserInfoModel();//直接修改userInfoModel
                // An empty avatar URL keeps the old avatar, while the avatar status is copied from
                // the response either way.
                if (d != null && !TextUtils.isEmpty(d.getData().getAvatar())) {
                    userInfoModel.setAvatar(d.getData().getAvatar());
                }
                userInfoModel.setAvatarStatus(d.getData().getAvatar_status());
                /** 把头像的地址保存到本地 */
                SharedPreferencesHelper.writeUserInfo(userInfoModel);
                EventBus.getDefault().post(userInfoModel);
                if (loadingDialog != null  && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                Intent intent = new Intent();
                // Result code 1000 with an empty Intent tells the caller the avatar changed. The
                // cancel button finishes with no result set.
                setResult(1000, intent);
                finish();
            }

            @Override
            public void onError(int e, Exception er, String message) {
                // On failure the screen stays open with the button enabled and the dialog closed,
                // so the user can try again.
                actionButton.setEnabled(true);
                ToastUtil.showShort(message);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        // Drops pending requests tagged with nnid when the screen goes away.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

}
