/*
 * Models a bank card check response: a result code, a message and a nested Data record that
 * Android can write to a Parcel and rebuild. Data's writer and its CREATOR must handle the fields
 * in the same order.
 */
package com.peltemex.driver.models

import android.os.Parcel
import android.os.Parcelable

data class HlBankcardCheckModel(
    val code: Int,//int           错误码  0：正常  1：用户手机号不匹配  2：银行卡未持有有效银行卡 3：持卡人姓名与银行卡持卡人不匹配 -1:服务器异常
    val `data`: Data,//对象            有错误码返回错误描述
    val msg: String
) {
    data class Data(
        val bankAccount: String,//string            脱敏银行卡号
        val bankName: String,//string            银行名称
        val desc: String,//string            描述
        val expireTime: Int//过期时间戳，单位秒
    ) : Parcelable {

        /**
         * Writes three strings and then an Int, which is the exact order createFromParcel reads
         * them back.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(bankAccount)
            parcel.writeString(bankName)
            parcel.writeString(desc)
            parcel.writeInt(expireTime)
        }

        /**
         * Returns 0 because the parcel carries no special objects such as file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                // Reads by position in writeToParcel's order, and each !! throws
                // NullPointerException if a string comes back null.
                return Data(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }

    }
}
