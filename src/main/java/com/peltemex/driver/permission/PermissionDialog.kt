/*
 * Shows a bottom-anchored dialog that cannot be cancelled. It tells the user why a list of Android
 * runtime permissions is needed, or that those permissions were refused. Callers build it with the
 * permissions, an isSetting flag and an option listener, and may call the setters before the
 * dialog is first shown, because onCreate reads the custom fields once to build its text. The
 * companion lookups turn each Manifest permission into a display name and a description, and
 * onCreate removes repeats from both. After that it shows one of two layouts: a single dismiss
 * view that notifies OnGotInfoListener, or two buttons that notify OnOptionListener.
 */
package com.peltemex.driver.permission

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import com.peltemex.driver.R
import com.peltemex.driver.utils.DisplayUtil

/**
 * isSetting selects the default button labels and, in onCreate, the refused-permission body text
 * instead of the explanatory descriptions. A null permissions list leaves both derived lists
 * empty.
 */
class PermissionDialog(context: Context, permissions: List<String>?, isSetting: Boolean, onOptionListener: OnOptionListener?) : Dialog(context, R.style.dialog_background) {
    private lateinit var mPermissionDescTextView: TextView
    private lateinit var mPermissionOptionView: View
    private lateinit var mPermissionGrantedTextView: TextView
    private lateinit var mPermissionDeniedTextView: TextView
    private lateinit var mPermissionDismissView: TextView
    /**
     * A null value in these custom fields means onCreate builds the text from the permissions
     * instead.
     */
    private var mCustomTitle: String? = null
    private var mCustomDesc: String? = null
    private var mCustomDescDenied: String? = null
    private var mDisableTitle = false
    /**
     * These defaults are fixed at construction from isSetting. The setters below replace them, and
     * they are only shown in the two-button layout.
     */
    private var mCustomPrimaryText: String? = if (isSetting) "去设置" else "好的"
    private var mCustomNegativeText: String? = if (isSetting) "我知道了" else "不允许"
    private var mPermissions: List<String>? = permissions
    private var mIsSetting = isSetting
    /**
     * When true, onCreate shows the single dismiss view instead of the confirm and deny buttons.
     */
    private var mHideOption = false
    private var mOnOptionListener: OnOptionListener? = onOptionListener
    private var mOnGotInfoListener: OnGotInfoListener? = null
    /**
     * Each setter only stores a value, so it takes effect only if called before onCreate runs,
     * which happens on the first show().
     */
    fun setTitle(title: String?) {
        mCustomTitle = title
    }

    fun disableTitle() {
        mDisableTitle = true
    }

    fun setDesc(desc: String?) {
        mCustomDesc = desc
    }

    fun setDeniedDesc(descDenied: String?) {
        mCustomDescDenied = descDenied
    }

    fun setPrimaryButtonText(text: String) {
        mCustomPrimaryText = text
    }

    fun setNegativeButtonText(text: String) {
        mCustomNegativeText = text
    }

    fun hideOption() {
        mHideOption = true
    }

    fun setOnGotInfoListener(onGotInfoListener: OnGotInfoListener) {
        mOnGotInfoListener = onGotInfoListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window feature has to be requested before setContentView, or Android throws when the
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // With back press and outside touches ignored, the only way to close the dialog is through
        // the click handlers below, so a listener callback is reached.
        setCancelable(false)
        // A transparent window background lets the layout's own background show instead of the
        // theme's.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.gui_dialog_permission)
        val window = window
        val wl = window?.attributes
        if (wl != null) {
            wl.gravity = Gravity.BOTTOM
            // The dialog spans the full width, taken from the Activity's display when the context
            // is an Activity and from DisplayUtil otherwise.
            if (context is Activity) wl.width = (context as Activity).windowManager.defaultDisplay.width else wl.width = DisplayUtil.getScreenWidth(context)
            window?.attributes = wl
        }
        mPermissionDescTextView = findViewById(R.id.tv_desc)
        mPermissionOptionView = findViewById(R.id.ll_options)
        mPermissionGrantedTextView = findViewById(R.id.tv_grant)
        mPermissionDeniedTextView = findViewById(R.id.tv_deny)
        mPermissionDismissView = findViewById(R.id.tv_dismiss)
        // Both lists keep first-seen order and skip repeats. For example, [ACCESS_FINE_LOCATION,
        // ACCESS_COARSE_LOCATION, CAMERA] gives two names and two descriptions, because both
        // location permissions map to the same strings.
        val permissionDescs: MutableList<String> = ArrayList()
        val permissionNames: MutableList<String> = ArrayList()
        if (mPermissions != null) {
            for (currentPermission in mPermissions!!) {
                val name = permissionName(currentPermission)
                // Names and descriptions are filtered separately. READ_CONTACTS has a description
                // but no name, so it adds to the body but not to the title.
                if (name != null && !permissionNames.contains(name)) {
                    permissionNames.add(name)
                }
                val desc = permissionDesc(currentPermission)
                if (desc == null || permissionDescs.contains(desc)) {
                    continue
                }
                permissionDescs.add(desc)
            }
        }
        // TextUtils.isEmpty treats both null and "" as unset, so setTitle("") still produces the
        // generated title. That title is the prefix followed by the names joined with "、"; an
        // empty name list leaves only the prefix.
        if (TextUtils.isEmpty(mCustomTitle)) {
            mCustomTitle = "访问" + permissionNames.joinToString("、")
        }
        if (TextUtils.isEmpty(mCustomDesc)) {
            val sb = StringBuilder()
            for (desc in permissionDescs) {
                sb.append(desc)
                // Descriptions are compared by value, but since they were deduplicated, only the
                // last one matches, so a newline goes between entries and none after the final
                // one.
                if (permissionDescs.size > 1 && desc != permissionDescs[permissionDescs.size - 1]) {
                    sb.append("\n")
                }
            }
            mCustomDesc = sb.toString()
        }
        if (mHideOption) {
            // Unlike title and desc, the refused-text override is checked only against null, so an
            // empty string set through setDeniedDesc is shown as it is.
            val dialogText = if (mIsSetting) {
                var deniedDesc = mCustomDescDenied
                if (deniedDesc == null) {
                    deniedDesc = "您禁止了示例出行司机端访问" + permissionNames.joinToString("、") + "，部分服务可能不可用"
                }
                deniedDesc
            } else {
                mCustomDesc
            }
            mPermissionDescTextView.text = dialogText
            mPermissionDismissView.visibility = View.VISIBLE
            mPermissionOptionView.visibility = View.GONE
            // The dialog is dismissed before the callback runs, so the listener sees it already
            // closed. Without an OnGotInfoListener the tap just closes it.
            mPermissionDismissView.setOnClickListener {
                dismiss()
                if (mOnGotInfoListener != null) {
                    mOnGotInfoListener!!.onGotInfo()
                }
            }
        } else {
            // This uses the same choice as the single-view branch, but the generated refused text
            // ends with a different suffix.
            val dialogText = if (mIsSetting) {
                var deniedDesc = mCustomDescDenied
                if (deniedDesc == null) {
                    deniedDesc = "您禁止了示例出行司机端访问" + permissionNames.joinToString("、") + "，请前往手机设置允许访问"
                }
                deniedDesc
            } else {
                mCustomDesc
            }
            mPermissionDescTextView.text = dialogText
            mPermissionDismissView.visibility = View.GONE
            mPermissionOptionView.visibility = View.VISIBLE
            mPermissionGrantedTextView.text = mCustomPrimaryText
            mPermissionDeniedTextView.text = mCustomNegativeText
            // Each button dismisses first and then calls the matching OnOptionListener method. A
            // null listener turns both buttons into plain close actions.
            mPermissionGrantedTextView.setOnClickListener {
                dismiss()
                if (mOnOptionListener != null) {
                    mOnOptionListener!!.onConfirm()
                }
            }
            mPermissionDeniedTextView.setOnClickListener {
                dismiss()
                if (mOnOptionListener != null) {
                    mOnOptionListener!!.onCancel()
                }
            }
        }
    }

    /**
     * Notified only in the hideOption layout, when the dismiss view is tapped.
     */
    interface OnGotInfoListener {
        fun onGotInfo()
    }

    /**
     * Notified only in the two-button layout; onConfirm comes from the grant view and onCancel
     * from the deny view.
     */
    interface OnOptionListener {
        fun onConfirm()
        fun onCancel()
    }

    companion object {
        /**
         * Returns null for any permission not listed here, and onCreate skips null names. Fine and
         * coarse location share one name, as do read and write storage, so deduplication merges
         * them.
         */
        fun permissionName(permission: String?): String? {
            when (permission) {
                Manifest.permission.READ_PHONE_STATE -> return "设备信息"
                Manifest.permission.ACCESS_FINE_LOCATION -> return "位置信息"
                Manifest.permission.ACCESS_COARSE_LOCATION -> return "位置信息"
                Manifest.permission.READ_EXTERNAL_STORAGE -> return "存储空间"
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> return "存储空间"
                Manifest.permission.CAMERA -> return "相机"
                Manifest.permission.RECORD_AUDIO -> return "录音"
                else -> {
                }
            }
            return null
        }

        /**
         * Covers the contacts permissions as well, which have no entry in permissionName; returns
         * null for anything else.
         */
        fun permissionDesc(permission: String?): String? {
            when (permission) {
                Manifest.permission.READ_CONTACTS -> return "说明文案：示例出行司机端需要访问您的通讯录，以便您使用录入、查找联系人等服务"
                Manifest.permission.WRITE_CONTACTS -> return "说明文案：示例出行司机端需要访问您的通讯录，以便您使用录入、查找联系人等服务"
                Manifest.permission.GET_ACCOUNTS -> return "说明文案：示例出行司机端需要访问您的通讯录，以便您使用录入、查找联系人等服务"
                Manifest.permission.READ_PHONE_STATE -> return "示例出行司机端需要读取您的手机状态，以规避刷单等风险"
                Manifest.permission.ACCESS_FINE_LOCATION -> return "示例出行司机端需要使用您的定位，以便您使用接单、路线规划、填写地址等服务"
                Manifest.permission.ACCESS_COARSE_LOCATION -> return "示例出行司机端需要使用您的定位，以便您使用接单、路线规划、填写地址等服务"
                Manifest.permission.READ_EXTERNAL_STORAGE -> return "示例出行司机端需要使用您的存储权限，以便您使用上传图片、保存图片、下载、升级、语音播报、路线规划、填写地址等服务"
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> return "示例出行司机端需要使用您的存储权限，以便您使用上传图片、保存图片、下载、升级、语音播报、路线规划、填写地址等服务"
                Manifest.permission.CAMERA -> return "示例出行司机端需要访问您的相机，以便您使用扫描、拍摄等服务"
                Manifest.permission.RECORD_AUDIO -> return "示例出行司机端需要访问您的麦克风，以便记录司乘谈话等信息"
                else -> {
                }
            }
            return null
        }

        /**
         * Maps the same set of permissions as permissionDesc to text meant for after a refusal,
         * and returns null for any other permission.
         */
        fun permissionDescReject(permission: String?): String? {
            when (permission) {
                Manifest.permission.READ_CONTACTS -> return "说明文案：您已拒绝访问通讯录，我们将无法获取您的通讯录信息"
                Manifest.permission.WRITE_CONTACTS -> return "说明文案：您已拒绝访问通讯录，我们将无法获取您的通讯录信息"
                Manifest.permission.GET_ACCOUNTS -> return "说明文案：您已拒绝访问通讯录，我们将无法获取您的通讯录信息"
                Manifest.permission.READ_PHONE_STATE -> return "您已拒绝读取手机状态，我们将无法获取您的手机状态信息"
                Manifest.permission.ACCESS_FINE_LOCATION -> return "您已拒绝开启定位，我们将无法获取您的位置信息"
                Manifest.permission.ACCESS_COARSE_LOCATION -> return "您已拒绝开启定位，我们将无法获取您的位置信息"
                Manifest.permission.READ_EXTERNAL_STORAGE -> return "您已拒绝开启存储权限，将无法使用上传图片、保存图片、下载、升级、语音播报、路线规划、填写地址等服务"
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> return "您已拒绝开启存储权限，将无法使用上传图片、保存图片、下载、升级、语音播报、路线规划、填写地址等服务"
                Manifest.permission.CAMERA -> return "您已拒绝访问相机，将无法使用扫描、拍摄等服务"
                Manifest.permission.RECORD_AUDIO -> return "您已拒绝开启麦克风，我们将无法录音"
                else -> {
                }
            }
            return null
        }
    }
}
