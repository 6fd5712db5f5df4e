/*
 * Hosts a code-scanning screen and returns the decoded text to whoever started it. initData puts a
 * CaptureFragment into the container and hands it analyzeCallback. A successful scan sends the
 * text back with RESULT_OK and closes the screen. A failed scan shows a toast and closes without
 * calling setResult, so the caller gets the default RESULT_CANCELED.
 */
package com.peltemex.driver.acitivities

import android.app.Activity
import android.graphics.Bitmap
import com.peltemex.driver.R
import com.peltemex.driver.ktx.longToast
import com.peltemex.driver.presenter.HlContainerPresenter
import com.peltemex.driver.presenter.base.BaseMvpActivity
import com.peltemex.lib_zxing.activity.CaptureFragment
import com.peltemex.lib_zxing.activity.CodeUtils

/**
 * 扫码GPS设备
 */
class BindScanGpsActivity : BaseMvpActivity<HlContainerPresenter>() {

    override fun initContentView() {
        setContentView(R.layout.activity_bind_scan_gps)
    }

    override fun initView() {

    }

    override fun initListener() {
    }

    private var analyzeCallback = object : CodeUtils.AnalyzeCallback {
        override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
            // The result intent is the launching intent itself, so any extras it arrived with go
            // back to the caller along with the scanned text and the fixed "1".
            val intent = intent
            intent.putExtra("key_type_param1", result)
            intent.putExtra("key_type_param2", "1")
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        override fun onAnalyzeFailed() {
            longToast(this@BindScanGpsActivity, "扫码失败 !")
            finish()
        }
    }

    override fun initData() {
        val fragment = CaptureFragment()
        fragment.setAnalyzeCallback(analyzeCallback)
        supportFragmentManager.beginTransaction().replace(
            R.id.fl_zxing_container, fragment
        ).commit()
    }
}
