/*
 * Models a page of a driver's completed orders in three nested layers. The outer object carries
 * code, msg, pushtype and one DataBean; DataBean carries pageindex and a list of OrdersBean. Each
 * OrdersBean holds one order's status, route, price, passenger, product and change details, plus a
 * TranInfoBean and lists of PassingListBean and CarpoolingAddDetail. Unlike the other models in
 * this package it does not extend BaseModel, so its own status fields are declared here. Every
 * accessor reads or writes one field directly, and no value is validated, converted or derived
 * from another.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Because code and msg live on this class itself, callers read them here and not through a parent
 * type.
 */
public class DriverCompletedOrdersModel {
    private int code;
    private String msg;
    /**
     * Null until setData runs, so callers must guard both steps of getData().getOrders() against
     * null before iterating.
     */
    private DataBean data;
    /**
     * A free string; this class defines and checks no values for it.
     */
    private String pushtype;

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

    public String getPushtype() {
        return pushtype;
    }

    public void setPushtype(String pushtype) {
        this.pushtype = pushtype;
    }

    /**
     * Static nested class, so it can be created without an outer instance.
     */
    public static class DataBean {
        /**
         * Returned exactly as set; this class neither advances nor checks it, so paging depends
         * entirely on the code that sets and reads it.
         */
        private int pageindex;
        /**
         * The list reference is stored and returned without copying, so changes a caller makes
         * through getOrders are seen by every other holder of this DataBean.
         */
        private List<OrdersBean> orders;

        public int getPageindex() {
            return pageindex;
        }

        public void setPageindex(int pageindex) {
            this.pageindex = pageindex;
        }

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public void setOrders(List<OrdersBean> orders) {
            this.orders = orders;
        }

        /**
         * One completed order. Several values are held twice under different names or types, and
         * no pair is linked: setting one never changes the other. Unset ints read as 0, and unset
         * strings, objects and lists read as null.
         */
        public static class OrdersBean {

            /**
             * id and orderId are separate strings, so a caller must pick the one it needs.
             */
            private String id;
            private int status;//订单当前状态
            private String statusName;
            private String message;//订单状态描述
            private String feeTypeStr;//快车热卖
            /**
             * arr is stored as the string given, with no parsing.
             */
            private String arr;
            /**
             * timeLen, serviceDistance and driverDistance are ints, while serviceDistancePlan is a
             * double, so only the plan value can keep a fraction.
             */
            private int timeLen;
            private int prevnextScore;
            /**
             * prevnext and prevnextScore are separate ints; the score is not derived from the
             * flag.
             */
            private int prevnext;//是否可以抢更近的顺路单 1 可以
            /**
             * conflict, pushout, valid, intime, pooled and shareCar are int flags with no range
             * check, so an unset one reads as 0.
             */
            private int conflict;
            /**
             * The setter accepts any int, not only the two values described.
             */
            private int forced;//0非强制拒单。1强制 有惩罚
            private int pushout;
            /**
             * createtime, servicetime, serviceTime, gotoEndTime and newServiceTime are all
             * strings, so no date parsing happens in this class.
             */
            private String createtime;
            private int serviceDistance;
            private double serviceDistancePlan;
            private int driverDistance;//司机到乘客上车点的距离
            private String orderId;
            private String carId;
            private String driverId;
            /**
             * carId, driverId and cityId are held as strings, so leading zeros and non-numeric ids
             * survive unchanged.
             */
            private String cityId;
            /**
             * prodType and prodTypeColor are int codes and prodTypeName is text; the three are
             * stored apart and never cross-checked.
             */
            private int prodType;//产品线
            private int prodTypeColor;//产品颜色
            private String prodTypeName;//产品名字
            /**
             * carLevel is a numeric code and carLevelName its text; nothing here checks that they
             * agree.
             */
            private int carLevel;
            /**
             * purchaseGood here and purchaseGoods further down are two distinct fields, each with
             * its own accessors.
             */
            private int purchaseGood;
            private String carLevelName;//快车舒适型
            private String startPosition;
            private String endPosition;
            /**
             * Start and end coordinates are doubles, so a value such as 39.9087 is kept in full.
             */
            private double startLatitude;
            private double startLongitude;
            private double endLatitude;
            private double endLongitude;
            /**
             * orderPrice is an int and totalPrice is a string, and neither is converted to the
             * other, so a totalPrice of "12.50" passes through as text.
             */
            private int orderPrice;
            private String totalPrice;
            /**
             * servicetime and serviceTime differ only in case and are separate fields, so
             * getServicetime and getServiceTime can return different values.
             */
            private String servicetime;
            private String serviceTime;//服务时间
            /**
             * The passenger name and phone are plain strings, with no masking or format check in
             * this class.
             */
            private String customName;  //乘客姓名
            private String customPhone;//乘客联系方式
            private int valid;
            private String addrFrom;//例如:百度地图
            private String gotoEndTime;//乘客上车时间
            private int flyabroad;
            /**
             * Any int is accepted; the setter does not enforce the values named in the comment.
             */
            private int retryType;//修改过的订单可以变更为 4 变更位置（startPosition：起点，endPosition表示目的地）；修改过的订单为变更为 7 表示 取消乘客订单
            private int intime;
            /**
             * subOrderId and the new* fields below sit beside the originals and do not replace
             * startPosition, endPosition or serviceTime, so the caller decides which to show.
             */
            private String subOrderId;//订单修改信息之后发送给司机的id
            private String newServiceTime;
            private String newStartPosition;
            /**
             * Unlike startLatitude and startLongitude, the new* coordinates are ints and cannot
             * carry a fractional degree; 116.4 has nowhere to keep its .4.
             */
            private int newStartLongitude;
            private int newStartLatitude;
            private String newEndPosition;
            private int newEndLongitude;
            private int newEndLatitude;
            /**
             * orderPriceDiff is held beside orderPrice, and nothing here adds the two together.
             */
            private int orderPriceDiff;
            private int subOrderStatus;
            private int autoGrabOrder;//1应答即开抢
            private int pooled;
            private int shareCar;
            private int commodityOnSale;//1：有上架商品；0：无上架商品
            /**
             * Null unless set, so callers of getTranInfo must check it before reading its fields.
             */
            private TranInfoBean tranInfo;
            /**
             * passingList, addrs and showLabels are stored and returned by reference without
             * copying, and each is null until its setter runs.
             */
            private List<PassingListBean> passingList;
            private List<CarpoolingAddDetail> addrs;
            /**
             * A plain string that is neither parsed nor checked here.
             */
            private String dtUrl;
            private int purchaseGoods;
            private List<String> showLabels;


            public List<String> getShowLabels() {
                return showLabels;
            }

            public void setShowLabels(List<String> showLabels) {
                this.showLabels = showLabels;
            }

            public int getPurchaseGoods() {
                return purchaseGoods;
            }

            public void setPurchaseGoods(int purchaseGoods) {
                this.purchaseGoods = purchaseGoods;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getDtUrl() {
                return dtUrl;
            }

            public void setDtUrl(String dtUrl) {
                this.dtUrl = dtUrl;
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

            public String getFeeTypeStr() {
                return feeTypeStr;
            }

            public void setFeeTypeStr(String feeTypeStr) {
                this.feeTypeStr = feeTypeStr;
            }

            public String getArr() {
                return arr;
            }

            public void setArr(String arr) {
                this.arr = arr;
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

            public double getServiceDistancePlan() {
                return serviceDistancePlan;
            }

            public void setServiceDistancePlan(double serviceDistancePlan) {
                this.serviceDistancePlan = serviceDistancePlan;
            }

            public int getDriverDistance() {
                return driverDistance;
            }

            public void setDriverDistance(int driverDistance) {
                this.driverDistance = driverDistance;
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

            public int getPurchaseGood() {
                return purchaseGood;
            }

            public void setPurchaseGood(int purchaseGood) {
                this.purchaseGood = purchaseGood;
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

            public String getServicetime() {
                return servicetime;
            }

            public void setServicetime(String servicetime) {
                this.servicetime = servicetime;
            }

            /**
             * Reads the camel-case serviceTime only; getServicetime above reads the lowercase
             * field.
             */
            public String getServiceTime() {
                return serviceTime;
            }

            public void setServiceTime(String serviceTime) {
                this.serviceTime = serviceTime;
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

            public String getAddrFrom() {
                return addrFrom;
            }

            public void setAddrFrom(String addrFrom) {
                this.addrFrom = addrFrom;
            }

            public String getGotoEndTime() {
                return gotoEndTime;
            }

            public void setGotoEndTime(String gotoEndTime) {
                this.gotoEndTime = gotoEndTime;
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

            public String getSubOrderId() {
                return subOrderId;
            }

            public void setSubOrderId(String subOrderId) {
                this.subOrderId = subOrderId;
            }

            public String getNewServiceTime() {
                return newServiceTime;
            }

            public void setNewServiceTime(String newServiceTime) {
                this.newServiceTime = newServiceTime;
            }

            public String getNewStartPosition() {
                return newStartPosition;
            }

            public void setNewStartPosition(String newStartPosition) {
                this.newStartPosition = newStartPosition;
            }

            public int getNewStartLongitude() {
                return newStartLongitude;
            }

            public void setNewStartLongitude(int newStartLongitude) {
                this.newStartLongitude = newStartLongitude;
            }

            public int getNewStartLatitude() {
                return newStartLatitude;
            }

            public void setNewStartLatitude(int newStartLatitude) {
                this.newStartLatitude = newStartLatitude;
            }

            public String getNewEndPosition() {
                return newEndPosition;
            }

            public void setNewEndPosition(String newEndPosition) {
                this.newEndPosition = newEndPosition;
            }

            public int getNewEndLongitude() {
                return newEndLongitude;
            }

            public void setNewEndLongitude(int newEndLongitude) {
                this.newEndLongitude = newEndLongitude;
            }

            public int getNewEndLatitude() {
                return newEndLatitude;
            }

            public void setNewEndLatitude(int newEndLatitude) {
                this.newEndLatitude = newEndLatitude;
            }

            public int getOrderPriceDiff() {
                return orderPriceDiff;
            }

            public void setOrderPriceDiff(int orderPriceDiff) {
                this.orderPriceDiff = orderPriceDiff;
            }

            public int getSubOrderStatus() {
                return subOrderStatus;
            }

            public void setSubOrderStatus(int subOrderStatus) {
                this.subOrderStatus = subOrderStatus;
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

            public int getShareCar() {
                return shareCar;
            }

            public void setShareCar(int shareCar) {
                this.shareCar = shareCar;
            }

            public int getCommodityOnSale() {
                return commodityOnSale;
            }

            public void setCommodityOnSale(int commodityOnSale) {
                this.commodityOnSale = commodityOnSale;
            }

            public TranInfoBean getTranInfo() {
                return tranInfo;
            }

            public void setTranInfo(TranInfoBean tranInfo) {
                this.tranInfo = tranInfo;
            }

            /**
             * Returns the stored list itself, so adding to or removing from it changes this
             * order's data.
             */
            public List<PassingListBean> getPassingList() {
                return passingList;
            }

            public void setPassingList(List<PassingListBean> passingList) {
                this.passingList = passingList;
            }

            public List<CarpoolingAddDetail> getAddrs() {
                return addrs;
            }

            /**
             * Stores the caller's list reference, so later changes the caller makes to that list
             * show up here.
             */
            public void setAddrs(List<CarpoolingAddDetail> addrs) {
                this.addrs = addrs;
            }

            /**
             * Holds one address point. Position, Longitude and Latitude start with capitals, so
             * their setters assign them without this.
             */
            public static class AddrDetailBean {
                private String Position;
                /**
                 * Boxed Double rather than double, so these can be null; unboxing a null from
                 * getLongitude or getLatitude into a double throws NullPointerException.
                 */
                private Double Longitude;
                private Double Latitude;
                /**
                 * A plain int that this class never uses for sorting; any ordering of points
                 * happens in callers.
                 */
                private int order;
                private String addrDetail;

                public String getPosition() {
                    return Position;
                }

                /**
                 * The parameter is lowercase position and the field is Position, so the bare name
                 * on the left resolves to the field. Renaming the field to position would make
                 * this line assign the parameter to itself.
                 */
                public void setPosition(String position) {
                    Position = position;
                }

                public Double getLongitude() {
                    return Longitude;
                }

                /**
                 * Same case difference as setPosition: the capitalised Longitude on the left is
                 * the field and longitude is the parameter.
                 */
                public void setLongitude(Double longitude) {
                    Longitude = longitude;
                }

                public Double getLatitude() {
                    return Latitude;
                }

                public void setLatitude(Double latitude) {
                    Latitude = latitude;
                }

                public int getOrder() {
                    return order;
                }

                public void setOrder(int order) {
                    this.order = order;
                }

                public String getAddrDetail() {
                    return addrDetail;
                }

                public void setAddrDetail(String addrDetail) {
                    this.addrDetail = addrDetail;
                }
            }

            /**
             * Six string fields with plain accessors, none of them parsed, so tranArrival stays
             * text whatever format it carries.
             */
            public static class TranInfoBean {

                /**
                 * The capitalised NO suffix carries into the accessor names getTranNO and
                 * setTranNO.
                 */
                private String tranNO;
                private String tranState;
                private String tranStateDetail;
                private String tranArrival;
                private String tranPort;
                private String tranGate;

                public String getTranGate() {
                    return tranGate;
                }

                public void setTranGate(String tranGate) {
                    this.tranGate = tranGate;
                }

                public String getTranNO() {
                    return tranNO;
                }

                public void setTranNO(String tranNO) {
                    this.tranNO = tranNO;
                }

                public String getTranState() {
                    return tranState;
                }

                public void setTranState(String tranState) {
                    this.tranState = tranState;
                }

                public String getTranStateDetail() {
                    return tranStateDetail;
                }

                public void setTranStateDetail(String tranStateDetail) {
                    this.tranStateDetail = tranStateDetail;
                }

                public String getTranArrival() {
                    return tranArrival;
                }

                public void setTranArrival(String tranArrival) {
                    this.tranArrival = tranArrival;
                }

                public String getTranPort() {
                    return tranPort;
                }

                public void setTranPort(String tranPort) {
                    this.tranPort = tranPort;
                }
            }
        }
    }
}
