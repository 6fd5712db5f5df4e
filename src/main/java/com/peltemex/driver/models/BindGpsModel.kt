/*
 * Immutable response with a status code, a message and one GPS device snapshot whose data, unlike
 * BaseDataModel, is non-null.
 */
package com.peltemex.driver.models

data class BindGpsModel(
    val code: Int,
    val data: Data,
    val msg: String
) {
    /**
     * One device reading: position, bearing, speed, power and online status.
     */
    data class Data(
        val address: String,
        val altitude: Int,
        val bearing: Float,
        val gpsSignal: String,
        val imei: String,
        val lastTime: String,
        val latitude: Double,
        val longitude: Double,
        val onlineStatus: Int,
        val power: Int,
        val sign: String,
        val spanSeconds: Int,
        val speed: Int,
        val powerStatus: String
    )
}
