/*
 * Hosts a WebView that loads the URL passed as the "url" extra and gives pages a JavaScript bridge
 * named NativeAPI. Each page start marks the page trusted only when it uses https on a host in
 * hostWhiteList, and every bridge method returns without acting unless the current page is
 * trusted. The first load adds a Basic Authorization header from the stored "auth" value when the
 * URL is whitelisted and its query asks for it. openCamera captures into a file whose location is
 * kept in uri; onActivityResult sends that image back to the page as base64 through
 * javascript:callback, and uploadImage only accepts paths in that file's directory before posting
 * them to the upload endpoint.
 */
package com.peltemex.driver.msgcenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.filepath.PicturesFile;
import com.peltemex.driver.fragments.dialog.CarDialogFragment;
import com.peltemex.driver.models.FileUploadModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.permission.PermissionManager;
import com.peltemex.driver.utils.Base64Coder;
import com.peltemex.driver.utils.FileProvider7;
import com.peltemex.driver.utils.ImageCompressUtil;
import com.peltemex.driver.utils.ImageUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkDetailActivity extends BaseFragmentActivity {
    public static final String URL = "url";
    /**
     * Hosts are matched as whole strings, so subdomains of a listed host are not accepted; the
     * same list governs page trust and the auth header.
     */
    private static List<String> hostWhiteList = new ArrayList<>();

    /**
     * initData runs only when onCreate had no saved state; after recreation the WebView history
     * comes from onRestoreInstanceState instead.
     */
    private boolean savedInstanceStateNull = false;

    static {
        hostWhiteList.add("app-pages.example");
        hostWhiteList.add("partner-pages.example");
    }

    private WebView wv;
    private Uri uri = null;
    /**
     * Written in onPageStarted on the UI thread and read by JavascriptInterface methods, which
     * WebView calls on a background thread, so the flag is volatile.
     */
    private volatile boolean trustedPage = false;

    /**
     * Requires the scheme to be exactly "https" and the host to be on the list; empty or
     * unparsable input gives false, as does an http URL on a listed host.
     */
    private static boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            URI u = new URI(url);
            return "https".equals(u.getScheme()) && hostWhiteList.contains(u.getHost());
        } catch (URISyntaxException e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedInstanceStateNull = (savedInstanceState == null);
        setContentView(R.layout.activity_link_detail);
    }

    @Override
    protected void findViews() {
        super.findViews();

        wv = (WebView) findViewById(R.id.webview);

        initWebSetting();
        if (savedInstanceStateNull) {
            initData();
        }
    }

    /**
     * 保存webview状态
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The WebView's history is stored in the same bundle the activity saves, so restoreState
        // can read it back.
        wv.saveState(bundle);
    }

    /**
     * 恢复webview状态
     */
    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        wv.restoreState(bundle);
    }

    /**
     * webview 设置
     */
    public void initWebSetting() {
        if (wv != null) {
            WebSettings ws = wv.getSettings();
            ws.setDomStorageEnabled(true);
            // The bridge is reachable from any page loaded here, which is why each method checks
            // trustedPage itself.
            wv.addJavascriptInterface(new NativeAPI(), "NativeAPI");

            // 禁止滚动条
            wv.setVerticalScrollBarEnabled(false);
            wv.setHorizontalScrollBarEnabled(false);
            ws.setSupportZoom(false);

            ws.setUseWideViewPort(true);
            ws.setLoadWithOverviewMode(true);
            ws.setJavaScriptEnabled(true);
            // Pages are always fetched from the network rather than from cache.
            ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
            ws.setLightTouchEnabled(true);
            wv.setWebChromeClient(webChromeClient);
            wv.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Trust is recomputed at each page start, so navigating from a whitelisted
                    // page to any other host turns the bridge off.
                    trustedPage = isTrustedUrl(url);
                    super.onPageStarted(view, url, favicon);
                }
            });
        }
    }

    private void initData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra(URL);
        if (!TextUtils.isEmpty(url)) {
            URI jurl = null;
            try {
                jurl = new URI(url);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            if (jurl != null) {
                String scheme = jurl.getScheme();
                String host = jurl.getHost();
                String queryString = jurl.getQuery();
                // All four conditions must hold; the query test is a plain substring check for
                // authorization=1.
                if (("https".equals(scheme)) &&
                        hostWhiteList.contains(host) &&
                        !TextUtils.isEmpty(queryString) &&
                        (queryString.contains("authorization=1"))) {
                    Map<String, String> additionalHeaders = new HashMap<>();
                    // With no stored auth the header map stays empty; an encoding exception is
                    // printed and the page still loads without the header.
                    String auth = Util.getSharedPreferences("userinfo").getString("auth", null);
                    try {
                        if (!TextUtils.isEmpty(auth)) {
                            additionalHeaders.put("Authorization", "Basic " + Base64Coder.encodeString(auth));
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    url = Util.makeUrl(url);
                    wv.loadUrl(url, additionalHeaders);
                } else {
                    wv.loadUrl(url);
                }
            } else {
                // A URL that fails to parse is still loaded, just without extra headers.
                wv.loadUrl(url);
            }
        }
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (!TextUtils.isEmpty(title)) {
                setHeaderTitle(title);
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Geolocation is granted only when the origin passes the same https-and-whitelist
            // test, and the false argument means the decision is not retained.
            callback.invoke(origin, isTrustedUrl(origin), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            CarDialogFragment dialogFragment = new CarDialogFragment();
            Bundle args = new Bundle();
            args.putString("extra_content", message);
            dialogFragment.setArguments(args);
            dialogFragment.show(getSupportFragmentManager(), "CAR JS ALERT");
            // The alert is confirmed at once, so page script continues while the native dialog is
            // still on screen.
            result.confirm();
            return true;
        }
    };

    /**
     * The camera receives a FileProvider URI, while the uri field keeps the plain file form whose
     * path is read later; request code 1234 links the capture to onActivityResult.
     */
    private void takePicture() {
        PermissionManager.requestCameraAndStorage(this, new PermissionManager.Callback() {
            @Override
            public void call() {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File imageFile = PicturesFile.INSTANCE.getSaveImageFile();
                    Uri imageFileUri = FileProvider7.getUriForFile(HLApplication.getInstance(), imageFile);
                    uri = Uri.fromFile(imageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                    // If no app can handle image capture, nothing is launched and uri still points
                    // at the new file.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, 1234);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1234 is handled; cancelled captures leave the
        // page without a callback.
        if (resultCode == Activity.RESULT_OK && requestCode == 1234) {
            if (uri != null && wv != null) {
                // The captured file is sent back as a JPEG data URL together with its path, which
                // uploadImage can then accept.
                String imgString = "data:image/jpeg;base64," + ImageUtil.getBitmapBase64(uri.getPath());

                JSONObject obj = new JSONObject();
                try {
                    obj.put("method", "openCamera");
                    obj.put("path", uri.getPath());
                    obj.put("data", imgString);
                    Log.d("zzzz", imgString);
                    // The JSON text is placed inside a single-quoted JavaScript string passed to
                    // the page's callback function.
                    wv.loadUrl(String.format("javascript:callback('%s');", obj.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first walks the WebView history and closes the screen only when there is no
                // page to go back to.
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    finish();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Both paths are made canonical, which resolves ".." and links, and the target must lie
     * strictly inside the parent directory of the last captured file. Example: capture at
     * /p/Pics/a.jpg accepts /p/Pics/b.jpg but rejects /p/Pics/../x.jpg (canonical /p/x.jpg) and
     * /p/PicsOther/b.jpg thanks to the separator. Before any capture it returns false.
     */
    private boolean isCapturedImagePath(String path) {
        Uri captured = uri;
        if (captured == null || TextUtils.isEmpty(path) || captured.getPath() == null) {
            return false;
        }
        try {
            File base = new File(captured.getPath()).getCanonicalFile().getParentFile();
            File target = new File(path).getCanonicalFile();
            return base != null && target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void switchToLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void switchToPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private class NativeAPI {

        @JavascriptInterface
        public void switchOrientation(String orientation) {
            if (!trustedPage) {
                return;
            }
            // Any value other than "landscape" or "portrait" is ignored.
            if (TextUtils.equals("landscape", orientation)) {
                switchToLandscape();
            } else if (TextUtils.equals("portrait", orientation)) {
                switchToPortrait();
            }
        }

        @JavascriptInterface
        public void close() {
            if (!trustedPage) {
                return;
            }
            finish();
        }

        @JavascriptInterface
        public void call(String phone) {
            if (!trustedPage) {
                return;
            }
            if (!TextUtils.isEmpty(phone)) {
                try {
                    // ACTION_VIEW with a tel URI hands the number to the dialer rather than
                    // placing the call, and failures to start it are printed only.
                    Intent call = new Intent(Intent.ACTION_VIEW, Uri.fromParts("tel", phone, null));
                    startActivity(call);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void openCamera() {
            if (!trustedPage) {
                return;
            }
            takePicture();
        }

        @JavascriptInterface
        public void uploadImage(String path) {
            if (!trustedPage) {
                return;
            }
            if (!isCapturedImagePath(path)) {
                ToastUtil.showShort("上传图片失败");
                return;
            }
            // A null result is reported with the same upload-failure toast as a rejected path.
            File file = ImageCompressUtil.compress(path, 1000, 1000);
            if (file == null) {
                ToastUtil.showShort("上传图片失败");
            } else {

                // On success the returned file URL is passed back to the page through callback
                // with method uploadImage; upload errors only show a toast.
                NetUtils.getInstance().postFile(CarAPI.FILE_UPLOAD, null, file.getAbsolutePath(), file, nnid, new CommonCallback<FileUploadModel>(){

                    @Override
                    public void onSuccess(FileUploadModel result) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("method", "uploadImage");
                            obj.put("url",result.getData().getFileUrl());
                            wv.loadUrl(String.format("javascript:callback('%s');", obj.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errCode, Exception e, String message) {
                        ToastUtil.showShort("上传图片失败");
                    }
                });
            }
        }
    }
}
