/*
 * Holds a response with a status code, a message and bank account details in its data.
 */
package com.peltemex.driver.models

data class HlBankcardModel(
    val code: Int,
    val data: Data,
    val msg: String
) {
    data class Data(
        val bankAccount: String,
        val bankName: String,
        val desc: String
    )
}
