/*
 * Resolves app-specific storage directories, using external storage when it is mounted or not
 * removable and internal storage otherwise.
 */
package com.peltemex.driver.utils

import android.os.Environment

import com.peltemex.driver.HLApplication

import java.io.File

object FilePathUtil {

    /**
     * 获取外部存储指定模块目录的路径
     */
    fun getDirPath(dirName: String = ""): File {
        val cache =
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
                HLApplication.getInstance().getExternalFilesDir("")
            } else {
                HLApplication.getInstance().filesDir
            }
        val result = File(cache, dirName)

        if (!result.exists()) {
            // mkdirs also creates any missing parent directories.
            result.mkdirs()
        }

        return result
    }

    /**
     * 获取外部存储cache目录的路径
     */
    fun getCachePath(): File {
        val cache =
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
                // externalCacheDir can be null when external storage is unavailable, so this falls
                // back to the internal cache.
                HLApplication.getInstance().externalCacheDir
                    ?: HLApplication.getInstance().cacheDir
            } else {
                HLApplication.getInstance().cacheDir
            }
        return cache
    }
}
