/*
 * Holds one trip's departure record: date, number, state and reason, destination, origin,
 * departure time and required arrival time, all strings that default to empty. It implements
 * Serializable so instances can go through Java serialization, and it derives a display date from
 * transDate.
 */
package com.peltemex.driver.models

import com.peltemex.driver.utils.datetransform.DateExecutor
import com.peltemex.driver.utils.datetransform.DateFormat
import com.peltemex.driver.utils.datetransform.DateFormatType
import com.peltemex.driver.utils.datetransform.WeekTransform
import java.io.Serializable

data class CarPoolingItemTranInfoModel(
        var transDate: String = "",                 //出车日期
        var tranNO: String = "",                 //车次
        var tranState: String = "",                 //车次状态
        var tranStateDetail: String = "",                 //车次原因
        var tranArrival: String = "",                 //发往地
        var tranPort: String = "",                 //出车地
        var transTime: String = "",                 //出车时间
        var lateTime: String = "")                 //要求到达时间
    : Serializable {

    /**
     * Builds the display text by reading transDate with YMDType, then appending the MM月dd日
     * pattern, one space and the WeekTransform2 weekday form, in that order.
     */
    fun getFormatDate() = DateExecutor(transDate, DateFormatType.YMDType)
            .append(DateFormat.CustomDateFormat("MM月dd日"))
            .append(" ")
            .append(WeekTransform.WeekTransform2)
            .toString()
}
