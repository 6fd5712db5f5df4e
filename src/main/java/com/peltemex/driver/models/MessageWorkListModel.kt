/*
 * Holds one page of message items and a flag for more.
 */
package com.peltemex.driver.models

import java.io.Serializable

//消息中心列表数据是否更多日list的model
data class MessageWorkListModel<T>(
    var moreMsg: Int = 0,
    var msgList: List<T> = arrayListOf()
) : Serializable {

    /**
     * True only when moreMsg is exactly 1.
     */
    val isMoreMsg get() = moreMsg == 1

}
