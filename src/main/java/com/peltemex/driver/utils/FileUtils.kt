/*
 * Same directory resolution as FilePathUtil, but marked @JvmStatic so Java callers can call
 * FileUtils.getDirPath() directly instead of through INSTANCE.
 */
package com.peltemex.driver.utils

import android.os.Environment

import com.peltemex.driver.HLApplication

import java.io.File

object FileUtils {

    /**
     * 获取外部存储指定模块目录的路径
     */
    @JvmStatic
    fun getDirPath(dirName: String = ""): File {
        val cache =
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
                HLApplication.getInstance().getExternalFilesDir("")
            } else {
                HLApplication.getInstance().filesDir
            }
        val result = File(cache, dirName)

        if (!result.exists()) {
            // Creates the module directory and any missing parents on first request.
            result.mkdirs()
        }

        return result
    }

    /**
     * 获取外部存储cache目录的路径
     */
    @JvmStatic
    fun getCachePath(): File {
        val cache =
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
                // Falls back to the internal cache when externalCacheDir returns null.
                HLApplication.getInstance().externalCacheDir
                    ?: HLApplication.getInstance().cacheDir
            } else {
                HLApplication.getInstance().cacheDir
            }
        return cache
    }
}
