/*
 * Holds a response whose data wraps a list of Course items, beside its code and message.
 */
package com.peltemex.driver.models

data class HlCrCoursesModel(
    val code: Int,
    val data: Data,
    val msg: String
) {
    data class Data(
        val courses: List<Course>
    )
}
