/*
 * Single-callback view contract whose implementers must handle a string content.
 */
package com.peltemex.driver.presenter.base.view

import com.peltemex.driver.presenter.base.IBaseView

interface HlLoginFaceView : IBaseView {
    fun enterNextPage(content: String)
}
