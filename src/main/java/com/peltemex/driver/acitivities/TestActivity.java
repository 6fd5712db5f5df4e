/*
 * Provides a screen for scanning codes and for rendering a QR code or barcode from typed text into
 * one shared ImageView. The scan opens BindScanGpsActivity for a result under
 * SCANNIN_GREQUEST_CODE. onActivityResult then shows the scanned text and the returned bitmap.
 */
package com.peltemex.driver.acitivities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.lib_zxing.encoding.EncodingHandler;

public class TestActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView mTextView;
    private ImageView mImageView;
    private EditText edit_qr;
    private EditText edit_r;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);


        mTextView = (TextView) findViewById(R.id.result);
        mImageView = (ImageView) findViewById(R.id.qrcode_bitmap);
        edit_qr = (EditText) findViewById(R.id.edit_qr);
        edit_r = (EditText) findViewById(R.id.edit_r);

        findViewById(R.id.btn_scan_qr).setOnClickListener(this);
        findViewById(R.id.btn_create_qr).setOnClickListener(this);
        findViewById(R.id.btn_create_r).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan_qr:
                Intent openCameraIntent = new Intent();
                openCameraIntent.setClass(TestActivity.this, BindScanGpsActivity.class);
                openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The request code must match the case handled in onActivityResult.
                startActivityForResult(openCameraIntent, SCANNIN_GREQUEST_CODE);
                break;
            case R.id.btn_create_qr:
                String contentString = edit_qr.getText().toString();
                // Empty text is refused before encoding; if the encoder returns null, an error
                // toast is shown instead of an image.
                if (!contentString.equals("")) {
                    // 根据字符串生成二维码图片并显示在界面上，第二个参数为图片的大小（350*350）
                    Bitmap qrCodeBitmap = EncodingHandler.createQRCode(contentString, 350);
                    if (qrCodeBitmap != null) {
                        mImageView.setImageBitmap(qrCodeBitmap);
                    } else {
                        Toast.makeText(this, "解析错误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Text can not be empty", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_create_r:
                String rStr = edit_r.getText().toString();
                if (!rStr.equals("")) {
                    // 根据字符串生成条形码图片并显示在界面上，宽350、高150
                    Bitmap barcodeBitmap = EncodingHandler.creatBarcode(this, rStr,
                            350, 150, true);
                    if (barcodeBitmap != null) {
                        // Replaces whatever QR code or scan image the shared ImageView held.
                        mImageView.setImageBitmap(barcodeBitmap);
                    } else {
                        Toast.makeText(this, "解析错误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Text can not be empty", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                // Only RESULT_OK is handled, and the scan activity is expected to return a
                // "result" string and a "bitmap" extra.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // 显示扫描到的内容  
                    mTextView.setText(bundle.getString("result"));
                    // 显示图片
                    mImageView.setImageBitmap((Bitmap) data.getParcelableExtra("bitmap"));
                }
                break;
        }
    }

    /**
     * The only request this screen starts for a result.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;

}
