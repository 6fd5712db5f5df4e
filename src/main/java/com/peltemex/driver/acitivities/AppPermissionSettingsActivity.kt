/*
 * Lists six runtime permissions (camera, location, phone, storage, audio and contacts) together
 * with their current status. Tapping any row opens the system's app-details settings screen for
 * this app. The status labels are recomputed in onResume, so changes the user makes in system
 * settings show up when they come back.
 */
package com.peltemex.driver.acitivities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.permission.PermissionManager

class AppPermissionSettingsActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_permission_settings)

        // All six rows call goSetting, which opens the app-level details page rather than a page
        // for a single permission.
        findViewById<LinearLayout>(R.id.ll_permission_camera).setOnClickListener {
            goSetting()
        }

        findViewById<LinearLayout>(R.id.ll_permission_position).setOnClickListener {
            goSetting()
        }

        findViewById<LinearLayout>(R.id.ll_permission_storage).setOnClickListener {
            goSetting()
        }

        findViewById<LinearLayout>(R.id.ll_permission_phone).setOnClickListener {
            goSetting()
        }

        findViewById<LinearLayout>(R.id.ll_permission_audio).setOnClickListener {
            goSetting()
        }

        findViewById<LinearLayout>(R.id.ll_permission_contacts).setOnClickListener {
            goSetting()
        }
    }

    /**
     * Each label shows the first string when its PermissionManager check passes and the second
     * string otherwise. The camera check is the only one that takes no context.
     */
    override fun onResume() {
        findViewById<TextView>(R.id.tv_permission_camera_status).text = if (PermissionManager.isCameraCanUse()) {
            "已开启"
        } else {
            "去设置"
        }

        findViewById<TextView>(R.id.tv_permission_position_status).text = if (PermissionManager.isLocationPermissionGranted(this)) {
            "已开启"
        } else {
            "去设置"
        }

        findViewById<TextView>(R.id.tv_permission_phone_status).text = if (PermissionManager.isPhonePermissionGranted(this)) {
            "已开启"
        } else {
            "去设置"
        }

        findViewById<TextView>(R.id.tv_permission_storage_status).text = if (PermissionManager.isStoragePermissionGranted(this)) {
            "已开启"
        } else {
            "去设置"
        }


        findViewById<TextView>(R.id.tv_permission_audio_status).text = if (PermissionManager.isAudioPermissionGranted(this)) {
            "已开启"
        } else {
            "去设置"
        }

        findViewById<TextView>(R.id.tv_permission_contacts_status).text = if (PermissionManager.isContactsPermissionGranted(this)) {
            "已开启"
        } else {
            "去设置"
        }

        super.onResume()
    }

    /**
     * The action string matches Settings.ACTION_APPLICATION_DETAILS_SETTINGS. The data URI
     * "package:" plus packageName selects this app's page, and FLAG_ACTIVITY_NEW_TASK starts that
     * page in its own task.
     */
    private fun goSetting() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", packageName, null)
        startActivity(intent)
    }
}
