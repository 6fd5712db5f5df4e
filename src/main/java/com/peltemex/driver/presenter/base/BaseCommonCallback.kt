/*
 * Network callback base that hides the view's loading indicator on success and on error; errors
 * are also logged, and their message is passed to the view.
 */
package com.peltemex.driver.presenter.base

import com.peltemex.driver.okhttp.CommonCallback
import com.peltemex.driver.utils.LogUtil

open class BaseCommonCallback<T>(val view: IBaseView) : CommonCallback<T>() {
    override fun onSuccess(response: T) {
        view.hideLoading()
    }

    override fun onError(code: Int, e: Exception, msg: String?) {
        LogUtil.d("code : " + code + "  e  " + e.message)
        view.hideLoading()
        view.onError(msg)
    }
}
