/*
 * Displays health-check answers that were already recorded, as a read-only view of the health
 * form. The constructor only stores the answer codes; onCreate inflates the layout and hides the
 * confirm row. It then shows a single button that dismisses the dialog and checks the radio button
 * that matches each code. The nucleic-test part, with its date and image, is filled in only when
 * open is true.
 */
package com.peltemex.driver.views.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.bumptech.glide.Glide
import com.peltemex.driver.R

class HealthCommitedDialog:Dialog {
    /**
     * healthCode accepts 1 to 3 and the other codes accept 1 or 2. Any other value, including the
     * default 0, leaves that group's radio buttons unchecked.
     */
    var healthCode:Int = 0
    var temperature:Int = 0
    var disinfect:Int = 0
    var nucleicStatus:Int? = 0
    var image:String? = ""
    var date:String? = ""
    var open = false

    constructor(
        context: Context, healthCode: Int, temperature: Int, disinfect: Int, nucleicStatus: Int?, image: String?, date: String?,
        open:Boolean): super(context) {
        this.healthCode = healthCode
        this.temperature = temperature
        this.disinfect = disinfect
        this.nucleicStatus = nucleicStatus
        this.image = image
        this.date = date
        this.open = open
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_health)

        // Swapping the confirm row for fl_know leaves btn_know, which only dismisses, as the one
        // action in the dialog.
        findViewById<LinearLayout>(R.id.ll_confirm).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_know).visibility = View.VISIBLE
        findViewById<TextView>(R.id.btn_know).setOnClickListener {
            this.dismiss()
        }
        // For example, healthCode 2 checks rb12, while 4 matches no branch and checks nothing.
        when (healthCode) {
            1 -> findViewById<RadioButton>(R.id.rb11).isChecked = true
            2 -> findViewById<RadioButton>(R.id.rb12).isChecked = true
            3 -> findViewById<RadioButton>(R.id.rb13).isChecked = true
        }
        when (temperature) {
            1 -> findViewById<RadioButton>(R.id.rb21).isChecked = true
            2 -> findViewById<RadioButton>(R.id.rb22).isChecked = true
        }
        when (disinfect) {
            1 -> findViewById<RadioButton>(R.id.rb31).isChecked = true
            2 -> findViewById<RadioButton>(R.id.rb32).isChecked = true
        }
        // When open is false, nucleicStatus, date and image are ignored and the whole ll_know_hesuan
        // section is hidden.
        if (open) {
            // A null nucleicStatus matches no branch, so nothing is checked.
            when (nucleicStatus) {
                1 -> findViewById<RadioButton>(R.id.rb41).isChecked = true
                2 -> findViewById<RadioButton>(R.id.rb42).isChecked = true
            }
            findViewById<EditText>(R.id.et_know_date).setText(date)
            // Glide loads the image string into iv_know_icon asynchronously, tied to the dialog's
            // context.
            Glide.with(context).load(image).into(findViewById<ImageView>(R.id.iv_know_icon))
        } else {
            findViewById<LinearLayout>(R.id.ll_know_hesuan).visibility = View.GONE
        }
    }


}
