/*
 * Bundles an integer clock button flag with report and training-course settings.
 */
package com.peltemex.driver.models

data class ClockConfig(
    var clockBtnFlag: Int,
    var clockReportBtnFlag: ReportConfig,
    var trainCourse: TrainCourse
)
