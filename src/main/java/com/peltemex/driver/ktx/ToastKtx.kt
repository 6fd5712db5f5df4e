package com.peltemex.driver.ktx

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import com.peltemex.driver.utils.ToastUtil

/**
 * The receiver is never used: every variant goes through ToastUtil, so each receiver type shows
 * the same toast.
 */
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
