/*
 * Fetches and updates an order's driver invitation, and checks for valid invitation orders. The
 * info and update requests store their parameters in paramMap, and the valid-info query resends
 * that same map. That query should therefore follow one of them, because before either runs it
 * posts a null map. Info and update show loading and toast errors. The valid query runs without
 * any UI: it saves its result in shared preferences, then broadcasts an EventBus message.
 */
package com.peltemex.driver.presenter

import android.content.Context
import com.peltemex.driver.ktx.toast
import com.peltemex.driver.models.HlBaseModel
import com.peltemex.driver.models.HlEventMsg
import com.peltemex.driver.models.InviteDriverModel
import com.peltemex.driver.models.InviteDriverValidModel
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.CommonCallback
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.presenter.base.BasePresenter
import com.peltemex.driver.presenter.base.view.HlInviteDriverView
import com.peltemex.driver.utils.LogUtil
import com.peltemex.driver.utils.SharedPreferencesHelper
import de.greenrobot.event.EventBus

class HlInviteDriverPresenter constructor(context: Context?, view: HlInviteDriverView?) : BasePresenter<HlInviteDriverView>(context, view) {

    // Parameters of the last info/update request, reused by the valid-info query
    private var paramMap: Map<String, String>? = null

    fun getInviteDriverInfo(orderId: String) {
        mView.showLoading()
        paramMap = mapOf("orderId" to orderId)
        NetUtils.getInstance().post(CarAPI.PATH_INVITE_DRIVER_URL, paramMap, "", object : CommonCallback<InviteDriverModel>() {
            override fun onSuccess(response: InviteDriverModel) {
                mView.hideLoading()
                if (response.code == 1) {
                    mView.handleData(response.data)
                } else {
                    mContext.toast(response.msg)
                }
            }

            override fun onError(code: Int, e: Exception, msg: String) {
                mView.hideLoading()
                mContext.toast(msg)
            }
        })
    }

    fun updateInviteDriverInfo(orderId: String, status: String) {
        mView.showLoading()
        // Overwriting paramMap here means a later valid-info query also sends this status field.
        paramMap = mapOf("orderId" to orderId, "status" to status)
        NetUtils.getInstance().post(CarAPI.PATH_INVITE_DRIVER_UPDATE_URL, paramMap, "", object : CommonCallback<HlBaseModel>() {
            override fun onSuccess(response: HlBaseModel) {
                mView.hideLoading()
                // The server message is shown whatever the response code, unlike the info request,
                // which checks for code 1.
                mView.showMsg(response.msg)
            }

            override fun onError(code: Int, e: Exception, msg: String) {
                mView.hideLoading()
                mContext.toast(msg)
            }
        })
    }

    fun getInviteDriverValidInfo() {
        NetUtils.getInstance().post(CarAPI.INVITE_DRIVER_VALID_URL, paramMap, "", object : CommonCallback<InviteDriverValidModel>() {
            override fun onSuccess(response: InviteDriverValidModel) {
                if (response.code == 1) {
                    LogUtil.d("  >>>>>>>>>>>>>>>>>>>>>>  $response")
                    // Only the first order id is saved, and only when count is positive. This
                    // assumes orderIds then has at least one entry. With a count of 0, the
                    // previously stored id is left unchanged.
                    val validOrderCount = response.data.count
                    SharedPreferencesHelper.setInviteValidOrderCount(validOrderCount)
                    if (validOrderCount > 0) {
                        SharedPreferencesHelper.setInviteValidOrderId(response.data.orderIds[0])
                    }
                    // Posted after both preferences are written, so subscribers that react to it
                    // can read the new values.
                    EventBus.getDefault().post(HlEventMsg("event_inviter_valid_order"))
                }
            }

            // Errors are ignored, as are non-1 codes, so stored values stay unchanged and no event
            // is posted.
            override fun onError(code: Int, e: Exception, msg: String) {}
        })
    }
}
