/*
 * Shows a dialog with an image loaded from a URL, a text field with an optional hint, and cancel
 * and confirm buttons. Confirm acts only when a listener is set: empty text shows a toast,
 * otherwise the trimmed text goes to the listener and the dialog closes. Without a listener,
 * confirm does nothing. The nested Builder creates the dialog and applies a hint and image URL.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltemex.driver.R;
import com.peltemex.driver.utils.ToastUtil;

public class NetworkCarCertificationPromptDialog extends Dialog implements View.OnClickListener {

    private static int defaultStyle = R.style.CommonDialog;
    private ImageView img;
    private EditText et;
    private TextView cancal, confirm;
    private Context context;

    public NetworkCarCertificationPromptDialog(Context context) {
        this(context, defaultStyle);
    }

    /**
     * initView runs before context is stored, so setImageUrl, which uses context, only works after
     * the constructor returns.
     */
    public NetworkCarCertificationPromptDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
        this.context = context;
    }

    /**
     * Skips initView and does not store context, so img, et and both buttons stay null.
     */
    protected NetworkCarCertificationPromptDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void initView(){

        setContentView(R.layout.net_work_carcertification_prompt_dialog);

        // Views are looked up through the decor view after setContentView has attached the layout.
        img = (ImageView) getWindow().getDecorView().findViewById(R.id.net_work_car_cettification_imge);
        et = (EditText) getWindow().getDecorView().findViewById(R.id.net_work_car_cettification_et);
        cancal = (TextView) getWindow().getDecorView().findViewById(R.id.net_work_car_cettification_cancal);
        confirm = (TextView) getWindow().getDecorView().findViewById(R.id.net_work_car_cettification_confirm);
        cancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        confirm.setOnClickListener(this);
    }
    public void setHintText(String s){
        // A null or empty hint leaves the layout's own hint in place.
        if(!TextUtils.isEmpty(s)){
            et.setHint(s);
        }
    }
    public void setImageUrl(String url){
        if(!TextUtils.isEmpty(url)){
            // Glide loads the URL into img with every cache strategy enabled; a null or empty URL
            // leaves the image as it is.
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
        }

    }

    public void setEtContent(String s){
        if(!TextUtils.isEmpty(s))
            et.setText(s);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.net_work_car_cettification_confirm) {
            if (editInformationListener != null){
                // The emptiness check runs on untrimmed text, so whitespace-only input passes and
                // reaches the listener as an empty string.
                if (TextUtils.isEmpty(et.getText().toString())){
                    ToastUtil.showShort("请填写信息");
                }else {
                    editInformationListener.Information(et.getText().toString().trim());
                    dismiss();
                }

            }
        }
    }


    public static class Builder {
        private Context context;
        private String ethint;
        private String imgUrl;
        private DialogInterface.OnClickListener listener;
        public Builder(Context context) {
            this.context = context;
        }
        public Builder sethint(String message) {
            this.ethint = message;
            return this;
        }
        public Builder setUrl(String url) {
            this.imgUrl = url;
            return this;
        }

        /**
         * Null hint or URL values are skipped by the dialog's own empty checks. The returned
         * dialog still needs setEditInformationListener before confirm does anything.
         */
        public NetworkCarCertificationPromptDialog build(){
            NetworkCarCertificationPromptDialog dialog = new NetworkCarCertificationPromptDialog(context);
            dialog.setHintText(ethint);
            dialog.setImageUrl(imgUrl);
            return dialog;
        }
    }

    public void setEditInformationListener(EditInformationListener editInformationListener){
        // A null listener is ignored and the previous one is kept.
        if(editInformationListener != null)
            this.editInformationListener = editInformationListener;
    }

    private EditInformationListener editInformationListener;

    public interface EditInformationListener{
        void Information(String s);
    }

}
