/*
 * Groups a driver's training records into waiting, in-progress and finished lists, plus a
 * completion percentage and exam flag; serializing it also serializes every HLPreWorkItemModel
 * element.
 */
package com.peltemex.driver.models

import java.io.Serializable
import java.util.ArrayList

data class HLPreWorkModel(
    val waitTrainList: List<HLPreWorkItemModel> = ArrayList(),
    val trainingList: List<HLPreWorkItemModel> = ArrayList(),
    val trainedList: List<HLPreWorkItemModel> = ArrayList(),
    val trainPercent: Int = 0,//	int	培训完成百分比
    val examFlag: Int = 0,// int	是否可以考试 1-可以考试 0-不可以考试
) : Serializable
