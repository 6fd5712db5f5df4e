/*
 * Holds a response whose data pairs a list of Category items with an integer status.
 */
package com.peltemex.driver.models

data class HlClassroomModel(
    val code: Int,
    val data: Data,
    val msg: String
) {
    data class Data(
        val categories: List<Category>,
        val status: Int
    )
}
