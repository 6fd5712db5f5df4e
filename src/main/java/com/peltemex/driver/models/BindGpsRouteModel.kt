/*
 * Immutable route response whose data holds AMap LatLng points with travel totals.
 */
package com.peltemex.driver.models

import com.amap.api.maps.model.LatLng

data class BindGpsRouteModel(
    val code: Int,
    val data: Data,
    val msg: String
) {
    /**
     * locations nests lists, so points arrive grouped, while totalDistance and totalTime are
     * strings.
     */
    data class Data(
        val locations: List<List<LatLng>>,
        val totalDistance: String,
        val totalTime: String,
        val firstUploadBetweenDay: Int,
        val driverTime: List<Int>,
        val locateTimeStr: List<LocateTimeStr>
    )
}
