/*
 * View contract for GPS binding that receives device and route data plus bind and unbind messages,
 * all with empty default bodies.
 */
package com.peltemex.driver.presenter.base.view

import com.peltemex.driver.models.BindGpsModel
import com.peltemex.driver.models.BindGpsRouteModel
import com.peltemex.driver.presenter.base.IBaseView

interface HlBindGpsView : IBaseView {
    fun showGpsInfo(data: BindGpsModel.Data?) {}
    fun showGpsRouteInfo(gpsRouteData:BindGpsRouteModel.Data?){}
    fun oprateBindGps(content: String) {}
    fun oprateUnbindGps(msg: String) {}
}
