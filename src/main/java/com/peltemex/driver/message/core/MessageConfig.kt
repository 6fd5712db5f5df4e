/*
 * Keeps the server-supplied polling intervals for system and push messages in an in-memory map
 * backed by shared preferences. Writes go to both stores, and reads try the map first, then
 * preferences, then the caller's default.
 */
package com.peltemex.driver.message.core

import android.text.TextUtils

import com.peltemex.driver.models.ServerControlmModel
import com.peltemex.driver.utils.SPUtil

object MessageConfig {

    private val mConfigCache:MutableMap<String,String> = mutableMapOf()

    fun update(model: ServerControlmModel.ServerControlAattribute) {
        save("systemMessageTimeInterval", "${model.systemMessageTimeInterval}")
        save("pushMessageTimeInterval", "${model.pushMessageTimeInterval}")
    }

    private fun save(key:String, value:String){
        mConfigCache.put(key,value)
        SPUtil.putAndApply(key,value)
    }

    operator fun get(key:String, defaultValue:String):String{
        var value = mConfigCache[key]
        if (TextUtils.isEmpty(value)){
            value = SPUtil.get(key,"") as String?
        }
        // An empty value and "0" both count as unset, so a stored "0" with default "30" returns
        // "30".
        return if (TextUtils.isEmpty(value).not() && TextUtils.equals(value,"0").not()) value!! else defaultValue
    }

}
