/*
 * Temp subdirectory under the app storage base, created when this object is initialized.
 */
package com.peltemex.driver.filepath

object TempFile : AbsFilePath() {
    /**
     * 临时文件的文件夹
     */
    override fun getFilePathRoot(): String {
        return getDirPath("temp").absolutePath
    }
}
