/*
 * Holds mutable state for three checks (temperature, mask, disinfection), each with a button flag,
 * numeric status and display name, plus a disinfection size.
 */
package com.peltemex.driver.models

data class ClockStatus(
    //体温
    var temperatureBtnFlag:Int,
    var temperatureStatus:Int,
    var temperatureStatusName:String,
    //口罩
    var kouzhaoBtnFlag:Int,
    var kouzhaoStatus:Int,
    var kouzhaoStatusName:String,
    //消毒
    var xiaoduBtnFlag:Int,
    var xiaoduStatus:Int,
    var xiaoduStatusName:String,
    var xiaoduSize:Int
)
