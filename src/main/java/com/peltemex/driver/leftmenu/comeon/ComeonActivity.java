/*
 * Opens a web page whose address the server picks from the device's current location, and keeps
 * browsing inside the app. onCreate shows a loading dialog and starts a one-shot AMap location.
 * The listener passes latitude and longitude to requestGasolineUrl, and a successful reply calls
 * loadUrl. loadUrl binds a JsObject to the page as "czb", closes the dialog at full progress, and
 * routes every link through a WebViewClient. That client hands payment-app schemes to other apps
 * and adds the page-supplied header to same-host loads. onDestroy closes the dialog, cancels
 * tagged requests and tears down the location client.
 */
package com.peltemex.driver.leftmenu.comeon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.models.QueryDriverH5GasolineUrlModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class ComeonActivity extends BaseFragmentActivity {
    /**
     * Tag for this activity's requests, built from the instance hash code plus the class name, so
     * each instance cancels only its own calls.
     */
    public String nnid = hashCode() + getClass().getSimpleName();
    private X5WebView x5webView;
    private ZLoadingDialog loadingDialog;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_come_on);
        x5webView = (X5WebView) findViewById(R.id.x5Webview);
        loadingDialog = new ZLoadingDialog(this,"正在努力加载中");
        loadingDialog.setNewMsg();
        loadingDialog.setCanceledOnTouchOutside(false);
        // The dialog stays up until the page reaches full progress or the request fails, and
        // touches outside it do not close it.
        loadingDialog.show();
        initLocation();
    }

    /**
     * Called from the location listener with the coordinates as strings, e.g. "31.2" and "121.4",
     * which are sent as the latitude and longitude parameters.
     */
    private void requestGasolineUrl(final String latitude, final String longitude) {
        Map<String, String> params = new HashMap<>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        NetUtils.getInstance().post(CarAPI.QueryDriverH5GasolineUrl, params, nnid, new CommonCallback<QueryDriverH5GasolineUrlModel>() {
            @Override
            public void onSuccess(QueryDriverH5GasolineUrlModel queryDriverH5GasolineUrlModel) {
                // An empty URL only shows a toast, and a null response or null data is ignored.
                if (queryDriverH5GasolineUrlModel != null && queryDriverH5GasolineUrlModel.getData() != null) {
                    if (!TextUtils.isEmpty(queryDriverH5GasolineUrlModel.getData().getH5GasolineUrl())) {
                        loadUrl(queryDriverH5GasolineUrlModel.getData().getH5GasolineUrl());
                    } else {
                        ToastUtil.showShort("加载链接失败，稍后再试");
                    }
                }
            }

            @Override
            public void onError(int code, Exception ex, String msg) {
                loadingDialog.dismiss();
                ToastUtil.showShort(msg);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the default handling never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Steps back through the page history while any remains, and asks for confirmation at the
     * first page before leaving.
     */
    public void goBack(){
        if (x5webView.canGoBack()) {
            x5webView.goBack();
        }else{
            showDialog();
        }
    }
    private void showDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("");
        dialog.setMessage("要退出车主邦web?");
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        // The dialog can only be closed with one of its two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        OkHttpUtils.getInstance().cancelTag(nnid);
        stopLocation();
    }
    /**
     * allowedHost is fixed from the first URL. For example, a URL on "h5.example.com" makes only
     * that host eligible for the extra header and the JsObject calls.
     */
    public void loadUrl(String url){
        final String allowedHost = Uri.parse(url).getHost();
        final JsObject jsObject = new JsObject(this);
        jsObject.setAllowedHost(allowedHost);
        jsObject.setPageUrl(url);
        x5webView.loadUrl(url);
        // Pages reach JsObject's annotated methods through the JavaScript name "czb".
        x5webView.addJavascriptInterface(jsObject, "czb");
        x5webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Progress is a percentage, and only 100 closes the loading dialog.
                if(i==100) {
                    loadingDialog.dismiss();
                }
            }
        });
        x5webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Records each newly started page, so that JsObject checks the host of the page
                // now showing rather than the first one.
                jsObject.setPageUrl(s);
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // The two payment-app schemes go to an external app through an ACTION_VIEW intent,
                // and the web view first steps back one page. If no app can handle the intent,
                // startActivity throws and a toast reports that the client is not installed.
                if (s.startsWith("weixin://")||s.contains("alipays://platformapi")) {//判断URL是否是协议URL(这里判断是否是支付宝和微信，也可以判断其他)
                    x5webView.goBack();
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(s));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(ComeonActivity.this,"未安装相应的客户端",Toast.LENGTH_LONG).show();
                    }
                    return true;
                }else{
                    String targetHost = Uri.parse(s).getHost();
                    // The header is added only when two conditions hold. The page must have set a
                    // key through setExtraInfoHead, and the target host must equal the first
                    // page's host, ignoring case. Any other URL loads without the header. Every
                    // branch returns true, so the app itself performs each load.
                    if (jsObject!=null&&jsObject.getKey()!=null&&allowedHost!=null&&allowedHost.equalsIgnoreCase(targetHost)){
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        extraHeaders.put(jsObject.getKey(), jsObject.getValue());
                        webView.loadUrl(s, extraHeaders);
                    }else{
                        webView.loadUrl(s);
                    }

                    return true;
                }

            }
        });
    }
    /**
     * Does nothing if a client already exists. The options ask for a single high-accuracy fix with
     * address information, so the listener is expected once per start.
     */
    public void initLocation() {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            //设置定位回调监听
            mLocationClient.setLocationListener(new GDLocationListener());
            //初始化AMapLocationClientOption对象
            mLocationOption = initLocationOption(0);
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        }
    }
    /**
     * 停止定位
     */
    public void stopLocation() {
        // Clearing both fields lets a later initLocation build a fresh client.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();//停止定位
            mLocationClient.onDestroy();//销毁定位客户端
            mLocationClient = null;
            mLocationOption = null;
        }
    }
    public class GDLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // An error code of 0 marks a successful fix, and only then is the page URL
                // requested. Any other code shows a toast.
                if (amapLocation.getErrorCode() == 0) {
                    requestGasolineUrl(String.valueOf(amapLocation.getLatitude()), String.valueOf(amapLocation.getLongitude()));
                } else {
                    ToastUtil.showShort("定位失败");
                }
            }
        }
    }
    /**
     * 初始化定位参数配置
     */
    private AMapLocationClientOption initLocationOption(long outtime) {
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
        }
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否需要显示地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否开启WIFI主动扫描
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置此次定位是否只定位一次
        mLocationOption.setOnceLocation(true);
        return mLocationOption;
    }
}
