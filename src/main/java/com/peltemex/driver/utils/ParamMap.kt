/*
 * Builds an insertion-ordered string parameter map through chained append calls, optionally
 * skipping null or empty values.
 */
package com.peltemex.driver.utils

import android.text.TextUtils

class ParamMap(private val skipEmptyValue: Boolean = false) {

    private val mParamsMap: MutableMap<String, String> = LinkedHashMap()

    fun append(key: String, value: String?): ParamMap {
        if (skipEmptyValue && TextUtils.isEmpty(value)) {
            return this
        }
        // Without skipping, null is stored as "", and a repeated key overwrites its value.
        mParamsMap[key] = value ?: ""
        return this
    }

    fun get(): Map<String, String> {
        return mParamsMap
    }

}
