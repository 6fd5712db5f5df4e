/*
 * Serializable event carrying one count, which defaults to zero when omitted.
 */
package com.peltemex.driver.models

import java.io.Serializable

data class AngleMarkEvent(
    val count: Int = 0
):Serializable
