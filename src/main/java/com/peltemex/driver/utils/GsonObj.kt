/*
 * Holds one Gson, built lazily on first access with synchronized initialization.
 */
package com.peltemex.driver.utils

import com.google.gson.Gson

internal object GsonObj {
    val gson: Gson by lazy {
        Gson()
    }
}
