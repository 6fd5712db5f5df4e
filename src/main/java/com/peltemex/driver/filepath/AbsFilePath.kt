/*
 * Base for a directory whose root a subclass supplies. getFilePathRoot runs once, during base
 * construction, so overrides must not read subclass fields. Files are then resolved by name under
 * that cached root.
 */
package com.peltemex.driver.filepath

import java.io.File

/**
 * 基于文件位置
 */
abstract class AbsFilePath {
    /**
     * 当前路径
     */
    private val filePathRoot: String = getFilePathRoot()
    /**
     * 获取当前目录
     */
    val rootFile: File
        get() = File(filePathRoot)
    /**
     * 获取当前绝对路径
     */
    val rootFilePath: String
        get() = filePathRoot

    /**
     * 获取当前路径下文件
     */
    fun getFile(fileName: String): File {
        return File(filePathRoot, fileName)
    }

    /**
     * 获取当前路径下文件的绝对路径
     */
    fun getFilePath(fileName: String): String {
        return getFile(fileName).absolutePath
    }

    /**
     * 获取当前路径
     */
    protected abstract fun getFilePathRoot(): String
}
