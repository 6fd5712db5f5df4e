/*
 * Holds one order record as a plain mutable data object: scalar fields for addresses, coordinates,
 * car, customer, fly, service, price and display settings, two nested beans and five lists. Each
 * field has a getter and setter that read or assign it directly, with no checks, conversion or
 * side effects. Two static nested types, OrderDescBean and TranInfoBean, hang off the outer object
 * by reference through orderDesc and tranInfo, while PurchaseListBean stands alone. No state is
 * shared between instances and no call order is required; toString joins most fields into one
 * string for logging.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so a new instance holds Java defaults (0 for
 * int, 0.0 for double, 0L for long, false for boolean, null for String, bean and list fields)
 * until setters run. Afterwards, a field that was never set cannot be told apart from one that was
 * set to that same default.
 */
public class OrderMatchListModel {

    /**
     * addrFrom and addrTo are kept apart from startPosition, endPosition and the four coordinate
     * fields. No setter copies between them, so code that changes one description of a place must
     * also set the others or they will disagree.
     */
    private String addrFrom;
    private String addrTo;
    /**
     * arr and dep are Strings, while their partners arrFar and depFar are ints. Each pair is
     * stored as four separate fields with no link between a text value and its number.
     */
    private String arr;
    private int arrFar;
    /**
     * Many of the int fields below, such as autoGrabOrder, canApplyReassign, conflict, forced,
     * pooled and valid, are plain ints. The class places no limit on their range, so any int a
     * caller passes is stored and returned unchanged.
     */
    private int autoGrabOrder;
    private String belongCompanyId;
    private int canApplyReassign;
    /**
     * carId is a String while driverId is an int. Code that compares or joins the two must convert
     * one of them itself.
     */
    private String carId;
    private int carLevel;
    private String carLevelName;
    private String channel;
    private String cityId;
    private int commStatus;
    private int commentUserFlag;
    private int commodityOnSale;
    private int conflict;
    private int conflictType;
    /**
     * createtime, flydate, gotoEndTime, serviceEnd and the two service time strings are kept as
     * raw text. No parsing or format check happens here, so any format a caller supplies passes
     * through untouched.
     */
    private String createtime;
    private String customName;
    private String customPhone;
    private int customRelation;
    private int customerNum;
    private String dep;
    private int depFar;
    private int driverDistance;
    /**
     * driverId defaults to 0 like every other int field here, so an instance whose driverId was
     * never set reports 0.
     */
    private int driverId;
    private String dtUrl;
    /**
     * Each coordinate defaults to 0.0, which is itself a valid latitude and longitude. A missing
     * point therefore reads as a real location at 0.0, 0.0, and callers that need to spot unset
     * coordinates must check for that value or track it themselves.
     */
    private double endLatitude;
    private double endLongitude;
    private String endPosition;
    /**
     * expireSeconds and waitSeconds are plain ints with no clock behind them. Nothing here counts
     * them down, so they change only when a setter is called.
     */
    private int expireSeconds;
    private String feeTypeStr;
    private int flyabroad;
    private String flydate;
    private String flyno;
    private String flystate;
    private int forced;
    private String gotoEndTime;
    private int grabberFlag;
    /**
     * id (an int) and orderId (a String) are two separate identifiers. Setting one leaves the
     * other as it was.
     */
    private int id;
    private int intime;
    private int luggage;
    private String message;
    private int newFlag;
    /**
     * nextOrderId and prevOrderId are plain Strings. This class holds no reference to other
     * instances, so following the chain means looking those ids up elsewhere.
     */
    private String nextOrderId;
    /**
     * The reference is null until setOrderDesc runs, and the getter returns that same object.
     * Because OrderDescBean has no toString override, the outer toString prints it with Object's
     * default class-name-and-hash form, or as "null".
     */
    private OrderDescBean orderDesc;
    private String orderId;
    /**
     * orderPrice and rewardPrice are ints but totalPrice is a String. Any sum or comparison across
     * them means the caller must parse totalPrice first, and that parse can fail on text that is
     * not numeric.
     */
    private int orderPrice;
    private String phoneId;
    private int pooled;
    private String prevOrderId;
    private String prodType;
    private int prodTypeColor;
    private String prodTypeName;
    private int purchaseGoods;
    private int purchaseGoodsColour;
    private int pushout;
    private int realtimvalFlag;
    private int reassignmentFlag;
    private int retryType;
    private int rewardPrice;
    private String routeId;
    private int safeCall;
    private int sameUserFlag;
    private int scheduleId;
    private int seatNum;
    private int serviceDistance;
    /**
     * serviceDistance is an int but serviceDistancePlan is a double, so only the plan value can
     * keep a fractional part.
     */
    private double serviceDistancePlan;
    private String serviceEnd;
    /**
     * serviceTime and servicetime differ only in letter case yet are separate fields with separate
     * accessors. Writing one never updates the other, and serviceTimestamp is a third, numeric
     * value that is also kept on its own.
     */
    private String serviceTime;
    private long serviceTimestamp;
    private String servicetime;
    private int shareCar;
    private int sharePrio;
    /**
     * Both boolean fields default to false. Their getters use the "is" prefix, which is the
     * JavaBeans naming for boolean properties.
     */
    private boolean showQuotePriceRoute;
    private int showSendMsgFlag;
    private boolean showSettlePrice;
    private String sortDesc;
    private String sortLabel;
    private double startLatitude;
    private double startLongitude;
    private String startPosition;
    private int status;
    private String statusName;
    private int timeLen;
    private int topicId;
    private String totalPrice;
    /**
     * tranInfo, like orderDesc, is null until set and is printed by the outer toString with
     * Object's default form.
     */
    private TranInfoBean tranInfo;
    private String userPhone;
    private String userUid;
    private String userp;
    private int valid;
    private int waitSeconds;
    /**
     * Each list starts as null, not as an empty list. The setters store the caller's list
     * reference, so a caller that later changes that list also changes what the getter returns,
     * and the reverse.
     */
    private List<NewPassModel> passingList;
    /**
     * purchaseList and hlServiceList share the element type PeltemexCarServiceItemModel but are
     * independent references. They point to the same list only if a caller passes the same object
     * to both setters.
     */
    private List<PeltemexCarServiceItemModel> purchaseList;
    private List<String> showLabels;
    private List<PeltemexCarServiceItemModel> hlServiceList;
    private List<CarpoolingAddDetail> addrDetaillist;


    /**
     * Returns the stored reference, or null if setPassingList was never called. Callers iterating
     * over it must handle null.
     */
    public List<NewPassModel> getPassingList() {
        return passingList;
    }

    /**
     * Stores the argument as given, including null. A list set here does not appear in toString
     * output.
     */
    public void setPassingList(List<NewPassModel> passingList) {
        this.passingList = passingList;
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

    public String getArr() {
        return arr;
    }

    public void setArr(String arr) {
        this.arr = arr;
    }

    /**
     * Returns 0 both when arrFar was never set and when it was explicitly set to 0.
     */
    public int getArrFar() {
        return arrFar;
    }

    public void setArrFar(int arrFar) {
        this.arrFar = arrFar;
    }

    public int getAutoGrabOrder() {
        return autoGrabOrder;
    }

    public void setAutoGrabOrder(int autoGrabOrder) {
        this.autoGrabOrder = autoGrabOrder;
    }

    public String getBelongCompanyId() {
        return belongCompanyId;
    }

    public void setBelongCompanyId(String belongCompanyId) {
        this.belongCompanyId = belongCompanyId;
    }

    public int getCanApplyReassign() {
        return canApplyReassign;
    }

    public void setCanApplyReassign(int canApplyReassign) {
        this.canApplyReassign = canApplyReassign;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public int getCarLevel() {
        return carLevel;
    }

    public void setCarLevel(int carLevel) {
        this.carLevel = carLevel;
    }

    public String getCarLevelName() {
        return carLevelName;
    }

    public void setCarLevelName(String carLevelName) {
        this.carLevelName = carLevelName;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public int getCommStatus() {
        return commStatus;
    }

    public void setCommStatus(int commStatus) {
        this.commStatus = commStatus;
    }

    public int getCommentUserFlag() {
        return commentUserFlag;
    }

    public void setCommentUserFlag(int commentUserFlag) {
        this.commentUserFlag = commentUserFlag;
    }

    public int getCommodityOnSale() {
        return commodityOnSale;
    }

    public void setCommodityOnSale(int commodityOnSale) {
        this.commodityOnSale = commodityOnSale;
    }

    public int getConflict() {
        return conflict;
    }

    public void setConflict(int conflict) {
        this.conflict = conflict;
    }

    public int getConflictType() {
        return conflictType;
    }

    public void setConflictType(int conflictType) {
        this.conflictType = conflictType;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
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

    public int getCustomRelation() {
        return customRelation;
    }

    public void setCustomRelation(int customRelation) {
        this.customRelation = customRelation;
    }

    public int getCustomerNum() {
        return customerNum;
    }

    public void setCustomerNum(int customerNum) {
        this.customerNum = customerNum;
    }

    public String getDep() {
        return dep;
    }

    public void setDep(String dep) {
        this.dep = dep;
    }

    /**
     * Returns 0 for depFar until a setter runs, matching arrFar.
     */
    public int getDepFar() {
        return depFar;
    }

    public void setDepFar(int depFar) {
        this.depFar = depFar;
    }

    public int getDriverDistance() {
        return driverDistance;
    }

    public void setDriverDistance(int driverDistance) {
        this.driverDistance = driverDistance;
    }

    /**
     * Returns the int driver id. The carId getter returns a String, so callers comparing the two
     * must convert one side.
     */
    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public String getDtUrl() {
        return dtUrl;
    }

    public void setDtUrl(String dtUrl) {
        this.dtUrl = dtUrl;
    }

    /**
     * Returns 0.0 when no end latitude was set, which looks the same as a point on the equator.
     */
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

    public String getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public int getExpireSeconds() {
        return expireSeconds;
    }

    public void setExpireSeconds(int expireSeconds) {
        this.expireSeconds = expireSeconds;
    }

    public String getFeeTypeStr() {
        return feeTypeStr;
    }

    public void setFeeTypeStr(String feeTypeStr) {
        this.feeTypeStr = feeTypeStr;
    }

    public int getFlyabroad() {
        return flyabroad;
    }

    public void setFlyabroad(int flyabroad) {
        this.flyabroad = flyabroad;
    }

    public String getFlydate() {
        return flydate;
    }

    public void setFlydate(String flydate) {
        this.flydate = flydate;
    }

    public String getFlyno() {
        return flyno;
    }

    public void setFlyno(String flyno) {
        this.flyno = flyno;
    }

    public String getFlystate() {
        return flystate;
    }

    public void setFlystate(String flystate) {
        this.flystate = flystate;
    }

    public int getForced() {
        return forced;
    }

    public void setForced(int forced) {
        this.forced = forced;
    }

    public String getGotoEndTime() {
        return gotoEndTime;
    }

    public void setGotoEndTime(String gotoEndTime) {
        this.gotoEndTime = gotoEndTime;
    }

    public int getGrabberFlag() {
        return grabberFlag;
    }

    public void setGrabberFlag(int grabberFlag) {
        this.grabberFlag = grabberFlag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIntime() {
        return intime;
    }

    public void setIntime(int intime) {
        this.intime = intime;
    }

    public int getLuggage() {
        return luggage;
    }

    public void setLuggage(int luggage) {
        this.luggage = luggage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getNewFlag() {
        return newFlag;
    }

    public void setNewFlag(int newFlag) {
        this.newFlag = newFlag;
    }

    public String getNextOrderId() {
        return nextOrderId;
    }

    public void setNextOrderId(String nextOrderId) {
        this.nextOrderId = nextOrderId;
    }

    /**
     * Returns the same OrderDescBean object that was set, not a copy, so changing its fields
     * changes this order's description.
     */
    public OrderDescBean getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(OrderDescBean orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns the int price. getTotalPrice returns a String, so these two values are not
     * interchangeable without conversion.
     */
    public int getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(int orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public int getPooled() {
        return pooled;
    }

    public void setPooled(int pooled) {
        this.pooled = pooled;
    }

    public String getPrevOrderId() {
        return prevOrderId;
    }

    public void setPrevOrderId(String prevOrderId) {
        this.prevOrderId = prevOrderId;
    }

    public String getProdType() {
        return prodType;
    }

    public void setProdType(String prodType) {
        this.prodType = prodType;
    }

    public int getProdTypeColor() {
        return prodTypeColor;
    }

    public void setProdTypeColor(int prodTypeColor) {
        this.prodTypeColor = prodTypeColor;
    }

    public String getProdTypeName() {
        return prodTypeName;
    }

    public void setProdTypeName(String prodTypeName) {
        this.prodTypeName = prodTypeName;
    }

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

    public int getPushout() {
        return pushout;
    }

    public void setPushout(int pushout) {
        this.pushout = pushout;
    }

    public int getRealtimvalFlag() {
        return realtimvalFlag;
    }

    public void setRealtimvalFlag(int realtimvalFlag) {
        this.realtimvalFlag = realtimvalFlag;
    }

    public int getReassignmentFlag() {
        return reassignmentFlag;
    }

    public void setReassignmentFlag(int reassignmentFlag) {
        this.reassignmentFlag = reassignmentFlag;
    }

    public int getRetryType() {
        return retryType;
    }

    public void setRetryType(int retryType) {
        this.retryType = retryType;
    }

    public int getRewardPrice() {
        return rewardPrice;
    }

    public void setRewardPrice(int rewardPrice) {
        this.rewardPrice = rewardPrice;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public int getSafeCall() {
        return safeCall;
    }

    public void setSafeCall(int safeCall) {
        this.safeCall = safeCall;
    }

    public int getSameUserFlag() {
        return sameUserFlag;
    }

    public void setSameUserFlag(int sameUserFlag) {
        this.sameUserFlag = sameUserFlag;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public int getServiceDistance() {
        return serviceDistance;
    }

    public void setServiceDistance(int serviceDistance) {
        this.serviceDistance = serviceDistance;
    }

    public double getServiceDistancePlan() {
        return serviceDistancePlan;
    }

    public void setServiceDistancePlan(double serviceDistancePlan) {
        this.serviceDistancePlan = serviceDistancePlan;
    }

    public String getServiceEnd() {
        return serviceEnd;
    }

    public void setServiceEnd(String serviceEnd) {
        this.serviceEnd = serviceEnd;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    /**
     * Returns the long field, which is 0L until set. It is not derived from serviceTime or
     * servicetime.
     */
    public long getServiceTimestamp() {
        return serviceTimestamp;
    }

    public void setServiceTimestamp(long serviceTimestamp) {
        this.serviceTimestamp = serviceTimestamp;
    }

    /**
     * Reads the lower-case servicetime field, not serviceTime, so the two getters can return
     * different values for the same instance.
     */
    public String getServicetime() {
        return servicetime;
    }

    public void setServicetime(String servicetime) {
        this.servicetime = servicetime;
    }

    public int getShareCar() {
        return shareCar;
    }

    public void setShareCar(int shareCar) {
        this.shareCar = shareCar;
    }

    public int getSharePrio() {
        return sharePrio;
    }

    public void setSharePrio(int sharePrio) {
        this.sharePrio = sharePrio;
    }

    /**
     * Returns false until setShowQuotePriceRoute(true) is called.
     */
    public boolean isShowQuotePriceRoute() {
        return showQuotePriceRoute;
    }

    public void setShowQuotePriceRoute(boolean showQuotePriceRoute) {
        this.showQuotePriceRoute = showQuotePriceRoute;
    }

    public int getShowSendMsgFlag() {
        return showSendMsgFlag;
    }

    public void setShowSendMsgFlag(int showSendMsgFlag) {
        this.showSendMsgFlag = showSendMsgFlag;
    }

    public boolean isShowSettlePrice() {
        return showSettlePrice;
    }

    public void setShowSettlePrice(boolean showSettlePrice) {
        this.showSettlePrice = showSettlePrice;
    }

    public String getSortDesc() {
        return sortDesc;
    }

    public void setSortDesc(String sortDesc) {
        this.sortDesc = sortDesc;
    }

    public String getSortLabel() {
        return sortLabel;
    }

    public void setSortLabel(String sortLabel) {
        this.sortLabel = sortLabel;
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

    public String getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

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

    public int getTimeLen() {
        return timeLen;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Returns the stored TranInfoBean reference or null, and callers must check for null before
     * reading its fields.
     */
    public TranInfoBean getTranInfo() {
        return tranInfo;
    }

    public void setTranInfo(TranInfoBean tranInfo) {
        this.tranInfo = tranInfo;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getUserp() {
        return userp;
    }

    public void setUserp(String userp) {
        this.userp = userp;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public int getWaitSeconds() {
        return waitSeconds;
    }

    public void setWaitSeconds(int waitSeconds) {
        this.waitSeconds = waitSeconds;
    }

    /**
     * Returns the purchase list reference or null. Its elements are PeltemexCarServiceItemModel,
     * not the nested PurchaseListBean.
     */
    public List<PeltemexCarServiceItemModel> getPurchaseList() {
        return purchaseList;
    }

    public void setPurchaseList(List<PeltemexCarServiceItemModel> purchaseList) {
        this.purchaseList = purchaseList;
    }

    /**
     * Returns the label list reference or null. This list is included in toString output, unlike
     * passingList, hlServiceList and addrDetaillist.
     */
    public List<String> getShowLabels() {
        return showLabels;
    }

    public void setShowLabels(List<String> showLabels) {
        this.showLabels = showLabels;
    }

    /**
     * Returns the hlServiceList reference or null. It is independent of purchaseList even though
     * the element type is the same.
     */
    public List<PeltemexCarServiceItemModel> getHlServiceList() {
        return hlServiceList;
    }

    public void setHlServiceList(List<PeltemexCarServiceItemModel> hlServiceList) {
        this.hlServiceList = hlServiceList;
    }

    /**
     * Returns the addrDetaillist reference or null. Changes callers make to it are visible here
     * because no copy is taken.
     */
    public List<CarpoolingAddDetail> getAddrDetaillist() {
        return addrDetaillist;
    }

    public void setAddrDetaillist(List<CarpoolingAddDetail> addrDetaillist) {
        this.addrDetaillist = addrDetaillist;
    }

    /**
     * Builds the text by string concatenation in declaration order. It covers every scalar field,
     * the two nested beans, purchaseList and showLabels, but leaves out passingList, hlServiceList
     * and addrDetaillist, so those three never show up in logged output.
     */
    @Override
    public String toString() {
        // Most String fields are wrapped in single quotes and null references print as the word
        // null. Lists print through their own toString, and the two nested beans print in Object's
        // default form. For example, an empty instance yields addrFrom='null', arrFar=0 and
        // showLabels=null.
        return "OrderMatchListModel{" +
                "addrFrom='" + addrFrom + '\'' +
                ", addrTo='" + addrTo + '\'' +
                ", arr='" + arr + '\'' +
                ", arrFar=" + arrFar +
                ", autoGrabOrder=" + autoGrabOrder +
                ", belongCompanyId='" + belongCompanyId + '\'' +
                ", canApplyReassign=" + canApplyReassign +
                ", carId='" + carId + '\'' +
                ", carLevel=" + carLevel +
                ", carLevelName='" + carLevelName + '\'' +
                ", channel='" + channel + '\'' +
                ", cityId='" + cityId + '\'' +
                ", commStatus=" + commStatus +
                ", commentUserFlag=" + commentUserFlag +
                ", commodityOnSale=" + commodityOnSale +
                ", conflict=" + conflict +
                ", conflictType=" + conflictType +
                ", createtime='" + createtime + '\'' +
                ", customName='" + customName + '\'' +
                ", customPhone='" + customPhone + '\'' +
                ", customRelation=" + customRelation +
                ", customerNum=" + customerNum +
                ", dep='" + dep + '\'' +
                ", depFar=" + depFar +
                ", driverDistance=" + driverDistance +
                ", driverId=" + driverId +
                ", dtUrl='" + dtUrl + '\'' +
                ", endLatitude=" + endLatitude +
                ", endLongitude=" + endLongitude +
                ", endPosition='" + endPosition + '\'' +
                ", expireSeconds=" + expireSeconds +
                ", feeTypeStr='" + feeTypeStr + '\'' +
                ", flyabroad=" + flyabroad +
                ", flydate='" + flydate + '\'' +
                ", flyno='" + flyno + '\'' +
                ", flystate='" + flystate + '\'' +
                ", forced=" + forced +
                ", gotoEndTime='" + gotoEndTime + '\'' +
                ", grabberFlag=" + grabberFlag +
                ", id=" + id +
                ", intime=" + intime +
                ", luggage=" + luggage +
                ", message='" + message + '\'' +
                ", newFlag=" + newFlag +
                ", nextOrderId='" + nextOrderId + '\'' +
                ", orderDesc=" + orderDesc +
                ", orderId='" + orderId + '\'' +
                ", orderPrice=" + orderPrice +
                ", phoneId='" + phoneId + '\'' +
                ", pooled=" + pooled +
                ", prevOrderId='" + prevOrderId + '\'' +
                ", prodType=" + prodType +
                ", prodTypeColor=" + prodTypeColor +
                ", prodTypeName='" + prodTypeName + '\'' +
                ", purchaseGoods=" + purchaseGoods +
                ", purchaseGoodsColour=" + purchaseGoodsColour +
                ", pushout=" + pushout +
                ", realtimvalFlag=" + realtimvalFlag +
                ", reassignmentFlag=" + reassignmentFlag +
                ", retryType=" + retryType +
                ", rewardPrice=" + rewardPrice +
                ", routeId='" + routeId + '\'' +
                ", safeCall=" + safeCall +
                ", sameUserFlag=" + sameUserFlag +
                ", scheduleId=" + scheduleId +
                ", seatNum=" + seatNum +
                ", serviceDistance=" + serviceDistance +
                ", serviceDistancePlan=" + serviceDistancePlan +
                ", serviceEnd='" + serviceEnd + '\'' +
                ", serviceTime='" + serviceTime + '\'' +
                ", serviceTimestamp=" + serviceTimestamp +
                ", servicetime='" + servicetime + '\'' +
                ", shareCar=" + shareCar +
                ", sharePrio=" + sharePrio +
                ", showQuotePriceRoute=" + showQuotePriceRoute +
                ", showSendMsgFlag=" + showSendMsgFlag +
                ", showSettlePrice=" + showSettlePrice +
                ", sortDesc='" + sortDesc + '\'' +
                ", sortLabel='" + sortLabel + '\'' +
                ", startLatitude=" + startLatitude +
                ", startLongitude=" + startLongitude +
                ", startPosition='" + startPosition + '\'' +
                ", status=" + status +
                ", statusName='" + statusName + '\'' +
                ", timeLen=" + timeLen +
                ", topicId=" + topicId +
                ", totalPrice='" + totalPrice + '\'' +
                ", tranInfo=" + tranInfo +
                ", userPhone='" + userPhone + '\'' +
                ", userUid='" + userUid + '\'' +
                ", userp='" + userp + '\'' +
                ", valid=" + valid +
                ", waitSeconds=" + waitSeconds +
                ", purchaseList=" + purchaseList +
                ", showLabels=" + showLabels +
                '}';
    }

    /**
     * Three fields with direct accessors and no toString override. An instance shared between two
     * outer objects changes for both when either one calls its setters.
     */
    public static class OrderDescBean {

        private String paramName;
        private int paramColor;
        /**
         * price here is an int, while PurchaseListBean stores its price as a String, so the two
         * cannot be assigned to each other without conversion.
         */
        private int price;

        public String getParamName() {
            return paramName;
        }

        public void setParamName(String paramName) {
            this.paramName = paramName;
        }

        public int getParamColor() {
            return paramColor;
        }

        public void setParamColor(int paramColor) {
            this.paramColor = paramColor;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }

    /**
     * Seven String fields, each stored and returned exactly as given. Every field starts as null,
     * and no field is checked against any other.
     */
    public static class TranInfoBean {

        private String tranNO;
        private String tranPort;
        private String tranGate;
        private String tranState;
        private String tranArrival;
        /**
         * This field and its accessors begin with "trans" while the others begin with "tran", so
         * code that builds accessor names from a shared prefix must special-case this one.
         */
        private String transDetailUrl;
        private String tranStateDetail;

        public String getTranNO() {
            return tranNO;
        }

        public void setTranNO(String tranNO) {
            this.tranNO = tranNO;
        }

        public String getTranPort() {
            return tranPort;
        }

        public void setTranPort(String tranPort) {
            this.tranPort = tranPort;
        }

        public String getTranGate() {
            return tranGate;
        }

        public void setTranGate(String tranGate) {
            this.tranGate = tranGate;
        }

        public String getTranState() {
            return tranState;
        }

        public void setTranState(String tranState) {
            this.tranState = tranState;
        }

        public String getTranArrival() {
            return tranArrival;
        }

        public void setTranArrival(String tranArrival) {
            this.tranArrival = tranArrival;
        }

        public String getTransDetailUrl() {
            return transDetailUrl;
        }

        public void setTransDetailUrl(String transDetailUrl) {
            this.transDetailUrl = transDetailUrl;
        }

        public String getTranStateDetail() {
            return tranStateDetail;
        }

        public void setTranStateDetail(String tranStateDetail) {
            this.tranStateDetail = tranStateDetail;
        }
    }

    /**
     * Nothing in this class refers to this type. purchaseList holds PeltemexCarServiceItemModel
     * elements, so changes to this bean have no effect on that list.
     */
    public static class PurchaseListBean {

        /**
         * exchangeStatus defaults to 0 and accepts any int. It is not tied to name or price.
         */
        private int exchangeStatus;
        private String name;
        /**
         * price is a String here, so numeric use requires parsing, which may fail on non-numeric
         * text.
         */
        private String price;

        public int getExchangeStatus() {
            return exchangeStatus;
        }

        public void setExchangeStatus(int exchangeStatus) {
            this.exchangeStatus = exchangeStatus;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the String price, or null if it was never set.
         */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }


}
