/*
 * Receives AMap location fixes, keeps the latest successful one for the getters, and on each fix
 * pairs it with readings from CarSensorManager through LocationFilterManager. When the upload
 * interval has passed, it sends the fix and the sensor-derived adjustment values to the trace
 * endpoint. The server reply can change that interval; a failed send stores the point in
 * LocationDao and starts a bulk resend of every stored point. initLocation must run before any fix
 * arrives, and stopLocation tears the client down so initLocation can build it again.
 * setTraceOrderId picks the order that uploads are tagged with and resets the airport-reminder
 * state that the listener checks for order type 2.
 */
package com.peltemex.driver.manager;

import android.location.Location;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.trace.LBSTraceClient;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.db.GoToAirPortTipsDao;
import com.peltemex.driver.db.LocationDao;
import com.peltemex.driver.models.AdjustValues;
import com.peltemex.driver.models.BaseDataModel;
import com.peltemex.driver.models.GoToAirPortTipsModel;
import com.peltemex.driver.models.TraceLatLonModel;
import com.peltemex.driver.models.TraceLocationModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.BaseCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ParamMap;
import com.peltemex.driver.utils.RealTimeEvaluationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用于本地管理位置信息 
 */
public class LocationManager {
    
    public static final String TAG = "LocationManager";
    
    /**
     * Sent in place of speed, bearing, accuracy or altitude when the fix reports no such value.
     */
    public static final float DEFAULT_SPEED = -1;
    public static final float DEFAULT_BEARING = -1;
    public static final float DEFAULT_ACCURACY = -1;
    public static final float DEFAULT_ALTITUDE = -100000;
    
    /**
     * Fix interval in milliseconds (3 s) used when the client is first created;
     * setLocationScanSpan can replace it later.
     */
    private static final int LOCATION_COLLECT_RATE = 3000;
    
    /**
     * setTraceOrderId resets this to 0, and the airport distance check runs only while it equals
     * 2, so it must be set after the order id.
     */
    public static int orderType;
    
    private static LocationManager _INSTANCE;
    
    public AMapLocationClientOption mLocationOption;
    public AMapLocationClient mLocationClient;
    /**
     * Last fix that arrived with error code 0; it stays null until the first such fix, and failed
     * fixes never overwrite it.
     */
    private AMapLocation mAMapLocation;
    private String mServiceOrderId;
    private android.location.LocationManager lm;
	public LocationManager() {
	}
	/**
	 * The outer null check skips the lock once the instance exists; the inner check stops two
	 * threads that both saw null from each creating one.
	 */
	public static final LocationManager getInstance() {
		if (_INSTANCE == null)
			synchronized (LocationManager.class) {
				if (_INSTANCE == null) {
					_INSTANCE = new LocationManager();
				}
			}
		return _INSTANCE;
	}
	
	/**
	 * True once any successful fix has arrived; it does no range check, which validate provides.
	 */
	public boolean isLatLonValid() {
		if(mAMapLocation != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns 0 before the first fix, the same value as a real zero latitude; validate rejects
	 * points near (0,0).
	 */
	public double getGeolat() {
		if(mAMapLocation == null) {
			return 0;
		}
		return mAMapLocation.getLatitude();
	}
	
	public double getGeolong() {
		if(mAMapLocation == null) {
			return 0;
		}
		return mAMapLocation.getLongitude();
	}
	
	public long getLocateTime() {
		if(mAMapLocation == null) {
		    return 0;
		}
		return mAMapLocation.getTime();
	}

	    /**
	     * 获取当前经纬度
	     */
	    public AMapLocation getGDLocation()  {
	        return mAMapLocation;
	    }
	    
	/**
     * 初始化定位
     */
    public void initLocation() {
       
        // The trace client is fetched on every call, but the location client is built and started
        // only while mLocationClient is null, so repeated calls do not add a second listener.
        lbsTraceClient = LBSTraceClient.getInstance(HLApplication.getInstance());
        //初始化client
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(HLApplication.getInstance());
            //设置定位监听
            mLocationClient.setLocationListener(new GDLocationListener());
            //设置定位参数
            mLocationClient.setLocationOption(initLocationOption(LOCATION_COLLECT_RATE));
            // 启动定位
            mLocationClient.startLocation();
        }
    }

    
    /**
     * Minimum gap in milliseconds between single-point uploads until the server returns its own
     * span.
     */
    private final int DEFAULT_INTERVAL = 60 * 1000;
    private int locationUploadRate = DEFAULT_INTERVAL;
    /**
     * Starts at 0, so the first accepted fix is always uploaded at once.
     */
    private long lastUploadTime = 0;
    private final int UPLOAD_MAX_SIZE = 190;
    private LBSTraceClient lbsTraceClient;
    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption initLocationOption(long interval) {
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否返回地址信息（默认返回地址信息）
            mLocationOption.setNeedAddress(true);
            //是否开启WIFI强制刷新定位
            mLocationOption.setWifiActiveScan(true);
            //是否允许模拟软件Mock位置结果，多为模拟GPS，默认为true，允许模拟，设置为false为不允许模拟
            mLocationOption.setMockEnable(false);
            //是否开启定位缓存机制
            mLocationOption.setLocationCacheEnable(false);
            mLocationOption.setSensorEnable(true);
        }
        // Kept outside the null check so every call, including setLocationScanSpan, applies the
        // new interval.
        mLocationOption.setInterval(interval);
        
        return mLocationOption;
    }

	/**
	 * 停止定位
	 */
	public void stopLocation() {
		// The trace client is stopped only when a location client exists; the field is nulled last
		// so initLocation can create a fresh client.
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			if (lbsTraceClient != null) {
				lbsTraceClient.stopTrace();
			}
			mLocationClient.onDestroy();
			mLocationClient = null;
		}
	}
	
	/**
	 * 高德定位回调方法实现
	 */
	public class GDLocationListener implements AMapLocationListener {

		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			
			// Null or failed fixes are dropped before any state changes, so the getters keep
			// returning the last good fix.
			if(amapLocation == null || amapLocation.getErrorCode() != 0) {
			    return;
			}
			mAMapLocation = amapLocation;
			initLocationQueue();
			
			// fixesSinceRetry grows by one per accepted fix, after this check. The first bulk
			// retry runs on the 31st fix, then on every 30th fix after that, whether or not any
			// upload failed.
			if(fixesSinceRetry == 30) {
				uploadLocFailDatas();
				fixesSinceRetry = 0;
			}
			
	        // 系统底图坐标，未做转换
	        final LatLng cLatLng = new LatLng(0,0);
	        LocationFilterManager.LocationFilterData data = new LocationFilterManager.LocationFilterData();
	        data.setTime(amapLocation.getTime());
	        data.setDeg(CarSensorManager.getInstance().getLastDegree());
	        data.setOriginDeg(CarSensorManager.getInstance().getOriginDegree());
	        data.setAccelerometor(CarSensorManager.getInstance().getLastAccelerometer());
	        data.setOriginAccelerometer(CarSensorManager.getInstance().getOriginAccelerometer());
	        data.setPos(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
	        data.setSpeed(amapLocation.getSpeed());
	        data.setLevelInstrument(CarSensorManager.getInstance().getLastLevelInstrument());
	        data.setOriginLevelInstrument(CarSensorManager.getInstance().getOriginLevelInstrument());
	      
	        // If a previous filter record exists, the sensor fields always come from it, and
	        // estimate coordinates are filled from its position only when bias is needed; with no
	        // record, adjustValues keeps its defaults.
	        boolean isNeedBais = LocationFilterManager.isPositionNeedBias(data);
	        AdjustValues adjustValues = new AdjustValues();
	        LocationFilterManager.LocationFilterData cachedData = LocationFilterManager.getLastData();
	        if (null != cachedData) {
	            if (isNeedBais) {
	                adjustValues = new AdjustValues();
	                adjustValues.setEstimateLat(cachedData.getPos().latitude);
	                adjustValues.setEstimateLon(cachedData.getPos().longitude);
	            }
	            adjustValues.setAcceleration(cachedData.getOriginAccelerometer());
	            adjustValues.setDirection(cachedData.getOriginDeg());
	            adjustValues.setLevelInstrument(cachedData.getOriginLevelInstrument());
	         }
			
	        long currentTime = System.currentTimeMillis();
	        // With the 60 s default and fixes every 3 s, about one fix in twenty is uploaded; the
	        // rest only update mAMapLocation and the retry counter.
	        if (currentTime - lastUploadTime >= locationUploadRate) {
	        	RealTimeEvaluationUtil.getInstance().checkShouldBringToFront();
	            final LocationRequestParams requestParams = new LocationRequestParams();
	            requestParams.orderId = TextUtils.isEmpty(mServiceOrderId) ? "" : mServiceOrderId;
	            requestParams.lat = amapLocation.getLatitude();
	            requestParams.lon = amapLocation.getLongitude();
	            requestParams.locTime = amapLocation.getTime();
	            requestParams.type = amapLocation.getLocationType();
	            requestParams.cityCode = amapLocation.getCityCode();
	            requestParams.speed = amapLocation.hasSpeed() ? amapLocation.getSpeed() : DEFAULT_SPEED;
	            requestParams.bearing = amapLocation.hasBearing() ? amapLocation.getBearing() : DEFAULT_BEARING;
	            requestParams.accuracy = amapLocation.hasAccuracy() ? amapLocation.getAccuracy() : DEFAULT_ACCURACY;
	            requestParams.altitude = amapLocation.hasAltitude() ? amapLocation.getAltitude() : DEFAULT_ALTITUDE;
	            requestParams.clientTime = System.currentTimeMillis();
	            // distance is updated by the airport check further down, after these params are
	            // built, so each upload carries the value from the previous upload, and 0 before
	            // any.
	            requestParams.distance = distance;
	            requestParams.startTime = startTime;
	            requestParams.endTime = endTime;
	            
	            ParamMap paramMap = new ParamMap()
	                    .append("orderid", requestParams.orderId)
	                    .append("lat", String.valueOf(requestParams.lat))
	                    .append("lon", String.valueOf(requestParams.lon))
	                    .append("locationtime", String.valueOf(requestParams.locTime))
	                    .append("locType", String.valueOf(requestParams.type))
	                    .append("cityCode", requestParams.cityCode)
	                    .append("sysLat", String.valueOf(cLatLng.latitude))
	                    .append("sysLon", String.valueOf(cLatLng.longitude))
	                    .append("sysLocTime", String.valueOf(requestParams.locTime))
	                    .append("bearing", String.valueOf(requestParams.bearing))
	                    .append("speed", String.valueOf(requestParams.speed))
	                    .append("accuracy", String.valueOf(requestParams.accuracy))
	                    .append("altitude", String.valueOf(requestParams.altitude))
	                    .append("clientTime", String.valueOf(requestParams.clientTime))
	                    .append("distance", String.valueOf(requestParams.distance))
	                    .append("startTime", String.valueOf(requestParams.startTime))
	                    .append("endTime", String.valueOf(requestParams.endTime)); 
	            paramMap.append("estimateLat", String.valueOf(adjustValues.getEstimateLat()));
	            paramMap.append("estimateLon", String.valueOf(adjustValues.getEstimateLon()));
	            // Sensor values are serialized to JSON text so that a whole object fits in one
	            // query parameter.
	            paramMap.append("acceleration", JSON.toJSONString(adjustValues.getAcceleration()));
	            paramMap.append("levelInstrument", JSON.toJSONString(adjustValues.getLevelInstrument()));
	            paramMap.append("direction", JSON.toJSONString(adjustValues.getDirection()));
	            
	            // The request is asynchronous; requestParams is final and captured, so onFail
	            // stores exactly the values that were sent.
	            NetUtils.getInstance().get(CarAPI.TRACE_LOCATION_URL, paramMap.get(), this, new BaseCallback<BaseDataModel<TraceLocationModel>>() {
	                @Override
	                public void onSuccess(BaseDataModel<TraceLocationModel> baseDataModel) {
	                    TraceLocationModel data = baseDataModel.getData();
	                    // A positive span in seconds becomes the new interval, e.g. 30 gives 30000
	                    // ms; zero or a missing body keeps the current rate.
	                    if (data != null && data.getSpanSeconds() > 0) {
	                        locationUploadRate = data.getSpanSeconds() * 1000;
	                    }
	                }
	                
	                @Override
	                public void onFail(BaseDataModel<TraceLocationModel> error) {
	                    // A failed insert is ignored, and the bulk resend still runs, sending
	                    // every stored point, this one included if it was saved.
	                    try {
	                        LocationDao.getInstance(HLApplication.getInstance())
	                                .LocationInfo(
	                                		requestParams.lat, 
	                                		requestParams.lon, 
	                                		requestParams.locTime, 
	                                		requestParams.type, 
	                                		requestParams.orderId,
	                                		requestParams.speed, 
	                                		requestParams.bearing, 
	                                		requestParams.accuracy, 
	                                		requestParams.altitude, 
	                                		requestParams.clientTime, 
	                                		requestParams.distance, 
	                                		requestParams.startTime, 
	                                		requestParams.endTime);
	                    } catch (Exception e) {
	                    }
	                    uploadLocFailDatas();
	                }
	            });
		        // Set when the request is issued, not on success, so a failed upload also waits
		        // the full interval before the next single upload.
		        lastUploadTime = currentTime;
		        
		        // The first pass with no cached model only loads it from GoToAirPortTipsDao;
		        // distances are computed from the next upload onward.
		        if(!TextUtils.isEmpty(mServiceOrderId) && orderType == 2) {
		        	if(goToAirPortTipsModel != null) {
			        	LatLng mlocalLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
			        	LatLng mterminalLatLng = new LatLng(goToAirPortTipsModel.getLat(), goToAirPortTipsModel.getLon());
			        	// calculateLineDistance gives straight-line metres as a float, which is
			        	// widened to double through its string form.
			        	distance = Double.parseDouble(String.valueOf(AMapUtils.calculateLineDistance(mlocalLatLng, mterminalLatLng)));
			        	// The reminder is spoken once per order: the flag is set and persisted, so
			        	// a later fix at, say, 900 m after one at 1150 m stays silent.
			        	if(goToAirPortTipsModel.isOrderType() == false && distance < 1200) {
			        		goToAirPortTipsModel.setOrderType(true);
			        		GoToAirPortTipsDao.getInstance().update(mServiceOrderId);
			        		NewTTSContentMannager.NewTTSContentPlayText(2, "乘客乘坐" + goToAirPortTipsModel.getAddress() + "请送到" + goToAirPortTipsModel.getTerminal() +"", "");
			        	}
		        	} else {
		        		// If the query returns null, it is simply retried on the next upload.
		        		goToAirPortTipsModel = GoToAirPortTipsDao.getInstance().query(mServiceOrderId);
		        	}
		        }
	        }
	        fixesSinceRetry = fixesSinceRetry + 1;
		}
		
	}
	
	
	private Location sysLastLocation = null;
	private void initLocationQueue(){
	}
	
	/**
	 * Carries the exact values of one upload so that the failure callback can write the same
	 * values to LocationDao.
	 */
	public static class LocationRequestParams {
        public String orderId;
        public double lat;
        public double lon;
        public long locTime;
        public int type;
        public float speed;
        public float bearing;
        public float accuracy;
        public double altitude;
        public long clientTime;
        public double  distance;
        public long startTime;
        public long endTime;
        public String cityCode;
        
    }
	
	private List<TraceLatLonModel> uploadFailList = new ArrayList<TraceLatLonModel>();

	/**
	 * 上传失败列表
	 */
	public void uploadLocFailDatas() {
		// The list is rebuilt from the database on each call. The success callback deletes
		// only the rows sent by this call.
		uploadFailList.clear();
		uploadFailList.addAll(LocationDao.getInstance(HLApplication.getInstance()).TraceLatLonList());
		// With no stored rows or no user info, nothing is sent and the rows stay for a later call.
		if(uploadFailList == null || uploadFailList.size() == 0 || HLApplication.getInstance().getUserInfoModel() == null) {
			return;
		}
		String failedPointsJson = JSONArray.toJSONString(uploadFailList);
		// The snapshot keeps the delete tied to the rows in this request even if a later call
		// clears and refills uploadFailList before the response arrives.
		final List<TraceLatLonModel> sentList = new ArrayList<TraceLatLonModel>(uploadFailList);
		
		// The whole JSON array is sent as a single form value under the key orderid.
		Map<String, String> params = new ParamMap()
				.append("orderid", failedPointsJson)
				.get();
		// Rows are deleted only in onSuccess, so after a failed post they remain and are sent
		// again on the next call.
		NetUtils.getInstance().post(CarAPI.TRACE_BULK_LOCATION_URL, params, this, new BaseCallback<BaseDataModel<String>>() {

			@Override
			public void onSuccess(BaseDataModel<String> data) {
				try {
					LocationDao.getInstance(HLApplication.getInstance()).deleteLocationData(sentList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	private long startTime = 0;
	private long endTime = 0;
	/**
	 * Clearing the cached airport model and orderType stops one order's reminder state from
	 * carrying into the next; the listener reads these fields without taking this lock.
	 */
	public synchronized void setTraceOrderId(String orderId) {
		mServiceOrderId = orderId;
		goToAirPortTipsModel = null;
		orderType = 0;
	}

	/**
	 * Counts accepted fixes since the last bulk retry; the listener resets it after each retry.
	 */
	private int fixesSinceRetry = 0;
	/**
	 * 重新设置定位参数
	 */
	public void setLocationScanSpan(int scanSpan) {
		// Ignored when no client exists; initLocation then sets the interval back to
		// LOCATION_COLLECT_RATE.
		if (mLocationClient != null)
			mLocationClient.setLocationOption(initLocationOption(scanSpan));
	}

	
	
	public static boolean validate(double lat, double lon) {
		double latx = Math.abs(lat);  
		double lonx = Math.abs(lon);  
		// Rejects out-of-range values and points where both coordinates are within 0.1 degree of
		// zero, e.g. (0.05, 0.08) fails and (0.05, 120) passes; the rejected pair is logged.
		if (latx >= 90  || lonx >= 180 || (latx<0.1 && lonx<0.1) ) {
			LogUtil.d(TAG, lat+"#longitude:"+lon);
			return false;
		} 
		return true;
	}
		
	/**
	 * Airport reminder data for the current order; null until loaded by the listener or after
	 * setTraceOrderId.
	 */
	private GoToAirPortTipsModel goToAirPortTipsModel = null;
	/**
	 * Last straight-line distance in metres to the stored terminal, sent with the next upload.
	 */
	private double distance = 0;

}
