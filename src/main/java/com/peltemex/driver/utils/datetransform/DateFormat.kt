/*
 * Formats a date by applying this pattern to the caller's formatter, which keeps that pattern
 * afterwards; an invalid pattern yields an empty string.
 */
package com.peltemex.driver.utils.datetransform

import java.text.SimpleDateFormat
import java.util.Date

sealed class DateFormat(val pattern: String) {
    fun format(dateFormat: SimpleDateFormat, date: Date) : String {
        return try {
            dateFormat.applyPattern(pattern)
            dateFormat.format(date)
        } catch (e: Exception) {
            ""
        }
    }

    class CustomDateFormat(pattern: String) : DateFormat(pattern)
}
