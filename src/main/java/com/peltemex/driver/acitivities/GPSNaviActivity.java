package com.peltemex.driver.acitivities;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.NaviLatLng;
import com.peltemex.driver.R;

public class GPSNaviActivity extends BaseGaoDeActivity {
	private double sX;
	private double sY;
	private double eX;
	private double eY = 0;
	int i=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_navi);
		mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
		mAMapNaviView.onCreate(savedInstanceState);
		mAMapNaviView.setAMapNaviViewListener(this);

		Intent intent = getIntent();
		// A missing extra keeps the current field value, which is 0.0 at this point.
		sX = intent.getDoubleExtra("sX", sX);
		sY = intent.getDoubleExtra("sY", sY);
		eX = intent.getDoubleExtra("eX", eX);
		eY = intent.getDoubleExtra("eY", eY);
		// NaviLatLng takes latitude first, so eX and sX are treated as latitudes.
		mEndLatlng = new NaviLatLng(eX, eY);
		mStartLatlng = new NaviLatLng(sX, sY);
		mStartList.add(mStartLatlng);
		mEndList.add(mEndLatlng);

	}

	
	private void noStartCalculate(){
		if (mAMapNavi.isGpsReady()){
			// Only the end list is passed, so the route starts from the current GPS fix. Nothing
			// happens until GPS is ready.
			mAMapNavi.calculateDriveRoute(mEndList, mWayPointList, 0);
			
		}
	}
	
	@Override
	public void onCalculateRouteSuccess(int[] ids) {
		super.onCalculateRouteSuccess(ids);
		// Navigation starts as soon as a route is calculated, in real GPS mode.
		mAMapNavi.startNavi(NaviType.GPS);
	}
}
