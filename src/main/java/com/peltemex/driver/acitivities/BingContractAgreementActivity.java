/*
 * Shows an agreement page in a WebView and lets the user accept it only after a countdown. The
 * page URL comes from the "url" extra, with the stored uid appended as a query parameter. It is
 * loaded with a Basic Authorization header built from the stored auth value. When the
 * CountDownTask stops, the checkbox and accept controls are enabled. Accepting with the box
 * checked posts to the agree endpoint and, on success, moves on to BindZhiFuBaoAcitivity.
 */
package com.peltemex.driver.acitivities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.Base64Coder;
import com.peltemex.driver.utils.CountDownTask;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class BingContractAgreementActivity extends BaseFragmentActivity implements View.OnClickListener {
    protected String Url = "";
    private WebView wb;
    private TextView agree_content;
    private CheckBox cb;
    private RelativeLayout bind_zfbcontact;
    private TextView zfbContactTime;
    private CountDownTask mCountDownTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_contract);
        Url = getIntent().getStringExtra("url");
        initView();
    }

    public void initView() {
        bind_zfbcontact = (RelativeLayout) findViewById(R.id.bind_zfbcontact);
        wb = (WebView) findViewById(R.id.bind_contact_webview);
        cb = (CheckBox) findViewById(R.id.agree_cb);
        agree_content = (TextView) findViewById(R.id.agree_content);
        agree_content.setOnClickListener(this);
        zfbContactTime = (TextView) findViewById(R.id.zfbcontact_time);
        // The accept area starts gray and disabled; the countdown's onStop enables it and swaps in
        // the selector background.
        bind_zfbcontact.setBackgroundColor(Color.GRAY);
        bind_zfbcontact.setEnabled(false);
        cb.setEnabled(false);
        agree_content.setEnabled(false);
        // 20L is the countdown length handed to CountDownTask; onStart and onProgress both render
        // the remaining secs through the bind_contract_time format string.
        mCountDownTask = new CountDownTask(20L, new CountDownTask.CountDownListener() {
            @Override
            public void onStop(boolean forced) {
                zfbContactTime.setVisibility(View.GONE);
                agree_content.setEnabled(true);
                cb.setEnabled(true);
                bind_zfbcontact.setEnabled(true);
                bind_zfbcontact.setBackgroundResource(R.drawable.btn_positive_selector_no_corner);
            }

            @Override
            public void onStart(long secs) {
                onProgress(secs);
            }

            @Override
            public void onProgress(long secs) {
                zfbContactTime.setText(Util.formateWithResId(BingContractAgreementActivity.this, R.string.bind_contract_time, secs));
            }
        });
        // Without a url extra nothing is loaded and only a toast is shown, but the countdown set
        // up above still applies.
        if (!TextUtils.isEmpty(Url)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(Url).append("?").append("uid=").append(SharedPreferencesHelper.getUid());
            // The header is added only when a non-empty auth value is stored; an encoding
            // exception is printed and the page then loads without the header.
            String auth = Util.getSharedPreferences("userinfo").getString("auth", null);
            Map<String, String> extraHeaders = new HashMap<>();
            try {
                if (!TextUtils.isEmpty(auth)) {
                    extraHeaders.put("Authorization", "Basic " + Base64Coder.encodeString(auth));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            WebSeting(buffer.toString(), extraHeaders);
        } else {
            ToastUtil.showShort("无效的地址");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCountDownTask.stop(true);
    }

    public void requestAgreeContract() {
        // The agree request sends no parameters; the user is identified only by whatever NetUtils
        // attaches, and nnid tags the call.
        HashMap<String, String> map = new HashMap<>();
        NetUtils.getInstance().post(CarAPI.BindPayAgree, map, nnid, new CommonCallback<CommonBean>(true, this) {
            @Override
            public void onSuccess(CommonBean commonBean) {
                ToastUtil.showShort(commonBean.getMsg());
                Intent intent = new Intent(BingContractAgreementActivity.this, BindZhiFuBaoAcitivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int errorCode, Exception e, String errorMsg) {
                ToastUtil.showShort(errorMsg);
            }
        });
    }

    public void WebSeting(String url, Map<String, String> extraHeaders) {
        WebSettings wbs = wb.getSettings();
        // JavaScript, file access and built-in zoom controls are enabled for the loaded page.
        wbs.setJavaScriptEnabled(true);
        wbs.setAllowFileAccess(true);
        wbs.setBuiltInZoomControls(true);
        wb.loadUrl(url, extraHeaders);
        wb.setWebViewClient(new webViewClient());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree_content:
                // agree_content is enabled only after the countdown stops, and acceptance still
                // requires the checkbox to be ticked.
                if (cb.isChecked()) {
                    requestAgreeContract();
                } else {
                    ToastUtil.showShort("请同意协议");
                }
                break;
        }
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
