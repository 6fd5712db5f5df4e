/*
 * Builds a text by chaining appends of literal values, date patterns and calendar transforms for
 * one date, then returns it from toString. Each constructor fixes that date, and the formatter and
 * calendar are shared by every later append, so the order of the appends sets the order of the
 * output.
 */
package com.peltemex.driver.utils.datetransform

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateExecutor {

    private val mDateFormat = SimpleDateFormat("", Locale.getDefault())

    private lateinit var mDateFormatType: DateFormatType

    private val mResultDateString = StringBuilder()

    private val mCalendar = Calendar.getInstance(Locale.getDefault()).apply {
        firstDayOfWeek = Calendar.SUNDAY
    }

    private lateinit var mOriginalDate: Date
    private lateinit var mCurrentDate: Date

    constructor(date: String, formatType: DateFormatType) {
        mDateFormatType = formatType
        try {
            mDateFormat.applyPattern(formatType.pattern)
            // Non-digits are stripped so that separated input fits the digit-only patterns; for
            // example, "07:30:15" becomes "073015" for HMSType. An unparseable value falls back to
            // the current time.
            mOriginalDate = mDateFormat.parse(date.replace("[^\\d]".toRegex(), ""))
        } catch (e: Exception) {
            mOriginalDate = Date()
        }
        mCurrentDate = mOriginalDate
        mCalendar.time = mOriginalDate
    }

    constructor(date: Long) {
        mDateFormatType = DateFormatType.YMDHMSType
        mCalendar.timeInMillis = date
        mCurrentDate = mCalendar.time
        mOriginalDate = mCurrentDate
    }

    constructor(date: Date) {
        mDateFormatType = DateFormatType.YMDHMSType
        mOriginalDate = date
        mCurrentDate = mOriginalDate
        mCalendar.time = mOriginalDate
    }

    fun append(any: Any): DateExecutor {
        mResultDateString.append(any)
        return this
    }

    /**
     * Reapplies the given pattern to the shared formatter and formats the stored date, not the
     * calendar, so changes made through getCalendar do not show here.
     */
    fun append(format: DateFormat): DateExecutor {
        mResultDateString.append(
            format.format(
                mDateFormat,
                mCurrentDate
            )
        )
        return this
    }

    fun append(transform: DateTransform): DateExecutor {
        mResultDateString.append(transform.transform(mCalendar))
        return this
    }

    fun getCalendar(): Calendar {
        return mCalendar
    }

    override fun toString(): String {
        return mResultDateString.toString()
    }
}
