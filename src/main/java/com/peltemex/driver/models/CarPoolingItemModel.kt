/*
 * Holds one carpooling order's pickup and drop-off points, passenger and luggage counts, and
 * status flags, and is Serializable so it can be passed as a whole. A static helper turns a list
 * of orders into stops, with the distinct pickups first and the distinct drop-offs after them.
 * Read-only properties derive the phone tail and the canceled and boarded state from the stored
 * fields.
 */
package com.peltemex.driver.models

import android.text.TextUtils
import java.io.Serializable
import kotlin.collections.emptyList
import kotlin.jvm.JvmStatic

data class CarPoolingItemModel(
    // 订单ID
    var orderId: String = "",
    // 出发点Code
    var startPosition: String = "",
    // 目的地Code
    var endPosition: String = "",
    // 出发点
    var startAddress: String = "",
    // 目的地
    var endAddress: String = "",
    // 出发点纬度
    var startLatitude: Double = 0.0,
    // 出发点经度
    var startLongitude: Double = 0.0,
    // 终点的纬度
    var endLatitude: Double = 0.0,
    // 终点的经度
    var endLongitude: Double = 0.0,
    // 顾客电话
    var customPhone: String = "",
    // 乘车人数
    var peopleCount: Int = 0,
    // 行李数量
    var luggageCount: Int = 0,
    // 到客标识（1到达，2未到达）
    var arriveFlag: Int = 0,
    // 未出发取消标识（1是）
    var cancelFlag: Int = 0,
    // 乘客上车标识（1是）
    var getOnFlag: Int = 0,
    // 当前订单状态
    var status: Int = 1,

    var tranInfo: CarPoolingItemTranInfoModel = CarPoolingItemTranInfoModel()
) : Serializable {

    companion object {

        @JvmStatic
        fun transformToAddressDetailList(list: MutableList<CarPoolingItemModel>?)
                : List<CarpoolingAddDetail> {
            val startList = mutableListOf<CarpoolingAddDetail>() // 上客 list
            val endList = mutableListOf<CarpoolingAddDetail>() // 下客 list
            // A null list returns an empty list before the loop runs, so the two lists created
            // above go unused.
            if (list == null) {
                return emptyList()
            }
            for (itemDetail in list) {
                // 装填上客数据
                val startDetail = CarpoolingAddDetail(
                    itemDetail.startPosition,
                    itemDetail.startAddress,
                    itemDetail.startLongitude,
                    itemDetail.startLatitude
                )
                // Duplicates are found through CarpoolingAddDetail's equality, so two orders
                // sharing a pickup give one stop, kept at its first position.
                if (!startList.contains(startDetail)) {
                    startList.add(startDetail)
                }
                // 装填下客数据
                val endDetail = CarpoolingAddDetail(
                    itemDetail.endPosition,
                    itemDetail.endAddress,
                    itemDetail.endLongitude,
                    itemDetail.endLatitude
                )
                // A drop-off equal to one already collected is skipped, as with pickups.
                if (!endList.contains(endDetail)) {
                    endList.add(endDetail)
                }
            }
            // Pickups always come before drop-offs: orders A→B and A→C give [A, B, C].
            return startList + endList
        }
    }

    val phoneEnd: String
        get() = if (!TextUtils.isEmpty(customPhone) && customPhone.length >= 4) {
            customPhone.substring(customPhone.length - 4)
        } else {
            ""
        }

    // 12：未出发取消，11：中途弃单
    val isCanceled: Boolean get() {
        return status == 12 || status == 11
    }

    val isGetOn: Boolean get() {
        // Only the value 1 counts as boarded, so the default 0 reads as not boarded.
        return getOnFlag == 1
    }
}
