/*
 * Serializable wrapper for a mutable order-id string list, initially empty.
 */
package com.peltemex.driver.models

import java.io.Serializable

data class PoolOrderIdsModel(val orderIds: MutableList<String> = mutableListOf()) : Serializable
