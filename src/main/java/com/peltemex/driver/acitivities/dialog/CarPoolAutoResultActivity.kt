/*
 * Shows an alert dialog with no title bar and a transparent background for an automatic carpool
 * result, using the "title" extra as its message. The layout's own title view is hidden, so the
 * message text carries the content. The confirm button opens the carpool order detail screen with
 * the "orderId" this screen received, then closes it. Cancel only closes it.
 */
package com.peltemex.driver.acitivities.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.peltemex.driver.R
import com.peltemex.driver.huolicarpooling.CarpoolOrderDetailActivity

class CarPoolAutoResultActivity : Activity() {
    private lateinit var tv_alert_title: TextView
    private lateinit var tv_alert_msg: TextView
    private lateinit var tv_alert_confirm: TextView
    private lateinit var tv_alert_cancel: TextView

    /**
     * Read from the "orderId" extra and passed on unchanged to the detail screen. It is null when
     * the launching intent lacks that extra, and then null is passed on too.
     */
    private var OrderId:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // It must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_alert)
        window.decorView.setBackgroundColor(Color.TRANSPARENT) // 透明处理

        OrderId =intent.getStringExtra("orderId");

        // The lookups must come after setContentView, because the decor view holds the
        // dialog_alert views only once the layout is set.
        tv_alert_title = window.decorView.findViewById(R.id.tv_alert_title)
        tv_alert_title.visibility = View.GONE
        tv_alert_msg = window.decorView.findViewById<TextView>(R.id.tv_alert_msg)
        tv_alert_confirm = window.decorView.findViewById<TextView>(R.id.tv_alert_confirm)
        tv_alert_cancel = window.decorView.findViewById<TextView>(R.id.tv_alert_cancel)

        tv_alert_msg.visibility = View.VISIBLE
        tv_alert_msg.text = intent.getStringExtra("title")
        tv_alert_confirm.visibility = View.VISIBLE
        tv_alert_confirm.text = "查看"
        tv_alert_confirm.setOnClickListener {
            val intent = Intent(this@CarPoolAutoResultActivity, CarpoolOrderDetailActivity::class.java)
            intent.putExtra("orderId", OrderId)
            startActivity(intent)
            // Finishing after startActivity takes this dialog off the back stack, so going back
            // from the detail screen does not show it again.
            finish()
        }

        tv_alert_cancel.visibility = View.VISIBLE
        tv_alert_cancel.text = "取消"
        tv_alert_cancel.setOnClickListener { finish() }
    }
}
