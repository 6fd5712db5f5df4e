/*
 * Writes a Bitmap as a JPEG at quality 100 into a file obtained from PicturesFile and returns that
 * file's absolute path. A null or recycled bitmap returns an empty string.
 */
package com.peltemex.driver.utils

import android.graphics.Bitmap
import com.peltemex.driver.filepath.PicturesFile
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlin.jvm.Throws

object ImageSaveUtils {

    /**
     * @return 返回保存的图片地址
     */
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun saveImage(bitmap: Bitmap?): String {
        // The default name is "temp_" plus the current epoch milliseconds plus ".jpg".
        return saveImage(bitmap, "temp_" + System.currentTimeMillis() + ".jpg")
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun saveImage(bitmap: Bitmap?, saveFileName: String): String {
        if (bitmap == null || bitmap.isRecycled) {
            return ""
        }
        var stream: FileOutputStream? = null
        return try {
            val file = PicturesFile.getFile(saveFileName)
            stream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            file.absolutePath
        } finally {
            // runCatching drops flush or close failures, so they cannot replace the returned path
            // or an exception already thrown.
            runCatching {
                stream?.flush()
                stream?.close()
            }
        }
    }


}
