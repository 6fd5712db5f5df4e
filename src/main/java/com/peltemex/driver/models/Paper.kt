package com.peltemex.driver.models

//培训课程
data class Paper(
    val courseDetailUrl:String="",
    val id: Int = 0,
    val learnTimeTip:String="",
    val name: String = "",
    val wjRespondent:String="",
    val wjShortId: String = "",
    val wjUrl:String="",
    val courseId: Int = 0,
    val completeFlag:Boolean=false
)
