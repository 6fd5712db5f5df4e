/*
 * Shows a pick-up station's guidance page in a WebView and starts navigation to that station from
 * the guide button. init reads the station model and order id from the intent, and every page load
 * goes through handleUrl, which opens the dialer for tel: links and attaches the common network
 * headers and params only when the URL is on the station page's own host. mUrlList is a hand-kept
 * back stack: link clicks push onto it, and the back key and the web control's back action pop it
 * and reload the new top, leaving the activity once it runs empty. initControls must run before
 * init, since init loads into the WebView that initControls looks up and configures.
 */
package com.peltemex.driver.acitivities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.fragments.dialog.CarDialogFragment;
import com.peltemex.driver.manager.LocationManager;
import com.peltemex.driver.manager.NaviGationmManager;
import com.peltemex.driver.manager.PushManager;
import com.peltemex.driver.models.QueryChoosedPickStationModel;
import com.peltemex.driver.network.NetworkParams;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.widget.WebViewControl;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OrderDetailsSituationalGuidanceActivity extends BaseFragmentActivity
        implements View.OnClickListener{
    private final String TAG = WebActivity.class.getSimpleName();
    public static final String EXTRA_TITLE = "extra_title";
    public WebView webView  =null;
    public LinearLayout progressview;
    public String mTitle = "";
    public String detailUrl = "";
    private String orderId = "";
    /**
     * Back stack of visited URLs, newest last; init and shouldOverrideUrlLoading push onto it,
     * handleBack and onKeyDown pop it.
     */
    public LinkedList<String> mUrlList = new LinkedList<String>();
    private AMapLocation mAMapLocation = null;

    public WebViewControl webcontrol;
    /**
     * Station chosen for the order; it supplies the start URL in init and the navigation
     * destination in onClick.
     */
    private QueryChoosedPickStationModel.DataBean queryChoosedPickStationModel;
    private Button guideBtn;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetails_situational_guidance);
        initControls();
        init(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reuses this instance, so its station URL is pushed on top of the existing
        // mUrlList and back returns to the pages left from the earlier intent.
        init(intent);
    }
    public void init(Intent intent) {
        queryChoosedPickStationModel = (QueryChoosedPickStationModel.DataBean) intent.getSerializableExtra("choosedPickStationModel");
        orderId=intent.getStringExtra("orderId");
        detailUrl=queryChoosedPickStationModel.getUrl();
        // The URL is pushed even when empty; only a non-empty one is loaded.
        mUrlList.add(detailUrl);
        if (!TextUtils.isEmpty(detailUrl)) {
            handleUrl(detailUrl);
        }
    }

    private void initControls() {
        webView = (WebView) findViewById(R.id.webview);
        progressview = (LinearLayout) findViewById(R.id.progressview);

        guideBtn = (Button) findViewById(R.id.guideBtn);
        guideBtn.setOnClickListener(this);


        webcontrol = (WebViewControl) findViewById(R.id.webcontrol);
        webcontrol.setWebView(webView);
        // Back from the web control walks mUrlList first; when handleBack finds no earlier page
        // the activity is closed, and true is always returned so the control does nothing more
        // itself.
        webcontrol.setWebViewControlCallback(new WebViewControl.WebViewControlCallback() {
            @Override
            public boolean doBack() {
                if (!handleBack()) {
                    finish();
                }
                return true;
            }
        });

        initWebSetting();
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView wv, String url) {
                // Each followed link is pushed before loading so back can return to it; handleUrl
                // then loads it itself and returns true, so the WebView does not load it a second
                // time on its own.
                mUrlList.add(url);
                if (!TextUtils.isEmpty(url)) {
                    if (handleUrl(url)) {
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(wv, url);
                } else {
                    // An empty URL is left to the WebView to handle.
                    return false;
                }
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // While a page loads the progress view shows and the web control is hidden; its
                // back and forward flags are reset on each start.
                progressview.setVisibility(View.VISIBLE);
                webcontrol.setVisibility(View.GONE);
                webcontrol.setCanGoBack(true);
                webcontrol.setCanGoForward(true);
                webcontrol.setWebView(webView);
                super.onPageStarted(view, url, favicon);
            }
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressview.setVisibility(View.GONE);

                webcontrol.onNetworkEnd();

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

        // Downloads go to the first browser returned by IntentUtil.getBrowseList, named explicitly
        // as the target component; if none exists a toast says so, and if building or starting the
        // intent throws, a toast shows the URL instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype,long contentLength) {
                try {
                    List<ResolveInfo> list = IntentUtil
                            .getBrowseList(OrderDetailsSituationalGuidanceActivity.this);
                    if (list != null && list.size() > 0) {
                        String pkg = list.get(0).activityInfo.packageName;
                        String cls = list.get(0).activityInfo.name;
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(pkg, cls));
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } else {
                        ToastUtil.showShort("系统没有可用浏览器");
                    }
                } catch (Exception e) {
                    ToastUtil.showShort("链接无法识别：" + url);
                }

            }
        });

        handleUrl(detailUrl);
    }

    /**
     * Sets up the WebView for storage-backed pages: DOM storage and databases under the app's
     * private database directory, JavaScript and geolocation on, no HTTP cache so every load
     * fetches fresh, and the page fitted to screen width without zoom.
     */
    public void initWebSetting() {
        if (getWebView() != null) {
            WebSettings webSettings=getWebView().getSettings();
            String dbPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            webSettings.setDatabaseEnabled(true);
            webSettings.setDatabasePath(dbPath);
            webSettings.setDomStorageEnabled(true);
            getWebView().setVerticalScrollBarEnabled(false);
            getWebView().setHorizontalScrollBarEnabled(false);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setSupportZoom(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setLightTouchEnabled(true);
            webSettings.setGeolocationEnabled(true);// 启用地理定位
            webSettings.setGeolocationDatabasePath(dbPath);
            // The mixed-content setting exists from Lollipop; compatibility mode lets an HTTPS
            // page load some HTTP content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setBlockNetworkImage(false);
                webSettings.setMixedContentMode(
                        WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }
    }

    private WebChromeClient webChromeClient=new WebChromeClient(){

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page's own title goes into the header only while mTitle is empty and the page
            // actually sent a title.
            if (TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(title))
                setHeaderTitle(title);
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Only the page's own host gets the location, as with the common headers.
            String host = Uri.parse(origin).getHost();
            // The grant is not retained (last argument false), so each later request from the page
            // is decided again by the same host check.
            callback.invoke(origin, host != null && detailUrl != null && host.equalsIgnoreCase(Uri.parse(detailUrl).getHost()), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, final String message, JsResult result) {
            // JavaScript alerts appear in a CarDialogFragment rather than the WebView's dialog;
            // the result is confirmed at once, so the page script carries on without waiting for
            // the user to close it.
            CarDialogFragment fragment = new CarDialogFragment();
            Bundle args = new Bundle();
            args.putString("extra_content", message);
            fragment.setArguments(args);
            fragment.show(getSupportFragmentManager(), "CAR JS ALERT");
            result.confirm();
            return true;
        }
    };


    /**
     * Loads url and always returns true; any URL containing tel: anywhere opens the dialer
     * instead. With detailUrl on host a, a link on host A gets the common headers and params,
     * since hosts compare case-insensitively, while a link on host b gets an empty header map.
     * handleUrl does not push onto mUrlList itself; its callers do.
     */
    public boolean handleUrl(final String url) {
        if (url.indexOf("tel:") >= 0) {
            Intent intentc = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            startActivity(intentc);
            // The page stays as it is, so back does not return to the phone link.
            mUrlList.remove(url);
            return true;
        }
        Map<String, String> additionalHttpHeaders = new HashMap<>();
        String host = Uri.parse(url).getHost();
        if (host != null && detailUrl != null && host.equalsIgnoreCase(Uri.parse(detailUrl).getHost())) {
            additionalHttpHeaders.putAll(NetworkParams.getCommonHeaders());
            additionalHttpHeaders.putAll(NetworkParams.getCommonParams());
        }
        webView.loadUrl(url, additionalHttpHeaders);
        return true;
    }

    /**
     * Pops the current page and reloads the new top: with [A, B, C] it drops C, loads B and leaves
     * [A, B]; with [A] it drops A and returns false so the caller closes the activity.
     */
    private boolean handleBack() {
        LogUtil.d(TAG, "mUrlList = " + mUrlList);
        if (mUrlList.size() > 0) {
            mUrlList.removeLast();
            if (mUrlList.size() > 0) {
                String url = mUrlList.getLast();
                handleUrl(url);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same pop-and-reload as handleBack; once the stack is empty the key
        // falls through to the default handling, which leaves the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mUrlList.size() > 0) {
            mUrlList.removeLast();
            if (mUrlList.size() > 0) {
                String url = mUrlList.getLast();
                handleUrl(url);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // On Huawei devices, reads a static GestureBoostManager instance by reflection and clears
        // its mContext when it points at this activity, so that static object stops holding the
        // destroyed activity. Any failure, including the class not existing, is only printed.
        if (PushManager.isHuaWeiMobile()) {
            try {
                Class<?> cls = Class.forName("android.gestureboost.GestureBoostManager");
                Field field = cls.getDeclaredField("sGestureBoostManager");
                field.setAccessible(true);
                Object object = field.get(cls);
                Field mContextField = cls.getDeclaredField("mContext");
                mContextField.setAccessible(true);
                Object context = mContextField.get(object);
                if (context == this) {
                    mContextField.set(object, null);
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }



    public WebView getWebView() {
        return webView;
    }



    public void loadStartDetailNavigation(double endLat, double endLon) {
        // The current location from LocationManager is the start point; without a fix nothing
        // happens and no message is shown.
        mAMapLocation = LocationManager.getInstance().getGDLocation();
        if (mAMapLocation != null)
            NaviGationmManager.getInstance(HLApplication.getInstance()).naaviGation(this, orderId,
                    mAMapLocation.getLatitude(), mAMapLocation.getLongitude(),
                    endLat, endLon);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guideBtn) {
            // The destination is the chosen pick station's coordinates.
            loadStartDetailNavigation(queryChoosedPickStationModel.getLatitude(),queryChoosedPickStationModel.getLongitude());
        }
    }
}
