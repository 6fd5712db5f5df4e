/*
 * Carries integer isCompleted and needNucleic values alongside a ReportDetail.
 */
package com.peltemex.driver.models

data class ClockQuery(
        var isCompleted: Int,
        var reportDetail: ReportDetail,
        var needNucleic: Int
)
