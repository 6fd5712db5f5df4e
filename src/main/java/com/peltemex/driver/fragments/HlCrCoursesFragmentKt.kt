package com.peltemex.driver.fragments

/**
 * 课程文件
 * @see {@link Course.type}
 */
const val TYPE_FILE = 1

/**
 * 视频
 * @see {@link Course.type}
 */
const val TYPE_VIDEO = 2
