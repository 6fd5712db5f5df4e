/*
 * Private file constant matching the fragment tag used by DetectResultContainerActivity.
 */
@file:JvmName("DetectResultContainerActivityKt")

package com.peltemex.driver.acitivities

private const val TAG = "PELTEMEX_DETECT_FLAG_TAG"
