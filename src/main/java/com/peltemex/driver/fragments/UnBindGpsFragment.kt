/*
 * Shows a bound GPS tracker's status and its vehicle on an AMap map, refreshes both on a repeating
 * countdown, and offers unbinding. The presenter's getGpsInfo results come back through
 * showGpsInfo, which fills the info panel and places or moves the car marker. In car view the
 * camera pans along with the marker; in person view only the marker moves and the phone's location
 * dot is shown instead. The countdown Handler and Runnable are built in initData and only posted
 * in onResume, so initData must run before the first onResume. The map view's lifecycle is
 * forwarded by hand from this fragment's own callbacks.
 */
package com.peltemex.driver.fragments

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.Projection
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.DetectResultContainerActivity
import com.peltemex.driver.ktx.longToast
import com.peltemex.driver.ktx.toast
import com.peltemex.driver.models.BindGpsModel
import com.peltemex.driver.models.BindGpsRouteModel
import com.peltemex.driver.presenter.HlBindGpsPresenter
import com.peltemex.driver.presenter.base.BaseMvpFragment
import com.peltemex.driver.presenter.base.HlLocManager
import com.peltemex.driver.presenter.base.view.HlBindGpsView
import com.peltemex.driver.utils.LogUtil
import com.peltemex.driver.utils.SharedPreferencesHelper
import com.peltemex.driver.views.dialog.HlContainerDialog
import kotlinx.android.synthetic.main.fragment_unbind_gps.*
import kotlin.jvm.JvmStatic

class UnBindGpsFragment : BaseMvpFragment<HlBindGpsPresenter>(), HlBindGpsView {

    private lateinit var aMap: AMap
    /**
     * Accuracy circle colours for the phone's location dot: a fairly opaque blue outline (alpha
     * 180) and an almost transparent fill (alpha 10).
     */
    private val STROKE_COLOR = Color.argb(180, 3, 145, 255)

    private val FILL_COLOR = Color.argb(10, 0, 0, 180)

    /**
     * Chooses the update path in showGpsInfo: true animates the camera along with the marker,
     * false moves only the marker.
     */
    private var useMoveToLocationWithMapMode = true

    /**
     * Stays null until the first non-null data arrives, which is why the move helpers check it
     * first.
     */
    private var locationMarker: Marker? = null

    private lateinit var handler: Handler
    private lateinit var runnable: Runnable
    /**
     * intervalTime is the reload period in seconds, replaced by the server's spanSeconds; mCount
     * is the value the label shows, counting down towards the next reload.
     */
    private var intervalTime = 10
    private var mCount = 10
    private var carLatLng: LatLng = LatLng(39.98386931, 113.474258)
    private var personLatlng: LatLng = LatLng(39.98386931, 113.474258)

    /**
     * Cached the first time startMoveLocationAndMap runs.
     */
    private var projection: Projection? = null
    /**
     * True while the toggle button is in car view; flipped only by mGpsCarPersonIv clicks.
     */
    private var isShowCarPosition = true

    /**
     * A single callback is reused, and each new animation overwrites its target.
     */
    private var myCancelCallback: MyCancelCallback = MyCancelCallback()

    override fun isShowLoading(): Boolean = true

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(R.layout.fragment_unbind_gps, container, false)

    companion object {
        @JvmStatic
        fun instance() = UnBindGpsFragment()
    }

    override fun initView() {
        // Shows the stored IMEI in both the collapsed and expanded panels before server data
        // arrives.
        val imei = SharedPreferencesHelper.getGpsImei()
        mGpsImeiTv.text = imei
        mGpsImeiTv2.text = imei
    }

    private lateinit var mLacManager: HlLocManager

    override fun initStateView(savedInstanceState: Bundle?) {
        // MapView needs onCreate before its map is read; the other lifecycle calls are forwarded
        // further down.
        mGpsMap.onCreate(savedInstanceState)

        //初始化AMap对象
        aMap = mGpsMap.map

        setUpMap()
    }

    /**
     * 设置一些amap的属性
     */
    private fun setUpMap() {
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.isMyLocationEnabled = false // 不显示定位小蓝点
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16f))

        setupLocationStyle()
    }

    /**
     * 设置自定义定位蓝点
     */
    private lateinit var myLocationStyle: MyLocationStyle

    private fun setupLocationStyle() {
        myLocationStyle = MyLocationStyle()
        // The dot follows and rotates with the device without re-centring the map, and updates
        // every 60 s. It stays hidden until person view enables it.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER)
        myLocationStyle.interval(60 * 1000)
        myLocationStyle.myLocationIcon(
            BitmapDescriptorFactory.fromResource(R.drawable.icon_gps_point)
        )

        myLocationStyle.strokeColor(STROKE_COLOR)
        myLocationStyle.strokeWidth(2f)
        myLocationStyle.radiusFillColor(FILL_COLOR)
        aMap.myLocationStyle = myLocationStyle
    }

    override fun initData() {
        // The first request passes true, while the countdown's periodic reloads pass false.
        p = HlBindGpsPresenter(mContext, this)
        p.getGpsInfo(true)
        mLacManager = HlLocManager.getInstance()
        // Its latitude and longitude are read in showGpsInfo and unbindGpsOperate. It is restarted
        // on every countdown cycle and stopped in onDestroyView.
        mLacManager.initLocation(mContext)
        // Only builds the runnable; ticking starts when onResume posts it.
        initCountDown()

    }

    override fun initListener() {
        mGpsRouteIv.setOnClickListener(this)
        mGpsImeiLl.setOnClickListener(this)
        mGpsImeiLl2.setOnClickListener(this)
        mGpsCarPersonIv.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The two IMEI rows swap between a collapsed bar and the full info panel.
            R.id.mGpsImeiLl -> {
                mGpsImeiLl2.visibility = View.VISIBLE
                mGpsInfoRootLl.visibility = View.GONE
            }

            R.id.mGpsImeiLl2 -> {
                mGpsImeiLl2.visibility = View.GONE
                mGpsInfoRootLl.visibility = View.VISIBLE
            }
            R.id.mGpsCarPersonIv -> {
                if (isShowCarPosition) {
                    //显示人的位置
                    if (personLatlng.latitude != 0.0 && personLatlng.longitude != 0.0) {

                        // Turns off camera following, so later refreshes only move the car marker.
                        useMoveToLocationWithMapMode = false
                        isShowCarPosition = false

                        aMap.isMyLocationEnabled = true // 显示定位小蓝点
                        aMap.myLocationStyle = myLocationStyle
                        mGpsCarPersonIv.setImageResource(R.drawable.icon_gps_person_position)

                        aMap.moveCamera(CameraUpdateFactory.newLatLng(personLatlng))
                        toast("已跳转到人的位置")
                    } else {
                        toast("请检查手机GPS定位是否开启")
                    }
                } else {
                    // Back in car view, later refreshes pan the camera with the car again.
                    useMoveToLocationWithMapMode = true
                    isShowCarPosition = true

                    aMap.isMyLocationEnabled = false // 不显示定位小蓝点
                    mGpsCarPersonIv.setImageResource(R.drawable.icon_gps_car_position)

                    aMap.moveCamera(CameraUpdateFactory.newLatLng(carLatLng))
                    toast("已跳转到车的位置")
                }
            }

            R.id.mGpsRouteIv -> {
                DetectResultContainerActivity.startA(null, DetectResultContainerActivity.ResultPageType.GPS_ROUTE_FRAGMENT)
            }
            else -> {
            }
        }
    }

    private fun initCountDown(){
        handler = Handler()
        runnable = object : Runnable {
            override fun run() {
                // Trace with intervalTime 10: ticks show 10s down to 0s, then mCount becomes -1
                // and is reset, so a reload happens about every 11 seconds.
                mGpsTimeTv?.text = "${mCount}s"
                --mCount
                // The repost comes before the check, so the loop keeps running in both branches
                // until onPause removes it.
                handler.postDelayed(this, 1000)
                if (mCount >= 0) {
                    return
                } else {
                    // A new spanSeconds only takes effect here, at the next reset.
                    mCount = intervalTime

                    (p as HlBindGpsPresenter).getGpsInfo(false)

                    mLacManager.restart()
                }
            }
        }
    }

    fun unbindGpsOperate() {
        // The location is read when the dialog is built, not when the user confirms.
        val lat = mLacManager.latitude.toString()
        val lon = mLacManager.longitude.toString()
        LogUtil.d("  longitude : $lon" + "   latitude  :   $lat" + " ")
        HlContainerDialog
            .create(mContext)
            .setDesc(getString(R.string.bind_gps_dialog_desc))
            .setType(HlContainerDialog.DialogType.TYPE_UNBIND_GPS)
            .setOnItemClickListener {
                p.unbindGps( lat, lon)
            }
            .show()
    }

    override fun showGpsInfo(data: BindGpsModel.Data?) {
        data?.let {
            mGpsImeiTv.text = it.imei
            mGpsImeiTv2.text = it.imei
            // Only 1 means online; any other value shows offline.
            if (it.onlineStatus == 1) {
                mGpsOnlineStateTv.text = getString(R.string.bind_gps_state_online)
            } else {
                mGpsOnlineStateTv.text = getString(R.string.bind_gps_state_offline)
            }
            mGpsLocSignalTv.text = it.gpsSignal
            mGpsNetworkTv.text = it.sign
            // powerStatus is rendered as HTML markup.
            mGpsElectricTv.text = Html.fromHtml(data.powerStatus)
            mGpsLastAddrTv.text = it.address
            mGpsUpdateTimeTv.text = it.lastTime
            // Values of 1 or less are ignored and the previous interval is kept.
            if (it.spanSeconds > 1) {
                intervalTime = it.spanSeconds
            }

            carLatLng = LatLng(it.latitude, it.longitude)
            // The first data creates the marker and jumps to it at zoom 16; later data moves it
            // through the mode-dependent path.
            if (locationMarker == null) {

                locationMarker = aMap.addMarker(
                    MarkerOptions().position(
                        carLatLng
                    )
                        .icon(
                            BitmapDescriptorFactory.fromResource(R.drawable.icon_gps_car)
                        )
                        .anchor(0.5f, 0.5f)
                )
                aMap.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                                carLatLng, 16f
                        )
                )
            } else {

                if (useMoveToLocationWithMapMode) {
                    startMoveLocationAndMap(carLatLng)
                } else {
                    startChangeLocation(carLatLng)
                }
            }

            // The bearing is applied on every refresh, whichever path moved the marker.
            locationMarker!!.rotateAngle = data.bearing

            // Person position is refreshed from the location manager on each reload, so the toggle
            // jumps to the fix from the last reload.
            val lat = mLacManager.latitude
            val lon = mLacManager.longitude
            personLatlng = LatLng(lat, lon)

        } ?: run {
            showEmpty()
        }
    }

    override fun showEmpty() {
        mGpsRootView.visibility = View.GONE
        mGpsEmptyView.visibility = View.VISIBLE

    }

    override fun oprateUnbindGps(msg: String) {
        longToast(msg)
        // Clears the bound flag and the stored IMEI before the activity closes.
        SharedPreferencesHelper.setBindGpsStatus(false)
        SharedPreferencesHelper.setGpsImei("")
        finishActivty()
    }

    private fun startChangeLocation(target: LatLng) {
        if (locationMarker == null) {
            return
        }
        val markerPosition = locationMarker!!.position
        // The position is assigned only when it differs from the target.
        if (markerPosition == null
            || markerPosition != target
        ) {
            locationMarker!!.position = target
        }
    }

    /**
     * 由于平滑移动的时候还是要依赖地图的，所以这部分书写在地图模式中
     *
     * @param target
     */

    private fun startMoveLocationAndMap(target: LatLng) {
        // The cached value only serves the null check; the pixel conversion below reads
        // aMap.projection afresh.
        if (projection == null) {
            projection = aMap.projection
        }
        if (locationMarker != null && projection != null) {
            var startLatLng = locationMarker!!.position
            // Pins the marker to its current screen pixel, then animates the camera to the target
            // over 1000 ms. The callback then sets the target as the marker's map position.
            val startPoint = aMap.projection.toScreenLocation(startLatLng)
            locationMarker!!.setPositionByPixels(startPoint.x, startPoint.y)
        }
        myCancelCallback.setTargetLatlng(target)
        aMap.animateCamera(
            CameraUpdateFactory.changeLatLng(target),
            1000,
            myCancelCallback
        )

    }

    inner class MyCancelCallback() : AMap.CancelableCallback {

        private var targetLatlng: LatLng? = null

        fun setTargetLatlng(latlng: LatLng) {
            targetLatlng = latlng
        }

        override fun onFinish() {
            if (locationMarker != null && targetLatlng != null) {
                locationMarker!!.position = targetLatlng
            }
        }

        /**
         * A cancelled animation also places the marker at the target, so an interrupted pan still
         * leaves the car marker at its latest position.
         */
        override fun onCancel() {
            if (locationMarker != null && targetLatlng != null) {
                locationMarker!!.position = targetLatlng
            }
        }

    }

    override fun onResume() {
        super.onResume()
        mGpsMap.onResume()

        // Resuming re-enables camera following in car view, and pausing disables it, so no pan
        // animation is started while paused.
        useMoveToLocationWithMapMode = isShowCarPosition

        // mCount is not reset here, so after a pause the countdown resumes from where it stopped.
        handler.post(runnable)
    }

    override fun onPause() {
        super.onPause()
        mGpsMap.onPause()

        // While paused, refreshes only move the marker and never start a camera animation.
        useMoveToLocationWithMapMode = false

        handler.removeCallbacks(runnable)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mGpsMap.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mGpsMap.onDestroy()

        // Stops the location updates that initData started.
        mLacManager.stopLocation()
    }
}
