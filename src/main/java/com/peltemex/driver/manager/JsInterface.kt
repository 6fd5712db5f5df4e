/*
 * Exposes a JavaScript-callable onHandle method while holding its activity only through a weak
 * reference, so the bridge does not keep the activity alive.
 */
package com.peltemex.driver.manager

import android.webkit.JavascriptInterface

import com.peltemex.driver.acitivities.base.BaseFragmentActivity

import java.lang.ref.WeakReference

class JsInterface constructor(activity: BaseFragmentActivity) {
    private val mContext = WeakReference(activity)

    @JavascriptInterface
    fun onHandle(map: Map<String, Any>) {

    }

}
