/*
 * Picks the app's storage base and, for getDirPath, creates a named subdirectory inside it.
 * Internal storage is used when external storage is unmounted and removable; otherwise the app's
 * external directory is used, with internal storage as the fallback.
 */
package com.peltemex.driver.filepath

import android.os.Environment
import com.peltemex.driver.HLApplication
import java.io.File

/**
 * 此类基于App分类的文件夹路径
 */
/**
 * 根据现在的版本获取目录文件夹
 * @param dirName String
 * @return File
 */
fun getDirPath(dirName: String = ""): File {
    var file: File?
    if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()
            && Environment.isExternalStorageRemovable()) {
        file = HLApplication.getInstance().filesDir
    } else {
        file = HLApplication.getInstance().getExternalFilesDir("")
        // getExternalFilesDir can return null when shared storage is unavailable, so filesDir is
        // used instead.
        if (file == null)
            file = HLApplication.getInstance().filesDir
    }
    val filePath = File(file, dirName)
    // The subdirectory is created if missing, so getDirPath("temp") gives <base>/temp, ready to
    // use.
    if (!filePath.exists()) {
        filePath.mkdirs()
    }
    return filePath
}

/**
 * 获取缓存目录
 */
fun getCachePath(): File {
    val cacheFile: File
    if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState() && Environment.isExternalStorageRemovable()) {
        cacheFile = HLApplication.getInstance().cacheDir
    } else {
        // externalCacheDir can be null, so the elvis falls back to cacheDir and the result is
        // never null.
        cacheFile = HLApplication.getInstance().externalCacheDir
                ?: HLApplication.getInstance().cacheDir
    }
    return cacheFile
}
