/*
 * Confirmation screen reached after a successful punch. Its single button finishes this screen and
 * then opens PunchMainActivity, so Back does not return to the confirmation.
 */
package com.peltemex.driver.acitivities

import android.content.Intent
import android.os.Bundle
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import kotlinx.android.synthetic.main.activity_punch_success.*

class PunchSuccessActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_punch_success)

        btn.setOnClickListener {
            finish()
            startActivity(Intent(this, PunchMainActivity::class.java))
        }

    }
}
