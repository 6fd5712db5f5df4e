package com.peltemex.driver.models

//必修课返回实体类
data class TrainCourse(
    var trainCourseUrl:String="",//课程地址
    var trainDuration:Int=0,//课程时长，单位分钟
    var courseId:Int=0//课程Id
)
