/*
 * Holds the string keys used as HTTP header and request parameter names, plus one fixed parameter
 * value, as compile-time constants. Callers name a key through these constants instead of typing
 * literal strings, so each spelling lives in one place. Being const val, the values are inlined
 * where they are used, so changing one means recompiling the callers. The keys fall into groups:
 * common parameters, push-interface parameters, location-report fields such as coordinates, speed,
 * accuracy and driving behavior, and order and preference settings.
 */
package com.peltemex.driver.constant

/**
 * @description: http相关参数
 */
object HttpParams {

    //公用参数
    /**
     * http请求头，token请求头
     */
    const val PARAM_TOKEN = "token"

    /**
     * 当前时间
     */
    const val PARAM_CURRENT_TIME = "currentTime"

    /**
     * 起始时间 代表从此时间开始查询订单列表
     * 格式: 2010-12-27 12:23:23
     */
    const val PARAM_START_TIME = "startTime"

    /**
     * 截至时间 代表查询到该时间才返回查询订单列表
     */
    const val PARAM_END_TIME = "endTime"

    /**
     * 推送接口参数
     */
    const val PARAM_PAGEINDEX = "pageindex"
    /**
     * Keys are sent exactly as written, so casing matters. These push keys are all lowercase,
     * while the later keys use camelCase.
     */
    const val PARAM_PLATFORMTYPE = "platformtype"
    /**
     * "orderid" differs only in case from PARAM_ORDER_ID ("orderId") further down. The two are
     * separate keys and can't be swapped.
     */
    const val PARAM_ORDERID = "orderid"
    const val PARAM_NEWORDER = "neworder"
    const val PARAM_PUSHID = "pushid"
    const val PARAM_SHAREID = "shareid"
    /**
     * "locationtime" is a different key from PARAM_LOCATE_TIME ("locateTime") and isn't
     * interchangeable with it.
     */
    const val PARAM_LOCATIONTIME = "locationtime"

    //新接口

    /**
     * 客户端cver
     */
    const val PARAM_CVER = "cver"

    /**
     * 纬度
     */
    const val PARAM_LAT = "lat"

    /**
     * 朝向
     */
    const val PARAM_BEARING = "bearing"

    /**
     * 海拔 基于WGS-84坐标系
     */
    const val PARAM_ALTITUDE = "altitude"

    /**
     * 经度
     */
    const val PARAM_LON = "lon"

    /**
     * 速度 单位 km/h
     */
    const val PARAM_SPEED = "speed"

    /**
     * 定位精度，单位 m
     */
    const val PARAM_ACCURACY = "accuracy"

    /**
     * 定位类型
     * 值 GPS 表示GPS 定位，NETWORK 表示网络定位
     */
    const val PARAM_LOC_TYPE = "locType"

    /**
     * 定位时间
     */
    const val PARAM_LOCATE_TIME = "locateTime"

    /**
     * 水平加速度
     */
    const val PARAM_ACCELERATION = "acceleration"

    /**
     * 驾驶行为
     * 0正常 1 急刹车 2急加速 3急转弯
     */
    const val PARAM_LEVEL_INSTRUMENT = "levelInstrument"

    /**
     * 客户端埋点唯一标识
     */
    const val PARAM_CLIENT_TIME = "clientTime"

    /**
     * 事件参数
     * updateposition  上传位置
     */
    const val PARAM_EVENT_PARAM = "eventParam"

    /**
     * 区别主动or 被动添加
     */
    const val PARAM_GRAB_BTN_AUTO_CLICK = "grabBtnAutoClick"

    /**
     * 城市code
     */
    const val PARAM_CITY_CODE = "cityCode"

    /**
     * 更新类型
     * 值 update_bd 司机点击 BD 上报 , update_cmn_loca 常用点上报,timing_15_interval 15s 间隔上报
     */
    const val PARAM_UPDATE_TYPE = "updateType"

    /**
     * 司机实时定位位置点的高德坐标
     */
    const val PARAM_ESTIMATE_LAT = "estimateLat"

    /**
     * 司机实时定位位置点的高德坐标
     */
    const val PARAM_ESTIMATE_LON = "estimateLon"

    /**
     * 系统记录更新位置的纬度(WGS-84)
     */
    const val PARAM_SYS_LAT = "sysLat"

    /**
     * 系统记录更新位置的经度(WGS-84)
     */
    const val PARAM_SYS_LON = "sysLon"

    /**
     * 系统记录更新位置的时间(气泡)
     */
    const val PARAM_SYS_LOC_TIME = "sysLocTime"

    /**
     * 司机常用点比较表数据
     */
    const val PARAM_LOCAS = "locas"

    /**
     * 常用点位置名称（必填）
     */
    const val PARAM_CMN_ADDR = "cmnAddr"

    /**
     * 常用点的纬度 (WGS-84)
     */
    const val PARAM_CMN_LAT = "cmnLat"

    /**
     * 常用点的经度 (WGS-84)
     */
    const val PARAM_CMN_LON = "cmnLon"

    /**
     * 距离
     */
    const val PARAM_DISTANCE = "distance"

    //新版(公司单)采集上报 添加
    const val PARAM_ORDER_ID = "orderId"
    /**
     * This constant is a value, not a key. It matches update_cmn_loca, one of the values listed
     * above for PARAM_UPDATE_TYPE.
     */
    const val LOCATION_UPDATE_TYPE = "update_cmn_loca"
    /**
     * These keys belong to the same collection-report group as PARAM_ORDER_ID above.
     */
    const val PARAM_PREV_ORDER_ID = "prevOrderId"
    const val PARAM_NEXT_ORDER_ID = "nextOrderId"
    const val PARAM_DIRECTION = "direction"

    const val PARAM_AIRPORT_ORDER_SET = "airportOrderSet"
    const val PARAM_GROUP_ORDER_SET = "groupOrderSet"
    const val PARAM_TRAIN_ORDER_SET = "trainOrderSet"
    /**
     * The constant name and its string differ in spelling, and the key actually sent is
     * "commodityOrderId".
     */
    const val PARAM_COMMODIFY_ORDER_ID = "commodityOrderId"

    const val PARAM_SMS_SET = "smsSet"

    /**
     * 自动拼车
     */
    const val PARAM_AUTO_CAR_POOL = "autoCarPool"

    /**
     * 允许接近程的订单
     */
    const val PARAM_ALLOW_LOWER_ORDER = "allowLowerOrder"

    /**
     * tWechatSet表示是否推送订单
     */
    const val PARAM_WECHAT_SET = "wechatSet"

    /**
     * 允许自动放弃订单
     */
    const val PARAM_PERMIT_DOWN_TYPE = "permitDownType"

    /**
     * Like the keys above, these constants define only the parameter name. The type and range of
     * each value are left to the code that builds the request.
     */
    const val PARAM_PUSH_WEEKDAY = "pushWeekday"

    const val PARAM_RETURN_NUM = "returnNum"
}
