/*
 * Shows a training course page in an embedded web view and keeps the confirm button disabled until
 * a countdown finishes. The countdown lasts the course's duration and starts after the page first
 * finishes loading. Construction loads the page with shared request headers, attaches progress-bar
 * clients and registers the dialog as a lifecycle observer of a hosting FragmentActivity. When the
 * countdown ends, the confirm button is enabled; a tap then gives the listener the course id, URL,
 * and start and end timestamps. Destruction of the activity cancels the timer, destroys the web
 * view and closes the dialog.
 */
package com.peltemex.driver.views.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.peltemex.driver.R
import com.peltemex.driver.leftmenu.comeon.X5WebView
import com.peltemex.driver.models.TrainCourse
import com.peltemex.driver.network.NetworkParams
import com.peltemex.driver.utils.ActivityManager
import com.peltemex.driver.utils.Util
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.lang.ref.WeakReference
import java.util.HashMap

class WebWithCountDownDialog @JvmOverloads constructor(
    context: Context,
    private val trainCourse: TrainCourse,
    themeResId: Int = R.style.CommonDialog
) : Dialog(context, themeResId), LifecycleObserver {
    private var listener: OnConfirmClickListener? = null
    /**
     * Guards the countdown so it starts once, since onPageFinished can fire again for redirects or
     * later navigations.
     */
    private var isPageFinished = false
    /**
     * Set at construction and overwritten when the first page load finishes, so the reported start
     * is when the content finished loading.
     */
    private var startTime: Long = 0
    private var counter: CountDownTimer? = null

    init {
        startTime = System.currentTimeMillis()
        setContentView(R.layout.dialog_web_with_count_down)
        // Back presses and outside taps cannot close the dialog; leaving goes through the cancel
        // button.
        this.setCancelable(false)
        this.setCanceledOnTouchOutside(false)
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            val layoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.CENTER
            attributes = layoutParams
        }
        // Cancel does more than close the dialog: it also calls
        // ActivityManager.finishAllActivity().
        findViewById<TextView>(R.id.cancelTv).setOnClickListener {
            dismiss()
            ActivityManager.finishAllActivity()
        }
        // Disabled and greyed until the countdown's onFinish re-enables it and attaches its click
        // handler.
        findViewById<TextView>(R.id.confirmTv).isEnabled = false
        findViewById<TextView>(R.id.confirmTv).setTextColor(ContextCompat.getColor(context, R.color.txt_color_grey))
        initWebView()
        (context as? FragmentActivity)?.apply {
            lifecycle.addObserver(this@WebWithCountDownDialog)
        }
    }

    private fun initWebView() {
        // Common params are added after common headers, so on a duplicate key the param value
        // wins.
        val header: MutableMap<String, String> = HashMap()
        header.putAll(NetworkParams.getCommonHeaders())
        header.putAll(NetworkParams.getCommonParams())
        val url = Util.makeUrl(trainCourse.trainCourseUrl)
        val webSetting = findViewById<X5WebView>(R.id.webViewWv).settings
        webSetting.defaultZoom = WebSettings.ZoomDensity.MEDIUM
        webSetting.setSupportZoom(false)
        webSetting.builtInZoomControls = false
        findViewById<X5WebView>(R.id.webViewWv).loadUrl(url, header)
        findViewById<X5WebView>(R.id.webViewWv).webChromeClient = CustomWebChromeClient(findViewById(R.id.progressBarPb))
        findViewById<X5WebView>(R.id.webViewWv).webViewClient = CustomWebViewClient(findViewById(R.id.progressBarPb)) {
            if (!isPageFinished) {
                isPageFinished = true
                this.startTime = System.currentTimeMillis()
                startCountDown()
            }
        }

    }

    private fun startCountDown() {
        // The duration is in seconds: a trainDuration of 30 gives 30000 ms with a tick every 1000
        // ms. The label shows the remaining milliseconds divided by 1000, counting down from about
        // 30 until onFinish replaces it.
        counter = object : CountDownTimer(trainCourse.trainDuration * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.confirmTv).text = String.format("倒计时(%d)", (millisUntilFinished / 1000).toInt())
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.confirmTv).text = "完成培训"
                findViewById<TextView>(R.id.confirmTv).isEnabled = true
                findViewById<TextView>(R.id.confirmTv)
                    .setTextColor(ContextCompat.getColor(context, R.color.black))
                // The click does not dismiss the dialog; closing it after submitting is left to
                // the listener.
                findViewById<TextView>(R.id.confirmTv).setOnClickListener {
                    val params = linkedMapOf<String, String>()
                    params["courseId"] = "${trainCourse.courseId}"
                    params["trainCourseUrl"] = trainCourse.trainCourseUrl
                    params["startTime"] = "$startTime"
                    // The end time is taken at the tap, not when the countdown ended.
                    params["endTime"] = "${System.currentTimeMillis()}"
                    listener?.onClick(params)
                }
            }
        }.also { it.start() }
    }

    /**
     * Removes itself as an observer first so it is not called again, then stops the timer so no
     * later tick touches destroyed views.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        (context as? FragmentActivity)?.lifecycle?.removeObserver(this)
        counter?.cancel()
        counter = null
        findViewById<X5WebView>(R.id.webViewWv).destroy()
        if (isShowing) {
            dismiss()
        }
    }

    fun setOnConfirmClickListener(listener: OnConfirmClickListener) {
        this.listener = listener
    }

    interface OnConfirmClickListener {
        fun onClick(params: Map<String, String>)
    }

    /**
     * Holds the progress bar weakly so the client does not keep it alive; updates (0 to 100) stop
     * once it is collected.
     */
    inner class CustomWebChromeClient(private val progressBar: ProgressBar) : WebChromeClient() {
        private val mProgressBar: WeakReference<ProgressBar>

        init {
            mProgressBar = WeakReference(progressBar)
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            mProgressBar.get()?.progress = newProgress
            super.onProgressChanged(view, newProgress)
        }
    }

    inner class CustomWebViewClient(
        private val progressBar: ProgressBar,
        var pageFinished: () -> Unit = {}
    ) : WebViewClient() {
        private val mProgressBar: WeakReference<ProgressBar>

        init {
            mProgressBar = WeakReference(progressBar)
        }

        // When the web view cannot classify what triggered the navigation and the URL is
        // non-empty, the page is reloaded with the shared headers. Returning true skips the
        // default handling; otherwise the base class decides.
        override fun shouldOverrideUrlLoading(webView: WebView, url: String?): Boolean {
            val hitTestResult = webView.hitTestResult
            // 如果hitTestResult为null的话还可以再次判断 url 是否为空 && hitTestResult == null
            return if (!TextUtils.isEmpty(url) && hitTestResult == null) { // 获取不到点击类型的处理
                val header: MutableMap<String, String> = HashMap()
                header.putAll(NetworkParams.getCommonHeaders())
                header.putAll(NetworkParams.getCommonParams())
                webView.loadUrl(url, header)
                true
            } else super.shouldOverrideUrlLoading(webView, url)
        }

        override fun onReceivedSslError(
            webView: WebView,
            sslErrorHandler: SslErrorHandler?,
            sslError: SslError?
        ) {
            // Any certificate error cancels that load instead of proceeding.
            sslErrorHandler?.cancel()
        }

        override fun onPageStarted(webView: WebView?, startUrl: String?, favicon: Bitmap?) {
            mProgressBar.get()?.visibility = View.VISIBLE
            super.onPageStarted(webView, startUrl, favicon)
        }

        override fun onPageFinished(webView: WebView?, finishUrl: String?) {
            mProgressBar.get()?.visibility = View.GONE
            // Invokes the dialog's callback on every finish; the isPageFinished check inside that
            // callback limits it to one countdown.
            pageFinished()
            super.onPageFinished(webView, finishUrl)
        }
    }


}
