/*
 * A presenter for the container view that adds nothing to BasePresenter.
 */
package com.peltemex.driver.presenter

import android.content.Context
import com.peltemex.driver.presenter.base.BasePresenter
import com.peltemex.driver.presenter.base.view.HlContainerView

class HlContainerPresenter(context: Context?, view: HlContainerView?) : BasePresenter<HlContainerView>(context, view) {

}
