/*
 * Turns DateExecutor's calendar into text for its append(transform) step.
 */
package com.peltemex.driver.utils.datetransform

import java.util.Calendar

interface DateTransform {
    fun transform(calendar: Calendar) : String
}
