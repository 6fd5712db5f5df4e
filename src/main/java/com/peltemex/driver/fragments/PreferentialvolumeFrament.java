/*
 * Shows a QR code for the promote link that LoginFragment stored from the login response.
 * findViews reads that link and encodes it with size 800. It copies the result onto a new bitmap
 * of the same size and config through a Canvas and sets the copy on the image view. With no stored
 * link the image stays as the layout left it, and any encoding error is printed and otherwise
 * ignored.
 */
package com.peltemex.driver.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltemex.driver.R;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.lib_zxing.encoding.EncodingHandler;

/**
 * 			优惠券
 */

public class PreferentialvolumeFrament extends AbsLoadDialogStateFragment {


    private Bitmap qrCodeBitmap;


    @Override
    protected View buildView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.frament_preferentialvolume, viewGroup, false);
    }

    private ImageView qrImgImageView;
    @Override
    protected void findViews(View view) {
        qrImgImageView =  view.findViewById(R.id.iv_qr_image);
        String promoteUserUrl = SharedPreferencesHelper.getPromotesserUrl();
        if (!TextUtils.isEmpty(promoteUserUrl)){
            try {
                qrCodeBitmap = EncodingHandler.createQRCode(promoteUserUrl, 800);
                Bitmap bitmap = Bitmap.createBitmap(qrCodeBitmap.getWidth(), qrCodeBitmap.getHeight(), qrCodeBitmap.getConfig());
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(qrCodeBitmap, 0, 0, null);
                qrImgImageView.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the class name as text; nothing in this class reads it.
     */
    public static final String EXTRAT_ORDER_DETAIL = "PreferentialvolumeFrament";

}
