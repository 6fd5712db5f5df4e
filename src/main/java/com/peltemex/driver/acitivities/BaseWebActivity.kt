/*
 * Hosts a com.tencent.smtt WebView that loads the URL passed in the intent, sending the app's
 * common headers and params as HTTP headers. It exposes a JavaScript bridge named "peltemex" and
 * routes back presses through the page history. The activity lifecycle events are forwarded to the
 * WebView. Subclasses can replace the layout, initView or loadData, but any replacement layout
 * needs views with the ids webView and titleBar.
 */
package com.peltemex.driver.acitivities

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.manager.JsInterface
import com.peltemex.driver.network.NetworkParams
import com.peltemex.driver.utils.FilePathUtil
import com.peltemex.driver.utils.Util
import com.peltemex.driver.views.widget.AppNavTopRelativeLayout
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

open class BaseWebActivity : BaseFragmentActivity() {

    companion object {
        /**
         * These are the intent extra keys. A missing extra becomes an empty string through the
         * lazy properties below.
         */
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_URL = "EXTRA_URL"
    }


    /**
     * The lookup is lazy, so it resolves on first use, which must come after setContentView in
     * onCreate.
     */
    protected val mWebView: WebView by lazy {
        findViewById<WebView>(R.id.webView)
    }

    protected val mTitleBar: AppNavTopRelativeLayout by lazy {
        findViewById<AppNavTopRelativeLayout>(R.id.titleBar)
    }

    private val mTitle: String by lazy {
        intent?.getStringExtra(EXTRA_TITLE) ?: ""
    }

    private val mUrl: String by lazy {
        intent?.getStringExtra(EXTRA_URL) ?: ""
    }

    private val mJsInterface: JsInterface by lazy {
        JsInterface(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede initView, because the lazy view lookups need the content view to be set
        // first.
        setContentView(getLayoutId())
        initView()
        loadData()
    }

    open fun initView() {
        initWebView()
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleBar.setTitle(mTitle)
        } else {
            mTitleBar.visibility = View.GONE
        }
    }

    private fun initWebView() {
        val webSettings: WebSettings = mWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowFileAccess = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = false
        webSettings.useWideViewPort = true
        webSettings.setSupportMultipleWindows(true)
        webSettings.setAppCacheEnabled(true)
        webSettings.domStorageEnabled = true
        webSettings.setGeolocationEnabled(true)
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE)
        webSettings.pluginState = WebSettings.PluginState.ON_DEMAND
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.setAppCachePath(FilePathUtil.getCachePath().absolutePath)
        webSettings.databaseEnabled = true
        // The cache is cleared each time the screen is created, so cached content only lasts for
        // this screen's lifetime.
        mWebView.clearCache(true)
        // Page scripts reach mJsInterface as window.peltemex; onDestroy removes the bridge under
        // the same name.
        mWebView.addJavascriptInterface(mJsInterface, "peltemex")
        mWebView.webViewClient = CustomWebViewClient()
    }

    open fun loadData() {
        val headers = HashMap<String, String>()
        headers.putAll(NetworkParams.getCommonHeaders())
        // This putAll runs second, so a key present in both maps takes its value from the common
        // params.
        headers.putAll(NetworkParams.getCommonParams())
        mWebView.loadUrl(Util.makeUrl(mUrl), headers)
    }

    override fun onBackPressed() {
        // Back steps through the page history first and closes the activity only when no history
        // remains.
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        mWebView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mWebView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The bridge is removed before destroy, while the WebView is still usable.
        mWebView.removeJavascriptInterface("peltemex")
        mWebView.destroy()
    }

    open fun getLayoutId(): Int {
        return R.layout.activity_base_web
    }

    /**
     * This is an inner class so it can reload through the outer mWebView.
     */
    private inner class CustomWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
            val hitTestResult: WebView.HitTestResult? = webView?.hitTestResult

            // When the URL is non-empty and no hit-test result exists, the client reloads the URL
            // itself with the common headers and returns true, which marks the navigation as
            // handled. Otherwise it defers to the default handling.
            return if (!url.isNullOrEmpty() && hitTestResult == null) {
                val headers = HashMap<String, String>()
                headers.putAll(NetworkParams.getCommonHeaders())
                headers.putAll(NetworkParams.getCommonParams())
                mWebView.loadUrl(url, headers)
                return true
            } else {
                super.shouldOverrideUrlLoading(webView, url)
            }
        }

        override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
            // Cancelling stops the load, so a page with a certificate error is not displayed.
            sslErrorHandler?.cancel()
        }
    }
}
