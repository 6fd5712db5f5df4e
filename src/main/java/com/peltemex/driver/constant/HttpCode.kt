package com.peltemex.driver.constant

/**
 * @description: Http接口返回code
 */
object HttpCode {

    /**
     * 请求成功(服务器通用)
     */
    const val SUCCESS = 1

    /**
     * 推送系统消息请求成功
     */
    const val PUSH_SUCCESS = 200

    /**
     * 请求失败(本地定义)
     */
    const val LOCAL_ERROR = -1

    /**
     * token失效
     */
    const val LOGIN_FAIL = -999


    /**
     * 异地登录
     */
    const val LOGIN_AT_OTHER = -998
}
