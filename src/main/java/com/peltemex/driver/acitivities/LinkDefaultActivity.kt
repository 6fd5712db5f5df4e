/*
 * Shows a static layout whose upgrade button opens a fixed download page in whatever app handles a
 * view intent.
 */
package com.peltemex.driver.acitivities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity

class LinkDefaultActivity : BaseFragmentActivity() {

    private val DOWN_URL = "http://sj.qq.com/myapp/detail.htm?apkName=com.peltemex.driver"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_link_default)
    }

    /**
     * Takes a View so it can serve as a click handler; it parses the fixed address and starts
     * ACTION_VIEW.
     */
    fun handleUpgradeBtnClick(view: View) {
        val uri: Uri = Uri.parse(DOWN_URL)
        startActivity(Intent(Intent.ACTION_VIEW, uri))

    }
}
