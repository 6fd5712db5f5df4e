/*
 * Closes itself as soon as it is created, so nothing is displayed; this class never reads its INFO
 * key.
 */
package com.peltemex.driver.acitivities

import android.os.Bundle
import com.peltemex.driver.acitivities.base.BaseFragmentActivity

/**
 * <p>
 * Description: 调试界面
 * </p>
 */
class DebugInfoActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }

    companion object {
        val INFO = "info"
    }
}
