/*
 * These are toast shortcuts for Activity, Fragment and Context receivers, and each forwards only
 * the message to ToastUtil. The top-level toastIn and longToastIn functions take the target as a
 * parameter and call the matching extension.
 */
package com.peltemex.driver.ktx

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import com.peltemex.driver.utils.ToastUtil

fun Activity.toast(msg: CharSequence) {
    ToastUtil.showShort(msg)
}

fun Activity.longToast(msg: CharSequence) {
    ToastUtil.showLong(msg)
}

fun Fragment.toast(msg: CharSequence) {
    ToastUtil.showShort(msg)
}

fun Fragment.longToast(msg: CharSequence) {
    ToastUtil.showLong(msg)
}

fun Context.toast(msg: CharSequence) {
    ToastUtil.showShort(msg)
}

fun Context.longToast(msg: CharSequence) {
    ToastUtil.showLong(msg)
}

/**
 * The JVM name is renamed because this function and the Context.toast extension would otherwise
 * both compile to a static toast(Context, CharSequence).
 */
@JvmName("toastIn")
fun toast(context: Context, msg: CharSequence) {
    context.toast(msg)
}

@JvmName("longToastIn")
fun longToast(context: Context, msg: CharSequence) {
    context.longToast(msg)
}

@JvmName("toastIn")
fun toast(fragment: Fragment, msg: CharSequence) {
    fragment.toast(msg)
}

@JvmName("longToastIn")
fun longToast(fragment: Fragment, msg: CharSequence) {
    fragment.longToast(msg)
}
