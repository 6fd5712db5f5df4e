/*
 * Lets a driver set up a shared trip: pick a start depot from the current city's depot list, pick
 * an end place through a search screen, then choose a seat count and a departure time. A drive
 * route is drawn on the map once both points are known. The city list comes from a local cache or
 * the QueryCityList request, and initData fills the start dialog from it. A CityListModel.DataBean
 * event swaps in another city's depots. Each pick stores its values in fields and calls
 * searchRouteResult, and the commit button runs SettingCondition, which checks those fields before
 * SubmitData posts the trip and opens NearbyOrdersActivity.
 */
package com.peltemex.driver.huolicarpooling;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.db.ReleaseTripInfoDao;
import com.peltemex.driver.models.AddShareTripMdel;
import com.peltemex.driver.models.AutoGrabSelectModel;
import com.peltemex.driver.models.CityListModel;
import com.peltemex.driver.models.DailyLineCancalModel;
import com.peltemex.driver.models.QueryShareTripModel;
import com.peltemex.driver.models.ReleaseTripInfoModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.AMapUtil;
import com.peltemex.driver.utils.DriveRouteColorfulOverLay;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.AutoGrabSettingDialog;
import com.peltemex.driver.views.dialog.ReleaseTripSettimeDialog;
import com.peltemex.driver.views.dialog.SelectSeatNumberDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布行程设置页面
 */
public class ActivityReleaseTripSetting extends BaseFragmentActivity implements View.OnClickListener, RouteSearch.OnRouteSearchListener {
    LinearLayout setLl;
    /**
     * mStartPoint is taken from the chosen depot and mEndPoint from the search result;
     * searchRouteResult needs both to be non-null before it queries a route.
     */
    protected LatLonPoint mStartPoint;
    protected LatLonPoint mEndPoint;
    protected String poiname;
    /**
     * poilat and poilon stay 0.0 until a search result comes back, and the pair (0, 0) is read as
     * "no end set" by both onActivityResult and SettingCondition.
     */
    protected double poilat;
    protected double poilon;
    protected String poiaddr;
    protected String depotCode, depotId;
    private AMap aMap;
    protected MapView mapView;
    protected DriveRouteResult mDriveRouteResult;
    LinearLayout setEndPositionLl;
    public TextView setEndPosition;
    protected String address, poicitycode;
    private ReleaseTripInfoDao dao = ReleaseTripInfoDao.getInstance(HLApplication.getInstance());
    /**
     * Request code passed to startActivityForResult for the place search; onActivityResult only
     * reads results that carry this code.
     */
    private int mRequestCode = 10000;
    /**
     * Value from the time dialog's getSelectTime, sent to the server as beginTime; the setTime
     * label shows getSetSelectTime instead.
     */
    protected String releaseTripSettime;
    /**用于存放起点选择列表数据源*/
    protected List<CityListModel.DataBean.AirRailDeportListBean> airRailDeportList = new ArrayList<>();
    public TextView setStartpPosition;
    LinearLayout startPositionLl;
    public TextView commitTxt;
    LinearLayout commit_ll;
    /**用于存放被设置起点列表item实体类*/
    protected CityListModel.DataBean.AirRailDeportListBean airRailDeportListBean;
    /**用于记录Dialog选中位置*/
    protected int startPosiotion = -1;
    /**
     * Passed as the waypoint list to every drive query; nothing in this class adds to it, so each
     * route runs straight from the start to the end.
     */
    protected ArrayList<LatLonPoint> PassingPointS = new ArrayList<>();
    /**设置自动抢单弹出框*/
    protected AutoGrabSettingDialog autoGrabSettingDialog;
    /**selectSeatNumberDialog实例化*/
    protected SelectSeatNumberDialog selectSeatNumberDialog;
    LinearLayout setSeatNumLl;
    public TextView setSeatNum;
    /**记录选择座位数位置*/
    protected int seatCount = 0;
    public TextView tvSetting;
    public TextView tv_city;
    /**
     * City whose depots fill the start dialog; it is set by initData or the city event, and set
     * back to null when the new city has no depots.
     */
    protected CityListModel.DataBean startDataBean;
    private ProgressDialog progDialog = null;// 搜索时进度条
    protected RouteSearch mRouteSearch;
    QueryShareTripModel.DataBean dataBean;
    protected ReleaseTripSettimeDialog releaseTripSettimeDialog;
    LinearLayout setTimeLl;
    public TextView setTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_tripsetting);
        // Registers before any city event can arrive so onEventMainThread receives it; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initView();
        dao.removeReleaseTripInfo();
        // Looks up the cached city list for the logged-in driver id; the list is stored as JSON in
        // queryShareTrip, and a missing row or empty string falls back to the network request.
        ReleaseTripInfoModel releaseTripInfoModel = dao.ReleaseTripInfo(HLApplication.getInstance().getUserInfoModel().getDriverId());
        if (releaseTripInfoModel == null) {
            loadNetData();
        } else {
            if (!TextUtils.isEmpty(releaseTripInfoModel.getQueryShareTrip())) {
                CityListModel cityListModel = new Gson().fromJson(releaseTripInfoModel.getQueryShareTrip(), CityListModel.class);
                initData(cityListModel);
            } else {
                loadNetData();
            }

        }
        // The MapView has to receive onCreate before init calls getMap, and the other lifecycle
        // calls are forwarded the same way further down.
        mapView.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AutoGrabSettingDialogDiss();
        SeatNumDialogDiss();
        ReleaseTripSettimeDialogDiss();
        EventBus.getDefault().unregister(this);
        mapView.onDestroy();

        // Cancels requests tagged with nnid so their callbacks do not run against a destroyed
        // activity.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

    private void loadNetData() {
        // Sends no parameters; on success it caches the response through the dao, so a later
        // onCreate can skip the request, and then fills the start dialog.
        NetUtils.getInstance().post(CarAPI.QueryCityList, null, nnid, new CommonCallback<CityListModel>() {
            @Override
            public void onSuccess(CityListModel data) {
                dao.insertReleaseTripInfo(data);
                initData(data);
            }

            @Override
            public void onError(int code, Exception e, String msg) {
                com.peltemex.driver.utils.ToastUtil.showShort(msg);
            }
        });
    }

    public void initView() {
        tvSetting = (TextView) findViewById(R.id.tv_setting);
        tv_city = (TextView) findViewById(R.id.tv_city);
        setLl = (LinearLayout) findViewById(R.id.set_ll);
        setLl.setOnClickListener(this);
        setStartpPosition = (TextView) findViewById(R.id.set_start_position);
        startPositionLl = (LinearLayout) findViewById(R.id.set_start_position_ll);
        startPositionLl.setOnClickListener(this);
        setTimeLl = (LinearLayout) findViewById(R.id.set_time_ll);
        setTimeLl.setOnClickListener(this);
        setEndPositionLl = (LinearLayout) findViewById(R.id.set_end_position_ll);
        setEndPosition = (TextView) findViewById(R.id.set_end_position);
        setEndPositionLl.setOnClickListener(this);
        setSeatNumLl = (LinearLayout) findViewById(R.id.set_seat_num_ll);
        setSeatNumLl.setOnClickListener(this);
        setSeatNum = (TextView) findViewById(R.id.set_seat_num);
        setTime = (TextView) findViewById(R.id.set_time);
        mapView = (MapView) findViewById(R.id.mapView);
        commit_ll = (LinearLayout) findViewById(R.id.commit_ll);
        commitTxt = (TextView) findViewById(R.id.commit_txt);
        commit_ll.setOnClickListener(this);
        // Dialogs are built after the views are bound, because initData and onClick later use
        // them.
        initDialog();
    }

    public void initDialog() {
        /**实例化autoGrabSettingDialog*/
        autoGrabSettingDialog = new AutoGrabSettingDialog(ActivityReleaseTripSetting.this);
        autoGrabSettingDialog.setTitleInfo("请选择你的起点");
        /**列表条目点击Listener*/
        autoGrabSettingDialog.setItemListener(startPosiotionOnItemClick);
       /**实例化selectSeatNumberDialog*/
        selectSeatNumberDialog = new SelectSeatNumberDialog(ActivityReleaseTripSetting.this);
        selectSeatNumberDialog.setTitle("请选择座位数");
        selectSeatNumberDialog.setItemListener(selectSeatNumber);
        List<AutoGrabSelectModel> autoGrabSelectModelList = new ArrayList<>();
        // Each string in the resource becomes one row, in order, and selectSeatNumber turns a row
        // index into a seat count.
        initSelectSeatNumList(R.array.select_seat_number_info, autoGrabSelectModelList);
        selectSeatNumberDialog.autoGrabSettingAdapter.setDatas(autoGrabSelectModelList);
        /**出发时间dialog*/
        releaseTripSettimeDialog = new ReleaseTripSettimeDialog(ActivityReleaseTripSetting.this);
        releaseTripSettimeDialog.setConfirmMsg(ReleaseTripSettimeOnClick);
    }


    /**
     * Fetches the map only once and creates mRouteSearch with this activity as listener;
     * searchRouteResult relies on mRouteSearch already existing.
     */
    public void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0,
                PassingPointS, null, "");// 第一个参数表示路径规划的起點和終點，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_start_position_ll:
                // Highlights the previously picked depot again; -1 means nothing is picked, and it
                // is reset to -1 when the city changes.
                if (startPosiotion != -1) {
                    autoGrabSettingDialog.setSelected(startPosiotion);
                }
                autoGrabSettingDialog.show();
                break;
            case R.id.set_time_ll:
                releaseTripSettimeDialog.show();
                break;
            case R.id.set_end_position_ll:
                Intent intent = new Intent(ActivityReleaseTripSetting.this, PeltemexCarPoiSearchActivity.class);
                // Sends the displayed city name to the search screen; its result comes back
                // through onActivityResult with mRequestCode.
                intent.putExtra("cityName", tv_city.getText().toString().trim());
                startActivityForResult(intent, mRequestCode);
                break;
            case R.id.set_ll:
                // Clears the start label before leaving; a start depot list for another city
                // arrives later through onEventMainThread.
                setStartpPosition.setText("请设置您的起点");
                startActivity(new Intent(ActivityReleaseTripSetting.this, ActivityReleaseTrip.class));
                break;
            case R.id.set_seat_num_ll:
                selectSeatNumberDialog.show();
                break;
            case R.id.commit_ll:
                SettingCondition();
                break;
        }

    }

    /**
     * 消失自动抢单列表
     */
    public void AutoGrabSettingDialogDiss() {
        if (autoGrabSettingDialog != null && autoGrabSettingDialog.isShowing()) {
            autoGrabSettingDialog.dismiss();
        }
    }

    /**
     * 座位数消失
     */
    public void SeatNumDialogDiss() {
        if (selectSeatNumberDialog != null && selectSeatNumberDialog.isShowing()) {
            selectSeatNumberDialog.dismiss();
        }
    }

    /**
     * 出发时间消失
     */
    public void ReleaseTripSettimeDialogDiss() {
        if (releaseTripSettimeDialog != null && releaseTripSettimeDialog.isShowing()) {
            releaseTripSettimeDialog.dismiss();
        }
    }

    /**
     * 座位列表
     */
    public void initSelectSeatNumList(int arrayResId, List<AutoGrabSelectModel> autoGrabSettingList) {
        /**获取到XML中列表数据*/
        String[] itemStringArray = getResources().getStringArray(arrayResId);
        for (int i = 0; i < itemStringArray.length; i++) {
            AutoGrabSelectModel autoGrabSelectModel = new AutoGrabSelectModel();
            autoGrabSelectModel.setSelectItem(itemStringArray[i]);
            autoGrabSettingList.add(autoGrabSelectModel);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when the search screen returns without a result, and in that case nothing
        // changes.
        if (data != null) {
            if (requestCode == mRequestCode) {
                mapView.setVisibility(View.VISIBLE);
                poilat = data.getDoubleExtra("poilat", 0.00);
                poilon = data.getDoubleExtra("poilon", 0.00);
                poiname = data.getStringExtra("poiname");
                poiaddr = data.getStringExtra("poiaddr");
                // The label is updated only when an address came back, while the coordinates, name
                // and city code are read either way.
                if (!TextUtils.isEmpty(poiaddr)) {
                    setEndPosition.setText(poiname + poiaddr);
                    setEndPosition.setTextColor(Color.BLACK);
                }
                poicitycode = data.getStringExtra("poicitycode");
                // A (0, 0) result is treated as not found and returns before mEndPoint is set, so
                // the previous end point stays on the map even though poiname and the other fields
                // were already overwritten.
                if (poilat == 0.00 && poilon == 0.00) {
                    com.peltemex.driver.utils.ToastUtil.showShort("未找到搜索地址");
                    return;
                } else {
                    mEndPoint = new LatLonPoint(poilat, poilon);
                    address = new StringBuffer().append(poiname).append(poiaddr).toString();
                }
                // Redraws the route; if no depot has been picked yet, searchRouteResult only shows
                // the start prompt.
                searchRouteResult();
            }
        }

    }

    /**
     * 列表条目点击Listener
     */
    private AdapterView.OnItemClickListener startPosiotionOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Records the row for re-highlighting, copies the depot's coordinates, code and id
            // into fields, then redraws the route. The row position indexes airRailDeportList
            // because the dialog rows were built in that list's order.
            AutoGrabSettingDialogDiss();
            startPosiotion = position;
            airRailDeportListBean = airRailDeportList.get(position);
            setStartpPosition.setTextColor(Color.BLACK);
            setStartpPosition.setText(airRailDeportList.get(position).getDepotName());
            mStartPoint = new LatLonPoint(airRailDeportListBean.getLatitude(), airRailDeportListBean.getLongitude());
            depotCode = airRailDeportListBean.getDepotCode();
            depotId = String.valueOf(airRailDeportListBean.getDepotId());
            searchRouteResult();
        }
    };

    /**
     * 列表条目点击Listener
     */
    private AdapterView.OnItemClickListener selectSeatNumber = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions are zero-based, while seat counts start at one. For example, tapping
            // the third row gives 3 seats. seatCount stays 0 until a row is tapped, and
            // SettingCondition rejects that value.
            seatCount = position + 1;
            setSeatNum.setTextColor(Color.BLACK);
            setSeatNum.setText(String.valueOf(seatCount) + "个座位");
            SeatNumDialogDiss();
        }
    };

    /**
     * 设置出发时间
     */
    private View.OnClickListener ReleaseTripSettimeOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the dialog's confirm button stores a time; any other click routed here is
            // ignored.
            if (v.getId() == R.id.cimmit) {
                ReleaseTripSettimeDialogDiss();
                setTime.setTextColor(Color.BLACK);
                releaseTripSettime = releaseTripSettimeDialog.getSelectTime();
                setTime.setText(releaseTripSettimeDialog.getSetSelectTime());
            }
        }
    };

    /**
     * Builds the form for AddShareTrip from the stored picks; SettingCondition passes an empty id
     * and pType "2". airRailDeportListBean must be non-null here, and SettingCondition checks this
     * first. Both callbacks re-enable the commit button that SettingCondition disabled.
     */
    public void SubmitData(String id, String pType) {
        Map<String, String> mParam = new HashMap<>();
        mParam.put("seatNum", String.valueOf(seatCount));
        mParam.put("depotCode", airRailDeportListBean.getDepotCode());
        mParam.put("depotId", String.valueOf(airRailDeportListBean.getDepotId()));
        mParam.put("endPosition", poiname + poiaddr);
        mParam.put("endLongitude", String.valueOf(poilon));
        mParam.put("endLatitude", String.valueOf(poilat));
        mParam.put("beginTime", releaseTripSettime);
        mParam.put("cityCode", poicitycode);
        mParam.put("pType", pType);
        mParam.put("id", id);
        NetUtils.getInstance().post(CarAPI.AddShareTrip, mParam, nnid, new CommonCallback<AddShareTripMdel>(true, this) {
            @Override
            public void onSuccess(AddShareTripMdel data) {
                commit_ll.setEnabled(true);
                commit_ll.setBackgroundResource(R.drawable.btn_positive_selector_no_corner);
                // Posts a DailyLineCancalModel event to other EventBus subscribers before this
                // screen closes.
                EventBus.getDefault().post(new DailyLineCancalModel());

                Intent intent = new Intent(ActivityReleaseTripSetting.this, NearbyOrdersActivity.class);
                // Integer.parseInt expects the response data to be a decimal integer string, which
                // is passed on as the new trip id.
                intent.putExtra("id", Integer.parseInt(data.getData()));
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int code, Exception e, String msg) {
                com.peltemex.driver.utils.ToastUtil.showShort(msg);
                commit_ll.setEnabled(true);
                commit_ll.setBackgroundResource(R.drawable.btn_positive_selector_no_corner);
            }
        });
    }

    /**
     * 获取到选择城市的数据
     */
    public void onEventMainThread(CityListModel.DataBean dataBean) {
        // Resets every start-side value, so a depot picked for the old city cannot be submitted
        // with the new one.
        tv_city.setText(dataBean.getCityName());
        setStartpPosition.setText("");
        startPosiotion = -1;
        airRailDeportListBean = null;
        mStartPoint = null;
        startDataBean = dataBean;
        airRailDeportList.clear();
        autoGrabSettingDialog = null;
        // Replaces the start dialog with a fresh instance and attaches the same item listener, so
        // the rows match the new airRailDeportList.
        autoGrabSettingDialog = new AutoGrabSettingDialog(ActivityReleaseTripSetting.this);
        autoGrabSettingDialog.setTitleInfo("请选择你的起点");
        autoGrabSettingDialog.setItemListener(startPosiotionOnItemClick);
        // When the city has depots, rows are built in list order so positions line up; otherwise
        // the dialog gets an empty list and startDataBean becomes null, which leaves no start to
        // pick and keeps SettingCondition blocking the submit.
        if (dataBean.getAirRailDeportList() != null && dataBean.getAirRailDeportList().size() > 0) {
            List<AutoGrabSelectModel> autoGrabSelectModelList = new ArrayList<>();
            airRailDeportList.addAll(dataBean.getAirRailDeportList());
            for (int i = 0; i < airRailDeportList.size(); i++) {
                AutoGrabSelectModel autoGrabSelectModel = new AutoGrabSelectModel();
                autoGrabSelectModel.setSelectItem(airRailDeportList.get(i).getDepotName());
                autoGrabSelectModelList.add(autoGrabSelectModel);
            }
            autoGrabSettingDialog.autoGrabSettingAdapter.setDatas(autoGrabSelectModelList);
        } else {
            List<AutoGrabSelectModel> autoGrabSelectModelList = new ArrayList<>();
            autoGrabSelectModelList.clear();
            startDataBean = null;
            airRailDeportListBean = null;
            autoGrabSettingDialog.autoGrabSettingAdapter.setDatas(autoGrabSelectModelList);
        }
    }

    /**
     * Only cities with curFlag == 1 set the city label and startDataBean and add their depots.
     * Dialog rows are built in airRailDeportList order, so a tapped position indexes that list.
     */
    public void initData(CityListModel data) {
        List<CityListModel.DataBean> cityModelList = new ArrayList<>();
        cityModelList.addAll(data.getData());
        List<AutoGrabSelectModel> autoGrabSelectModelList = new ArrayList<>();
        for (int i = 0; i < cityModelList.size(); i++) {
            CityListModel.DataBean dataBean = cityModelList.get(i);
            if (dataBean.getCurFlag() == 1) {
                tv_city.setText(dataBean.getCityName());
                startDataBean = dataBean;
                airRailDeportList.addAll(dataBean.getAirRailDeportList());
                for (int j = 0; j < airRailDeportList.size(); j++) {
                    AutoGrabSelectModel autoGrabSelectModel = new AutoGrabSelectModel();
                    autoGrabSelectModel.setSelectItem(airRailDeportList.get(j).getDepotName());
                    autoGrabSelectModelList.add(autoGrabSelectModel);
                }
            }
        }
        autoGrabSettingDialog.autoGrabSettingAdapter.setDatas(autoGrabSelectModelList);
    }


    /**
     * 显示进度框
     */
    public void showProgressDialog() {
        // Reuses a single ProgressDialog instance; it is hidden by dissmissProgressDialog when the
        // route result arrives.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * 隐藏进度框
     */
    public void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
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
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // The progress dialog is closed for every result, and clear also removes the start and end
        // markers that searchRouteResult placed, so a failed search leaves the map empty.
        dissmissProgressDialog();
        aMap.clear();// 清理地图上的所有覆盖物
        // 1000 is the AMap search success code; any other code, or a result with no paths, leaves
        // nothing drawn.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    // Only the first returned path is drawn.
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    DriveRouteColorfulOverLay drivingRouteOverlay = new DriveRouteColorfulOverLay(
                            aMap, drivePath, mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);
                    drivingRouteOverlay.setIsColorfulline(true);
                    // Clears any earlier drawing by this overlay, adds the route, and then moves
                    // the camera so the whole route is in view.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                }
            }
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

    }

    public void searchRouteResult() {
        // The start is checked first, so picking only a depot still places the start marker and
        // then asks for the end.
        if (mStartPoint == null) {
            ToastUtil.showShort("起点请设置");
            return;
        }
        aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(mStartPoint)).icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
        if (mEndPoint == null) {
            ToastUtil.showShort("终点请设置");
            return;
        } else {
            aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(mEndPoint)).icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
        }
        // The progress dialog stays up until onDriveRouteSearched dismisses it.
        showProgressDialog();
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, PassingPointS, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    public void SettingCondition() {
        // Checks run in this order: end coordinates, end text, start depot, seat count, departure
        // time. The first failure shows a prompt and returns.
        if (poilat == 0.00 && poilon == 0.00) {
            ToastUtil.showShort("请设置你的终点");
            return;
        }
        // This fails only when name, address and city code are all empty; any one of them being
        // set passes.
        if (TextUtils.isEmpty(poiaddr) && TextUtils.isEmpty(poiname) && TextUtils.isEmpty(poicitycode)) {
            ToastUtil.showShort("请设置你的终点");
            return;
        }
        if (airRailDeportListBean == null) {
            ToastUtil.showShort("请设置你的起点");
            return;
        }
        if (seatCount == 0) {
            ToastUtil.showShort("请设置可提供座位数");
            return;
        }
        // The departure time is checked through the label's text, not through releaseTripSettime.
        if (TextUtils.isEmpty(setTime.getText().toString())) {
            ToastUtil.showShort("请设置出发时间");
            return;
        }
        // Disables and greys the button to stop a second submit while the request is in flight;
        // SubmitData's callbacks restore it.
        commit_ll.setEnabled(false);
        commit_ll.setBackgroundColor(Color.GRAY);

        SubmitData("", String.valueOf(2));

    }


}
