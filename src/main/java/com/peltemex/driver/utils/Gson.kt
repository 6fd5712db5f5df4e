/*
 * Top-level accessor returning the one shared Gson held by GsonObj.
 */
package com.peltemex.driver.utils

import com.google.gson.Gson

val gson: Gson
    get() = GsonObj.gson
