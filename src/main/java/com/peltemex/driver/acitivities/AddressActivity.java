/*
 * Lets a driver pick and save a new home location on an AMap map. A single location fix places a
 * pin, and each time the camera stops, the pin's point is reverse-geocoded to fill the
 * current-address row and the nearby POI list. The driver can keep the geocoded address, tap a
 * POI, or search in AddrPoiSearchActivity; a search result animates the camera and feeds the same
 * geocode path. The header save button opens a confirm dialog, and its save button posts the
 * chosen title and coordinates to the server, returning the address with result code 100.
 */
package com.peltemex.driver.acitivities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.PoiListAdapter;
import com.peltemex.driver.fragments.dialog.LoadingDialogFragment;
import com.peltemex.driver.manager.LocationManager;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.AMapUtil;
import com.peltemex.driver.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own location source, location listener, camera listener, geocode listener and
 * click listener, so all of these callbacks share the fields below.
 */
public class AddressActivity extends BaseFragmentActivity implements LocationSource, AMapLocationListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private LoadingDialogFragment mLoadingDialogFragment;

    private MapView mapView;
    private AMap aMap;
    private OnLocationChangedListener mListener;
    /**
     * Last successful fix from the location client, or the fix cached by LocationManager; null
     * until either is known, and only used to seed the search screen.
     */
    private AMapLocation mAMapLocation;
    private AMapLocationClient mlocationClient;

    private Marker marker;
    private TextView tv_addr_title;
    private ImageView iv_checked;

    private TextView tv_search;
    private ListView lv_positions;
    private RelativeLayout rl_current_addr;
    private PoiListAdapter poiListAdapter;

    /**
     * Latest reverse-geocode result that had a formatted address; it is the fallback choice when
     * no POI is selected, read by onRightViewClick and requestUpdateMyAddress.
     */
    private RegeocodeResult mRegeocodeResult;

    private GeocodeSearch geocoderSearch;
    /**
     * Request code that onActivityResult matches to recognise the POI search result.
     */
    private int mRequestCode = 10000;

    /**
     * Built fresh on each header save click; its tv_save and tv_cancel buttons are routed to
     * onClick.
     */
    private Dialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        mapView = (MapView) findViewById(R.id.mapView);
        // The map view must receive the saved state before initMap asks it for the AMap instance.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        initMap();
    }

    @Override
    protected void findViews() {
        tv_search = findViewById(R.id.tv_search);
        TextView tv_update_time = findViewById(R.id.tv_update_time);
        // A missing extra yields 0, so the hint then reads as every 0 days.
        int day = getIntent().getIntExtra("day", 0);

        tv_update_time.setText("每" + day + "天只能修改一次");

        tv_addr_title = (TextView) findViewById(R.id.tv_addr_title);
        iv_checked = (ImageView) findViewById(R.id.iv_checked);

        lv_positions = (ListView) findViewById(R.id.lv_positions);
        rl_current_addr = (RelativeLayout) findViewById(R.id.rl_current_addr);

        poiListAdapter = new PoiListAdapter(this);
        lv_positions.setAdapter(poiListAdapter);

        // Stays up until the first location callback dismisses it, whether the fix succeeded or
        // not.
        mLoadingDialogFragment = new LoadingDialogFragment();
        mLoadingDialogFragment.show(getSupportFragmentManager(), "LoadingDialogFragment");

        setRightTitle("保存");
    }

    @Override
    protected void setListeners() {
        lv_positions.setOnItemClickListener(this);
        rl_current_addr.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Choosing a POI hides the check on the current-address row, so only one of the two
        // choices is marked.
        iv_checked.setVisibility(View.INVISIBLE);
        poiListAdapter.setSelected(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                //搜索附近位置
                if (mAMapLocation == null){
                    if (LocationManager.getInstance().isLatLonValid()) {
                        mAMapLocation = LocationManager.getInstance().getGDLocation();
                    } else {
                        ToastUtil.showShort("重新定位再试");
                    }
                }
                Intent searchIntent = new Intent(AddressActivity.this, AddrPoiSearchActivity.class);
                if (mAMapLocation!=null) {
                    if( !TextUtils.isEmpty(mAMapLocation.getAddress()))
                        searchIntent.putExtra("addrname", mAMapLocation.getAddress());
                    searchIntent.putExtra("cityname", mAMapLocation.getCity());
                    searchIntent.putExtra("lat", mAMapLocation.getLatitude());
                    searchIntent.putExtra("lon", mAMapLocation.getLongitude());
                }
                startActivityForResult(searchIntent, mRequestCode);
                break;
            case R.id.rl_current_addr:
                iv_checked.setVisibility(View.VISIBLE);
                // Passing -1 clears the POI selection, so saving falls back to the
                // reverse-geocoded address.
                poiListAdapter.setSelected(-1);
                break;
            // tv_save and tv_cancel belong to the confirm dialog inflated in onRightViewClick.
            case R.id.tv_save:
                requestUpdateMyAddress();
                break;
            case R.id.tv_cancel:
                if (confirmDialog != null && confirmDialog.isShowing())
                    confirmDialog.cancel();
                break;
        }
    }

    /*
     * 初始化AMap对象
     */
    private void initMap() {
        // The null check keeps the map listeners, geocoder and marker from being set up twice.
        if (aMap == null) {
            aMap = mapView.getMap();
            // Registering this activity as the location source makes the map call activate and
            // deactivate.
            aMap.setLocationSource(this);// 设置定位监听
            aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            // 设置定位类型
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
            aMap.setOnCameraChangeListener(this);
            //初始化地址搜索GeocodeSearch类
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this); //为了获取逆地址编码（即坐标转地址）需要监听事件设置

            // The single pin that follows the camera center; its position is what gets geocoded.
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_address));
            marker = aMap.addMarker(markerOptions);
        }

    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // A client is created only when none exists; deactivate nulls it, so a later activate
        // builds a fresh one.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // One fix only, so after the first location the pin moves only with the camera.
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            // Stopping and destroying the client here is how onPause releases location updates.
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Dismissed before any checks, so a failed fix does not leave the loading dialog up.
        if (mLoadingDialogFragment != null) {
            mLoadingDialogFragment.dismissAllowingStateLoss();
        }

        // Fixes that arrive after deactivate cleared mListener are dropped; error code 0 is
        // success.
        if (mListener != null && amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                mAMapLocation = amapLocation;
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // Zoom to level 13 and put the pin on the fix; reverse geocoding runs once the
                // camera stops, in onCameraChangeFinish.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
                marker.setPosition(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
            } else {
                ToastUtil.showShort("定位失败..");
            }
        }
    }

    @Override
    public boolean onRightViewClick() {
        // A selected POI wins over the geocoded address; with neither, the empty string stops the
        // flow with a toast. Every path returns true, reporting the click as handled.
        String addr = "";
        if (null != poiListAdapter.getSelectItem()) {
            addr = poiListAdapter.getSelectItem().getTitle();
        } else if (mRegeocodeResult != null) {
            addr = mRegeocodeResult.getRegeocodeAddress().getFormatAddress();
        }
        if (TextUtils.isEmpty(addr)) {
            ToastUtil.showLong("获取定位信息失败");
            return true;
        }

        // The decor view is passed only for layout params; attachToRoot false leaves the view for
        // the dialog to take.
        View dialogView = LayoutInflater.from
                (this).inflate(R.layout.dialog_address, (ViewGroup) getWindow().getDecorView(), false);
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        dialogView.findViewById(R.id.tv_save).setOnClickListener(this);

        TextView tv_msg = dialogView.findViewById(R.id.tv_msg);
        tv_msg.setText("新常驻地为:" + addr + ",确认保存吗?");

        // Each click replaces confirmDialog, so onClick and onDestroy act on the latest one.
        confirmDialog = new Dialog(this, R.style.SingleDialog);
        confirmDialog.setContentView(dialogView);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setCancelable(true);

        confirmDialog.show();

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops and releases the location client whenever the screen leaves the foreground.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Usually null here because onPause already ran deactivate; this covers a client that is
        // still alive.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
            confirmDialog = null;
        }

        if (mLoadingDialogFragment != null) {
            mLoadingDialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Keeps the pin under the map center while the camera moves, without geocoding every step.
        marker.setPosition(cameraPosition.target);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng target = cameraPosition.target;
        marker.setPosition(target);
        // 逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
        LatLonPoint latLonPoint = new LatLonPoint(target.latitude, target.longitude);
        // Queries the pin's point with a radius of 50 in AMap coordinates; the answer arrives in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50, GeocodeSearch.AMAP);
        // 异步查询汇编地址
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    /**
     * 逆地理编码回调，得到查询返回的地址及POI信息
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only rCode 1000 is handled as success; any other code shows a toast and keeps the
        // previous result.
        if (rCode == 1000) {

            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                mRegeocodeResult = result;
                String bigAddress = result.getRegeocodeAddress().getFormatAddress();
                String province = result.getRegeocodeAddress().getProvince();
                String city = result.getRegeocodeAddress().getCity();

                List<PoiItem> poiItems = result.getRegeocodeAddress().getPois();
                // Drops the joined province and city text to get a short title, e.g. format
                // address 浙江省杭州市西湖区文三路 with province 浙江省 and city 杭州市 gives 西湖区文三路. String.replace
                // removes every occurrence of that joined text, not only a leading one.
                String smallAddress = bigAddress.replace(province + city, "");
                tv_addr_title.setText(smallAddress);
                // A new result resets the choice to the current address; the POI list is replaced
                // only when the result carries POIs, otherwise the previous list stays.
                iv_checked.setVisibility(View.VISIBLE);
                poiListAdapter.setSelected(-1);
                if (poiItems != null) {
                    poiListAdapter.setDatas(poiItems, province, city);
                }
            } else {
                ToastUtil.showShort("没有查询到位子信息");
            }

        } else {
            ToastUtil.showShort("获取地理信息失败");
        }
    }

    /**
     * 更新我的常驻地址
     */
    protected void requestUpdateMyAddress() {
        String title = "";
        double lat = 0, lon = 0;
        // Same priority as onRightViewClick: the selected POI first, then the geocoded address
        // paired with the coordinates of the queried point (the pin), not those of the address.
        if (null != poiListAdapter.getSelectItem()) {
            PoiItem poiItem = poiListAdapter.getSelectItem();
            title = poiItem.getTitle();
            lat = poiItem.getLatLonPoint().getLatitude();
            lon = poiItem.getLatLonPoint().getLongitude();
        } else if (mRegeocodeResult != null) {
            title = mRegeocodeResult.getRegeocodeAddress().getFormatAddress();
            lat = mRegeocodeResult.getRegeocodeQuery().getPoint().getLatitude();
            lon = mRegeocodeResult.getRegeocodeQuery().getPoint().getLongitude();
        }

        // An exact 0 in either coordinate counts as no location, as does an empty title.
        if (lat == 0 || lon == 0 || TextUtils.isEmpty(title)) {
            ToastUtil.showShort("保存失败..请重新定位");
            return;
        }

        // The settings travel as one JSON string under the single form field update.
        JSONObject settingsjs = new JSONObject();
        settingsjs.put("cmnLat", lat);
        settingsjs.put("cmnLon", lon);
        settingsjs.put("cmnAddr", title);
        settingsjs.put("updateType", "update_cmn_loca");
        Map<String, String> params = new HashMap<>();
        params.put("update", settingsjs.toJSONString());

        // title is reassigned above, so it is copied into a final local for the anonymous
        // callback.
        final String finalAddress = title;

        NetUtils.getInstance().post(CarAPI.UPDATE_DRIVER_SETTINGS, params, nnid, new CommonCallback<CommonBean>(true, this) {
            @Override
            public void onSuccess(CommonBean commonBean) {
                ToastUtil.showShort("常驻地更新成功");
                Intent intent = new Intent();
                intent.putExtra("address", finalAddress);
                // Result code 100 with the address extra hands the new home address back to the
                // caller.
                AddressActivity.this.setResult(100, intent);
                AddressActivity.this.finish();
            }

            @Override
            public void onError(int code, Exception e, String resultMsg) {
                ToastUtil.showShort(resultMsg);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A search closed without data leaves the map as it is.
        if (data == null) {
            return;
        }
        if (requestCode == mRequestCode) {
            double lat = data.getDoubleExtra("poilat", 0);
            double lon = data.getDoubleExtra("poilon", 0);
            // 0,0 is the default for missing extras and is read as no result.
            if (lat == 0 && lon == 0) {
                ToastUtil.showShort("未找到搜索地址");
                return;
            }
            // Animating the camera ends in onCameraChangeFinish, which geocodes the searched
            // point.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(lat, lon)), 13));
        }
    }
}
