/*
 * Carries the data of one order as a list item, filled either field by field through setters or,
 * for a pushed order, by the constructor that copies from a PushOrderEvent. Most members are plain
 * getters and setters; the logic sits in a few methods. A countdown pairs the waitSeconds value
 * with a local tick counter: incrementLocalRemainSecs advances the counter, while getRemainSecs
 * and getRemainTime read the difference. Status codes drive isOrderCanceled, and updateStatus
 * copies a status snapshot in. For shared-car orders, getAddrDetail rebuilds the address list from
 * carPools on each call.
 */
package com.peltemex.driver.models;

import com.peltemex.driver.push.event.PushOrderEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 	接单池列表item Model
 *
 */
public class OrderPoolListModel extends BaseModel {

	private static final long serialVersionUID = 4595943444568871529L;
	/**
	 * String fields with an initializer start as empty strings, so their getters return "" rather
	 * than null until a setter stores null. Fields without one, such as totalPrice, flyno or
	 * channel, start as null.
	 */
	private String statusName = "";
	private String serviceDistance = "";
	private int status;// status == 11 || status == 12,显示订单取消

	/**
	 * These are the status codes compared with status. In this class the constructor assigns
	 * STS_DRIVER_INIT and isOrderCanceled checks the two cancel codes; the other codes are only
	 * declared here.
	 */
	public final static int STS_DRIVER_INIT = 2;
	public final static int STS_DRIVER_GO_POINT_START = 3;
	public final static int STS_DRIVER_GO_POINT_END = 4;
	public final static int STS_SERVER_START = 6;
	public final static int STS_SERVER_END = 7;
	public final static int STS_CANCEL_ORDER_ADMIN = 11;
	public final static int STS_CANCEL_ORDER_USER = 12;
	private String orderId = "";
	private String carId = "";
	private String driverId = "";
	private String cityId = "";
	private int prodType;
	private int prodTypeColor;//1: 普通   拼车: 0x5084df，接机:0xf556b0，接站:0xf59e8f，其他：0xffacd2
	private String carLevel = "";
	private double startLatitude;
	private double startLongitude;
	private double endLatitude;
	private double endLongitude;
	private String orderPrice = "";
	private String orderStatus = "";
	private String serviceTime = "";
	private String prodTypeName = "";
	private String startPosition = "";
	private String endPosition = "";
	private String feeTypeStr = "";
	private String totalPrice;
	private String serviceDistancePlan = "";
	private String driverDistance = "";
	private String customName = "";
	private String customPhone = "";
	private String message = "";
	private int serviceStart = 0;
	private String statusBtnTxt = "";
	private int grabberFlag; //抢单标识 1：表示在抢单中
	private String flyno;
	private String flydate;
	private String flyabroad;
	private String flystate;
	private String addrFrom;
	private String addrTo;
	private int newFlag; // 1：新接单成功  0：非新接单
	private String servicetime;//送机时间
	private String dtUrl;
	private String phoneId;
	private int commentUserFlag;//0: 可以评乘客  1: 不可以评乘客
	private String dep;
	private String arr;
	private String userPlatform; //用户平台 ali，wechat，站酷平台184，291:美团，179:携程,229:钱包
	private String channel;
	private String carLevelName;
	private int intime;
	private int depFar;// 出发位置是远机位
	private int arrFar;// 到达位置是远机位
	/**
	 * Stored as an int but read as a boolean. getPushout and canReassign both return true only
	 * when it equals 1, so 0, 2 or any other value counts as false.
	 */
	private int pushout;  //0;    1：推单
	private int purchaseGoods;//代买打开与关闭 1：打开，0：关闭
	private int purchaseGoodsColour;//字体颜色  0x0099cc  扩展字段，当开发更多颜色时，使用
	
	public int getPurchaseGoods() {
		return purchaseGoods;
	}

	public void setPurchaseGoods(int purchaseGoods) {
		this.purchaseGoods = purchaseGoods;
	}

	public int getPurchaseGoodsColour() {
		return purchaseGoodsColour;
	}

	public void setPurchaseGoodsColour(int purchaseGoodsColour) {
		this.purchaseGoodsColour = purchaseGoodsColour;
	}

	private OrderDescModel orderDesc;
	private String nextOrderId;
	private String prevOrderId;
	private boolean showSettlePrice;
	/**
	 * These lists have no initializer, so they are null until set. Their getters return the stored
	 * reference itself, so a caller that changes the returned list changes this model's data.
	 */
	private List<PeltemexCarServiceItemModel> purchaseList;//代买项目
	private List<PeltemexCarServiceItemModel> hlServiceList;//服务项目
	private List<String> showLabels;//展示的标签
	private List<OrderAwardModel> orderAwardList; //红包列表
	private TranInfo tranInfo;
	private int conflictType;
	private String conflictDesc;
	
	public TranInfo getTranInfo() {
		return tranInfo;
	}

	public void setTranInfo(TranInfo tranInfo) {
		this.tranInfo = tranInfo;
	}

	public int getConflictType() {
		return conflictType;
	}

	public void setConflictType(int conflictType) {
		this.conflictType = conflictType;
	}

	public String getConflictDesc() {
		return conflictDesc;
	}

	public void setConflictDesc(String conflictDesc) {
		this.conflictDesc = conflictDesc;
	}

	/**
	 * Leaves every field at its declared default: empty strings, zero numbers, null lists and a
	 * status of 0.
	 */
	public OrderPoolListModel(){

	}
	
	/**
	 * Builds a list item from a pushed order by copying eight values across. Every other field
	 * keeps its declared default, so carId, driverId and the like stay empty strings and the lists
	 * stay null.
	 */
	public OrderPoolListModel(PushOrderEvent order){
		orderId = order.getOrderId();
		serviceTime = order.getServiceTime();
		serviceDistance = order.getServiceDistance();
		serviceDistancePlan = order.getServiceDistancePlan();
		totalPrice = order.getTotalPrice();
		startPosition = order.getStartPosition();
		endPosition = order.getEndPosition();
		// A pushed order always starts at STS_DRIVER_INIT (2), whatever the event holds, so
		// isOrderCanceled stays false until updateStatus or setStatus changes it.
		status = OrderPoolListModel.STS_DRIVER_INIT;
		prodTypeName = order.getProdTypeName(); //产品名称，如"普通订单","拼车"等
	}
	
	//拼车相关数据
	private int shareCar;//拼车标志 1，拼车
	private List<CarPoolingItemModel> carPools;//拼车订单列表
	/**
	 * Length of the countdown in seconds. getRemainSecs subtracts the local tick count from it, so
	 * setting a new value changes the remaining time at once without resetting the ticks.
	 */
	private int waitSeconds;
	private List<CarpoolingAddDetail> addrs;//拼车地点列表

	public List<CarPoolingItemModel> getCarPools() {
		return carPools;
	}
	public void setCarPools(List<CarPoolingItemModel> carPools) {
		this.carPools = carPools;
	}

	public List<String> getShowLabels() {
		return showLabels;
	}

	public List<PeltemexCarServiceItemModel> getPurchaseList() {
		return purchaseList;
	}

	public void setPurchaseList(List<PeltemexCarServiceItemModel> purchaseList) {
		this.purchaseList = purchaseList;
	}

	public boolean isShowSettlePrice() {
		return showSettlePrice;
	}

	public void setShowSettlePrice(boolean showSettlePrice) {
		this.showSettlePrice = showSettlePrice;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public OrderDescModel getOrderDesc() {
		return orderDesc;
	}

	public void setOrderDesc(OrderDescModel orderDesc) {
		this.orderDesc = orderDesc;
	}

	public String getNextOrderId() {
		return nextOrderId;
	}

	public void setNextOrderId(String nextOrderId) {
		this.nextOrderId = nextOrderId;
	}

	public String getPrevOrderId() {
		return prevOrderId;
	}

	public void setPrevOrderId(String prevOrderId) {
		this.prevOrderId = prevOrderId;
	}

	public void setShowLabels(List<String> showLabels) {
		this.showLabels = showLabels;
	}

	/**
	 * 倒计时较复杂
	 */
	private int localRemainSecs = 0;  // 仅用于前端计数

	public List<CarpoolingAddDetail> getAddrs() {
		return addrs;
	}

	public void setAddrs(List<CarpoolingAddDetail> addrs) {
		this.addrs = addrs;
	}

	public int getShareCar() {
		return shareCar;
	}

	public void setShareCar(int shareCar) {
		this.shareCar = shareCar;
	}

	public int getWaitSeconds() {
		return waitSeconds;
	}

	public void setWaitSeconds(int waitSeconds) {
		this.waitSeconds = waitSeconds;
	}
	
	/**
	 * Remaining countdown seconds: with waitSeconds 30 and 10 calls to incrementLocalRemainSecs,
	 * this returns 20. Nothing here lowers waitSeconds itself; the decrease comes only from the
	 * local counter.
	 */
	public int getRemainSecs(){
		return waitSeconds-localRemainSecs;
	}
	
	/**
	 * Each call adds one tick, so the remaining time reported by getRemainSecs and getRemainTime
	 * falls by one second per call.
	 */
	public void incrementLocalRemainSecs(){
		// The guard stops the counter at waitSeconds. With waitSeconds fixed, the remainder stops
		// at 0 and further calls have no effect.
		if (localRemainSecs < waitSeconds){
			localRemainSecs++;
		}
	}
	
	/**
	 * Formats the remaining seconds by treating them as a millisecond offset from the epoch. For
	 * 125 seconds the Date is 125000 ms past the epoch, and in a time zone offset by whole hours
	 * the pattern prints its minute and second fields as 02分05秒.
	 */
	public String getRemainTime(){
		int time = getRemainSecs();
		// A new formatter is built on each call. The pattern has no hour field, so only the minute
		// and second parts of the count appear.
		SimpleDateFormat formatter = new SimpleDateFormat("mm分ss秒");
		return formatter.format(new Date(time*1000));
	}

	private int safeCall;//指示是否需要拨打安全电话
	public int getSafeCall() {
		return safeCall;
	}

	public void setSafeCall(int safeCall) {
		this.safeCall = safeCall;
	}

	public int getGrabberFlag() {
		return grabberFlag;
	}

	public void setGrabberFlag(int grabberFlag) {
		this.grabberFlag = grabberFlag;
	}
	
	public String getUserPlatform() {
		return userPlatform;
	}

	public void setUserPlatform(String userPlatform) {
		this.userPlatform = userPlatform;
	}

	public String getArr() {
		return arr;
	}

	public void setArr(String arr) {
		this.arr = arr;
	}

	public String getDep() {
		return dep;
	}

	public void setDep(String dep) {
		this.dep = dep;
	}
	
	public int getCommentUserFlag() {
		return commentUserFlag;
	}

	public void setCommentUserFlag(int commentUserFlag) {
		this.commentUserFlag = commentUserFlag;
	}
	
	public String getPhoneId() {
		return phoneId;
	}
	
	public void setPhoneId(String phoneId) {
		this.phoneId = phoneId;
	}

	public String getDtUrl() {
		return dtUrl;
	}

	public void setDtUrl(String dtUrl) {
		this.dtUrl = dtUrl;
	}

	//送机上车时间
	public String getServicetime() {
		// This servicetime field is separate from serviceTime, which differs only in letter case.
		// The PushOrderEvent constructor fills only serviceTime, so this one stays null until
		// setServicetime is called.
		return servicetime;
	}

	public void setServicetime(String servicetime) {
		this.servicetime = servicetime;
	}

	public int getNewFlag() {
		return newFlag;
	}

	public void setNewFlag(int newFlag) {
		this.newFlag = newFlag;
	}

	public String getFlyabroad() {
		return flyabroad;
	}

	public void setFlyabroad(String flyabroad) {
		this.flyabroad = flyabroad;
	}

	public String getFlystate() {
		return flystate;
	}

	public void setFlystate(String flystate) {
		this.flystate = flystate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getServiceDistance() {
		return serviceDistance;
	}

	public void setServiceDistance(String serviceDistance) {
		this.serviceDistance = serviceDistance;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getDriverId() {
		return driverId;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public int getProdType() {
		return prodType;
	}

	public void setProdType(int prodType) {
		this.prodType = prodType;
	}

	public String getCarLevel() {
		return carLevel;
	}

	public void setCarLevel(String carLevel) {
		this.carLevel = carLevel;
	}

	public double getStartLatitude() {
		return startLatitude;
	}

	public void setStartLatitude(double startLatitude) {
		this.startLatitude = startLatitude;
	}

	public double getStartLongitude() {
		return startLongitude;
	}

	public void setStartLongitude(double startLongitude) {
		this.startLongitude = startLongitude;
	}

	public double getEndLatitude() {
		return endLatitude;
	}

	public void setEndLatitude(double endLatitude) {
		this.endLatitude = endLatitude;
	}

	public double getEndLongitude() {
		return endLongitude;
	}

	public void setEndLongitude(double endLongitude) {
		this.endLongitude = endLongitude;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getProdTypeName() {
		return prodTypeName;
	}

	public void setProdTypeName(String prodTypeName) {
		this.prodTypeName = prodTypeName;
	}

	public String getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(String startPosition) {
		this.startPosition = startPosition;
	}

	public String getEndPosition() {
		return endPosition;
	}

	public void setEndPosition(String endPosition) {
		this.endPosition = endPosition;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	/**
	 * @return 计划公里数
	 */
	public String getServiceDistancePlan() {
		return serviceDistancePlan;
	}

	public void setServiceDistancePlan(String serviceDistancePlan) {
		this.serviceDistancePlan = serviceDistancePlan;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public String getCustomPhone() {
		return customPhone;
	}

	public void setCustomPhone(String customPhone) {
		this.customPhone = customPhone;
	}

	public String getDriverDistance() {
		return driverDistance;
	}

	public void setDriverDistance(String driverDistance) {
		this.driverDistance = driverDistance;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getServiceStart() {
		return serviceStart;
	}

	public void setServiceStart(int serviceStart) {
		this.serviceStart = serviceStart;
	}

	public String getFeeTypeStr() {
		return feeTypeStr;
	}

	public void setFeeTypeStr(String feeTypeStr) {
		this.feeTypeStr = feeTypeStr;
	}

    /**
     * True only for status 11 (admin cancel) or 12 (user cancel). Every other code, including the
     * initial 2 set for pushed orders, gives false.
     */
    public boolean isOrderCanceled() {
    	if (status == OrderPoolListModel.STS_CANCEL_ORDER_ADMIN ||
    			status == OrderPoolListModel.STS_CANCEL_ORDER_USER) {
    		return true;
    	}
        return false;
    }
    
    public String getStatusBtnTxt(){
    	return statusBtnTxt;
    }
    
    public void setStatusBtnTxt(String statusBtnTxt){
    	this.statusBtnTxt = statusBtnTxt;
    }

	public int getProdTypeColor() {
		return prodTypeColor;
	}

	public void setProdTypeColor(int prodTypeColor) {
		this.prodTypeColor = prodTypeColor;
	}
    
    /**
     * Copies status, button text and status name from the given snapshot in one step, so
     * isOrderCanceled and the status labels change together. All other order fields are left as
     * they were.
     */
    public void updateStatus(OrderStatusModel sts){
    	 setStatus(sts.getStatus());
         setStatusBtnTxt(sts.getStatusBtnTxt());
         setStatusName(sts.getStatusName());
    }

	public String getFlyno() {
		return flyno;
	}

	public void setFlyno(String flyno) {
		this.flyno = flyno;
	}

	public String getFlydate() {
		return flydate;
	}

	public void setFlydate(String flydate) {
		this.flydate = flydate;
	}

	public String getAddrFrom() {
		return addrFrom;
	}

	public void setAddrFrom(String addrFrom) {
		this.addrFrom = addrFrom;
	}

	public String getAddrTo() {
		return addrTo;
	}

	public void setAddrTo(String addrTo) {
		this.addrTo = addrTo;
	}
	
	/**
	 * Makes the same test as canReassign; both read pushout and differ only in name.
	 */
	public boolean getPushout() {
		return pushout == 1;
	}

	public void setPushout(int pushout) {
		this.pushout = pushout;
	}
	
	public boolean canReassign() {
		return pushout == 1;
	}
	
	public String getCarLevelName() {
		return carLevelName;
	}

	public void setCarLevelName(String carLevelName) {
		this.carLevelName = carLevelName;
	}

	public int getIntime() {
		return intime;
	}

	public void setIntime(int intime) {
		this.intime = intime;
	}

	public int getDepFar() {
		return depFar;
	}

	public void setDepFar(int depFar) {
		this.depFar = depFar;
	}

	public int getArrFar() {
		return arrFar;
	}

	public void setArrFar(int arrFar) {
		this.arrFar = arrFar;
	}

	/**
	 * Unlike getAddrs, this rebuilds the address list for shared-car orders on every call,
	 * deriving it from carPools. For any other shareCar value it returns addrs as last set, which
	 * may be null.
	 */
	public List<CarpoolingAddDetail> getAddrDetail() {
		if (getShareCar() == 1) {
			// Creates the list only on first use; later calls reuse the same instance.
			if (this.addrs == null) {
				addrs = new ArrayList<CarpoolingAddDetail>();
			}
			// Clearing before adding stops repeated calls from piling up duplicate entries. It
			// also empties whatever list was passed to setAddrs or setAddrDetail, because that
			// same object is reused here.
			addrs.clear();
			this.addrs.addAll(CarPoolingItemModel.transformToAddressDetailList(carPools));
		}
		return addrs;
	}

	/**
	 * Writes the same field as setAddrs. For a shared-car order, the value is replaced from
	 * carPools on the next getAddrDetail call.
	 */
	public void setAddrDetail(List<CarpoolingAddDetail> addrs) {
		this.addrs = addrs;
	}

	public List<OrderAwardModel> getOrderAwardList() {
		return orderAwardList;
	}

	public void setOrderAwardList(List<OrderAwardModel> orderAwardList) {
		this.orderAwardList = orderAwardList;
	}

	public List<PeltemexCarServiceItemModel> getHlServiceList() {
		return hlServiceList;
	}

	public void setHlServiceList(List<PeltemexCarServiceItemModel> hlServiceList) {
		this.hlServiceList = hlServiceList;
	}
    
	
}
