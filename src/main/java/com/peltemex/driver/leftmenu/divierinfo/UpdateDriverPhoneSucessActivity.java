/*
 * Shows a fixed confirmation layout that UpdateDriverPhone opens after a phone change request
 * succeeds. It does nothing beyond setting that layout.
 */
package com.peltemex.driver.leftmenu.divierinfo;

import android.os.Bundle;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;

/**
 * 修改司机手机号码成功界面
 */
public class UpdateDriverPhoneSucessActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone_scuess);
    }
}
