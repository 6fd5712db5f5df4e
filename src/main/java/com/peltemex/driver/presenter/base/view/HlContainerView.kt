/*
 * Marker view contract that adds nothing to the base view interface.
 */
package com.peltemex.driver.presenter.base.view

import com.peltemex.driver.presenter.base.IBaseView

interface HlContainerView : IBaseView
