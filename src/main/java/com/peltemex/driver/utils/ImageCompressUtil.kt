/*
 * Compresses an image file into a new file, either on a background dispatcher with a main-thread
 * callback or synchronously on the caller's thread. Both public entry points build the same
 * Compression patch: an optional resolution, then quality, format and a size rule, and pass it to
 * the private compress. That method copies the source with copyToCache and runs each configured
 * constraint on the copy until it reports itself satisfied. Any exception during this returns the
 * untouched source file instead.
 */
package com.peltemex.driver.utils

import android.content.Context
import android.graphics.Bitmap
import com.peltemex.driver.HLApplication
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ImageCompressUtil : CoroutineScope {

    /**
     * A fresh SupervisorJob is built on every access, so each launch gets its own parent job;
     * Dispatchers.Main means launched blocks resume on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.Main

    /**
     * 异步压缩图片
     *
     * @param srcImagePath
     * 源图片文件路径。
     * @param listener 将压缩后的图片文件回调到该函数
     */
    @JvmStatic
    @JvmOverloads
    fun asyncCompress(
        srcImagePath: String,
        outWidth: Int = 0,
        outHeight: Int = 0,
        quality: Int = 90,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        listener: (File) -> Unit = {}
    ) {
        launch {
            val appContext = HLApplication.getInstance().applicationContext
            // Compression runs on the IO dispatcher, then execution returns to Main, so the
            // listener at the end is called on the main thread.
            val file = withContext(Dispatchers.IO) { compress(appContext, File(srcImagePath)) {
                // Resolution is set only when both sizes are positive; passing 0 for either skips
                // the resolution call.
                if (outWidth > 0 && outHeight > 0)
                    resolution(outWidth, outHeight)
                quality(quality)
                format(format)
                size(2_097_152, 2, 20)
            } }
            listener(file)
        }
    }

    /**
     * Same configuration as asyncCompress, but it runs on the calling thread and blocks it until
     * compression finishes.
     */
    @JvmStatic
    @JvmOverloads
    fun compress(
        srcImagePath: String,
        outWidth: Int = 0,
        outHeight: Int = 0,
        quality: Int = 90,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
    ): File {
        val appContext = HLApplication.getInstance().applicationContext
        val file = compress(appContext, File(srcImagePath)) {
            if (outWidth > 0 && outHeight > 0)
                resolution(outWidth, outHeight)
            quality(quality)
            format(format)
            size(2_097_152, 2, 20)
        }
        return file
    }

    /**
     * 同步压缩图片
     *
     * @param context 上下文环境。
     * @param imageFile 源图片文件。
     * @return 压缩后的图片文件，失败时返回源图片文件。
     */
    private fun compress(
        context: Context,
        imageFile: File,
        compressionPatch: Compression.() -> Unit = { default() }
    ): File {
        // The patch lambda configures a new Compression, whose constraints list is then applied in
        // order.
        val compression = Compression().apply(compressionPatch)
        var resultFile: File = imageFile
        return try {
            // Constraints work on the copy that copyToCache returns, not on imageFile directly.
            resultFile = copyToCache(context, resultFile)
            for (constraint in compression.constraints) {
                // Each constraint is reapplied until isSatisfied is true before the next
                // constraint starts.
                while (!constraint.isSatisfied(resultFile)) {
                    resultFile = constraint.satisfy(resultFile)
                }
            }
            resultFile
        } catch (exception: Exception) {
            // On any Exception, the caller gets the original imageFile, not a partly processed
            // copy.
            imageFile
        }
    }
}
