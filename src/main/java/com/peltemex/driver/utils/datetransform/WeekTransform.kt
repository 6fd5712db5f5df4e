package com.peltemex.driver.utils.datetransform

import java.util.Calendar

/**
 * Weekday text for a DateExecutor.
 */
sealed class WeekTransform : DateTransform {

    /**
     * The short form: "周日", "周一" ... "周六".
     */
    object WeekTransform2 : WeekTransform() {
        private val names = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

        override fun transform(calendar: Calendar): String {
            return names[calendar.get(Calendar.DAY_OF_WEEK) - 1]
        }
    }
}
