/*
 * Holds only a status code and a message, and both can be reassigned after construction.
 */
package com.peltemex.driver.models

data class HlBaseModel(
    var code: Int,
    var msg: String
)
