/*
 * Lets the user photograph themselves and submit that photo as a punch record. Tapping the upload
 * image asks for camera and storage permission, creates a timestamped JPEG path in the public
 * Pictures directory and starts the camera, while `uri` keeps a file-scheme URI to that path. When
 * the camera returns success, the photo is shown, delete and commit are enabled, and tapping the
 * photo opens a preview. Commit compresses and uploads the file, then posts the returned fileUrl
 * with type "2" and the current coordinates. Success opens PunchSuccessActivity, and destroying
 * the screen deletes prefixed images from Pictures.
 */
package com.peltemex.driver.acitivities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import com.bumptech.glide.Glide
import com.peltemex.driver.HLApplication
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.ktx.toast
import com.peltemex.driver.manager.LocationManager
import com.peltemex.driver.models.FileUploadModel
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.CommonBean
import com.peltemex.driver.okhttp.CommonCallback
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.permission.PermissionManager
import com.peltemex.driver.utils.FileProvider7
import com.peltemex.driver.utils.ImageCompressUtil
import com.peltemex.driver.utils.ToastUtil
import com.peltemex.driver.views.dialog.ZLoadingDialog
import kotlinx.android.synthetic.main.activity_punch_mask.*
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Matches the camera result in onActivityResult to the launch in takePicture.
 */
private const val CAMERA_REQUEST_CODE = 1234

class PunchMaskActivity : BaseFragmentActivity() {

    /**
     * Set before the camera starts and read later by onActivityResult, previewImage and commit,
     * which uses its path. Delete only resets the views and leaves this value unchanged.
     */
    var uri : Uri? = null
    /**
     * Created in onCreate, so it exists before any commit click can show it. Every exit path of
     * commit and submitFile dismisses it.
     */
    private lateinit var loadingDialog: ZLoadingDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_punch_mask)

        iv_upload.setOnClickListener {
            takePicture()
        }

        // After a capture, the image click opens a preview, so delete has to put the capture
        // listener back as well as reset the placeholder and disable commit.
        iv_delete.setOnClickListener {
            iv_upload.setImageResource(R.drawable.punch_upload)
            iv_delete.visibility = View.GONE
            commit.isEnabled = false
            // 删除后点击重新拍照
            iv_upload.setOnClickListener {
                takePicture()
            }
        }

        loadingDialog = ZLoadingDialog(this)
        loadingDialog.setMsg("数据提交中")
        // Cannot be cancelled, so the user cannot dismiss it while the upload and submit chain is
        // running.
        loadingDialog.setCancelable(false)

        setRightTitle("历史")

        commit.setOnClickListener {
            commit()
        }

        // Formatted once when the screen is created and never updated.
        tv_time.text = SimpleDateFormat("M月d日 HH:mm").format(Date())
    }

    private fun takePicture() {
        PermissionManager.requestCameraAndStorage(this){
            try {
                //用于保存调用相机拍照后所生成的文件
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1)

                val imgFile: File = createImageFile()
                //获取文件所对应的uri
                val imgUri: Uri = FileProvider7.getUriForFile(HLApplication.getInstance(), imgFile)
                uri = Uri.fromFile(imgFile)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri)
                // If no app handles the capture intent, nothing starts and the user gets no
                // feedback. Any exception is only printed.
                if (intent.resolveActivity(packageManager) != null) {
                    startActivityForResult(intent, CAMERA_REQUEST_CODE)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun createImageFile(): File {

        //创建日期格式的图片文件
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // The name is the shared prefix, a yyyyMMdd_HHmmss timestamp, an underscore and ".jpg".
        // Two captures in the same second therefore reuse one file. The prefix also lets onDestroy
        // find and delete the file.
        val imageFileName = CarSecureModifyActivity.IMAGE_FILE_NAME_PREFIX + timeStamp + "_"
        val storageDir: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }
        //所生成的文件
        return File(storageDir, "$imageFileName.jpg")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed capture leaves the views unchanged.
        if(resultCode == Activity.RESULT_OK){
            when(requestCode){
                CAMERA_REQUEST_CODE -> {
                    uri ?: return
                    Glide.with(this).load(uri).into(iv_upload)
                    iv_delete.visibility = View.VISIBLE
                    commit.isEnabled = true
                    // Replaces the capture listener, so a second tap previews the photo instead of
                    // retaking it until delete restores capture.
                    iv_upload.setOnClickListener {
                        previewImage(uri)
                    }
                }
            }
        }
    }

    override fun onRightViewClick(): Boolean {
        val intent = Intent(this,PunchMaskHistoryActivity::class.java)
        intent.putExtra("isMask",true)
        startActivity(intent)
        return true
    }

    /**
     * Runs upload then submit in sequence. The loading dialog stays up across both requests and is
     * dismissed only by whichever callback ends the chain.
     */
    fun commit(){
        loadingDialog.show()
        val file = ImageCompressUtil.compress(uri?.path?:"",1000,1000)
        // A null result from compression ends the attempt before any network call.
        if(file == null){
            ToastUtil.showShort("上传图片失败")
            loadingDialog.dismiss()
            return
        }
        NetUtils.getInstance().postFile(CarAPI.FILE_UPLOAD,null,file.absolutePath,file,nnid,object :
            CommonCallback<FileUploadModel>(){
            override fun onError(code: Int, e: Exception?, msg: String?) {
                toast("图片上传失败")
                loadingDialog.dismiss()
            }

            override fun onSuccess(response: FileUploadModel?) {
                // A missing fileUrl ends the attempt here. Otherwise it is sent under "photos".
                val fileUrl = response?.data?.fileUrl
                if (fileUrl.isNullOrEmpty()) {
                    toast("图片上传失败")
                    loadingDialog.dismiss()
                    return
                }
                submitFile(fileUrl)
            }

        })
    }

    fun submitFile(fileUrl : String?){

        // Type "2" is the value the history screen requests when started with isMask. The
        // coordinates are read from LocationManager at submit time and sent as strings.
        val map = mapOf<String,String?>(
            "type" to "2",
            "photos" to fileUrl,
            "curLat" to LocationManager.getInstance().geolat.toString(),
            "curLon" to LocationManager.getInstance().geolong.toString(),
        )

        NetUtils.getInstance().post(CarAPI.PUNCH_SUBMIT,map,nnid,object : CommonCallback<CommonBean>(){
            override fun onSuccess(response: CommonBean?) {
                // Code 1 counts as success. This screen finishes before the success screen starts,
                // so Back does not return here. Any other code shows the server message or a
                // default.
                if(response?.code == 1){
                    finish()
                    startActivity(Intent(this@PunchMaskActivity,PunchSuccessActivity::class.java))
                }else{
                    ToastUtil.showLong(response?.msg?:"打卡失败")
                }
                loadingDialog.dismiss()
            }

            override fun onError(code: Int, e: Exception, msg: String) {
                ToastUtil.showLong(msg)
                loadingDialog.dismiss()
            }

        })
    }

    /**
     * Passes the local photo under "uri". The history screen's image previews pass a remote string
     * under "url" instead.
     */
    private fun previewImage(uri: Uri?) {
        val intent = Intent(this, ImagePreviewActivity::class.java).apply {
            putExtra("uri", uri)
        }
        startActivity(intent)
    }

    /**
     * Runs on every destroy. It removes every file in public Pictures whose name starts with
     * either CarSecureModifyActivity prefix, including files other screens created with those
     * prefixes.
     */
    override fun onDestroy() {
        super.onDestroy()
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        dir?.listFiles()?.forEach {
            it ?: return@forEach
            if (!it.exists() || !it.isFile) {
                return@forEach
            }
            val name = it.name
            if (name.startsWith(CarSecureModifyActivity.IMAGE_FILE_NAME_PREFIX) || name.startsWith(CarSecureModifyActivity.COMPRESS_IMAGE_FILE_PREFIX)) {
                it.delete()
            }
        }
    }

}
