package com.peltemex.driver.acitivities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.peltemex.driver.manager.KeepAliveManager;

/**
 * One-pixel window that KeepAliveManager opens while the screen is off, so the process counts as
 * having a visible activity; the manager finishes it when the user unlocks.
 */
public class KeepAliveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        window.setAttributes(params);
        KeepAliveManager.getInstance().setKeepAliveActivity(this);
    }
}
