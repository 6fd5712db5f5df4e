/*
 * View contract for driver invitation; both callbacks are abstract, so every implementer must
 * define them.
 */
package com.peltemex.driver.presenter.base.view

import com.peltemex.driver.models.InviteDriverModel
import com.peltemex.driver.presenter.base.IBaseView

interface HlInviteDriverView : IBaseView {
    fun showMsg(msg: String?)
    fun handleData(data: InviteDriverModel.DataBean?)
}
