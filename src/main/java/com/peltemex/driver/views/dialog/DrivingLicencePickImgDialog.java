/*
 * A bottom sheet offering take-photo and choose-from-album rows plus a cancel row, with an
 * optional preview image loaded through Glide. Neither the back key nor outside touches close it.
 * Only the cancel row dismisses it by itself, while the two action rows report to the listener
 * installed by setOnClickListener, which tells them apart by view id and has to close the dialog
 * on its own.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltemex.driver.R;

public class DrivingLicencePickImgDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View contentView;
    private View cancelBtn;
    private LinearLayout photoGraphLl;//拍照
    private LinearLayout selectPhoneAlbumLl;//从相册选择图片
    private ImageView imgDrivingLicenc;

    public DrivingLicencePickImgDialog(Context context) {
        this(context, R.style.BottomDialog);
        this.context = context;
        init();
    }

    public DrivingLicencePickImgDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        Window window = this.getWindow();
        if (window != null) {
            View view = window.getDecorView();
            if (view != null) {
                view.setPadding(0, 0, 0, 0);
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        // Inflated with a null parent and set as content, so findView searches contentView rather
        // than the window.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_driving_licence_pick_img, null);
        setContentView(contentView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        cancelBtn = findView(R.id.select_phone_album_cancal_ll);
        photoGraphLl = (LinearLayout) findView(R.id.photo_graph_ll);
        selectPhoneAlbumLl = (LinearLayout) findView(R.id.select_phone_album_ll);
        imgDrivingLicenc=contentView.findViewById(R.id.imgDrivingLicenc);
        cancelBtn.setOnClickListener(this);
    }

    private View findView(int id) {
        return contentView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_phone_album_cancal_ll) {//点击取消
            dismiss();
        }
    }


    /**
     * A null or empty URL leaves the image view unchanged; otherwise Glide loads it with
     * DiskCacheStrategy.ALL, caching both the source data and the decoded result on disk.
     */
    public void setImageUrl(String imageUrl){
        if (!TextUtils.isEmpty(imageUrl)){
            Glide.with(context)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgDrivingLicenc);
        }
    }

    /**
     * One listener serves both action rows and replaces any listener set on them before.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        photoGraphLl.setOnClickListener(onClickListener);
        selectPhoneAlbumLl.setOnClickListener(onClickListener);
    }

}
