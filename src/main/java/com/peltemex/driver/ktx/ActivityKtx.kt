/*
 * Reified helpers build an explicit Intent from this Activity to type T, then launch it for a
 * result or after a block adds extras.
 */
package com.peltemex.driver.ktx

import android.app.Activity
import android.content.Intent

/*
* @Description: 扩展的
*/


inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int) {
    startActivityForResult(Intent(this, T::class.java), requestCode)
}

inline fun <reified T : Activity> Activity.startActivity(extraBlock: Intent.() -> Unit = {}) {
    val intent: Intent = Intent(this, T::class.java)
    intent.extraBlock()
    startActivity(intent)
}
