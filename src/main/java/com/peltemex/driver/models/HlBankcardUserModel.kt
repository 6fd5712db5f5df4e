/*
 * Holds a response whose data gives the account holder name, ID card number, a description and two
 * URLs that may be null.
 */
package com.peltemex.driver.models

data class HlBankcardUserModel(
    val code: Int,
    val data: Data,
    val msg: String
) {
    data class Data(
        val accountName: String,
        val desc: String,
        val idCardNo: String,
        val jumpUrl1: String?,
        val jumpUrl2: String?
    )
}
