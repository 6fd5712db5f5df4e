/*
 * Digit-only parse patterns that DateExecutor's string constructor applies after stripping
 * non-digits from its input.
 */
package com.peltemex.driver.utils.datetransform

sealed class DateFormatType(val pattern: String) {
    object YMDHMSType : DateFormatType("yyyyMMddHHmmss")
    object YMDType : DateFormatType("yyyyMMdd")
    object MDType : DateFormatType("MMdd")
    object HMSType : DateFormatType("HHmmss")
}
