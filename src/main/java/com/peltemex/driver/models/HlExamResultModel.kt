/*
 * Wraps an exam result reply: code, message, and pass status with score.
 */
package com.peltemex.driver.models

data class HlExamResultModel(
    val code: Int,
    val `data`: Data,
    val msg: String
) {
    data class Data(
        val passStatus: Int,
        val passStatusDesc: String,
        val score: Int
    )
}
