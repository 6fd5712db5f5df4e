/*
 * Shows the face-recognition consent prompt. A text link opens the agreement page, and submit
 * requires the agreement checkbox to be ticked before camera permission is requested. The callback
 * given to PermissionManager.requestCamera starts FaceDetectActivity and then finishes this
 * prompt.
 */
package com.peltemex.driver.acitivities

import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.ktx.toast
import com.peltemex.driver.permission.PermissionManager
import com.peltemex.driver.utils.IntentUtil
import com.peltemex.driver.utils.SPUtil
import com.peltemex.driver.views.face.FaceDetectActivity

/**
 * <p>
 * Description: 面部识别的弹窗页面
 * </p>
 */
class FaceCheckTipActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_check_tip)
        findViewById<TextView>(R.id.mLoginCameraAgreementTv).setOnClickListener {
            IntentUtil.startWebActivty(this, "https://policy.example/agreement/face.html")
        }
        findViewById<TextView>(R.id.mLoginCameraSubmit).setOnClickListener {
            // An unticked box stops here with a toast, so no permission request is made.
            if(!findViewById<CheckBox>(R.id.mLoginCameraAgreeCb).isChecked) {
                toast("请先同意面部特征使用协议")
                return@setOnClickListener
            }
            PermissionManager.requestCamera(this) {
                val intent = Intent(this@FaceCheckTipActivity, FaceDetectActivity::class.java)
                // Passes the stored phone from SPUtil key "key_user_phone", which defaults to an
                // empty string, and "type_from_login" as the origin value.
                intent.putExtra("key_type_param1", SPUtil.get("key_user_phone", "").toString())
                intent.putExtra("key_type_param2", "type_from_login")
                this@FaceCheckTipActivity.startActivity(intent)
                // Finishes after starting detection so that back from FaceDetectActivity skips
                // this prompt.
                finish()
            }
        }
    }

}
