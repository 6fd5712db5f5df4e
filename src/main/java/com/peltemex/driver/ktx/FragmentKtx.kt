/*
 * These are the same launch helpers as the Activity versions, but the Intent is built from the
 * Fragment's host activity and started through the Fragment.
 */
package com.peltemex.driver.ktx

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment

inline fun <reified T : Activity> Fragment.startActivityForResult(requestCode: Int) {
    startActivityForResult(Intent(activity, T::class.java), requestCode)
}

inline fun <reified T : Activity> Fragment.startActivity(extraBlock: Intent.() -> Unit = {}) {
    val intent: Intent = Intent(activity, T::class.java)
    intent.extraBlock()
    startActivity(intent)
}
