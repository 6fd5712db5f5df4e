/*
 * Holds one ride order as the driver side sees it: identity, route, price, flight, carpool,
 * shopping and display flags, mostly as plain fields with getters and setters. A few members carry
 * logic: status is tested against the STS_ codes by isOrderCanceled and is overwritten by
 * updateStatus from an OrderStatusModel, while getPushout and canReassign turn int flags into
 * booleans by testing for exactly 1. The shareCar flag ties the carpool members together: when it
 * equals 1, getAddrDetaillist rebuilds its list from carPools on every call, and getRequestOrderId
 * returns the selected carpool item's order ID instead of orderId. A second constructor seeds a
 * new order from a PushOrderEvent with the initial driver status, and the nested
 * RecommendPointInfo holds a named pickup point with coordinates.
 */
package com.peltemex.driver.models;

import com.peltemex.driver.push.event.PushOrderEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Int flags start at 0 unless set, so any flag absent from incoming data reads as 0, which the
 * field comments below describe as the off or hidden value for most flags.
 */
public class OrderDetailModel extends BaseModel implements IServiceListModel {
    /**
     * Fixed stream version ID used by Java serialization when this model is serialized; objects
     * written under one value fail to read back into a class carrying another, so changing it
     * breaks previously stored or passed instances.
     */
    private static final long serialVersionUID = 4595943444568871529L;
    /**
     * 沟通状态：未沟通
     */
    public static final int NO_COMM = 0;
    /**
     * 沟通状态：司机已到达
     */
    public static final int DRIVER_IN_PLACE = 1;
    /**
     * 沟通状态：乘客已沟通
     */
    public static final int PASS_COMM_DRIVER = 2;
    /**
     * 沟通状态：乘客沟通并已到达
     */
    public static final int DRIVER_COMM_PASS = 3;
    /**
     * 接到订单时状态
     */
    public static final int STS_DRIVER_INIT = 2;
    /**
     * 司机到达起点时状态
     */
    public static final int STS_DRIVER_GO_POINT_START = 3;

    /**
     * 乘客到达终点，司机点完成
     */
    public static final int STS_DRIVER_GO_POINT_END = 4;
    /**
     * 司机点继续行程
     */
    public static final int STS_DRIVER_REFORMA = 5;
    /**
     * 司机点开始服务
     */
    public static final int STS_SERVER_START = 6;
    /**
     * 司机点结束服务
     */
    public static final int STS_SERVER_END = 7;
    /**
     * 管理员取消订单
     */
    public static final int STS_CANCEL_ORDER_ADMIN = 11;
    /**
     * 乘客取消订单
     */
    public static final int STS_CANCEL_ORDER_USER = 12;

    /**
     * Code 15 is neither 11 nor 12, so isOrderCanceled reports false for an order in this state.
     */
    public static final int STS_CHANGE_ORDER = 15;

    /**
     * Compares the int status, not the orderStatus string, against the two cancel codes. For
     * example status 11 or 12 gives true, while status 0 (never set), 2 (set by the PushOrderEvent
     * constructor) or 15 gives false.
     */
    public boolean isOrderCanceled() {
        return status == STS_CANCEL_ORDER_ADMIN || status == STS_CANCEL_ORDER_USER;
    }

    private int autoGrabOrder = 0; //是否自动抢单，0否，1是

    private int pooled = 0; //是否有拼单畅行 0否 1是 默认0

    /**
     * The value 1, and only 1, switches getAddrDetaillist and getRequestOrderId into carpool
     * handling; pooled is a separate flag and neither method reads it.
     */
    private int shareCar = 0; // 是否有拼车 0否 1是 默认0

    private String sortLabel; //送机穿插标签
    private String sortDesc; //送机穿插说明

    private String seatNumDesc; //座位描述信息

    private int purchaseGoods; //购物标签 0-隐藏，1-展示，2-置灰，3-高亮

    private int purchaseGoodsColour;//购物标签颜色  0-黑色,1-灰色

    private List<String> desc; //送机穿插描述列表

    public int getProposalLabel() {
        return proposalLabel;
    }

    public void setProposalLabel(int proposalLabel) {
        this.proposalLabel = proposalLabel;
    }

    private int proposalLabel; //报价单状态 0-隐藏 1-展示

    private String crossCityStr; //跨城标签

    public String getCrossCityStr() {
        return crossCityStr;
    }

    public void setCrossCityStr(String crossCityStr) {
        this.crossCityStr = crossCityStr;
    }

    public RecommendPointInfo getRecommendPointInfo() {
        return recommendPointInfo;
    }

    public void setRecommendPointInfo(RecommendPointInfo recommendPointInfo) {
        this.recommendPointInfo = recommendPointInfo;
    }

    private RecommendPointInfo recommendPointInfo; //推荐接驾点信息

    /**
     * Kept as a string, so the codes in its comment must be compared as text, and it is null until
     * set, in addition to the empty value its comment mentions.
     */
    private String inPlaceFaceMatchFlag; //是否人脸识别 空或0 不需要；1 需要人脸识别;2 人脸识别通过；3 人脸识别不通过

    private String isFirstTimeToUseCar; // 是否首次出车 是：Y 不是：N

    public String getInPlaceFaceMatchFlag() {
        return inPlaceFaceMatchFlag;
    }

    public void setInPlaceFaceMatchFlag(String inPlaceFaceMatchFlag) {
        this.inPlaceFaceMatchFlag = inPlaceFaceMatchFlag;
    }

    public String getIsFirstTimeToUseCar() {
        return isFirstTimeToUseCar;
    }

    public void setIsFirstTimeToUseCar(String isFirstTimeToUseCar) {
        this.isFirstTimeToUseCar = isFirstTimeToUseCar;
    }

    public String getSeatNumDesc() {
        return seatNumDesc;
    }

    public void setSeatNumDesc(String seatNumDesc) {
        this.seatNumDesc = seatNumDesc;
    }


    public String getSortLabel() {
        return sortLabel;
    }

    public void setSortLabel(String sortLabel) {
        this.sortLabel = sortLabel;
    }

    public String getSortDesc() {
        return sortDesc;
    }

    public void setSortDesc(String sortDesc) {
        this.sortDesc = sortDesc;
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

    public List<String> getDesc() {
        return desc;
    }

    public void setDesc(List<String> desc) {
        this.desc = desc;
    }

    /**
     * The string fields from here to statusBtnTxt, except totalPrice, start as empty strings, so
     * their getters return "" rather than null until something sets them; the other String fields
     * and all List and object fields start as null.
     */
    private String statusName = "";//状态
    private String serviceDistance = "";//总距离
    private String orderId = "";//订单ID
    private String carId = "";//车辆ID
    private String driverId = "";//司机ID
    private String cityId = "";//城市ID
    private String prodType = "";//产品类型
    private String carLevel = "";//车辆级别
    /**
     * Coordinates are primitive doubles defaulting to 0.0, so by value alone an order with no
     * start or end coordinates cannot be told apart from one at latitude 0.0, longitude 0.0.
     */
    private double startLatitude;//起点位置
    private double startLongitude;
    private double endLatitude;//终点位置
    private double endLongitude;
    private String orderPrice = "";//订单价格
    private String orderStatus = "";//订单状态
    private String serviceTime = "";//用车时间
    private String prodTypeName = "";//服务类型
    private int prodTypeColor;//产品类型标签
    private String startPosition = "";//起点
    private String endPosition = "";//终点
    /**
     * Unlike the strings around it, totalPrice has no initializer and is null until set; the
     * PushOrderEvent constructor is one place that fills it.
     */
    private String totalPrice;//总价
    private String feeTypeStr = "";//支付方式
    private String serviceDistancePlan = "";//预估服务里程
    private String driverDistance = "";//距离司机距离
    private String customName = "";//客户姓名
    private String customPhone = "";//客户电话
    private String message = "";//拼车单号
    private int serviceStart = 0;//特快订单：0=不可以开始服务，1=可以开始服务
    private String statusBtnTxt = "";//取消订单按钮文案
    private String flyno;//送机航班号
    private String flydate;//送机航班日期（yyyy-MM-dd）
    /**
     * Kept as an int for setPushout and toString, while getPushout exposes it as a boolean that is
     * true only for 1; a value such as 2 reads as false there.
     */
    private int pushout = 0;  // 0 未改签 1 改签
    private String addrFrom;  //接机单 航班起飞地
    private String addrTo; // 接机单 航班落地地
    private String flystate; // 航班状态
    private String flyabroad; // 是否国际航班
    private int intime = 0; //飞机是否融合 即飞机是否晚点
    private String servicetime;// 预计落地时间
    private String dtUrl;  // 动态参考url
    private String phoneId;  // 电话标记
    private int commentUserFlag;  // 乘客评价司机：0 默认不显示，1乘客评价
    private String channel;  // 渠道
    private int realtimvalFlag; //是否有发票
    private boolean showSettlePrice; // 是否需要展示司机预估修路费用
    private boolean showQuotePriceRoute; // 是否显示报价
    private String timeLenDesc; // 当showQuotePriceRoute为true的时候，用于显示时长。
    /**
     * Holds the NO_COMM to DRIVER_COMM_PASS codes, which share the numbers 2 and 3 with
     * STS_DRIVER_INIT and STS_DRIVER_GO_POINT_START. A check must therefore use the field that
     * matches the constant family, and this field is separate from status.
     */
    private int commStatus; // 沟通状态 0-未沟通 1-已到达 2-乘客已沟通 3-乘客沟通并已到达
    private String arr;
    private String userPlatform;
    private int safeCall;//隐私保护电话电话 1 开 0 关
    private int depFar; //乘客当前状态
    private int arrFar;
    /**
     * The new start and end values are stored next to the original startPosition, endPosition and
     * coordinates, not in their place; nothing in this class copies one set over the other, so
     * callers choose which route to show.
     */
    private String newStartPosition; //改签后起点
    private double newStartLongitude;
    private double newStartLatitude;
    private String newEndPosition; //改签后终点
    private double newEndLongitude;
    private double newEndLatitude;
    /**
     * Held as a string, so its sign has to be found by parsing on the caller's side; this class
     * does no arithmetic on it.
     */
    private String orderPriceDiff; //订单改签价格差 正数表示乘客需要补差价 负数表示乘客可以获得退款
    private String subOrderStatus;  //子状态
    private List<NewPassModel> passingList;  //经停点
    private int grabberFlag;
    private FlyDynModel flyDyn; //是否是接机
    private int commodityOnSale; //是否属于购物
    private List<CommodityOrderModel> commodityOrders; //购物订单状态
    private String dep;  //出发机场
    private int newFlag; // 乘客是否是新注册的
    private int canApplyReassign; // 是否可以申请转单
    private String carLevelName; // 车级别名称
    private int inviteFlag; //被邀请标记 0:不需要 1:被邀请
    private int showSendMsgFlag; //是否显示发消息

    public int getInviteFlag() {
        return inviteFlag;
    }

    public void setInviteFlag(int inviteFlag) {
        this.inviteFlag = inviteFlag;
    }

    public int getShowSendMsgFlag() {
        return showSendMsgFlag;
    }

    public void setShowSendMsgFlag(int showSendMsgFlag) {
        this.showSendMsgFlag = showSendMsgFlag;
    }

    private int noWantPhoneContact; //不愿意父母联系标签
    /**
     * Only the getter is marked deprecated. The setter and field stay in normal use, so the value
     * can still be filled in and is readable through this getter with a compiler warning.
     */
    @Deprecated
    public int getNoWantPhoneContact() {
        return noWantPhoneContact;
    }

    public void setNoWantPhoneContact(int noWantPhoneContact) {
        this.noWantPhoneContact = noWantPhoneContact;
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

    public int getRealtimvalFlag() {
        return realtimvalFlag;
    }

    public void setRealtimvalFlag(int realtimvalFlag) {
        this.realtimvalFlag = realtimvalFlag;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getCommStatus() {
        return commStatus;
    }

    public void setCommStatus(int commStatus) {
        this.commStatus = commStatus;
    }

    public List<String> getShowLabels() {
        return showLabels;
    }

    public void setShowLabels(List<String> showLabels) {
        this.showLabels = showLabels;
    }

    private List<String> showLabels; // 展示标签

    /**
     * Stored list that getAddrDetaillist may clear and refill in place. toString prints this field
     * directly, so it shows whatever the last rebuild or setter left.
     */
    private List<CarpoolingAddDetail> addrDetaillist;

    /**
     * Returns a list derived from carPools when shareCar is 1, and the stored list otherwise. In
     * carpool mode each call discards the old entries and converts carPools again through
     * CarPoolingItemModel.transformToAddressDetailList, so edits made to the returned list are
     * lost at the next call, and a change to carPools shows up without any setter call.
     */
    public List<CarpoolingAddDetail> getAddrDetaillist() {
        if (getShareCar() == 1) {
            // Creates the list the first time carpool mode needs it, so the clear and addAll below
            // never run on null.
            if (addrDetaillist == null) {
                addrDetaillist = new ArrayList<>();
            }
            // Clearing before adding keeps repeated calls from stacking duplicate entries: two
            // calls over carPools that convert to three addresses still leave three entries, not
            // six. The same list object is reused, so any reference obtained earlier, including
            // one passed to setAddrDetaillist, sees the new contents.
            addrDetaillist.clear();
            addrDetaillist.addAll(CarPoolingItemModel.transformToAddressDetailList(carPools));
        }
        // Outside carpool mode the field is returned untouched, which is null unless
        // setAddrDetaillist or incoming data filled it.
        return addrDetaillist;
    }
    /**
     * When shareCar is 1, the next getAddrDetaillist call overwrites the contents of the list
     * given here, so the setter only keeps its entries outside carpool mode.
     */
    public void setAddrDetaillist(List<CarpoolingAddDetail> addrDetaillist) {
        this.addrDetaillist = addrDetaillist;
    }

    public List<PeltemexCarServiceItemModel> getHlServiceList() {
        return hlServiceList;
    }

    public void setHlServiceList(List<PeltemexCarServiceItemModel> hlServiceList) {
        this.hlServiceList = hlServiceList;
    }

    private List<PeltemexCarServiceItemModel> hlServiceList;

    public TranInfoModel getTranInfo() {
        return tranInfo;
    }

    public int getSameUserFlag() {
        return sameUserFlag;
    }

    public void setSameUserFlag(int sameUserFlag) {
        this.sameUserFlag = sameUserFlag;
    }

    public void setTranInfo(TranInfoModel tranInfo) {
        this.tranInfo = tranInfo;
    }

    private TranInfoModel tranInfo;

    private int sameUserFlag; // 是否接同一个订单 0-不是 1-是

    public List<MoreCustomerMessageModel> getUsers() {
        return users;
    }

    public void setUsers(List<MoreCustomerMessageModel> users) {
        this.users = users;
    }

    private List<MoreCustomerMessageModel> users;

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

    public int getSafeCall() {
        return safeCall;
    }

    public void setSafeCall(int safeCall) {
        this.safeCall = safeCall;
    }

    public List<CommodityOrderModel> getCommodityOrders() {
        return commodityOrders;
    }

    public void setCommodityOrders(List<CommodityOrderModel> commodityOrders) {
        this.commodityOrders = commodityOrders;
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

    public String getServicetime() {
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
     * Int order status tested by isOrderCanceled against the STS_ codes. It defaults to 0, which
     * matches none of them, and is written through setStatus by updateStatus and by the
     * PushOrderEvent constructor.
     */
    private int status;

    public String getStatusBtnTxt() {
        return statusBtnTxt;
    }

    public void setStatusBtnTxt(String statusBtnTxt) {
        this.statusBtnTxt = statusBtnTxt;
    }

    public int getProdTypeColor() {
        return prodTypeColor;
    }

    public void setProdTypeColor(int prodTypeColor) {
        this.prodTypeColor = prodTypeColor;
    }

    /**
     * Copies status, button text and status name from the given OrderStatusModel, which must not
     * be null because its getters are called directly. The orderStatus string field and every
     * other field keep their values, so isOrderCanceled reflects the new status right after this
     * call while orderStatus may still hold the old text.
     */
    public void updateStatus(OrderStatusModel orderStatus) {
        this.setStatus(orderStatus.getStatus());
        this.setStatusBtnTxt(orderStatus.getStatusBtnTxt());
        this.setStatusName(orderStatus.getStatusName());
    }

    public int getCommodityOnSale() {
        return commodityOnSale;
    }

    public void setCommodityOnSale(int commodityOnSale) {
        this.commodityOnSale = commodityOnSale;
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

    public boolean getPushout() {
        return pushout == 1;
    }

    public void setPushout(int pushout) {
        this.pushout = pushout;
    }

    /**
     * Reads canApplyReassign, and only exactly 1 gives true.
     */
    public boolean canReassign() {
        return canApplyReassign == 1;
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

    public String getNewStartPosition() {
        return newStartPosition;
    }

    public void setNewStartPosition(String newStartPosition) {
        this.newStartPosition = newStartPosition;
    }

    public double getNewStartLongitude() {
        return newStartLongitude;
    }

    public void setNewStartLongitude(double newStartLongitude) {
        this.newStartLongitude = newStartLongitude;
    }

    public double getNewStartLatitude() {
        return newStartLatitude;
    }

    public void setNewStartLatitude(double newStartLatitude) {
        this.newStartLatitude = newStartLatitude;
    }

    public String getNewEndPosition() {
        return newEndPosition;
    }

    public void setNewEndPosition(String newEndPosition) {
        this.newEndPosition = newEndPosition;
    }

    public double getNewEndLongitude() {
        return newEndLongitude;
    }

    public void setNewEndLongitude(double newEndLongitude) {
        this.newEndLongitude = newEndLongitude;
    }

    public double getNewEndLatitude() {
        return newEndLatitude;
    }

    public void setNewEndLatitude(double newEndLatitude) {
        this.newEndLatitude = newEndLatitude;
    }

    public String getOrderPriceDiff() {
        return orderPriceDiff;
    }

    public void setOrderPriceDiff(String orderPriceDiff) {
        this.orderPriceDiff = orderPriceDiff;
    }

    public String getSubOrderStatus() {
        return subOrderStatus;
    }

    public void setSubOrderStatus(String subOrderStatus) {
        this.subOrderStatus = subOrderStatus;
    }

    public List<NewPassModel> getPassingList() {
        return passingList;
    }

    public void setPassingList(List<NewPassModel> passingList) {
        this.passingList = passingList;
    }

    public FlyDynModel getFlyDyn() {
        return flyDyn;
    }

    public void setFlyDyn(FlyDynModel flyDyn) {
        this.flyDyn = flyDyn;
    }

    /**
     * Returns the raw stored value, unlike canReassign, which narrows it to true only for 1; for
     * example 2 comes back here as 2 but makes canReassign false.
     */
    public int getCanApplyReassign() {
        return canApplyReassign;
    }

    public void setCanApplyReassign(int canApplyReassign) {
        this.canApplyReassign = canApplyReassign;
    }

    public List<String> getRoundTripMsg() {
        return roundTripMsg;
    }

    public void setRoundTripMsg(List<String> roundTripMsg) {
        this.roundTripMsg = roundTripMsg;
    }

    /**
     * These two fields are public as well as having accessors, so other code can read or replace
     * them without going through the getter or setter.
     */
    public List<String> roundTripMsg;
    public String userPhone;

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public List<OrderAwardModel> getOrderAwardList() {
        return orderAwardList;
    }
    private List<OrderAwardModel> orderAwardList; //是否有奖励激励信息；若有，则展示

    public String getInTimeOrderNotice() {
        return inTimeOrderNotice;
    }

    public void setInTimeOrderNotice(String inTimeOrderNotice) {
        this.inTimeOrderNotice = inTimeOrderNotice;
    }

    public void setOrderAwardList(List<OrderAwardModel> orderAwardList) {
        this.orderAwardList = orderAwardList;
    }

    private String inTimeOrderNotice; //系统准点时间提醒信息,展示在待服务页面

    private String topicId;
    private String timeWarning;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTimeWarning() {
        return timeWarning;
    }

    public void setTimeWarning(String timeWarning) {
        this.timeWarning = timeWarning;
    }

    public List<CarPoolingItemModel> getCarPools() {
        return carPools;
    }

    public void setCarPools(List<CarPoolingItemModel> carPools) {
        this.carPools = carPools;
    }

    public int getCancelFlag() {
        return cancelFlag;
    }

    public void setCancelFlag(int cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    /**
     * Source list for getAddrDetaillist in carpool mode; replacing it with setCarPools changes
     * what the next getAddrDetaillist call returns when shareCar is 1.
     */
    private List<CarPoolingItemModel> carPools; // 拼车数据

    /**
     * Starts as "" like the other identifier fields; getRequestOrderId does not read it and uses
     * the selected carpool item instead.
     */
    private String shareId = "";// 拼车列表id
    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public CarPoolingItemModel getSelectCarPoolingItemModel() {
        return selectCarPoolingItemModel;
    }

    public void setSelectCarPoolingItemModel(CarPoolingItemModel selectCarPoolingItemModel) {
        this.selectCarPoolingItemModel = selectCarPoolingItemModel;
    }

    /**
     * Carpool item chosen by the caller. getRequestOrderId uses its order ID in place of orderId
     * when shareCar is 1, and falls back to orderId while this is null.
     */
    private CarPoolingItemModel selectCarPoolingItemModel;
    private int cancelFlag; // 1:可以取消 0：不可取消

    public String getWaitPoolTime() {
        return waitPoolTime;
    }

    public void setWaitPoolTime(String waitPoolTime) {
        this.waitPoolTime = waitPoolTime;
    }

    private String waitPoolTime;

    /**
     * Chooses the order ID to send in requests. Example: shareCar 1 with a selected item whose ID
     * differs from orderId returns the item's ID; shareCar 1 with no selection, or shareCar 0 even
     * with a selection, returns orderId, which is "" unless set.
     */
    public String getRequestOrderId() {
        if (shareCar == 1 && selectCarPoolingItemModel != null) {
            return selectCarPoolingItemModel.getOrderId();
        } else {
            return orderId;
        }
    }
    /**
     * Builds a one-line text of most fields, printing lists and nested models through their own
     * toString. It reads fields directly, so addrDetaillist is not rebuilt here, and fields such
     * as recommendPointInfo, carPools, shareId, cancelFlag, proposalLabel, crossCityStr and
     * inPlaceFaceMatchFlag do not appear.
     */
    @Override
    public String toString() {
        // pushout is printed as its raw int, not as the boolean getPushout returns. String fields
        // are wrapped in single quotes, so an empty value shows as two quotes and an unset one as
        // null between quotes.
        return "OrderDetailModel{" +
                "sortLabel='" + sortLabel + '\'' +
                ", sortDesc='" + sortDesc + '\'' +
                ", seatNumDesc='" + seatNumDesc + '\'' +
                ", purchaseGoods=" + purchaseGoods +
                ", purchaseGoodsColour=" + purchaseGoodsColour +
                ", desc=" + desc +
                ", autoGrabOrder=" + autoGrabOrder +
                ", pooled=" + pooled +
                ", shareCar=" + shareCar +
                ", status=" + status +
                ", statusName='" + statusName + '\'' +
                ", serviceDistance='" + serviceDistance + '\'' +
                ", orderId='" + orderId + '\'' +
                ", carId='" + carId + '\'' +
                ", driverId='" + driverId + '\'' +
                ", cityId='" + cityId + '\'' +
                ", prodType='" + prodType + '\'' +
                ", carLevel='" + carLevel + '\'' +
                ", startLatitude=" + startLatitude +
                ", startLongitude=" + startLongitude +
                ", endLatitude=" + endLatitude +
                ", endLongitude=" + endLongitude +
                ", orderPrice='" + orderPrice + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", serviceTime='" + serviceTime + '\'' +
                ", prodTypeName='" + prodTypeName + '\'' +
                ", prodTypeColor=" + prodTypeColor +
                ", startPosition='" + startPosition + '\'' +
                ", endPosition='" + endPosition + '\'' +
                ", totalPrice='" + totalPrice + '\'' +
                ", feeTypeStr='" + feeTypeStr + '\'' +
                ", serviceDistancePlan='" + serviceDistancePlan + '\'' +
                ", driverDistance='" + driverDistance + '\'' +
                ", customName='" + customName + '\'' +
                ", customPhone='" + customPhone + '\'' +
                ", message='" + message + '\'' +
                ", serviceStart=" + serviceStart +
                ", statusBtnTxt='" + statusBtnTxt + '\'' +
                ", flyno='" + flyno + '\'' +
                ", flydate='" + flydate + '\'' +
                ", pushout=" + pushout +
                ", addrFrom='" + addrFrom + '\'' +
                ", addrTo='" + addrTo + '\'' +
                ", flystate='" + flystate + '\'' +
                ", flyabroad='" + flyabroad + '\'' +
                ", intime=" + intime +
                ", servicetime='" + servicetime + '\'' +
                ", dtUrl='" + dtUrl + '\'' +
                ", phoneId='" + phoneId + '\'' +
                ", commentUserFlag=" + commentUserFlag +
                ", channel='" + channel + '\'' +
                ", realtimvalFlag=" + realtimvalFlag +
                ", showSettlePrice=" + showSettlePrice +
                ", showQuotePriceRoute=" + showQuotePriceRoute +
                ", timeLenDesc='" + timeLenDesc + '\'' +
                ", commStatus=" + commStatus +
                ", arr='" + arr + '\'' +
                ", userPlatform='" + userPlatform + '\'' +
                ", safeCall=" + safeCall +
                ", depFar=" + depFar +
                ", arrFar=" + arrFar +
                ", newStartPosition='" + newStartPosition + '\'' +
                ", newStartLongitude=" + newStartLongitude +
                ", newStartLatitude=" + newStartLatitude +
                ", newEndPosition='" + newEndPosition + '\'' +
                ", newEndLongitude=" + newEndLongitude +
                ", newEndLatitude=" + newEndLatitude +
                ", orderPriceDiff='" + orderPriceDiff + '\'' +
                ", subOrderStatus='" + subOrderStatus + '\'' +
                ", passingList=" + passingList +
                ", grabberFlag=" + grabberFlag +
                ", flyDyn=" + flyDyn +
                ", commodityOnSale=" + commodityOnSale +
                ", commodityOrders=" + commodityOrders +
                ", dep='" + dep + '\'' +
                ", newFlag=" + newFlag +
                ", canApplyReassign=" + canApplyReassign +
                ", carLevelName='" + carLevelName + '\'' +
                ", showLabels=" + showLabels +
                ", addrDetaillist=" + addrDetaillist +
                ", users=" + users +
                ", tranInfo=" + tranInfo +
                ", hlServiceList=" + hlServiceList +
                ", sameUserFlag=" + sameUserFlag +
                ", roundTripMsg=" + roundTripMsg +
                ", userPhone='" + userPhone + '\'' +
                ", orderAwardList=" + orderAwardList +
                '}';
    }

    /**
     * No-argument constructor that leaves every field at its initializer. It has to be declared
     * because adding the PushOrderEvent constructor removes Java's implicit default constructor.
     */
    public OrderDetailModel() {}

    /**
     * Seeds a new order from a push event. Only the ID, service time, both distances, total price,
     * start and end positions and product type name are copied, and status is forced to
     * STS_DRIVER_INIT. Everything else, including coordinates, shareCar and carPools, keeps its
     * default, and pushOrder must not be null.
     */
    public OrderDetailModel(PushOrderEvent pushOrder) {
        this.setOrderId(pushOrder.getOrderId());
        this.setServiceTime(pushOrder.getServiceTime());
        this.setServiceDistance(pushOrder.getServiceDistance());
        this.setServiceDistancePlan(pushOrder.getServiceDistancePlan());
        this.setTotalPrice(pushOrder.getTotalPrice());
        this.setStartPosition(pushOrder.getStartPosition());
        this.setEndPosition(pushOrder.getEndPosition());
        // Status is set here rather than read from the event, so an order built this way starts at
        // status 2, and isOrderCanceled returns false for it until updateStatus or setStatus
        // changes it.
        this.setStatus(STS_DRIVER_INIT);
        this.setProdTypeName(pushOrder.getProdTypeName());
    }

    /**
     * Static nested holder for a recommended pickup point, so it can be created and serialized
     * without an outer instance. It declares no serialVersionUID, so Java derives one from the
     * class shape, and adding or removing a member changes that value.
     */
    public static class RecommendPointInfo implements Serializable {
        private String position; // 推荐接驾点名称
        private double longitude;
        private double latitude;

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        /**
         * Prints the name and both coordinates; unset coordinates appear as 0.0 and an unset name
         * as null.
         */
        @Override
        public String toString() {
            return "RecommendPointInfo{" +
                    "position='" + position + '\'' +
                    ", longitude=" + longitude +
                    ", latitude=" + latitude +
                    '}';
        }
    }

}
