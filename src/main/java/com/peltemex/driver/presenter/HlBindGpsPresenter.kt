/*
 * Sends GPS device requests: binding a device by IMEI with source type and position, unbinding it
 * at a position, fetching its details, and fetching its route between two times. Each method
 * builds its parameter map and posts to a CarAPI endpoint via NetUtils with an empty tag. In the
 * callback it hides loading, then either passes the result to HlBindGpsView when the code is 1 or
 * toasts the server message. The lateinit paramMap is assigned before every use that reads it, so
 * no call depends on an earlier one having run.
 */
package com.peltemex.driver.presenter

import android.content.Context
import com.peltemex.driver.ktx.toast
import com.peltemex.driver.models.BindGpsModel
import com.peltemex.driver.models.BindGpsRouteModel
import com.peltemex.driver.models.HlBaseModel
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.presenter.base.BaseCommonCallback
import com.peltemex.driver.presenter.base.BasePresenter
import com.peltemex.driver.presenter.base.view.HlBindGpsView
import com.peltemex.driver.utils.LogUtil

/**
 * GPS
 */
class HlBindGpsPresenter(context: Context?, view: HlBindGpsView?) : BasePresenter<HlBindGpsView>(context, view) {

    /**
     * 参数map
     */
    private lateinit var paramMap: Map<String, String>

    /**
     *绑定GPS
     * @param gpsImei String 注册码
     * @param sourceType String 车源类型（必选）
     * @param latitude String 纬度（必选）
     * @param longitude  String 经度（必选）
     */
    fun bindGps(gpsImei: String, sourceType: String, latitude: String, longitude: String) {
        mView.showLoading()
        // Replaces any map left by an earlier call and initialises the lateinit field before it is
        // logged and posted.
        paramMap = mapOf("gpsImei" to gpsImei, "sourceType" to sourceType, "latitude" to latitude, "longitude" to longitude)
        // Logs the full parameter map, including the IMEI and coordinates.
        LogUtil.d(" param  " + paramMap)
        NetUtils.getInstance().post(CarAPI.GPS_BIND_URL, paramMap, "", object : BaseCommonCallback<HlBaseModel>(mView) {
            override fun onSuccess(response: HlBaseModel) {
                mView.hideLoading()
                if (response.code == 1) {
                    mView.oprateBindGps(response.msg)
                } else {
                    mContext.toast(response.msg)
                }
            }
        })
    }

    /**
     * GPS解绑
     * @param latitude String  纬度（必选）
     * @param longitude String  经度（必选）
     */
    fun unbindGps(latitude: String, longitude: String) {
        mView.showLoading()
        paramMap = mapOf("latitude" to latitude, "longitude" to longitude)
        NetUtils.getInstance().post(CarAPI.GPS_UNBIND_URL, paramMap, "", object : BaseCommonCallback<HlBaseModel>(mView) {
            override fun onSuccess(response: HlBaseModel) {
                mView.hideLoading()
                if (response.code == 1) {
                    mView.oprateUnbindGps(response.msg)
                } else {
                    mContext.toast(response.msg)
                }
            }
        })
    }


    /**
     * 获取GPS详情
     */
    fun getGpsInfo(firstLoading: Boolean) {
        // Loading is shown only when firstLoading is true. For example, getGpsInfo(false) posts
        // without it, yet hideLoading is still called on success in either case.
        if (firstLoading) {
            mView.showLoading()
        }
        // Passes null instead of paramMap, so a detail request never reads the lateinit field and
        // can run before any other method.
        NetUtils.getInstance().post(CarAPI.GPS_DETAIL_URL, null, "", object : BaseCommonCallback<BindGpsModel>(mView) {
            override fun onSuccess(response: BindGpsModel) {
                mView.hideLoading()
                if (response.code == 1) {
                    mView.showGpsInfo(response.data)
                } else {
                    mContext.toast(response.msg)
                }
            }
        })
    }

    /**
     * 获取GPS转轨迹数据
     * @param startTime String 开始时间
     * @param endTime String 结束时间
     */
    fun getGpsRouteInfo(startTime: String, endTime: String) {
        mView.showLoading()
        // Times are sent exactly as given. This code checks neither their format nor that
        // startTime comes before endTime.
        paramMap = mapOf("startTime" to startTime, "endTime" to endTime)
        LogUtil.d(startTime + "  " + endTime)
        NetUtils.getInstance().post(CarAPI.GPS_ROUTE_URL, paramMap, "", object : BaseCommonCallback<BindGpsRouteModel>(mView) {
            override fun onSuccess(response: BindGpsRouteModel) {
                mView.hideLoading()
                if (response.code == 1) {
                    mView.showGpsRouteInfo(response.data)
                } else {
                    mContext.toast(response.msg)
                }
            }
        })
    }
}
