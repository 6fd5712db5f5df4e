/*
 * Collects vehicle insurance data and submits it to the server, either as a new entry or as an
 * edit of the record passed in the oldData extra. The data is a jqx date and a syx date with one
 * photo each, a start date, a company name, an insurance number and an amount. Date dialogs, the
 * company picker, text watchers and photo results all update state fields and then re-evaluate the
 * submit button. For a new entry the button needs every field filled; in modify mode it uses
 * isOldDataChanged. Submitting runs a fixed chain (submit, uploadJqxImage, uploadSyxImage,
 * updateSecureData), each step started from the previous step's success callback, and any failure
 * re-enables submitting and closes the loading dialog.
 */
package com.peltemex.driver.acitivities

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.peltemex.driver.HLApplication
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.ktx.toast
import com.peltemex.driver.models.FileUploadModel
import com.peltemex.driver.models.SecureInfoModel
import com.peltemex.driver.models.UpdateSecureResultModel
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.CommonCallback
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.permission.PermissionManager
import com.peltemex.driver.utils.FileProvider7
import com.peltemex.driver.utils.ImageCompressUtil
import com.peltemex.driver.views.dialog.PhotoGraphDialog
import com.peltemex.driver.views.dialog.SelectDateDialog
import com.peltemex.driver.views.dialog.SelectTextDialog
import com.peltemex.driver.views.dialog.ZAlertDialog
import com.peltemex.driver.views.dialog.ZLoadingDialog
import com.walid.photopicker.PhotoPickerActivity
import com.zhy.http.okhttp.OkHttpUtils

import de.greenrobot.event.EventBus

import java.io.File
import java.io.IOException
import java.io.Serializable
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Desc: 修改驾车保险信息
 */
class CarSecureModifyActivity : BaseFragmentActivity(), View.OnClickListener {

    /**
     * Local URIs of newly chosen photos. They stay null until a photo is captured or picked, and
     * in modify mode a null URI means the old server URL is reused at upload time.
     */
    private var jqxUri: Uri? = null
    private var syxUri: Uri? = null
    /**
     * File URI of the pending camera capture; it is copied to jqxUri or syxUri only when the
     * capture returns RESULT_OK.
     */
    private var captureUri: Uri? = null

    /**
     * One dialog serves both the jqx and the syx date rows; isSelectJqxDate decides which field
     * and label receive the chosen date.
     */
    private lateinit var selectDateDialog: SelectDateDialog
    private lateinit var selectStartDateDialog: SelectDateDialog
    private lateinit var selectText: SelectTextDialog
    private lateinit var selectPicMenuDialog: PhotoGraphDialog

    /**
     * Builds the timestamp part of capture file names, giving names like
     * capture_img_<yyyyMMdd_HHmmss>_.jpg that are unique to the second.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.SIMPLIFIED_CHINESE)

    private var selectedJqxDate: String? = null
    private var selectedSyxDate: String? = null
    private var selectStartDate: String? = null
    /**
     * Set by the row or button tapped just before a dialog opens; the date listener and
     * onActivityResult read these flags to route the result to the jqx or syx side.
     */
    private var isSelectJqxDate = true
    private var isSelectJqxPic = true
    /**
     * Server URLs filled in by the upload chain, or copied from the old record, and sent by
     * updateSecureData.
     */
    private var jqxImageUrl: String? = null
    private var syxImageUrl: String? = null
    /**
     * Cleared when a submit starts and restored on upload failure or when the final update
     * request completes.
     */
    private var enableSubmit = true
    /**
     * While this is non-null, the three date rows ignore taps.
     */
    private var secureData: SecureInfoModel.DataBean? = null

    // 标志是否为修改状态，处理不同逻辑
    private var isUpdateSecureInfo = false
    /**
     * The raw oldData extra. Every read casts it to SecureInfoModel.DataBean, and a non-null value
     * switches the screen into modify mode through showOldData.
     */
    private var oldSecureData: Serializable? = null

    lateinit var loadingDialog: ZLoadingDialog

    private lateinit var confirmDialog: ZAlertDialog

    /**
     * Matches yyyy年M月d日 with a one- or two-digit month and day; processDate uses it to normalize
     * the old record's dates.
     */
    private val pattern: Pattern = Pattern.compile("(\\d{4})年(\\d{1,2})月(\\d{1,2})日")

    /**
     * Wires the click handlers, builds the dialogs, then loads oldData if present. showOldData
     * runs before the text watchers are attached, so filling in the old number and price does not
     * trigger check on a half-filled form.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_secure)

        findViewById<RelativeLayout>(R.id.selectJqxView).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.selectSyxView).setOnClickListener(this)

        findViewById<ImageView>(R.id.jqxImageAdd).setOnClickListener(this)
        findViewById<ImageView>(R.id.syxImageAdd).setOnClickListener(this)
        findViewById<Button>(R.id.reUploadJqxBtn).setOnClickListener(this)
        findViewById<Button>(R.id.reUploadSyxBtn).setOnClickListener(this)
        findViewById<Button>(R.id.submitBtn).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_start).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.ll_name).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_test).setOnClickListener(this)

        // After a date is chosen, the submit button is recomputed. In modify mode it reflects
        // whether anything differs from the old record; otherwise it reflects whether every field
        // is filled.
        selectDateDialog = SelectDateDialog(this)
        selectDateDialog.setOnDateSelectedListener {
            selectDateDialog.dismiss()
            if (isSelectJqxDate) {
                selectedJqxDate = it
                findViewById<TextView>(R.id.selectedJqxText).text = it
            } else {
                selectedSyxDate = it
                findViewById<TextView>(R.id.selectedSyxText).text = it
            }
            if (isUpdateSecureInfo) {
                findViewById<Button>(R.id.submitBtn).isEnabled = isOldDataChanged()
            } else {
                checkCanSubmit()
            }
        }

        selectStartDateDialog = SelectDateDialog(this)
        selectStartDateDialog.setYearPreview(3)
        selectStartDateDialog.setOnDateSelectedListener {
            selectStartDateDialog.dismiss()
            selectStartDate = it
            findViewById<TextView>(R.id.tv_start).text = it
            check()
        }

        selectText = SelectTextDialog(this)
        selectText.setTexts("中国人民财产保险股份有限公司",
            "太平洋保险",
            "中华联合财产保险股份有限公司",
            "中国平安",
            "中国人民保险",
            "中国人寿财产保险股份有限公司",
            "中国平安财产保险股份有限公司",
            "永安财产保险股份有限公司",
            "长安责任保险股份有限公司",
            "阳光保险集团",
            "渤海财产保险股份有限公司",
            "富德财产保险股份有限公司",
            "中国大地财产保险股份有限公司",
            "众城汽车保险股份有限公司",
            "阳光保险",
            "中国太平洋保险股份有限公司",
            "永安保险",
            "中国太平洋财产保险股份有限公司",
            "鼎和财产保险股份有限公司", "其它")
        selectText.setOnDateSelectedListener {
            selectText.dismiss()
            // The last entry of the list opens a free-text dialog instead of being used as the
            // company name.
            if (it == "其它") {
                showTextInput()
            } else {
                findViewById<TextView>(R.id.tv_name).text = it
                check()
            }
        }

        // The dialog's camera, album and cancel rows are handled in onClick by view id, since they
        // are not views of this activity's layout.
        selectPicMenuDialog = PhotoGraphDialog(this)
        selectPicMenuDialog.initListener(this)

        loadingDialog = ZLoadingDialog(this)
        loadingDialog.setMsg("数据提交中")
        // The dialog is not cancelable, so a back press cannot hide it while the submit chain
        // runs; only the chain's callbacks dismiss it.
        loadingDialog.setCancelable(false)

        // Shown on back only in modify mode while the submit button is enabled, which is the state
        // isOldDataChanged reports as having unsaved changes.
        confirmDialog = ZAlertDialog(this)
        confirmDialog.setMsg("车辆保险信息还未提交，确定退出吗？")
        confirmDialog.setCancelMsg("取消", View.OnClickListener {
            confirmDialog.dismiss()
        })
        confirmDialog.setConfirmMsg("确定", View.OnClickListener {
            confirmDialog.dismiss()
            finish()
        })

        oldSecureData = intent.getSerializableExtra("oldData")
        if (oldSecureData != null) {
            showOldData(oldSecureData as SecureInfoModel.DataBean)
        }
        // Both flows re-check the button while the number and price are typed; in modify mode the
        // old values are filled in first.
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(edt: Editable?) {
                check()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        findViewById<EditText>(R.id.tv_no).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.tv_price).addTextChangedListener(textWatcher)
    }

    /**
     * Shows a dialog for a custom company name; a blank entry leaves tv_name unchanged and skips
     * check. Both buttons hide the keyboard, and view.post forces it open once the dialog's view
     * is attached, so the EditText has a window to receive input.
     */
    private fun showTextInput() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_text_input, null)
        val dialog = AlertDialog.Builder(this).setView(view).show()
        dialog.setCanceledOnTouchOutside(false)

        view.findViewById<TextView>(R.id.tv_alert_cancel).setOnClickListener {
            dialog.dismiss()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.findViewById<EditText>(R.id.et_name).windowToken, 0)
        }
        view.findViewById<TextView>(R.id.tv_alert_confirm).setOnClickListener {
            dialog.dismiss()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.findViewById<EditText>(R.id.et_name).windowToken, 0)
            if (!view.findViewById<EditText>(R.id.et_name).text.toString().isBlank()) {
                findViewById<TextView>(R.id.tv_name).text =
                    view.findViewById<EditText>(R.id.et_name).text.toString()
                check()
            }
        }

        view.post {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view.findViewById<EditText>(R.id.et_name), InputMethodManager.SHOW_FORCED)
        }
    }

    /**
     * Switches to modify mode and fills the form from the old record. The submit button starts
     * disabled and is re-enabled only when isOldDataChanged sees a difference. Dates pass through
     * processDate so that later comparisons in isOldDataChanged use the same zero-padded form. An
     * old photo is loaded by URL and made tappable for preview; an empty URL shows the add button
     * instead.
     */
    private fun showOldData(old: SecureInfoModel.DataBean) {
        isUpdateSecureInfo = true
        findViewById<Button>(R.id.submitBtn).isEnabled = false

        // The title back arrow follows the same rule as onBackPressed: it asks for confirmation
        // only while changes can still be submitted.
        findViewById<ImageView>(R.id.btn_left).setOnClickListener {
            if (isUpdateSecureInfo && findViewById<Button>(R.id.submitBtn).isEnabled) {
                showConfirmDialog()
            } else {
                finish()
            }
        }

        if (!TextUtils.isEmpty(old.insuranceTime)) {
            val date = processDate(old.insuranceTime)
            findViewById<TextView>(R.id.selectedJqxText).text = date
            selectedJqxDate = date
        }

        if (!TextUtils.isEmpty(old.comInsuranceTime)) {
            val date = processDate(old.comInsuranceTime)
            findViewById<TextView>(R.id.selectedSyxText).text = date
            selectedSyxDate = date
        }

        if (!TextUtils.isEmpty(old.insuranceStartTime)) {
            val date = processDate(old.insuranceStartTime)
            findViewById<TextView>(R.id.tv_start).text = date
            selectStartDate = date
        }

        if (TextUtils.isEmpty(old.insuranceTimeUrl)) {
            findViewById<ImageView>(R.id.jqxImage).visibility = View.GONE
            findViewById<ImageView>(R.id.jqxImageAdd).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.jqxImage).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.jqxImageAdd).visibility = View.GONE
            findViewById<Button>(R.id.reUploadJqxBtn).visibility = View.VISIBLE
            Glide.with(this).load(old.insuranceTimeUrl).into(findViewById<ImageView>(R.id.jqxImage))
        }

        if (TextUtils.isEmpty(old.comInsuranceTimeUrl)) {
            findViewById<ImageView>(R.id.syxImage).visibility = View.GONE
            findViewById<ImageView>(R.id.syxImageAdd).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.syxImage).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.syxImageAdd).visibility = View.GONE
            findViewById<Button>(R.id.reUploadSyxBtn).visibility = View.VISIBLE
            Glide.with(this).load(old.comInsuranceTimeUrl).into(findViewById<ImageView>(R.id.syxImage))
        }

        if (!TextUtils.isEmpty(old.insuranceTimeUrl)) {
            findViewById<ImageView>(R.id.jqxImage).setOnClickListener {
                previewImage(Uri.parse(old.insuranceTimeUrl))
            }
        }

        if (!TextUtils.isEmpty(old.comInsuranceTimeUrl)) {
            findViewById<ImageView>(R.id.syxImage).setOnClickListener {
                previewImage(Uri.parse(old.comInsuranceTimeUrl))
            }
        }

        findViewById<TextView>(R.id.tv_name).text = old.insuranceCompanyName
        findViewById<EditText>(R.id.tv_no).setText(old.insuranceNumber)
        // A zero or negative amount leaves the field empty. Grouping is off and at most two
        // fraction digits are shown, so 1234.567 displays as 1234.57 in a locale that uses a dot.
        if (old.insuranceMoney > 0) {
            val format = NumberFormat.getInstance()
            format.isGroupingUsed = false
            format.maximumFractionDigits = 2
            findViewById<EditText>(R.id.tv_price).setText(format.format(old.insuranceMoney))
        }
    }

    /**
     * Dispatches by comparing v with views of this layout, and by id for the photo menu rows.
     */
    override fun onClick(v: View?) {
        when {
            v == findViewById<RelativeLayout>(R.id.selectJqxView) -> {
                if (secureData != null) {
                    return
                }
                isSelectJqxDate = true
                selectDateDialog.show()
            }
            v == findViewById<RelativeLayout>(R.id.selectSyxView) -> {
                if (secureData != null) {
                    return
                }
                isSelectJqxDate = false
                selectDateDialog.show()
            }
            v == findViewById<RelativeLayout>(R.id.rl_start) -> {
                if (secureData != null) {
                    return
                }
                selectStartDateDialog.show()
            }
            v == findViewById<RelativeLayout>(R.id.ll_name) -> {
                selectText.show()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.tv_price).windowToken, 0)
            }
            v == findViewById<ImageView>(R.id.jqxImageAdd) -> {
                isSelectJqxPic = true
                selectPicMenuDialog.show()
            }
            v == findViewById<ImageView>(R.id.syxImageAdd) -> {
                isSelectJqxPic = false
                selectPicMenuDialog.show()
            }

            // 选择弹出框的拍照
            v?.id == R.id.photo_graph_ll -> {
                // Capturing needs camera and storage permission. The target file path is created
                // first so that a FileProvider7 URI can go to the camera in EXTRA_OUTPUT, while
                // captureUri keeps a file URI whose path the upload later reads.
                PermissionManager.requestCameraAndStorage(this) {
                    try {
                        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        val imageFile = createImageFile()
                        if (isSelectJqxPic) {
                            val imageUri = FileProvider7.getUriForFile(HLApplication.getInstance(), imageFile)
                            captureUri = Uri.fromFile(imageFile)
                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                        } else {
                            val imageUri = FileProvider7.getUriForFile(HLApplication.getInstance(), imageFile)
                            captureUri = Uri.fromFile(imageFile)
                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                        }
                        // The capture starts only if some app handles ACTION_IMAGE_CAPTURE;
                        // otherwise nothing happens and no message is shown.
                        if (captureIntent.resolveActivity(packageManager) != null) {
                            startActivityForResult(captureIntent, REQUEST_CAPTURE_CODE)
                        }
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }
                }

                // The menu is dismissed at once, without waiting for the permission callback.
                dismissSelectPicMenuDialog()
            }

            // 选择弹出框的相册
            v?.id == R.id.select_phone_album_ll -> {
                PermissionManager.requestStorage(this) {
                    // The picked image comes back through onActivityResult and is read from the
                    // picker_result extra.
                    PhotoPickerActivity.startMulti(this@CarSecureModifyActivity, false, 1, null)
                }
                dismissSelectPicMenuDialog()
            }
            // 选择弹出框的取消
            v?.id == R.id.select_phone_album_cancal_ll -> {
                dismissSelectPicMenuDialog()
            }

            // Re-upload buttons reopen the same photo menu as the add buttons, for the side they
            // belong to.
            v == findViewById<Button>(R.id.reUploadJqxBtn) -> {
                isSelectJqxPic = true
                selectPicMenuDialog.show()
            }
            v == findViewById<Button>(R.id.reUploadSyxBtn) -> {
                isSelectJqxPic = false
                selectPicMenuDialog.show()
            }
            v == findViewById<Button>(R.id.submitBtn) -> {
                submit()
            }

            v == findViewById<TextView>(R.id.tv_test) -> {
                val intent = Intent(this, ImagePreviewActivity::class.java)
                intent.putExtra("uri", Uri.parse("android.resource://" +
                        resources.getResourcePackageName(R.drawable.test_amount) + "/"
                        + resources.getResourceTypeName(R.drawable.test_amount) + "/"
                        + resources.getResourceEntryName(R.drawable.test_amount)))
                startActivity(intent)

            }
        }
    }

    /**
     * Cancelled or failed results are ignored, so the previous photo and URI stay in place. Each
     * branch stores the URI for the side chosen in isSelectJqxPic, shows the image, makes it
     * tappable for preview and reveals the re-upload button. It then re-evaluates the submit
     * button the same way check does.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            REQUEST_CAPTURE_CODE -> { //拍照
                if (isSelectJqxPic) {
                    jqxUri = captureUri
                    Glide.with(this).load(jqxUri).into(findViewById<ImageView>(R.id.jqxImage))
                    findViewById<ImageView>(R.id.jqxImageAdd).visibility = View.GONE
                    findViewById<ImageView>(R.id.jqxImage).visibility = View.VISIBLE
                    findViewById<Button>(R.id.reUploadJqxBtn).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.jqxImage).setOnClickListener {
                        previewImage(jqxUri)
                    }
                } else {
                    syxUri = captureUri
                    Glide.with(this).load(syxUri).into(findViewById<ImageView>(R.id.syxImage))
                    findViewById<ImageView>(R.id.syxImageAdd).visibility = View.GONE
                    findViewById<ImageView>(R.id.syxImage).visibility = View.VISIBLE
                    findViewById<Button>(R.id.reUploadSyxBtn).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.syxImage).setOnClickListener {
                        previewImage(syxUri)
                    }
                }
                if (isUpdateSecureInfo) {
                    findViewById<Button>(R.id.submitBtn).isEnabled = isOldDataChanged()
                } else {
                    checkCanSubmit()
                }
            }

            36865 -> { //选择相册
                // Only the first path of the picker_result list is used. Glide loads the path for
                // display, while the URI is kept for the later upload.
                val picPath: String? = data?.getStringArrayListExtra("picker_result")?.get(0)
                if (isSelectJqxPic) {
                    jqxUri = Uri.fromFile(File(picPath))
                    Glide.with(this).load(picPath).into(findViewById<ImageView>(R.id.jqxImage))
                    findViewById<ImageView>(R.id.jqxImageAdd).visibility = View.GONE
                    findViewById<ImageView>(R.id.jqxImage).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.jqxImage).setOnClickListener {
                        previewImage(jqxUri)
                    }
                    findViewById<Button>(R.id.reUploadJqxBtn).visibility = View.VISIBLE
                } else {
                    syxUri = Uri.fromFile(File(picPath))
                    Glide.with(this).load(picPath).into(findViewById<ImageView>(R.id.syxImage))
                    findViewById<ImageView>(R.id.syxImageAdd).visibility = View.GONE
                    findViewById<ImageView>(R.id.syxImage).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.syxImage).setOnClickListener {
                        previewImage(syxUri)
                    }
                    findViewById<Button>(R.id.reUploadSyxBtn).visibility = View.VISIBLE
                }
                if (isUpdateSecureInfo) {
                    findViewById<Button>(R.id.submitBtn).isEnabled = isOldDataChanged()
                } else {
                    checkCanSubmit()
                }
            }
        }
    }

    /**
     * Passes the URI to ImagePreviewActivity under the uri extra; it is used for both remote URLs
     * and local file URIs.
     */
    private fun previewImage(uri: Uri?) {
        val intent = Intent(this, ImagePreviewActivity::class.java)
        intent.putExtra("uri", uri)
        this.startActivity(intent)
    }

    /**
     * Returns a path in the public pictures directory without creating the file; the camera app
     * writes to it. The directory is created if it is missing, and an IOException is thrown if
     * that fails. The name prefix lets onDestroy find these files and delete them.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp: String = simpleDateFormat.format(Date())
        val imageFileName = "${IMAGE_FILE_NAME_PREFIX}${timeStamp}_"
        val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (storageDir.exists().not() && storageDir.mkdir().not()) {
            throw IOException()
        }
        return File(storageDir, "$imageFileName.jpg")
    }

    private fun dismissSelectPicMenuDialog() {
        if (selectPicMenuDialog.isShowing) {
            selectPicMenuDialog.dismiss()
        }
    }

    /**
     * Common entry point for re-evaluating the submit button after text, name or start-date
     * changes.
     */
    private fun check() {
        if (isUpdateSecureInfo) {
            findViewById<Button>(R.id.submitBtn).isEnabled = isOldDataChanged()
        } else {
            checkCanSubmit()
        }
    }

    /**
     * New-entry rule: all three dates, all text fields and both new photos must be present,
     * because there is no old record to fall back on.
     */
    private fun checkCanSubmit() {
        val submitBtn = findViewById<Button>(R.id.submitBtn)
        submitBtn.isEnabled = !TextUtils.isEmpty(selectedJqxDate)
                && !TextUtils.isEmpty(selectedSyxDate)
                && !TextUtils.isEmpty(selectStartDate)
                && findViewById<EditText>(R.id.tv_no).text.isNotEmpty()
                && findViewById<EditText>(R.id.tv_price).text.isNotEmpty()
                && findViewById<TextView>(R.id.tv_name).text.isNotEmpty()
                && findViewById<TextView>(R.id.tv_start).text.isNotEmpty()
                && jqxUri != null && syxUri != null
    }

    /**
     * Returns at once if a submit chain is already running. It then rejects a price that is not a
     * number or is negative, such as "abc" or -5, with a toast; zero passes. Only after that is
     * submitting locked and the chain started.
     */
    private fun submit() {
        if (!enableSubmit) {
            return
        }
        try {
            val price = findViewById<EditText>(R.id.tv_price).text.toString().toDouble()
            if (price < 0) {
                toast(this, "请输入正确的金额")
                return
            }
        } catch (ex: Exception) {
            toast(this, "请输入正确的金额")
            return
        }

        enableSubmit = false
        loadingDialog.show()
        uploadJqxImage()
    }

    /**
     * First link of the upload chain. In modify mode with no new jqx photo, the old URL is reused
     * and the chain goes straight to the syx step.
     */
    private fun uploadJqxImage() {
        // 修改的话 可能没有选择图片
        if (isUpdateSecureInfo && jqxUri == null && oldSecureData != null) {
            jqxImageUrl = (oldSecureData as SecureInfoModel.DataBean).insuranceTimeUrl
            uploadSyxImage()
            return
        }

        // The photo is compressed before upload. On success the returned URL is stored and the
        // next step runs from the callback, so the steps are strictly sequential. The nnid tag
        // lets onDestroy cancel the request.
        getCompressedImage(File(jqxUri?.path)) {
            NetUtils.getInstance().postFile(CarAPI.FILE_UPLOAD,
                    null,
                    it?.absolutePath,
                    it,
                    nnid,
                    object : CommonCallback<FileUploadModel>() {
                        override fun onSuccess(response: FileUploadModel?) {
                            jqxImageUrl = response?.data?.fileUrl
                            uploadSyxImage()
                        }

                        // An upload failure ends the chain: the loading dialog closes and
                        // submitting is allowed again.
                        override fun onError(code: Int, e: Exception?, msg: String?) {
                            toast(this@CarSecureModifyActivity, "图片上传失败")
                            loadingDialog.dismiss()
                            enableSubmit = true
                        }
                    })
        }
    }

    /**
     * Second link: applies the same reuse rule as uploadJqxImage to the syx photo, then calls
     * updateSecureData.
     */
    private fun uploadSyxImage() {
        // 修改的话 可能没有选择图片
        if (isUpdateSecureInfo && oldSecureData != null && syxUri == null) {
            syxImageUrl = (oldSecureData as SecureInfoModel.DataBean).comInsuranceTimeUrl
            updateSecureData()
            return
        }

        getCompressedImage(File(syxUri?.path)) {
            NetUtils.getInstance().postFile(CarAPI.FILE_UPLOAD,
                    null,
                    it?.absolutePath,
                    it,
                    nnid,
                    object : CommonCallback<FileUploadModel>() {
                        override fun onSuccess(response: FileUploadModel?) {
                            // The loading dialog stays open until the final update request
                            // completes.
                            syxImageUrl = response?.data?.fileUrl
                            updateSecureData()
                        }

                        override fun onError(code: Int, e: Exception?, msg: String?) {
                            toast(this@CarSecureModifyActivity, "图片上传失败")
                            enableSubmit = true
                            loadingDialog.dismiss()
                        }
                    })
        }
    }

    /**
     * Final link: posts all fields, using empty strings for missing dates or URLs. The start time,
     * company, number and amount are read from the views, not from selectStartDate. A response
     * code other than 1 only shows a toast and keeps the screen open. Code 1 always closes the
     * screen; if statusDesc is empty it also posts CloseModel and opens CarSecureInfoActivity,
     * otherwise it shows statusDesc as a toast.
     */
    private fun updateSecureData() {
        val params = hashMapOf<String, String>(
                "insuranceTime" to (selectedJqxDate ?: ""),
                "insuranceTimeUrl" to (jqxImageUrl ?: ""),
                "comInsuranceTime" to (selectedSyxDate ?: ""),
                "comInsuranceTimeUrl" to (syxImageUrl ?: ""),
                "insuranceCompanyName" to findViewById<TextView>(R.id.tv_name).text.toString(),
                "insuranceNumber" to findViewById<EditText>(R.id.tv_no).text.toString(),
                "insuranceStartTime" to findViewById<TextView>(R.id.tv_start).text.toString(),
                "insuranceMoney" to findViewById<EditText>(R.id.tv_price).text.toString())

        NetUtils.getInstance().post(CarAPI.UPDATE_INSURANCE, params, nnid, object : CommonCallback<UpdateSecureResultModel>() {
            override fun onSuccess(response: UpdateSecureResultModel?) {
                loadingDialog.dismiss()
                enableSubmit = true
                if (response == null || response.code != 1) {
                    toast(this@CarSecureModifyActivity, "请求失败")
                } else {
                    if (!response.data?.statusDesc.isNullOrEmpty()) {
                        toast(this@CarSecureModifyActivity, response.data?.statusDesc!!)
                    } else {
                        toast(this@CarSecureModifyActivity, "保险数据提交成功")
                        EventBus.getDefault().post(CarSecureInfoActivity.CloseModel())
                        this@CarSecureModifyActivity.startActivity(Intent(this@CarSecureModifyActivity, CarSecureInfoActivity::class.java))
                    }
                    finish()
                }
            }

            // On a network error the callback's message is shown and the form stays open for
            // another try.
            override fun onError(code: Int, e: Exception?, msg: String?) {
                loadingDialog.dismiss()
                enableSubmit = true
                toast(this@CarSecureModifyActivity, "$msg")
                e?.printStackTrace()
            }
        })
    }

    /**
     * Compresses asynchronously through ImageCompressUtil and passes the result to onNext. A null
     * input file or an exception thrown by the call passes null instead, so the caller's upload
     * still runs.
     */
    private fun getCompressedImage(imageFile: File?, onNext: ((compressedFile: File?) -> Unit)) {
        if (imageFile == null) {
            onNext(null)
            return
        }
        try {
            ImageCompressUtil.asyncCompress(imageFile.absolutePath, 1000, 1000) { compressedFile ->
                onNext(compressedFile)
            }
        } catch (ex: Exception) {
            onNext(null)
        }
    }

    /**
     * Cancels requests tagged nnid, then deletes files in the public pictures directory whose
     * names start with either prefix, such as the capture files made by createImageFile.
     */
    override fun onDestroy() {
        super.onDestroy()

        OkHttpUtils.getInstance().cancelTag(nnid)

        val file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        file?.listFiles()?.forEach {
            if (it != null && it.exists() && it.isFile) {
                if (it.name.startsWith(IMAGE_FILE_NAME_PREFIX) || it.name.startsWith(COMPRESS_IMAGE_FILE_PREFIX)) {
                    it.delete()
                }
            }
        }
    }

    /**
     * In modify mode an enabled submit button means there are unsaved differences, so back asks
     * for confirmation first.
     */
    override fun onBackPressed() {
        if (isUpdateSecureInfo && findViewById<Button>(R.id.submitBtn).isEnabled) {
            showConfirmDialog()
        } else {
            super.onBackPressed()
        }
    }

    private fun showConfirmDialog() {
        confirmDialog.show()
    }

    /**
     * 检查旧数据是否有被修改过
     */
    private fun isOldDataChanged(): Boolean {
        if (null == oldSecureData) {
            return false
        }

        val old = oldSecureData as SecureInfoModel.DataBean
        // Old dates are normalized the same way showOldData normalized them, so an untouched date
        // compares equal. The amount is compared as a number, so text of 100.00 matches an old
        // value of 100, and unparsable text never matches.
        val jqxDate = processDate(old.insuranceTime)
        val syxDate = processDate(old.comInsuranceTime)
        val startDate = processDate(old.insuranceStartTime)
        // 旧数据没被修改
        if (jqxDate == selectedJqxDate && syxDate == selectedSyxDate && jqxUri == null && syxUri == null
                && startDate == selectStartDate
                && old.insuranceCompanyName == findViewById<TextView>(R.id.tv_name).text
                && old.insuranceNumber == findViewById<EditText>(R.id.tv_no).text.toString()
                && old.insuranceMoney == findViewById<EditText>(R.id.tv_price).text.toString().toDoubleOrNull()) {
            return false
        }

        // Even when something changed, any blank text field makes the form not submittable.
        val etNo = findViewById<EditText>(R.id.tv_no).text
        val etPsrice = findViewById<EditText>(R.id.tv_price).text
        val tvName = findViewById<TextView>(R.id.tv_name).text
        val tvStart = findViewById<TextView>(R.id.tv_start).text
        if (etNo.isNullOrBlank() || etPsrice.isNullOrBlank() || tvName.isNullOrBlank() || tvStart.isNullOrBlank()) {
            return false
        }

        if (TextUtils.isEmpty(selectedJqxDate) || TextUtils.isEmpty(selectedSyxDate) || TextUtils.isEmpty(selectStartDate)) {
            return false
        }

        // A side with no old photo URL needs a new photo before the form can be submitted.
        if (TextUtils.isEmpty(old.insuranceTimeUrl) && jqxUri == null) {
            return false
        }

        if (TextUtils.isEmpty(old.comInsuranceTimeUrl) && syxUri == null) {
            return false
        }

        return true
    }

    /**
     * Normalizes the first yyyy年M月d日 match to a two-digit month and day; for example, a month of 3
     * and a day of 5 become 03 and 05, and text around the match is dropped. Empty input, no match
     * or unparsable numbers give an empty string.
     */
    private fun processDate(date: String?): String {
        if (TextUtils.isEmpty(date)) {
            return ""
        }
        val matcher = pattern.matcher(date)
        if (matcher.find()) {
            val year = matcher.group(1)
            val month = matcher.group(2)
            val day = matcher.group(3)
            if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month) || TextUtils.isEmpty(day)) {
                return ""
            }
            return try {
                var mon = month!!.toInt()
                var da = day!!.toInt()
                // Values of 10 or more keep the matched text unchanged.
                val realMonth = if (mon < 10) "0$mon" else month
                val realDay = if (da < 10) "0$da" else day
                String.format(Locale.SIMPLIFIED_CHINESE, "%s年%s月%s日", year, realMonth, realDay)
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
                ""
            }
        }
        return ""
    }

    companion object {

        /**
         * Request code for the camera intent; the album result is matched by a separate literal
         * code in onActivityResult.
         */
        val REQUEST_CAPTURE_CODE = 11

        /**
         * Name prefixes used both when naming files and when finding them for deletion in
         * onDestroy.
         */
        val IMAGE_FILE_NAME_PREFIX = "capture_img_"

        val COMPRESS_IMAGE_FILE_PREFIX = "compress_"
    }

}
