/*
 * Hosts the smtt WebView together with a progress bar. loadUrl applies the settings, starts the
 * load and installs the clients; every call repeats all of this. The error callbacks set a flag
 * that callers read through getIsError. The bar's visibility follows page start, page finish and
 * progress. Page script that calls enterResult runs the listener from setSubmitListener. The back
 * key and onBack move back through history, and onDestroyView tears down the WebView.
 */
package com.peltemex.driver.views.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.LinearLayout

import com.peltemex.driver.R
import com.peltemex.driver.utils.LogUtil
import com.tencent.smtt.sdk.WebSettings

import kotlinx.android.synthetic.main.view_hl_web.view.*

private const val PELTEMEX = "peltemex"

/**
 * Wraps the smtt WebView with a progress bar, and page script can call enterResult() through the
 * "peltemex" object.
 */
class HlWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    /**
     * Set to true by either error callback; nothing in this class sets it back to false.
     */
    private var isError: Boolean = false
    private var url: String? = null
    /**
     * A no-op default, so enterResult does nothing until setSubmitListener is called.
     */
    private var listener: () -> Unit = {}
    private var mContext: Context = context

    init {
        mContext = context
        initView(context)
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.view_hl_web, this)
    }

    fun loadUrl(url:String?){
        this.url = url
        initWebview(url)
    }

    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    private fun initWebview(url: String?) {
        // Exposes this view to page script under the name "peltemex"; only methods marked
        // @JavascriptInterface can be called.
        mWebView.addJavascriptInterface(this, PELTEMEX)
        val settings = mWebView.settings
        settings.javaScriptEnabled = true
        settings.allowFileAccess = true//设置可以访问文件
        settings.setSupportZoom(true)//支持缩放
        settings.defaultZoom = WebSettings.ZoomDensity.MEDIUM //默认缩放模式

        settings.builtInZoomControls = false//隐藏原生的缩放控件
        settings.defaultFontSize = 16
        settings.domStorageEnabled = true

        // With LOAD_NO_CACHE every load goes to the network.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE //不加载缓存内容

        settings.lightTouchEnabled = true
        mWebView.loadUrl(url)

        mWebView.webViewClient = object : com.tencent.smtt.sdk.WebViewClient() {
            override fun onPageStarted(view: com.tencent.smtt.sdk.WebView?, url: String?, favicon: Bitmap?) {
                mProgressBar.visibility = View.VISIBLE
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: com.tencent.smtt.sdk.WebView?, url: String?) {
                mProgressBar.visibility = View.GONE
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(view: com.tencent.smtt.sdk.WebView?, request: com.tencent.smtt.export.external.interfaces.WebResourceRequest?, error: com.tencent.smtt.export.external.interfaces.WebResourceError?) {
                LogUtil.d(" onReceivedError ... ")
                isError = true
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(view: com.tencent.smtt.sdk.WebView?, request: com.tencent.smtt.export.external.interfaces.WebResourceRequest?, errorResponse: com.tencent.smtt.export.external.interfaces.WebResourceResponse?) {
                LogUtil.d(" onReceivedHttpError ... ")
                isError = true
                super.onReceivedHttpError(view, request, errorResponse)
            }
        }

        mWebView.webChromeClient = object : com.tencent.smtt.sdk.WebChromeClient() {
            override fun onProgressChanged(view: com.tencent.smtt.sdk.WebView?, progress: Int) {
                // Progress 100 hides the bar and any lower value shows it; the value is applied
                // either way.
                if (progress == 100) {
                    mProgressBar.visibility = View.GONE
                } else {
                    mProgressBar.visibility = View.VISIBLE
                }
                mProgressBar.progress = progress
                super.onProgressChanged(view, progress)
            }
        }

        // Consumes only the back key's ACTION_DOWN when there is history to go back to. Otherwise
        // it returns false, so the key passes on, for example to the hosting activity.
        mWebView.setOnKeyListener { v, keyCode, event ->
            LogUtil.d("setOnKeyListener")
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                    mWebView.goBack()
                    return@setOnKeyListener true
                }
            }
            false
        }
    }

    fun setSubmitListener(l: () -> Unit){
        this.listener = l
    }

    /**
     * Page script calls this as peltemex.enterResult(); it takes no arguments and just runs the
     * registered listener.
     */
    @JavascriptInterface
    fun enterResult(){
        LogUtil.d("enterResult")
        listener()
    }

    /**
     * Unlike the key listener, this does nothing at the first page and gives the caller no signal
     * of that.
     */
    fun onBack(){
        if (mWebView != null){
            if (mWebView.canGoBack()){
                mWebView.goBack()
            }
        }
    }
    /**
     * Callers read this after a load to see whether any resource or HTTP error occurred.
     */
    fun getIsError():Boolean{
        return isError
    }

    fun onDestroyView() {
        // remove and destroy the webView
        if (mWebView != null){
            // Child views are removed before destroy.
            mWebView.removeAllViews()
            mWebView.destroy()
        }
    }
}
