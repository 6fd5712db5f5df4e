/*
 * Bridge object that ComeonActivity exposes to its web page. Its JavaScript-callable methods act
 * only when the host of the page now loaded equals, ignoring case, the host given to
 * setAllowedHost. The activity updates the page host at each page start. startNavigate launches
 * route guidance according to a stored preference. setExtraInfoHead stores a key and value that
 * the activity reads back and sends as a request header.
 */
package com.peltemex.driver.leftmenu.comeon;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.peltemex.driver.acitivities.GPSNaviActivity;
import com.peltemex.driver.utils.OpenNavigationUtils;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.utils.ToastUtil;

public class JsObject {
    private Activity activity;
    private String key;
    private String value;
    /**
     * The web view calls the bridge methods on its own background thread while the UI thread
     * writes these hosts, and volatile makes each write visible there.
     */
    private volatile String allowedHost;
    private volatile String pageHost;
    public JsObject(Activity activity) {
        this.activity = activity;
    }

    public void setAllowedHost(String allowedHost) {
        this.allowedHost = allowedHost;
    }

    public void setPageUrl(String url) {
        // A null URL clears the page host, after which every bridge call is ignored.
        this.pageHost = url == null ? null : Uri.parse(url).getHost();
    }

    private boolean isPageAllowed() {
        String host = allowedHost;
        // For example, an allowed host of "a.example.com" matches a page host of "A.EXAMPLE.COM",
        // but a null on either side never matches.
        return host != null && host.equalsIgnoreCase(pageHost);
    }

    @JavascriptInterface
    public void startNavigate(String sX,String sY,String eX,String eY){
        if (!isPageAllowed()) {
            return;
        }
        // Any empty coordinate aborts with a toast, and the non-empty ones must parse as doubles.
        if (TextUtils.isEmpty(sX)||TextUtils.isEmpty(sY)||TextUtils.isEmpty(eX)||TextUtils.isEmpty(eY)){
            Toast.makeText(activity,"有不正确的数据",Toast.LENGTH_LONG).show();
            return;
        }
        // With no stored navigation choice, the in-app navigation screen opens with all four
        // coordinates. "gaodewz" passes only the end point and "baiduwz" passes both points, while
        // any other stored value does nothing.
        if (TextUtils.isEmpty(SharedPreferencesHelper.getSettingDaoHang())) {
            ToastUtil.showShort("使用外置导航选项，请先设置");
            Intent intent = new Intent(activity, GPSNaviActivity.class);
            intent.putExtra("sX", Double.parseDouble(sX));
            intent.putExtra("sY", Double.parseDouble(sY));
            intent.putExtra("eX", Double.parseDouble(eX));
            intent.putExtra("eY", Double.parseDouble(eY));
            activity.startActivity(intent);
        } else if (SharedPreferencesHelper.getSettingDaoHang().equals("gaodewz")) {
            OpenNavigationUtils.openGaoDeMap2(activity, "", Double.parseDouble(eX), Double.parseDouble(eY));
        } else if (SharedPreferencesHelper.getSettingDaoHang().equals("baiduwz")) {
            OpenNavigationUtils.openBaiduMap2(activity, Double.parseDouble(sX), Double.parseDouble(sY), Double.parseDouble(eX), Double.parseDouble(eY));
        }
    }
    @JavascriptInterface
    public void setExtraInfoHead(String key,String value){
        if (!isPageAllowed()) {
            return;
        }
        // Overwrites any earlier pair, so only the latest key and value go with later same-host
        // loads.
        setKey(key);
        setValue(value);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
