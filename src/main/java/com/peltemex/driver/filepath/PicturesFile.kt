/*
 * Pictures subdirectory, created when this object is initialized, which also hands out timestamped
 * image file names.
 */
package com.peltemex.driver.filepath

import java.io.File

object PicturesFile : AbsFilePath() {
    /**
     * 保存图片
     */
    val saveImageFile: File
        get() = this.getFile("temp_" + System.currentTimeMillis() + ".jpg")

    /**
     * Pictures 图片目录的文件夹
     */
    override fun getFilePathRoot(): String {
        return getDirPath("pictures").absolutePath
    }

    /**
     * This reads saveImageFile again, so each access gets a new timestamp and usually a different
     * path.
     */
    val saveImagePath: String
        get() = this.saveImageFile.absolutePath
}
