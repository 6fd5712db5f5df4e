package com.peltemex.driver.models

import java.io.Serializable

/**
 * 接口返回公共父类
 */
open class BaseDataModel<T>(
    var code:Int = 0,
    var msg: String = "",
    var uud:UUDModel?=null,
    var versionCheck:UpdateAppModel?=null,
    var data:T?=null
): Serializable{

}
