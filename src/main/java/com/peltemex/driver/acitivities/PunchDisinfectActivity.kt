/*
 * Lets the driver submit a disinfection punch with up to four camera photos. Each capture's file
 * path is added to `images`, and `ImageAdapter` shows those paths in the grid. `commit` starts a
 * chain of uploads. Each successful upload callback calls `uploadFile` again for the next image
 * and appends the returned URL to `fileUrl`. `submitFile` then posts the punch with the joined
 * URLs and the current location. If it succeeds, the screen closes and opens the success screen.
 * `onDestroy` deletes the prefixed image files from the public Pictures folder.
 */
package com.peltemex.driver.acitivities

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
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
import com.peltemex.driver.views.widget.dpToPx
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class PunchDisinfectActivity : BaseFragmentActivity() {

    private lateinit var loadingDialog: ZLoadingDialog
    /**
     * Position in `images` of the next file to upload; `commit` resets it to 0.
     */
    var uploadIndex = 0
    /**
     * File URI of the capture in progress; `takePicture` sets it and `onActivityResult` reads its
     * path.
     */
    var uri: Uri? = null
    /**
     * Comma-joined server URLs of the uploaded photos, sent as "photos"; stays empty when no photo
     * is picked.
     */
    var fileUrl = ""
    var images = arrayListOf<String>()
    /**
     * Pixel width of one grid image, computed once the grid has been laid out; 0 until then.
     */
    var width: Int = 0
    var height: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_punch_disinfect)
        findViewById<TextView>(R.id.tv_test).setOnClickListener {
            showIcon()
        }
        // The weekly disinfection count arrives in the "time" extra, which defaults to 0, and is
        // formatted into the tip string.
        findViewById<TextView>(R.id.tv_disinfect).text =
            Html.fromHtml(getString(R.string.disinfect_tip, intent.getIntExtra("time", 0)))
        loadingDialog = ZLoadingDialog(this).apply {
            setMsg("数据提交中")
            setCancelable(false)
        }
        // Posting waits for the grid to be measured, and the adapter is set only then, so no cell
        // is sized with a zero width. For example, a 1000px grid with 12dp = 36px and 8dp = 24px
        // gives (1000 - 36) / 4 - 24 = 217 wide and 217 / 0.89 ≈ 243 high.
        findViewById<GridView>(R.id.gridview).post {
            width = (findViewById<GridView>(R.id.gridview).width - dpToPx(12, this)) / 4 - dpToPx(8, this)
            height = (width / 0.89f).toInt()
            findViewById<GridView>(R.id.gridview).adapter = ImageAdapter(this, images)
        }
        findViewById<Button>(R.id.commit).setOnClickListener {
            commit()
        }
        setRightTitle("历史")
        findViewById<TextView>(R.id.tv_time).text = SimpleDateFormat("M月d日 HH:mm").format(Date())
    }

    /**
     * The dialog is shown first and both accumulators are reset, so a retry after a failure
     * uploads every image again from the start.
     */
    fun commit() {
        loadingDialog.show()
        fileUrl = ""
        uploadIndex = 0
        if (images.isEmpty()) {
            submitFile()
            return
        }
        uploadFile()
    }

    /**
     * Uploads run one at a time. The next upload starts only from the previous one's success
     * callback, so the URLs in `fileUrl` keep the order of `images`.
     */
    fun uploadFile() {
        if (uploadIndex < images.size) {
            val file = ImageCompressUtil.compress(images[uploadIndex], 1000, 1000)
            // A failed compression ends the whole commit, and nothing is submitted.
            if (file == null) {
                ToastUtil.showShort("上传图片失败")
                loadingDialog.dismiss()
                return
            }
            NetUtils.getInstance().postFile(
                CarAPI.FILE_UPLOAD,
                null,
                file.absolutePath,
                file,
                nnid,
                object : CommonCallback<FileUploadModel>() {
                    // An upload error also ends the chain without submitting.
                    override fun onError(code: Int, e: Exception?, msg: String?) {
                        toast("图片上传失败")
                        loadingDialog.dismiss()
                    }

                    override fun onSuccess(response: FileUploadModel?) {
                        // The index advances even when the response has no URL. Empty URLs are
                        // skipped, so successive results "a", "" and "b" give "a,b".
                        uploadIndex++
                        if (fileUrl.isEmpty()) {
                            fileUrl = response?.data?.fileUrl ?: ""
                        } else if (!response?.data?.fileUrl.isNullOrEmpty()) {
                            fileUrl += ",${response?.data?.fileUrl}"
                        }
                        uploadFile()
                    }
                })
        } else {
            submitFile()
        }
    }

    /**
     * Posts punch type "3" with the photo URLs and the coordinates from `LocationManager` as
     * strings.
     */
    fun submitFile() {
        NetUtils.getInstance().post(CarAPI.PUNCH_SUBMIT, mapOf(
            "type" to "3",
            "photos" to fileUrl,
            "curLat" to LocationManager.getInstance().geolat.toString(),
            "curLon" to LocationManager.getInstance().geolong.toString(),
        ), nnid, object : CommonCallback<CommonBean>() {
            override fun onSuccess(response: CommonBean?) {
                // A null response, or any code other than 1, counts as a failure and shows the
                // server message or a default one.
                if (response == null || response.code != 1) {
                    ToastUtil.showLong(response?.msg ?: "打卡失败")
                } else {
                    finish()
                    startActivity(Intent(this@PunchDisinfectActivity, PunchSuccessActivity::class.java))
                }
                loadingDialog.dismiss()
            }

            override fun onError(code: Int, e: java.lang.Exception, msg: String) {
                ToastUtil.showLong(msg)
                loadingDialog.dismiss()
            }
        })
    }

    /**
     * Opens the shared history screen with "isMask" false and consumes the click.
     */
    override fun onRightViewClick(): Boolean {
        startActivity(Intent(this, PunchMaskHistoryActivity::class.java).apply {
            putExtra("isMask", false)
        })
        return true
    }

    /**
     * Runs only after camera and storage permission is granted. The camera writes to the content
     * URI from `FileProvider7`, while the plain file URI is kept so its path can be shown and
     * uploaded.
     */
    private fun takePicture() {
        PermissionManager.requestCameraAndStorage(this) {
            try {
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                val file = createImageFile();
                val photoURI: Uri? = FileProvider7.getUriForFile(
                    HLApplication.getInstance(),
                    file
                )
                uri = Uri.fromFile(file)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                // With no app able to take the picture, nothing is launched.
                if (takePictureIntent.resolveActivity(packageManager) != null) {
                    startActivityForResult(takePictureIntent, 1234)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun previewImage(uri: String) {
        startActivity(Intent(this, ImagePreviewActivity::class.java).apply {
            putExtra("url", uri)
        })
    }


    /**
     * Names the file with the shared prefix and a timestamp to the second, for example prefix +
     * "20240101_093000_.jpg". The Pictures folder is created if it is missing.
     */
    private fun createImageFile(): File {
        val format = "yyyyMMdd_HHmmss"
        val simpleDateFormat = SimpleDateFormat(format)
        val timeStamp = simpleDateFormat.format(Date())
        val imageFileName = CarSecureModifyActivity.IMAGE_FILE_NAME_PREFIX + timeStamp + "_"
        val albumF = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (!albumF.exists()) {
            albumF.mkdirs()
        }
        return File(albumF, imageFileName + ".jpg")
    }


    /**
     * Only a successful result for request 1234 adds a photo. A cancelled capture leaves `images`
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1234) {
            uri?.let {
                images.add(it.path ?: "")
                (findViewById<GridView>(R.id.gridview).adapter as ImageAdapter?)?.notifyDataSetChanged()
            }
        }
    }

    private fun showIcon() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_disinfect_test)
        dialog.window?.setBackgroundDrawable(null)
        dialog.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Deletes every file in the public Pictures folder whose name starts with either shared
     * prefix, whichever screen created it.
     */
    override fun onDestroy() {
        super.onDestroy()
        val albumF = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        albumF?.listFiles()?.forEach {
            if (null != it && it.exists() && it.isFile) {
                if (it.name.startsWith(CarSecureModifyActivity.IMAGE_FILE_NAME_PREFIX) ||
                    it.name.startsWith(CarSecureModifyActivity.COMPRESS_IMAGE_FILE_PREFIX)) {
                    it.delete()
                }
            }
        }
    }

    /**
     * Reads the activity's `width`, `height`, `takePicture` and `previewImage`. It holds the same
     * list object as `images`, so the list changes made in `onActivityResult` show up after
     * `notifyDataSetChanged`.
     */
    inner class ImageAdapter(var context: Context, var images: ArrayList<String>) : BaseAdapter() {

        // One extra cell for the upload button until four images are picked
        override fun getCount(): Int {
            // For example, 0 images give 1 cell, 3 give 4 cells, and 4 give 4 cells with no upload
            // button.
            return images.size.let {
                return if (it == 4) {
                    4
                } else it + 1
            }
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getItem(position: Int): Any {
            // A position past the last image returns "", which `getView` treats as the upload
            // cell.
            return if (position < images.size) {
                images[position]
            } else {
                ""
            }
        }

        /**
         * Recycled views have their size, visibility and every listener set again, so nothing
         * carries over from a cell's previous position.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var item = convertView ?: LayoutInflater.from(context).inflate(
                com.peltemex.driver.R.layout.item_punch_disinfect_image,
                parent, false
            )
            item.findViewById<ImageView>(R.id.iv_icon).layoutParams.width = width
            item.findViewById<ImageView>(R.id.iv_icon).layoutParams.height = height
            if (getItem(position) as String == "") {
                Glide.with(context).load(R.drawable.punch_upload)
                    .into(item.findViewById(R.id.iv_icon))
                item.findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
                item.findViewById<ImageView>(R.id.iv_icon).setOnClickListener {
                    takePicture()
                }
            } else {
                Glide.with(context).load(getItem(position) as String)
                    .into(item.findViewById(R.id.iv_icon))
                item.findViewById<ImageView>(R.id.iv_icon).setOnClickListener {
                    previewImage(getItem(position) as String)
                }
                item.findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
                item.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                    // The check guards the `position` captured when the view was bound, in case
                    // the list has shrunk since then.
                    if (position < images.size) {
                        images.removeAt(position)
                        notifyDataSetChanged()
                    }
                }
            }
            return item
        }

    }
}
