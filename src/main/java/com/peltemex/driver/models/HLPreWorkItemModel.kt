package com.peltemex.driver.models

import java.io.Serializable

/**
 * Every field has a default, so an instance can be built with no arguments.
 */
data class HLPreWorkItemModel(
    var id: Int = 0,//Int	培训记录id
    var courseId: Int = 0,//Int	课程id
    var driverId: Int = 0,//Int	司机id
    var needExam: Int = 0,//Int	是否需要考试 0-不需要考试 1-需要考试
    var examPaperId: Int = 0,//Int	试卷id
    var maxExamCount: Int = 0,//Int	最大考试次数
    var driverExamCount: Int = 0,//Int	已考试次数
    var examResult: Int = 0,//Int	考试结果 0-未考试 1-不通过 2-通过
    var score: Float = 0f,
    var createTime: String = "",//string	创建时间
    var courseHour: Float = 0f,//Float	学时
    var batchNo: String = "",//string	批次号
    var trainStatus: Int = 0,//Int	状态 -1过期 0-未学习(待学习) 1-学习中(进行中) 2-学习完成(已完成)
    var name: String = "",//string	课程名称
    var content: String = "",//string	课程内容
    var firstStudyTime: String = "",//string	开始学习时间
    var courseUrl: String = "",//	课时播放url
    var detailUrl: String = "",//	课程详情url
    var type: Int = 0,//	课程类型 -1 测试课 0-完成原有类型  1-考试课   2-住宿学习 3-实操学习
) : Serializable {

    /**
     * Whole values print without a decimal part: 2.0 gives "2", while 1.5 gives "1.5".
     */
    fun fixCourseHour():String{
        return if (courseHour.toInt().toFloat() == courseHour){
            "${courseHour.toInt()}"
        }else{
            "$courseHour"
        }
    }
}
