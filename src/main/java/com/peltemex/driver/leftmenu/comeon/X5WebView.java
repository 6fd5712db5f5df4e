package com.peltemex.driver.leftmenu.comeon;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Tencent X5 web view with the settings the app's H5 pages need (JavaScript, DOM storage, pages
 * fitted to the view width), applied when it is created.
 */
public class X5WebView extends WebView implements X5WebViewSetInitProperty {

    public X5WebView(Context context) {
        super(context);
        InitProperty();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitProperty();
    }

    @Override
    public void InitProperty() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
