/*
 * Shows a driver's recorded GPS track on an AMap map for a chosen time span, and can replay it
 * with a car icon moving along each segment. initData builds default bounds, creates the presenter
 * and asks it for route data. The presenter answers through showGpsRouteInfo, which clears the
 * map, stores the per-segment lists and draws one polyline with start and end markers per segment.
 * The time picker sends a new request with new bounds. Tapping the car icon starts startMove on
 * the first segment, and its move listener chains the following segments, using moveCount as the
 * shared cursor.
 */
package com.peltemex.driver.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.maps.utils.SpatialRelationUtil
import com.amap.api.maps.utils.overlay.MovingPointOverlay
import com.peltemex.driver.R
import com.peltemex.driver.ktx.toast
import com.peltemex.driver.models.BindGpsRouteModel
import com.peltemex.driver.models.LocateTimeStr
import com.peltemex.driver.presenter.HlBindGpsPresenter
import com.peltemex.driver.presenter.base.BaseMvpFragment
import com.peltemex.driver.presenter.base.view.HlBindGpsView
import com.peltemex.driver.utils.DateTimeUtil
import com.peltemex.driver.utils.LogUtil
import com.peltemex.driver.views.timeview.TimePickerBuilder
import com.peltemex.driver.views.timeview.TimePickerView
import java.util.Calendar

class BindGpsRouteFragment : BaseMvpFragment<HlBindGpsPresenter>(), HlBindGpsView {
    companion object {
        @JvmStatic
        fun instance(): BindGpsRouteFragment {
            return BindGpsRouteFragment()
        }
    }

    private lateinit var aMap: AMap
    /**
     * These starting values are replaced in initData before any of them is read.
     */
    private var mYear = 1900 + 119
    private var mMonth = 5 + 1
    private var mDay = 6 + 1
    private var mHour = 0
    /**
     * Replay duration for each segment, read by startMove at index moveCount; replaced from each
     * presenter response.
     */
    private var driverTimeList: List<Int>? = ArrayList()
    /**
     * Start and end labels for each segment, read by addPolylineInPlayGround at the polyline's
     * index.
     */
    private var locateTimeStrList: List<LocateTimeStr>? = ArrayList()

    /**
     * Earliest date the picker allows: six months back at first, then firstUploadBetweenDay days
     * back after each non-null response.
     */
    private lateinit var minDate: Calendar
    private lateinit var mCalendar: Calendar
    private lateinit var defaultStartTime: Calendar
    private lateinit var defaultEndTime: Calendar
    private lateinit var startTime: String
    private lateinit var endTime: String
    private lateinit var timePickView: TimePickerView

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_bind_gps_route, container, false)
    }

    override fun initStateView(savedInstanceState: Bundle?) {
        // MapView.onCreate must run before map is read; the lifecycle overrides below forward the
        // remaining callbacks to the same view.
        view!!.findViewById<MapView>(R.id.mGpsRouteMap).onCreate(savedInstanceState)
        aMap = view!!.findViewById<MapView>(R.id.mGpsRouteMap).map
        setUpMap()
    }

    /**
     * One point list per track segment; entry i lines up with driverTimeList[i] and
     * locateTimeStrList[i].
     */
    private var latLngList: List<List<LatLng>> = ArrayList()

    private fun setUpMap() {
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.moveCamera(CameraUpdateFactory.zoomTo(10f))
    }

    private var smoothMarker: MovingPointOverlay? = null
    private var marker: Marker? = null
    /**
     * Count of segments started in the current replay; after each startMove it equals the index of
     * the next segment to play.
     */
    private var moveCount: Int = 0
    private var isMove: kotlin.Boolean = false

    override fun initView() {
    }

    override fun initData() {
        mCalendar = Calendar.getInstance()
        mYear = mCalendar[Calendar.YEAR]
        // Calendar.MONTH is zero-based, which is the same form the set call below expects.
        mMonth = mCalendar[Calendar.MONTH]
        mDay = mCalendar[Calendar.DAY_OF_MONTH]
        mHour = mCalendar[Calendar.HOUR_OF_DAY]

        minDate = Calendar.getInstance()
        minDate.add(Calendar.MONTH, -6)

        defaultStartTime = Calendar.getInstance()
        // The indexed set maps to Calendar.set(year, month, day, hour, minute, second), so the
        // start is today at 00:00:00 and the end is the current hour on the hour; at 14:37 the
        // span runs from 00:00:00 to 14:00:00.
        defaultStartTime[mYear, mMonth, mDay, 0, 0] = 0
        defaultEndTime = Calendar.getInstance()
        defaultEndTime[mYear, mMonth, mDay, mHour, 0] = 0

        startTime = DateTimeUtil.formatTime2(defaultStartTime.time)
        endTime = DateTimeUtil.formatTime2(defaultEndTime.time)

        // The presenter must exist before the request; its reply comes back through
        // showGpsRouteInfo or the base view callbacks.
        p = HlBindGpsPresenter(mContext, this)
        p.getGpsRouteInfo(startTime, endTime)

        view!!.findViewById<TextView>(R.id.mGpsStartTimeTv).text = DateTimeUtil.formatGpsRouteTime(startTime)
        view!!.findViewById<TextView>(R.id.mGpsEndTimeTv).text = DateTimeUtil.formatGpsRouteTime(endTime)
        initDatePick()
    }

    /**
     * Also called from showGpsRouteInfo, so a changed minDate reaches a newly built picker; the
     * upper limit stays at the moment initData ran.
     */
    private fun initDatePick() {
        //时间选择器
        timePickView = TimePickerBuilder(mContext)
            //年月日时分秒 的显示与否
            .setType(booleanArrayOf(true, true, true, true, false, false, true, true))
            .setDate(mCalendar)
            .setRangDate(minDate, mCalendar)
            .isDialog(true)//显示在Dialog内
            .setTitleText("选择时间段")
            .build()

        // Rejects a start later than now, then a start after the end by comparing the formatted
        // strings; only a pair that passes both checks triggers a new request. The stored strings
        // are assigned before the checks run.
        timePickView.setOnTimeSelectListener { date, date2, v ->
            startTime = DateTimeUtil.formatTime2(date)
            endTime = DateTimeUtil.formatTime2(date2)
            if (date.time > System.currentTimeMillis()) {
                toast("开始时间不能大于当前时间")
                return@setOnTimeSelectListener
            }
            if (startTime.compareTo(endTime) > 0) {
                toast("结束时间不能小于开始时间")
                return@setOnTimeSelectListener
            }
            LogUtil.d("$startTime   $endTime")
            p.getGpsRouteInfo(startTime, endTime)
        }
    }

    override fun initListener() {
        view!!.findViewById<LinearLayout>(R.id.mGpsStartTimeLl).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.mGpsEndTimeLl).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.mGpsStartCarIv).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mGpsStartCarIv -> {
                // Replay always restarts from the first segment, with the cursor reset so
                // durations and toasts count from one again.
                if (latLngList.isNotEmpty()) {
                    moveCount = 0
                    startMove(latLngList[0])
                } else {
                    toast("当前时间段轨迹点太少")
                }
            }
            R.id.mGpsStartTimeLl, R.id.mGpsEndTimeLl -> {
                showBottomTimePicker(timePickView)
            }
        }
    }


    /**
     * Before showing the picker, moves its dialog content to the bottom at full width, with a
     * slide animation and a light dim.
     */
    private fun showBottomTimePicker(view: TimePickerView) {
        val dialog = view.dialog
        if (dialog != null) {
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            view.dialogContainerLayout.layoutParams = params
            val dialogWindow = dialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f)
            }
        }
        view.show()
    }

    override fun showGpsRouteInfo(data: BindGpsRouteModel.Data?) {
        if (data != null) {
            // The picker is closed only once data arrives, so it stays open when the response is
            // null.
            timePickView.dismiss()
            minDate = Calendar.getInstance()
            // For example, firstUploadBetweenDay = 30 makes the earliest selectable date 30 days
            // before now.
            minDate.add(Calendar.DAY_OF_MONTH, -data.firstUploadBetweenDay)
            initDatePick()
            view!!.findViewById<TextView>(R.id.mGpsRouteDistanceTv).text = data.totalDistance
            view!!.findViewById<TextView>(R.id.mGpsRouteTimeTv).text = data.totalTime
            view!!.findViewById<TextView>(R.id.mGpsStartTimeTv).text = DateTimeUtil.formatGpsRouteTime(startTime)
            view!!.findViewById<TextView>(R.id.mGpsEndTimeTv).text = DateTimeUtil.formatGpsRouteTime(endTime)
            // The move listener is detached before the overlay is stopped and destroyed, so no
            // pending callback can start a segment of the old data; clear then removes the old
            // polylines and markers.
            smoothMarker?.setMoveListener(null)
            stopMove()
            smoothMarker?.destroy()
            aMap.clear()
            moveCount = 0
            smoothMarker = null
            latLngList = data.locations
            driverTimeList = data.driverTime
            locateTimeStrList = data.locateTimeStr
            // Each segment is drawn with its position in the list, which picks its time labels.
            if (latLngList.isNotEmpty()) {
                var index = 0
                for (locations in latLngList) {
                    addPolylineInPlayGround(index, locations)
                    index += 1
                }
            } else {
                toast("当前时间段没有获取到轨迹")
            }
        } else {
            toast("当前时间段没有获取到轨迹")
        }
    }

    private var mPolyline: Polyline? = null

    /**
     * mPolyline keeps only the last segment drawn; startMove only checks it for null. The camera
     * animates for every segment, so the bounds of the last segment decide the final view.
     */
    private fun addPolylineInPlayGround(index: Int = 0, locations: List<LatLng>) {
        mPolyline = aMap.addPolyline(PolylineOptions()
                .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.icon_cust_texture))
                .addAll(locations)
                .useGradient(true)
                .width(24f)
        )

        // Bounds come from five sample points rather than every point: for 9 points, indices 0, 2,
        // 4, 6 and 8; for a single point, all five are index 0.
        val boundsBuilder = LatLngBounds.Builder()
        boundsBuilder.include(locations[0])
        boundsBuilder.include(locations[locations.size / 4])
        boundsBuilder.include(locations[locations.size / 2])
        boundsBuilder.include(locations[locations.size / 4 * 3])
        boundsBuilder.include(locations[locations.size - 1])
        var endTimeLabel = ""
        var startTimeLabel = ""
        // When the label list is missing or shorter than the segment count, the labels stay empty
        // and getBitmapView hides the title.
        if (locateTimeStrList != null && index < locateTimeStrList!!.size) {
            startTimeLabel = locateTimeStrList!![index].startTime
            endTimeLabel = locateTimeStrList!![index].endTime
        }
        // A single-point segment gets only a start marker, because its end would sit on the same
        // spot.
        if (locations.size >= 2) {
            val endOptions = MarkerOptions()
                    .position(locations[locations.size - 1])
                    .icon(BitmapDescriptorFactory.fromView(getBitmapView(endTimeLabel, R.drawable.icon_gps_end)))
            aMap.addMarker(endOptions)
        }
        val startOptions = MarkerOptions()
                .position(locations[0])
                .icon(BitmapDescriptorFactory.fromView(getBitmapView(startTimeLabel, R.drawable.icon_gps_start)))
        aMap.addMarker(startOptions)
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 140))
    }

    /**
     * Builds a view with an optional title above an icon; BitmapDescriptorFactory.fromView turns
     * it into the marker image.
     */
    private fun getBitmapView(title: String, markerRes: Int): View {
        val markerView = View.inflate(mContext, R.layout.view_gps_route_marker, null)
        if (title.isEmpty()) {
            markerView.findViewById<TextView>(R.id.mGpsRouteMarkerTitleTv).visibility = View.GONE
        } else {
            markerView.findViewById<TextView>(R.id.mGpsRouteMarkerTitleTv).visibility = View.VISIBLE
        }
        markerView.findViewById<TextView>(R.id.mGpsRouteMarkerTitleTv).text = title
        markerView.findViewById<ImageView>(R.id.mGpsRouteMarkerIconIv).setImageResource(markerRes)
        return markerView
    }

    private fun stopMove() {
        smoothMarker?.stopMove()
        isMove = false
    }

    private fun startMove(locations: List<LatLng>) {
        // mPolyline is non-null only after showGpsRouteInfo has drawn at least one segment.
        if (mPolyline == null) {
            toast("当前时间段没有轨迹")
            return
        }
        if (locations.size < 2) {
            toast("当前时间段轨迹点太少")
            return
        }
        val boundsBuilder = LatLngBounds.Builder()
        boundsBuilder.include(locations[0])
        boundsBuilder.include(locations[locations.size / 4])
        boundsBuilder.include(locations[locations.size / 2])
        boundsBuilder.include(locations[locations.size / 4 * 3])
        boundsBuilder.include(locations[locations.size - 1])
        // Uses a tighter padding (40) than the 140 used when drawing, so the camera zooms closer
        // to the segment being replayed.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 40))
        // The listener nulls the overlay when a segment ends, so each later segment gets a fresh
        // car marker and overlay.
        if (smoothMarker == null) {
            marker = aMap.addMarker(MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gps_car))
                    .anchor(0.5f, 0.5f)
            )
            smoothMarker = MovingPointOverlay(aMap, marker)
        }
        val startPoint = locations[0]//获取离startPoint距离最短的点
        // The reference point is the segment's own first point, so the slice normally starts at
        // index 0 and replays the whole segment.
        val oldPair = SpatialRelationUtil.calShortestDistancePoint(locations, startPoint)
        val points = locations.subList(oldPair.first, locations.size)//未经过的路线
        smoothMarker!!.setPoints(points)
        // Uses 30 when no duration exists for this segment, and never less than 6: a value of 3
        // becomes 6, while 45 stays 45.
        var duration = 30
        if (driverTimeList != null && moveCount < driverTimeList!!.size){
            duration = driverTimeList!![moveCount]
            if (duration < 6){
                duration = 6
            }
        }
        LogUtil.d("  duration :  $duration")

        smoothMarker!!.setTotalDuration(duration)
        smoothMarker!!.startSmoothMove()
        // Incremented before the listener is set, so inside the listener moveCount already indexes
        // the next segment.
        moveCount++
        smoothMarker!!.setMoveListener { distance ->
            if (latLngList.size > 1 && moveCount < latLngList.size && distance.toInt() == 0) {
                smoothMarker!!.destroy()
                smoothMarker!!.setVisible(false)
                smoothMarker = null
                activity?.runOnUiThread {
                    startMove(latLngList[moveCount])
                }
            }
        }
        LogUtil.d("moveCount :  $moveCount  ")
        isMove = true
        // moveCount is one-based here, so the first segment gets the plain message and later ones
        // get their number.
        if (moveCount == 1) {
            toast("开始模拟行驶")
        } else {
            toast("开始模拟行驶第${moveCount}段轨迹")
        }
    }

    override fun onResume() {
        super.onResume()
        view!!.findViewById<MapView>(R.id.mGpsRouteMap).onResume()
    }

    override fun onPause() {
        super.onPause()
        view!!.findViewById<MapView>(R.id.mGpsRouteMap).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        view?.findViewById<MapView>(R.id.mGpsRouteMap)?.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // Same teardown order as in showGpsRouteInfo: listener off, stop, destroy. It runs before
        // super, and the MapView is destroyed last.
        smoothMarker?.setMoveListener(null)
        stopMove()
        smoothMarker?.destroy()
        smoothMarker = null
        super.onDestroyView()
        view!!.findViewById<MapView>(R.id.mGpsRouteMap).onDestroy()
    }


    override fun isShowLoading() = true
}
