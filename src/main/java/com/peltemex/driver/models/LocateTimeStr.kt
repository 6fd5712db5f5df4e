/*
 * Holds a start and end time pair, both kept as strings.
 */
package com.peltemex.driver.models

data class LocateTimeStr(
    val endTime: String,
    val startTime: String
)
