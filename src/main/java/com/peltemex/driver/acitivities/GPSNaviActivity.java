/*
 * Runs driving navigation. It reads the start and end coordinates from intent extras into the
 * inherited start and end lists. When the base activity reports a calculated route, it starts
 * navigation in GPS mode.
 */
package com.peltemex.driver.acitivities;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.NaviLatLng;
import com.peltemex.driver.R;

public class GPSNaviActivity extends BaseGaoDeActivity {
	private double startLat;
	private double startLon;
	private double endLat;
	private double endLon = 0;
	int i=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_navi);
		mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
		mAMapNaviView.onCreate(savedInstanceState);
		mAMapNaviView.setAMapNaviViewListener(this);

		Intent intent = getIntent();
		// A missing extra keeps the field's current value of 0.0. "sX" and "eX" fill latitudes,
		// and "sY" and "eY" fill longitudes.
		startLat = intent.getDoubleExtra("sX", startLat);
		startLon = intent.getDoubleExtra("sY", startLon);
		endLat = intent.getDoubleExtra("eX", endLat);
		endLon = intent.getDoubleExtra("eY", endLon);
		mEndLatlng = new NaviLatLng(endLat, endLon);
		mStartLatlng = new NaviLatLng(startLat, startLon);
		// The single start and end points are appended to the inherited lists, so each list holds
		// one entry after onCreate.
		mStartList.add(mStartLatlng);
		mEndList.add(mEndLatlng);

	}

	
	private void noStartCalculate(){
		if (mAMapNavi.isGpsReady()){
			mAMapNavi.calculateDriveRoute(mEndList, mWayPointList, 0);
			
		}
	}
	
	@Override
	public void onCalculateRouteSuccess(int[] ids) {
		super.onCalculateRouteSuccess(ids);
		// NaviType.GPS follows the device's real position rather than running an emulated drive.
		mAMapNavi.startNavi(NaviType.GPS);
	}
}
