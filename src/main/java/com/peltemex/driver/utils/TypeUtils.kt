/*
 * Parses a value's text as an Int: "42" gives 42, while "4.2", non-numeric text or null give the
 * default.
 */
package com.peltemex.driver.utils

object TypeUtils {
    @JvmStatic
    @JvmOverloads
    fun safeToInt(value: Any?, defaultValue: Int = 0): Int {
        if (value == null) {
            return defaultValue
        } else {
            return value.toString().toIntOrNull() ?: defaultValue
        }
    }
}
