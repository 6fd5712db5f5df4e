/*
 * Holds a response whose data wraps a list of Paper items, beside its code and message.
 */
package com.peltemex.driver.models

data class HlExamListModel(
    val code: Int,
    val data: Data,
    val msg: String
) {
    data class Data(
        val papers: List<Paper>
    )
}
