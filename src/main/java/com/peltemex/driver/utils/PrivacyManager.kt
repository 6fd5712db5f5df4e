/*
 * Reads the phone's device identifier and the Android ID from the application context, each once
 * on first access, and caches them for the life of the process. The public properties return the
 * synchronized lazy values, so concurrent first reads compute each value only once.
 */
package com.peltemex.driver.utils

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import com.peltemex.driver.HLApplication
import kotlin.LazyThreadSafetyMode

object PrivacyManager {
    private val TAG = PrivacyManager::class.java.simpleName
    private val mDeviceId: String by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getPrivacyDeviceId().apply {
            LogUtil.i(TAG, "the device id is :$this")
        }
    }

    private val mAndroidId: String by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getPrivacyAndroidId().apply {
            LogUtil.i(TAG, "the android id is :$this")
        }
    }

    val deviceId: String
        get() = mDeviceId

    val androidId: String
        get() = mAndroidId

    /**
     * Any exception, such as a missing permission, or a null manager or identifier falls back to
     * an empty string, which is then cached like a real value.
     */
    private fun getPrivacyDeviceId(): String {
        return try {
            (HLApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.deviceId
                    ?: ""
        } catch (e: Exception) {
            ""
        }

    }

    private fun getPrivacyAndroidId(): String {
        return try {
            Settings.Secure.getString(HLApplication.getInstance().contentResolver, Settings.Secure.ANDROID_ID)
                    ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
