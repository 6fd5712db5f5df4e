/*
 * Immutable value pairing a latitude and longitude with a locate-time string.
 */
package com.peltemex.driver.models

data class newLatLng(val latitude:Double, val longitude:Double, val locateTime:String)
