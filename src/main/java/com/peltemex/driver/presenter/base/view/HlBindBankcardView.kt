/*
 * View contract for bank-card binding screens; each callback has an empty default body, so
 * implementers override only the results they display.
 */
package com.peltemex.driver.presenter.base.view

import com.peltemex.driver.models.HlBankcardCheckModel
import com.peltemex.driver.models.HlBankcardModel
import com.peltemex.driver.models.HlBankcardUserModel
import com.peltemex.driver.presenter.base.IBaseView

interface HlBindBankcardView : IBaseView {
    fun showBankcardInfo(data:HlBankcardModel.Data?){}
    fun showMsg(content: String) {}
    fun showBankcardUserInfo(data: HlBankcardUserModel.Data){}
    fun checkBankcardInfo(data: HlBankcardCheckModel.Data) {}
}
