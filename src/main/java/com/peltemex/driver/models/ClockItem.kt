/*
 * One clock record: time, temperature, current address and photo strings.
 */
package com.peltemex.driver.models

import java.util.ArrayList

data class ClockItem(
        var time: String,
        var temperature: String,
        var curAddr: String,
        var photoes: ArrayList<String>
)
