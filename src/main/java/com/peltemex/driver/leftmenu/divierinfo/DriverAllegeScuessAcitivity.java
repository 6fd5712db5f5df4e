/*
 * A confirmation screen shown after an appeal was sent. Its one button closes it, and so does the
 * back control.
 */
package com.peltemex.driver.leftmenu.divierinfo;

import android.os.Bundle;
import android.view.View;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;

/**
 * Shown after an appeal was submitted; its button closes it.
 */
public class DriverAllegeScuessAcitivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_allege_success);
        setHeaderTitle("申诉");
        enableBack(true);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.bt_allege_success_ok).setOnClickListener(this);
    }

    /**
     * This listener is registered only on the OK button, so every call here closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
