/*
 * Driving navigation screen that reads start and end coordinates from the launching intent, hands
 * them to the base navigation activity, and sets up the navigation view in whole-route overview.
 */
package com.peltemex.driver.acitivities;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.peltemex.driver.R;

/**
 * 驾车导航页面
 */

public class BasicNaviActivity extends BaseGaoDeActivity {

    private double startLat, startLon, endLat, endLon = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_navi);
        //界面传过来的导航起终点
        Intent intent = getIntent();
        // sX and sY carry the start latitude and longitude, eX and eY the end; a missing extra
        // yields 0.0.
        startLat = intent.getDoubleExtra("sX", startLat);
        startLon = intent.getDoubleExtra("sY", startLon);
        endLat = intent.getDoubleExtra("eX", endLat);
        endLon = intent.getDoubleExtra("eY", endLon);
        mEndLatlng = new NaviLatLng(endLat, endLon);
        mStartLatlng = new NaviLatLng(startLat, startLon);
        // The base onResume adds the same points again, so after the first resume each list holds
        // its point twice.
        mStartList.add(mStartLatlng);
        mEndList.add(mEndLatlng);
        // Must be assigned here, before the base onResume calls its onResume.
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        mAMapNaviView.displayOverview();//全程全览
        mAMapNaviView.recoverLockMode();
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
    }

}
