package com.peltemex.driver.leftmenu.divierinfo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.filepath.PicturesFile;
import com.peltemex.driver.utils.FileProvider7;
import com.peltemex.driver.utils.ToastUtil;

import java.io.File;

/**
 * Takes a new avatar photo with the camera app and hands it to DriverPreviewActivity (extra
 * "path") to crop and upload. It has no screen of its own: it closes when the camera returns.
 */
public class DriverPhotoGraph extends Activity {

    private static final int REQUEST_CAPTURE_CODE = 1;
    private static final String KEY_PHOTO_PATH = "photoPath";

    private String mPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The camera is already open; its result comes to onActivityResult.
            mPhotoPath = savedInstanceState.getString(KEY_PHOTO_PATH);
            return;
        }
        File file = PicturesFile.INSTANCE.getFile("avatar_" + System.currentTimeMillis() + ".jpg");
        mPhotoPath = file.getAbsolutePath();
        Uri uri = FileProvider7.getUriForFile(HLApplication.getInstance(), file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAPTURE_CODE);
        } else {
            ToastUtil.showShort("打开相机失败，检查是否有相机权限");
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PHOTO_PATH, mPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE_CODE && resultCode == RESULT_OK && mPhotoPath != null) {
            Intent preview = new Intent(this, DriverPreviewActivity.class);
            preview.putExtra("path", mPhotoPath);
            startActivity(preview);
        }
        finish();
    }
}
