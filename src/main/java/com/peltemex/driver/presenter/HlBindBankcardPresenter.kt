/*
 * Runs the bank card screens. Each method shows the view's loading state, posts to one CarAPI
 * endpoint through NetUtils, and on a response code of 1 hands the result to HlBindBankcardView.
 * The paramMap field is shared between calls, so the body that getBankcardUserInfo sends depends
 * on whether checkBankcardInfo or bindBankcard ran last. Unbinding also resets stored values in
 * SettingsPrefHelper and posts two EventBus events.
 */
package com.peltemex.driver.presenter

import android.content.Context
import com.peltemex.driver.ktx.toast
import com.peltemex.driver.models.HlBankcardCheckModel
import com.peltemex.driver.models.HlBankcardModel
import com.peltemex.driver.models.HlBankcardUserModel
import com.peltemex.driver.models.HlBaseModel
import com.peltemex.driver.models.UpdateDriverZfbModel
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.CommonCallback
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.presenter.base.BaseCommonCallback
import com.peltemex.driver.presenter.base.BasePresenter
import com.peltemex.driver.presenter.base.view.HlBindBankcardView
import com.peltemex.driver.push.event.StateChangeBaseEvent
import com.peltemex.driver.utils.SettingsPrefHelper
import de.greenrobot.event.EventBus

/**
 * 绑定银行卡信息
 */
class HlBindBankcardPresenter(context: Context?, view: HlBindBankcardView, tag: String) : BasePresenter<HlBindBankcardView>(context, view, tag) {


    /**
     * 参数map
     */
    private var paramMap: Map<String, String>? = null

    /**
     * 获取司机信息
     */

    fun getBankcardUserInfo() {
        mView.showLoading()
        // Sends the current paramMap instead of building its own. It is null if neither
        // checkBankcardInfo nor bindBankcard has run, holds phone plus bankAccount after
        // checkBankcardInfo, and holds only bankAccount after bindBankcard.
        NetUtils.getInstance().post(CarAPI.PAHT_BIND_BANKCARD_APPLY_URL, paramMap, mTag, object : BaseCommonCallback<HlBankcardUserModel>(mView) {
            override fun onSuccess(response: HlBankcardUserModel) {
                mView.hideLoading()
                // For any other code this callback only hides the loading state and shows no
                // message.
                if (response.code == 1) {
                    mView.showBankcardUserInfo(response.data)
                }
            }
        })
    }

    /**
     * 查询银行卡信息是否可以绑定
     */
    fun checkBankcardInfo(phone: String, bankAccount: String) {
        mView.showLoading()
        // Kept in the field rather than a local, so a later getBankcardUserInfo call posts these
        // same two values.
        paramMap = mapOf("phone" to phone, "bankAccount" to bankAccount)
        NetUtils.getInstance().post(CarAPI.BANKCARD_BIND_CHECK_URL, paramMap, mTag, object : BaseCommonCallback<HlBankcardCheckModel>(mView) {
            override fun onSuccess(response: HlBankcardCheckModel) {
                mView.hideLoading()
                if (response.code == 1) {
                    mView.checkBankcardInfo(response.data)
                }
            }
        })
    }

    /**
     * 绑定银行卡
     * @param bankcardNum String：银行卡号
     */
    fun bindBankcard(bankcardNum: String) {
        mView.showLoading()
        paramMap = mapOf("bankAccount" to bankcardNum)
        // Uses plain CommonCallback with an empty tag instead of BaseCommonCallback and mTag, and
        // handles errors itself in onError below.
        NetUtils.getInstance().post(CarAPI.PAHT_BIND_BANKCARD_URL, paramMap, "", object : CommonCallback<HlBaseModel>() {
            override fun onSuccess(response: HlBaseModel) {
                mView.hideLoading()
                if (response.code == 1) {
                    mView.showMsg(response.msg)
                } else {
                    mContext.toast(response.msg)
                }
            }

            // A failure reported through onError ends the loading state and toasts the msg
            // supplied to the callback.
            override fun onError(code: Int, e: Exception, msg: String) {
                mView.hideLoading()
                mContext.toast(msg)
            }
        })
    }

    /**
     * 解除绑定
     *
     */
    fun unbindBankcard() {
        mView.showLoading()
        NetUtils.getInstance().post(CarAPI.PAHT_UNBIND_BANKCARD_URL, null, "", object : BaseCommonCallback<HlBaseModel>(mView) {
            override fun onSuccess(response: HlBaseModel) {
                mView.hideLoading()
                if (response.code == 1) {
                    mView.showMsg(response.msg)
                    // On a successful unbind, balance status is reset to 0 and the stored bank
                    // account is overwritten with an empty string before the two events are
                    // posted.
                    SettingsPrefHelper.writeBalanceStatus(0)
                    SettingsPrefHelper.writeBankAccount("")
                    EventBus.getDefault().post(UpdateDriverZfbModel())
                    EventBus.getDefault().post(StateChangeBaseEvent(1))
                } else {
                    mContext.toast(response.msg)
                }

            }
        })
    }

    /**
     * 获取银行卡信息
     */

    fun getBankcardInfo() {
        mView.showLoading()
        // Posts no parameters. Unlike the first two queries, a non-1 code toasts the server
        // message here.
        NetUtils.getInstance().post(CarAPI.PAHT_QUERY_BANKCARD_URL, null, mTag, object : BaseCommonCallback<HlBankcardModel>(mView) {
            override fun onSuccess(response: HlBankcardModel) {
                mView.hideLoading()
                if (response.code == 1) {
                    mView.showBankcardInfo(response.data)
                } else {
                    mContext.toast(response.msg)
                }

            }
        })
    }

}
