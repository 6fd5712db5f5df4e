/*
 * Names a group of HLPreWorkItemModel entries, is Serializable, and defaults both fields to empty.
 */
package com.peltemex.driver.models

import java.io.Serializable

data class HLPreWorkGroupModel (
    val groupName:String = "",
    val groupData:List<HLPreWorkItemModel> = ArrayList()
) :Serializable
