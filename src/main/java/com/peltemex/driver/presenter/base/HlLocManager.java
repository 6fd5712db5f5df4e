/*
 * Lazily created singleton around the AMap location client. initLocation builds the client once
 * with a high-accuracy, single-fix option, attaches a listener and starts it. The listener stores
 * only successful fixes and leaves earlier coordinates in place on failure. restart asks the same
 * client for another fix, and stopLocation stops it. Any caller reads the stored coordinates
 * through the getters.
 */
package com.peltemex.driver.presenter.base;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.peltemex.driver.utils.LogUtil;

/**
 * Process-wide holder of the last AMap location fix; latitude and longitude read 0.0 until the
 * first successful callback arrives.
 */
public class HlLocManager {
    private static HlLocManager INSTANCE;
    private AMapLocation mAMapLocation;
    private double mLatitude;
    private double mLongitude;
    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption;

    private HlLocManager(){

    }

    /**
     * Double-checked locking, so the lock is taken only while no instance exists yet.
     */
    public static HlLocManager getInstance(){
        if(INSTANCE == null){
            synchronized (HlLocManager.class){
                if(INSTANCE == null){
                    INSTANCE = new HlLocManager();
                }
            }
        }
        return INSTANCE;
    }

    public void initLocation(Context context) {
        // Only the first call creates and starts the client. Later calls do nothing, even with a
        // different context, so restart is the way to request another fix.
        if(mLocationClient == null){
            mLocationClient = new AMapLocationClient(context);
            mLocationClient.setLocationOption(initLocationOption());
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // A null result or a non-zero error code is ignored, so the latitude and
                    // longitude from the last good fix remain.
                    if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                        return;
                    }
                    mAMapLocation = aMapLocation;
                    mLatitude = mAMapLocation.getLatitude();
                    mLongitude = mAMapLocation.getLongitude();
                    LogUtil.d("   initLocation getLatitude "+mAMapLocation.getLatitude() + "  getLongitude  " + mAMapLocation.getLongitude());
                }
            });
            mLocationClient.startLocation();
        }
    }

    public void restart() {
        if (mLocationClient != null) {
            // Because the option asks for a single fix, each startLocation produces at most one
            // more callback.
            mLocationClient.startLocation();
        }
    }
    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * Returns 0.0 before the first successful location callback, otherwise the value from the
     * latest successful one.
     */
    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * 得到AMapLocationClientOption并设置定位参数
     */
    private AMapLocationClientOption initLocationOption() {
        // The option is built once and the same object is reused on any later call.
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // With once-location set, the client stops after delivering one fix instead of
            // updating continuously.
            mLocationOption.setOnceLocation(true);
        }
        return mLocationOption;
    }
}
