/*
 * Callback that receives a clicked item together with its list position.
 */
package com.peltemex.driver.adapter

/**
 * @description: 条目点击回调
 */
interface OnItemClickListener<in T> {
    fun onItemClick(data: T, position: Int)
}
