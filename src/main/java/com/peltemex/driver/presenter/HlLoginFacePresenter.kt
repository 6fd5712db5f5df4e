/*
 * Checks a phone number for face login. It shows loading and posts the phone number to a
 * validation endpoint. On code 1 it moves the view to the next page with the server message;
 * otherwise it toasts that message.
 */
package com.peltemex.driver.presenter

import android.content.Context
import com.peltemex.driver.ktx.toast
import com.peltemex.driver.models.FaceCheckModel
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.CommonCallback
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.presenter.base.BasePresenter
import com.peltemex.driver.presenter.base.view.HlLoginFaceView

class HlLoginFacePresenter constructor(context: Context?, view: HlLoginFaceView?) : BasePresenter<HlLoginFaceView>(context, view) {

    /**
     * Set on each loginFace call before being passed to the request.
     */
    private lateinit var paramMap: Map<String, String>

    fun loginFace(phoneNum: String) {
        mView.showLoading()
        paramMap = mapOf<String,String>("phone" to phoneNum)
        NetUtils.getInstance().post(CarAPI.FACE_DETECT_CHECK_PHONE_VALID_URL, paramMap, "", object : CommonCallback<FaceCheckModel>() {
            override fun onSuccess(response: FaceCheckModel) {
                // The view can be null, so both callbacks return early without hiding loading or
                // toasting when it is.
                if(mView == null){
                    return
                }
                mView.hideLoading()
                if (response.code ==1) {
                    mView.enterNextPage(response.msg)
                } else {
                    mContext.toast(response.msg)
                }
            }

            override fun onError(code: Int, e: Exception, msg: String) {
                if(mView == null){
                    return
                }
                mView.hideLoading()
                mContext.toast(msg)
            }
        })
    }
}
