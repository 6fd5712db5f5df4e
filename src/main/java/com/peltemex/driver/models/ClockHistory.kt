/*
 * Wraps a mutable ArrayList of ClockItem records as the history data.
 */
package com.peltemex.driver.models

import java.util.ArrayList

data class ClockHistory(
        var historyData: ArrayList<ClockItem>
)
