/*
 * Binds a GPS device to the driver by IMEI. The IMEI is either typed in or filled from a scanner
 * activity, which opens after a camera permission check. The bind button is usable only while the
 * field holds more than 10 characters. On click, the current coordinates from HlLocManager, the
 * trimmed IMEI and mSourceType go to HlBindGpsPresenter.bindGps. The HlBindGpsView callback
 * oprateBindGps then saves the bound state and IMEI and opens the unbind result page. mSourceType
 * is shared between the scan result and the text watcher, which can reset it when the field gets
 * short.
 */
package com.peltemex.driver.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.peltemex.driver.HLApplication
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.BindScanGpsActivity
import com.peltemex.driver.acitivities.DetectResultContainerActivity
import com.peltemex.driver.ktx.longToast
import com.peltemex.driver.ktx.toast
import com.peltemex.driver.permission.PermissionDialog
import com.peltemex.driver.permission.PermissionManager
import com.peltemex.driver.presenter.HlBindGpsPresenter
import com.peltemex.driver.presenter.base.BaseMvpFragment
import com.peltemex.driver.presenter.base.HlLocManager
import com.peltemex.driver.presenter.base.view.HlBindGpsView
import com.peltemex.driver.presenter.ext.DefaultTextWatcher
import com.peltemex.driver.utils.LogUtil
import com.peltemex.driver.utils.SharedPreferencesHelper

/**
 * 绑定设备
 */
class BindGpsFragment : BaseMvpFragment<HlBindGpsPresenter>(), HlBindGpsView {

    companion object {
        @JvmStatic
        fun instance(): BindGpsFragment {
            return BindGpsFragment()
        }
    }

    /**
     * Starts as "2" in initData, is replaced by the scanner's second extra, and is sent with every
     * bind request.
     */
    private lateinit var mSourceType: String

    private lateinit var mImeiCode: String

    private lateinit var mLacManager: HlLocManager

    override fun isShowLoading(): Boolean {
        return true
    }

    override fun initView() {}

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.fragment_bind_gps, container, false)
    }

    /**
     * initLocation runs here, before any click can read getLatitude and getLongitude in onClick. p
     * must be set before onClick calls bindGps.
     */
    override fun initData() {
        mSourceType = "2"
        p = HlBindGpsPresenter(mContext, this)
        mLacManager = HlLocManager.getInstance()
        mLacManager.initLocation(mContext)
    }

    override fun initListener() {
        view?.findViewById<TextView>(R.id.mGpsBindBtn)!!.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.mGpsScanIv)!!.setOnClickListener(this)
        // Fires both for typing and for the setText in onActivityResult.
        view?.findViewById<EditText>(R.id.mGpsImeiEt)!!.addTextChangedListener(object : DefaultTextWatcher() {
            override fun afterTextChanged(p0: Editable?) {
                //判断是否是扫描输入
                val content = p0.toString()
                val length = content.length
                // A value of 10 characters or fewer that carries source type "1" reverts the type
                // to "2". So a value taken from the scanner and then edited down is sent with the
                // default type.
                if (length <= 10) {
                    if ("1" == mSourceType) {
                        mSourceType = "2"
                    }
                }
                // Example: 11 characters enable the button and 10 disable it. The count is taken
                // before the trim done in onClick.
                view?.findViewById<TextView>(R.id.mGpsBindBtn)!!.isEnabled = length > 10
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mGpsBindBtn -> {
                // The coordinates are sent as strings of whatever the location manager currently
                // returns.
                val la = mLacManager.getLatitude().toString()
                val lo = mLacManager.getLongitude().toString()
                LogUtil.d(" latitude  :   $la   longitude : $lo ")
                mImeiCode = view?.findViewById<EditText>(R.id.mGpsImeiEt)!!.text.toString().trim()
                LogUtil.d("mImeiCode : $mImeiCode")
                // Only reachable when the input is all whitespace, because the button stays
                // disabled at 10 characters or fewer.
                if (mImeiCode.isEmpty()) {
                    toast(this@BindGpsFragment, "请保证设备IMEI正确")
                } else {
                    // mImeiCode keeps this trimmed value, so oprateBindGps stores the same IMEI
                    // that was sent.
                    p.bindGps(mImeiCode, mSourceType, la, lo)
                }
            }
            R.id.mGpsScanIv -> {
                // Request code 1 pairs with the check in onActivityResult. A denial sends the user
                // to the app settings with the rejection text.
                PermissionManager.newRequest().permissions(android.Manifest.permission.CAMERA)
                    .constantly()
                    .askEveryTime()
                    .onGranted { startActivityForResult(Intent(activity, BindScanGpsActivity::class.java), 1) }
                    .onDenied {
                        PermissionManager.goSetting(
                            activity, android.Manifest.permission.CAMERA,
                            PermissionDialog.permissionDescReject(android.Manifest.permission.CAMERA)
                        )
                    }
                    .descDenied(PermissionDialog.permissionDescReject(android.Manifest.permission.CAMERA))
                    .request(activity)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the request code and a non-null Intent gate this branch.
        if (1 == requestCode && data != null) {
            mImeiCode = data.getStringExtra("key_type_param1") ?: ""
            // A missing extra leaves an empty source type, which the watcher never resets because
            // it only reverts "1".
            mSourceType = data.getStringExtra("key_type_param2") ?: ""
            val et = view?.findViewById<EditText>(R.id.mGpsImeiEt)!!
            // setText triggers the text watcher. The watcher enables the button for more than 10
            // characters and may reset mSourceType.
            et.setText(mImeiCode)
        }
    }

    override fun oprateBindGps(msg: String) {
        longToast(this, msg)
        SharedPreferencesHelper.setBindGpsStatus(true)
        SharedPreferencesHelper.setGpsImei(mImeiCode)
        DetectResultContainerActivity.startA(null, DetectResultContainerActivity.ResultPageType.UNBIND_GPS_FRAGMENT)
    }


    override fun onLeftViewClick(): Boolean {
        val imm = HLApplication.getInstance()
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard from the activity's decor view before the base back handling runs.
        imm.hideSoftInputFromWindow(
            (mContext as Activity).window.decorView
                .windowToken, 0
        )
        return super.onLeftViewClick()
    }
}
