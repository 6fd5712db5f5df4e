/*
 * Holds an order-detail response as plain data: a top-level code and message plus a DataBean with
 * the order's fields, addresses, passengers, pooled legs, labels and awards. Every accessor except
 * getAddrDetaillist stores or returns its field unchanged, with no validation, parsing or
 * conversion between related fields. getAddrDetaillist is the one computed path: when shareCar is
 * 1 it rebuilds the address detail list from carPools on each read. So shareCar and carPools need
 * their final values before that list is read. Lists and nested objects are kept and returned by
 * reference, so callers share them with this object.
 */
package com.peltemex.driver.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level envelope with three members: a numeric code, a message string and one DataBean;
 * nothing here checks the code or message or derives anything from them.
 */
public class CarPoolOderDetailsModel {

    /**
     * Stays 0 until setCode is called, so an unset code cannot be told apart from a code of 0.
     */
    private int code;
    private String msg;
    /**
     * Null until setData is called, so chained calls such as getData().getId() need a null check
     * first.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Flat holder for one order's details. Fields are declared in several places, some after the
     * accessors that use them, which Java allows, so a field's position says nothing about its
     * role. Unset ints read 0, booleans false, doubles 0.0 and Strings and lists null.
     */
    public static class DataBean {

        private int id;
        private int status;
        private String message;
        private int prevnextScore;
        private int prevnext;
        private int conflict;
        private int forced;
        private int pushout;
        private int intime;
        private int newFlag;
        private int arrFar;
        private int depFar;
        private int grabberFlag;
        /**
         * A String kept apart from the int waitSeconds; neither setter touches the other field, so
         * the two can disagree.
         */
        private String waitPoolTime;
        private int waitSeconds;
        private int valid;
        private int customerNum;
        private String dtUrl;
        /**
         * Stored as a String, while serviceDistance is an int; nothing here parses or converts one
         * into the other.
         */
        private String driverDistance;
        private int timeLen;
        private String channel;
        private int expireSeconds;
        private String timeLenDesc;
        private String addrFrom;
        private String addrTo;
        private String serviceTime;
        /**
         * Both booleans default to false when never set, so an absent value reads the same as an
         * explicit false.
         */
        private boolean showQuotePriceRoute;
        private boolean showSettlePrice;
        /**
         * The four coordinates default to 0.0 when unset, so a point at 0.0, 0.0 cannot be told
         * apart from a missing one.
         */
        private double startLatitude;
        private double startLongitude;
        private double endLatitude;
        private double endLongitude;
        /**
         * Held in an int, so it can only carry values up to 2,147,483,647; anything larger cannot
         * be stored in this field.
         */
        private int serviceTimestamp;
        private int driverId;
        private String cityId;
        private int safeCall;
        /**
         * Of these three ints, only shareCar is read inside this class, by getAddrDetaillist;
         * pooled and sharePrio are plain stored values.
         */
        private int pooled;
        private int shareCar;
        private int sharePrio;
        private int autoGrabOrder;
        private int flyabroad;
        /**
         * Kept by reference: the list passed to setUsers is the one getUsers returns, so edits
         * through either side are shared.
         */
        private List<MoreCustomerMessageModel> users;
        private String crossCityStr;
        private String seatNumDesc;
        /**
         * Source data for addrDetaillist whenever shareCar is 1; changing this list changes what
         * the next getAddrDetaillist call produces.
         */
        private List<CarPoolingItemModel> carPools;
        /**
         * Its contents are overwritten by getAddrDetaillist whenever shareCar is 1; only when
         * shareCar is not 1 does the value from setAddrDetaillist come back untouched.
         */
        private List<CarpoolingAddDetail> addrDetaillist;
        private String prodTypeName;
        private int prodTypeColor;
        private int prodType;
        private String startPosition;
        private String endPosition;
        private String feeTypeStr;
        private String customName;
        private String customPhone;

        private String dep;
        private String arr;
        private int luggage;
        private String flyno;
        private String flydate;
        private int purchaseGoods;
        private int purchaseGoodsColour;
        /**
         * A separate field from serviceTime, differing only in letter case, with its own accessors
         * getServicetime and setServicetime; setting one leaves the other unchanged.
         */
        private String servicetime;

        /**
         * orderPrice is an int and totalPrice a String; no code here links or converts them.
         */
        private int orderPrice;
        private String totalPrice;
        private String dispatchTime;

        private int serviceDistance;
        private String serviceDistancePlan;

        private int retryType;

        private int commentUserFlag;

        private String phoneId;
        private String userPhone;

        private int carLevel;
        private String carLevelName;

        public String getWaitPoolTime() {
            return waitPoolTime;
        }

        public void setWaitPoolTime(String waitPoolTime) {
            this.waitPoolTime = waitPoolTime;
        }

        /**
         * Reads inTimeOrderNotice, which is declared just below these accessors; Java resolves the
         * field regardless of where it is declared.
         */
        public String getInTimeOrderNotice() {
            return inTimeOrderNotice;
        }

        public void setInTimeOrderNotice(String inTimeOrderNotice) {
            this.inTimeOrderNotice = inTimeOrderNotice;
        }

        private String inTimeOrderNotice;

        public String getCrossCityStr() {
            return crossCityStr;
        }

        public void setCrossCityStr(String crossCityStr) {
            this.crossCityStr = crossCityStr;
        }

        public String getTimeLenDesc() {
            return timeLenDesc;
        }

        public void setTimeLenDesc(String timeLenDesc) {
            this.timeLenDesc = timeLenDesc;
        }

        public boolean isShowQuotePriceRoute() {
            return showQuotePriceRoute;
        }

        public void setShowQuotePriceRoute(boolean showQuotePriceRoute) {
            this.showQuotePriceRoute = showQuotePriceRoute;
        }

        public boolean isShowSettlePrice() {
            return showSettlePrice;
        }

        public void setShowSettlePrice(boolean showSettlePrice) {
            this.showSettlePrice = showSettlePrice;
        }

        public String getAddrFrom() {
            return addrFrom;
        }

        public void setAddrFrom(String addrFrom) {
            this.addrFrom = addrFrom;
        }

        public String getSeatNumDesc() {
            return seatNumDesc;
        }

        public void setSeatNumDesc(String seatNumDesc) {
            this.seatNumDesc = seatNumDesc;
        }

        /**
         * Returns the stored reference, so a caller that adds to or removes from this list changes
         * the result of the next getAddrDetaillist when shareCar is 1.
         */
        public List<CarPoolingItemModel> getCarPools() {
            return carPools;
        }

        public void setCarPools(List<CarPoolingItemModel> carPools) {
            this.carPools = carPools;
        }

        /**
         * 地址的详细地址；拼车单时由 carPools 重新生成
         */
        public List<CarpoolingAddDetail> getAddrDetaillist() {
            // Only a shareCar of exactly 1 triggers the rebuild; for 0 or any other value the
            // field is returned as stored, which is null if it was never set.
            if(getShareCar()==1){
                // Creates the list lazily so that clear and addAll have a target; on this path the
                // returned list is therefore never null.
                if(addrDetaillist==null){
                    addrDetaillist = new ArrayList<>();
                }
                // Clearing first keeps repeated reads from piling up entries: if carPools yields 3
                // entries, two calls in a row still leave 3, not 6.
                addrDetaillist.clear();
                // The list refilled here is the same object last passed to setAddrDetaillist, if
                // any, so any caller still holding that list sees its contents replaced.
                addrDetaillist.addAll(CarPoolingItemModel.transformToAddressDetailList(carPools));
            }
            return addrDetaillist;
        }

        /**
         * Stores the reference as given. When shareCar is 1 at the time of the next read, this
         * list's contents are discarded and refilled from carPools, whatever order the setters ran
         * in.
         */
        public void setAddrDetaillist(List<CarpoolingAddDetail> addrDetaillist) {
            this.addrDetaillist = addrDetaillist;
        }

        public List<MoreCustomerMessageModel> getUsers() {
            return users;
        }

        public void setUsers(List<MoreCustomerMessageModel> users) {
            this.users = users;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getFeeTypeStr() {
            return feeTypeStr;
        }

        public void setFeeTypeStr(String feeTypeStr) {
            this.feeTypeStr = feeTypeStr;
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

        public String getDtUrl() {
            return dtUrl;
        }

        public void setDtUrl(String dtUrl) {
            this.dtUrl = dtUrl;
        }

        public int getTimeLen() {
            return timeLen;
        }

        public void setTimeLen(int timeLen) {
            this.timeLen = timeLen;
        }

        public int getPrevnextScore() {
            return prevnextScore;
        }

        public void setPrevnextScore(int prevnextScore) {
            this.prevnextScore = prevnextScore;
        }

        public int getPrevnext() {
            return prevnext;
        }

        public void setPrevnext(int prevnext) {
            this.prevnext = prevnext;
        }

        public int getConflict() {
            return conflict;
        }

        public void setConflict(int conflict) {
            this.conflict = conflict;
        }

        public int getForced() {
            return forced;
        }

        public void setForced(int forced) {
            this.forced = forced;
        }

        public int getPushout() {
            return pushout;
        }

        public void setPushout(int pushout) {
            this.pushout = pushout;
        }

        /**
         * Reads createtime, which is declared further down with orderId and userp.
         */
        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public int getServiceDistance() {
            return serviceDistance;
        }

        public void setServiceDistance(int serviceDistance) {
            this.serviceDistance = serviceDistance;
        }

        public String getServiceDistancePlan() {
            return serviceDistancePlan;
        }

        public void setServiceDistancePlan(String serviceDistancePlan){
            this.serviceDistancePlan = serviceDistancePlan;
        }

        public String getDriverDistance() {
            return driverDistance;
        }

        public void setDriverDistance(String driverDistance) {
            this.driverDistance = driverDistance;
        }

        /**
         * orderId is a String kept separately from the int id field; neither accessor reads the
         * other.
         */
        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getDriverId() {
            return driverId;
        }

        public void setDriverId(int driverId) {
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

        public String getPhoneId() {
            return phoneId;
        }

        public void setPhoneId(String phoneId) {
            this.phoneId = phoneId;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public int getOrderPrice() {
            return orderPrice;
        }

        public void setOrderPrice(int orderPrice) {
            this.orderPrice = orderPrice;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        /**
         * Returns serviceTime; getServicetime below returns a different field despite the
         * near-identical name.
         */
        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }

        /**
         * Returns the lower-case servicetime field, not serviceTime.
         */
        public String getServicetime() {
            return servicetime;
        }

        public void setServicetime(String servicetime) {
            this.servicetime = servicetime;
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

        public int getValid() {
            return valid;
        }

        public void setValid(int valid) {
            this.valid = valid;
        }

        public String getAddrTo() {
            return addrTo;
        }

        public void setAddrTo(String addrTo) {
            this.addrTo = addrTo;
        }

        public int getFlyabroad() {
            return flyabroad;
        }

        public void setFlyabroad(int flyabroad) {
            this.flyabroad = flyabroad;
        }

        public int getRetryType() {
            return retryType;
        }

        public void setRetryType(int retryType) {
            this.retryType = retryType;
        }

        public int getIntime() {
            return intime;
        }

        public void setIntime(int intime) {
            this.intime = intime;
        }

        public int getNewFlag() {
            return newFlag;
        }

        public void setNewFlag(int newFlag) {
            this.newFlag = newFlag;
        }

        public int getCommentUserFlag() {
            return commentUserFlag;
        }

        public void setCommentUserFlag(int commentUserFlag) {
            this.commentUserFlag = commentUserFlag;
        }

        public int getArrFar() {
            return arrFar;
        }

        public void setArrFar(int arrFar) {
            this.arrFar = arrFar;
        }

        public int getDepFar() {
            return depFar;
        }

        public void setDepFar(int depFar) {
            this.depFar = depFar;
        }

        public int getGrabberFlag() {
            return grabberFlag;
        }

        public void setGrabberFlag(int grabberFlag) {
            this.grabberFlag = grabberFlag;
        }

        public int getWaitSeconds() {
            return waitSeconds;
        }

        public void setWaitSeconds(int waitSeconds) {
            this.waitSeconds = waitSeconds;
        }

        public int getSafeCall() {
            return safeCall;
        }

        public void setSafeCall(int safeCall) {
            this.safeCall = safeCall;
        }

        public int getAutoGrabOrder() {
            return autoGrabOrder;
        }

        public void setAutoGrabOrder(int autoGrabOrder) {
            this.autoGrabOrder = autoGrabOrder;
        }

        public int getPooled() {
            return pooled;
        }

        public void setPooled(int pooled) {
            this.pooled = pooled;
        }

        /**
         * The value 1 here switches getAddrDetaillist from returning the stored list to rebuilding
         * it from carPools.
         */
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

        public String getUserp() {
            return userp;
        }

        public void setUserp(String userp) {
            this.userp = userp;
        }

        /**
         * Declared after the accessors above that read them.
         */
        private String orderId;
        private String createtime;
        private String userp;

        private int commodityOnSale;
        private int canApplyReassign;

        public int getCommodityOnSale() {
            return commodityOnSale;
        }

        public void setCommodityOnSale(int commodityOnSale) {
            this.commodityOnSale = commodityOnSale;
        }

        public int getCanApplyReassign() {
            return canApplyReassign;
        }

        public void setCanApplyReassign(int canApplyReassign) {
            this.canApplyReassign = canApplyReassign;
        }

        public int getPurchaseGoods(){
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

        public String getDispatchTime() {
            return dispatchTime;
        }

        public void setDispatchTime(String dispatchTime) {
            this.dispatchTime = dispatchTime;
        }

        /**
         * conflictType is a separate int from conflict; setting one does not change the other.
         */
        public int getConflictType() {
            return conflictType;
        }

        public void setConflictType(int conflictType) {
            this.conflictType = conflictType;
        }

        /**
         * Null until setTranInfo is called; the nested object is returned by reference, not
         * copied.
         */
        public TranInfoModel getTranInfo() {
            return tranInfo;
        }

        public void setTranInfo(TranInfoModel tranInfo) {
            this.tranInfo = tranInfo;
        }

        public int getCommStatus() {
            return commStatus;
        }

        public void setCommStatus(int commStatus) {
            this.commStatus = commStatus;
        }

        public int getServiceTimestamp() {
            return serviceTimestamp;
        }

        public void setServiceTimestamp(int serviceTimestamp) {
            this.serviceTimestamp = serviceTimestamp;
        }

        public int getLuggage() {
            return luggage;
        }

        public void setLuggage(int luggage) {
            this.luggage = luggage;
        }

        public int getCustomerNum() {
            return customerNum;
        }

        public void setCustomerNum(int customerNum) {
            this.customerNum = customerNum;
        }

        /**
         * seatNum is an int independent of the String seatNumDesc; nothing keeps the two in step.
         */
        public int getSeatNum() {
            return seatNum;
        }

        public void setSeatNum(int seatNum) {
            this.seatNum = seatNum;
        }

        public String getUserUid() {
            return userUid;
        }

        public void setUserUid(String userUid) {
            this.userUid = userUid;
        }

        public int getSameUserFlag() {
            return sameUserFlag;
        }

        public void setSameUserFlag(int sameUserFlag) {
            this.sameUserFlag = sameUserFlag;
        }

        public String getRouteId() {
            return routeId;
        }

        public void setRouteId(String routeId) {
            this.routeId = routeId;
        }

        public int getScheduleId() {
            return scheduleId;
        }

        public void setScheduleId(int scheduleId) {
            this.scheduleId = scheduleId;
        }

        public int getExpireSeconds() {
            return expireSeconds;
        }

        public void setExpireSeconds(int expireSeconds) {
            this.expireSeconds = expireSeconds;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        /**
         * desc, showLabels and roundTripMsg are plain string lists, null until set and returned by
         * reference.
         */
        public List<String> getDesc() {
            return desc;
        }

        public void setDesc(List<String> desc) {
            this.desc = desc;
        }

        public List<String> getShowLabels() {
            return showLabels;
        }

        public void setShowLabels(List<String> showLabels) {
            this.showLabels = showLabels;
        }

        public List<String> getRoundTripMsg() {
            return roundTripMsg;
        }

        public void setRoundTripMsg(List<String> roundTripMsg) {
            this.roundTripMsg = roundTripMsg;
        }

        /**
         * Holds OrderAwardModel items by reference; null until setOrderAwardList is called.
         */
        public List<OrderAwardModel> getOrderAwardList() {
            return orderAwardList;
        }

        public void setOrderAwardList(List<OrderAwardModel> orderAwardList) {
            this.orderAwardList = orderAwardList;
        }

        /**
         * Returned by reference like the other lists; null when never set.
         */
        public List<PeltemexCarServiceItemModel> getHlServiceList() {
            return hlServiceList;
        }

        public void setHlServiceList(List<PeltemexCarServiceItemModel> hlServiceList) {
            this.hlServiceList = hlServiceList;
        }

        private String userUid;
        private int sameUserFlag;
        private String routeId;
        private int scheduleId;

        private List<String> desc;

        private List<String> showLabels;

        private List<String> roundTripMsg;
        private List<OrderAwardModel> orderAwardList;
        private List<PeltemexCarServiceItemModel> hlServiceList;

        private int conflictType;
        private TranInfoModel tranInfo;
        private int commStatus;

        private int seatNum;


        /**
         * Holds an award amount and description, both as Strings stored exactly as given; the
         * amount is never parsed as a number here.
         */
        public static class OrderAwardListBean {

            private String awardAmt;
            private String awardDesc;

            public String getAwardAmt() {
                return awardAmt;
            }

            public void setAwardAmt(String awardAmt) {
                this.awardAmt = awardAmt;
            }

            public String getAwardDesc() {
                return awardDesc;
            }

            public void setAwardDesc(String awardDesc) {
                this.awardDesc = awardDesc;
            }
        }
    }
}
