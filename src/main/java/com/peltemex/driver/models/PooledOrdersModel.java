/*
 * Holds one pooled order as plain state: a numeric status compared against the STS_ constants,
 * addresses and coordinates of both ends, display strings for price, distance and passenger, and a
 * second group of flight fields. Every getter and setter stores or returns its field directly,
 * with no checks or conversion, so the object carries whatever the caller last set. Most String
 * fields start as an empty string, so display code can read them before they are set, while
 * totalPrice and the flight fields start as null. The static getters at the end only return the
 * status constants and the serial version.
 */
package com.peltemex.driver.models;

/**
 * Only the order-specific fields are declared here; anything else an instance carries comes from
 * BaseModel.
 */
public class PooledOrdersModel extends BaseModel {

	/**
	 * Fixed value for Java serialization; changing it makes instances serialized before the change
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 4595943444568871529L;
	
	/**
	 * Trip status codes for the status field; they are plain ints compared with ==, and values
	 * such as 5, 8, 9 or 10 match none of the constants here.
	 */
	public static final int STS_DRIVER_INIT   = 2;  //司机接单
	public static final int STS_DRIVER_GO_POINT_START = 3;  //出发点
	public static final int STS_DRIVER_GO_POINT_END   = 4;  //目的地点
	public static final int STS_SERVER_START  = 6; //服务开始
	public static final int STS_SERVER_END    = 7;  //服务完成
	
	/**
	 * The cancellation codes sit above the trip codes, so a range test cannot separate finished
	 * from cancelled orders; for example status 12 is greater than STS_SERVER_END (7) and passes
	 * status >= 7. Compare against each constant instead.
	 */
	public static final int STS_CANCEL_ORDER_ADMIN = 11;// 爽约
	public static final int STS_CANCEL_ORDER_USER  = 12;// 销单 
	
	
	/**
	 * This is the field the STS_ constants apply to; statusName and orderStatus are separate
	 * strings, and no code here keeps them in step with it.
	 */
	private int status;   			//订单状态
	private String statusName = "";    	//订单状态名称
	/**
	 * Distances and prices are stored as text, so any arithmetic needs parsing first, and the
	 * default empty string fails a numeric parse.
	 */
	private String serviceDistance = "";             //服务距离/km
	private String orderId = "";          //订单ID
	private String carId = "";            //汽车id
	private String driverId = "";         //司机ID
	private String cityId = "";			//城市ID
	private String prodType = "";		//产品类型
	private String carLevel = "";		//汽车级别
	/**
	 * Coordinates default to 0.0 when never set, which is itself a valid point, so 0.0 cannot be
	 * told apart from a missing value.
	 */
	private double startLatitude;     //出发地纬度
	private double startLongitude;    //出发地经度
	private double endLatitude;       //目的地纬度
	private double endLongitude;      //目的地经度
	
	private String orderPrice ="";           //总计/元
	private String orderStatus ="";           //订单状态
	private String serviceTime ="";           //服务时间
	private String prodTypeName ="";           //订单类型
	/**
	 * Unlike the string fields around it, this int has no empty default and reads as 0 until set.
	 */
	private int prodTypeColor;		// 产品类型背景颜色
	private String startPosition ="";          //出发地
	private String endPosition ="";            //目的地
	/**
	 * This field has no initializer, so it is null until set, unlike orderPrice, which starts
	 * empty.
	 */
	private String totalPrice;        //总价
	private String feeTypeStr="";			//计费方式汉字
	private String serviceDistancePlan = "";// 预估里程
	private String driverDistance = "";// 司机离出发点里程数
	private String customName="";			//乘客名字
	private String customPhone="";		//乘客电话
	private String message="";		//orderStatus描述 
	private int serviceStart = 0;		//serviceStart=1为送达，提示重新送达
	private String statusBtnTxt="";		//组织btnTxt
	
	//以下为航班属性
	private String flyno;          //航班号
	/**
	 * From here on, the String fields have no initializers and start as null rather than empty, so
	 * display code must handle null.
	 */
	private String flydate;        //航班出行日期
	private int pushout = 0;        // 延误
    private String addrFrom;       //出发地
    private String addrTo;         //目的地
    private String flystate;       //航班状态
    private String flyabroad;	   //国内国际
	/**
	 * The field defaults to 0, which is the first listed code, so an unset value cannot be told
	 * apart from that code.
	 */
	private int intime;  			//是否准点 0 准点、1 延误、2 取消、3 计划、4 起飞、5 到达、6 备降、9 返航
	/**
	 * servicetime and serviceTime above are separate fields that differ only in case, and each has
	 * its own accessor pair, so setting one leaves the other unchanged.
	 */
	private String servicetime;	//服务时间
	private String dtUrl;		//订单详情
	private String phoneId;	//乘客电话
	private int commentUserFlag;	// 是否评价乘客
	private String arr;//目的地
	private String userPlatform;//用户的平台
    /**
     * Distances are whole metres held as ints, so 1500 means 1.5 km. This differs from the String
     * distances above.
     */
    private int depFar;		//距离出发地距离（单位米）
    private int arrFar;		//距离目的地距离（单位米）
    private int safeCall;//  0  正常送单    1安全拨号
    
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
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
	public String getProdType() {
		return prodType;
	}
	public void setProdType(String prodType) {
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
	public int getProdTypeColor() {
        return prodTypeColor;
    }
	public void setProdTypeColor(int prodTypeColor) {
        this.prodTypeColor = prodTypeColor;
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
	public String getFeeTypeStr() {
		return feeTypeStr;
	}
	public void setFeeTypeStr(String feeTypeStr) {
		this.feeTypeStr = feeTypeStr;
	}
	
	public String getServiceDistancePlan() {
        return serviceDistancePlan;
    }
	
	public void setServiceDistancePlan(String serviceDistancePlan) {
        this.serviceDistancePlan = serviceDistancePlan;
    }
	
	public String getDriverDistance() {
        return driverDistance;
    }
	
	public void setDriverDistance(String driverDistance) {
        this.driverDistance = driverDistance;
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
	public String getStatusBtnTxt() {
		return statusBtnTxt;
	}
	public void setStatusBtnTxt(String statusBtnTxt) {
		this.statusBtnTxt = statusBtnTxt;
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
	public int getPushout() {
		return pushout;
	}
	public void setPushout(int pushout) {
		this.pushout = pushout;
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
	public String getFlystate() {
		return flystate;
	}
	public void setFlystate(String flystate) {
		this.flystate = flystate;
	}
	public String getFlyabroad() {
		return flyabroad;
	}
	public void setFlyabroad(String flyabroad) {
		this.flyabroad = flyabroad;
	}
	public int getIntime() {
		return intime;
	}
	public void setIntime(int intime) {
		this.intime = intime;
	}
	/**
	 * Reads the lower-case servicetime flight field, not serviceTime.
	 */
	public String getServicetime() {
		return servicetime;
	}
	public void setServicetime(String servicetime) {
		this.servicetime = servicetime;
	}
	public String getDtUrl() {
		return dtUrl;
	}
	public void setDtUrl(String dtUrl) {
		this.dtUrl = dtUrl;
	}
	public String getPhoneId() {
		return phoneId;
	}
	public void setPhoneId(String phoneId) {
		this.phoneId = phoneId;
	}
	public int getCommentUserFlag() {
		return commentUserFlag;
	}
	public void setCommentUserFlag(int commentUserFlag) {
		this.commentUserFlag = commentUserFlag;
	}
	public String getArr() {
		return arr;
	}
	public void setArr(String arr) {
		this.arr = arr;
	}
    public String getUserPlatform() {
        return userPlatform;
    }
	public void setUserPlatform(String userPlatform) {
        this.userPlatform = userPlatform;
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
	 * This setter and getter act directly on safeCall; unlike the other pairs, the setter comes
	 * first.
	 */
	public void setSafeCall(int safeCall) {
		this.safeCall = safeCall;
	 }
	 public int getSafeCall() {
		return safeCall;
	 }
	/**
	 * These static accessors return compile-time constants; reading the public fields directly
	 * gives the same values.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public static int getStsCancelOrderAdmin() {
		return STS_CANCEL_ORDER_ADMIN;
	}
	public static int getStsCancelOrderUser() {
		return STS_CANCEL_ORDER_USER;
	}
	public static int getStsDriverGoPointEnd() {
		return STS_DRIVER_GO_POINT_END;
	}
	public static int getStsDriverGoPointStart() {
		return STS_DRIVER_GO_POINT_START;
	}
	public static int getStsDriverInit() {
		return STS_DRIVER_INIT;
	}
	public static int getStsServerEnd() {
		return STS_SERVER_END;
	}
	public static int getStsServerStart() {
		return STS_SERVER_START;
	}
}
