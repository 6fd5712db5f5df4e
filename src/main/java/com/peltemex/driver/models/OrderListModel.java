/*
 * Holds one order as the driver's order list shows it: identity, route text and coordinates,
 * prices, customer contact, flight data, and nested lists for car pooling, purchases, passing
 * points and commodities. Values arrive through the setters, or through the constructor that
 * copies a subset of a push event. Later, updateStatus overwrites the int status and its two
 * display strings together from a status model. A few accessors compute their result instead of
 * returning a field. getAddrDetaillist rebuilds its list from carPools when shareCar is 1, and
 * getUsers creates an empty list on first read. isOrderCanceled, getPushout and canReassign turn
 * int codes into booleans.
 */
package com.peltemex.driver.models;

import com.peltemex.driver.push.event.PushOrderEvent;

import java.util.ArrayList;
import java.util.List;

public class OrderListModel extends BaseModel implements IServiceListModel {
   /**
    * Values compared against the int status field. The push-event constructor always starts an
    * order at STS_DRIVER_INIT (2), and setStatus or updateStatus accept any int without checking
    * it against these constants.
    */
   public static final int STS_DRIVER_INIT = 2;  //司机未出发

    public static final int STS_DRIVER_GO_POINT_START = 3;  //司机待达起点

    public static final int STS_DRIVER_GO_POINT_END = 4; //司机待达终点(接驾)

    public static final int STS_DRIVER_REFORMA = 5; //空驶返程中

    public static final int STS_SERVER_START = 6; //服务已开始

    public static final int STS_SERVER_END = 7; //服务已结束

    /**
     * This and STS_CANCEL_ORDER_USER (12) are the only two values isOrderCanceled treats as
     * cancelled.
     */
    public static final int STS_CANCEL_ORDER_ADMIN = 11; //管理员取消订单

    public static final int STS_CANCEL_ORDER_USER = 12; //客户取消订单
    /**
     * Not counted by isOrderCanceled, so an order whose status is 15 reads as not cancelled there.
     */
    public static final int STS_CHANGE_ORDER = 15; //改签

    private static final long serialVersionUID = 4595943444568871529L;

    /**
     * Not written by updateStatus, which sets only status, statusName and statusBtnTxt, so
     * statusDesc keeps whatever was last set through its setter.
     */
    private String statusDesc;
    /**
     * dtUrl.<br>
     * <b>类型:</b> String
     */
    private String dtUrl;
    /**
     * servicetime.<br>
     * <b>类型:</b> String
     */
    private String servicetime;
    /**
     * serviceTimestamp.<br>
     * <b>类型:</b> long
     */
    private long serviceTimestamp;

    private int purchaseGoods;
    private int purchaseGoodsColour;
    private OrderMatchListModel matchOrder;
    private int sameUserFlag;
    private int reassignmentFlag;


    private int prodTypeColor;

    /**
     * message.<br>
     * <b>类型:</b> String
     */

    private String message="";

    /**
     * status.<br>
     * <b>类型:</b> int
     */
    private int status;
    /**
     * Initialised to empty strings so their getters return "" rather than null before the first
     * updateStatus or setter call. updateStatus replaces both of them together with status.
     */
    private String statusName="";
    private String statusBtnTxt="";

    /**
     * serviceDistance.<br>
     * <b>类型:</b> String
     */
    private String serviceDistance="";

    /**
     * orderId.<br>
     * <b>类型:</b> String
     */
    private String orderId="";

    /**
     * carId.<br>
     * <b>类型:</b> String
     */
    private String carId="";

    /**
     * driverId.<br>
     * <b>类型:</b> String
     */
    private String driverId="";

    /**
     * cityId.<br>
     * <b>类型:</b> String
     */
    private String cityId="";

    /**
     * dep.<br>
     * <b>类型:</b> String
     */
    private String dep;

    /**
     * depFar.<br>
     * <b>类型:</b> int
     */
    private int depFar;

    /**
     * arr.<br>
     * <b>类型:</b> String
     */
    private String arr;

    /**
     * arrFar.<br>
     * <b>类型:</b> int
     */
    private int arrFar;

    private String prodType="";

    /**
     * carLevel.<br>
     * <b>类型:</b> String
     */
    private String carLevel="";

    /**
     * startLatitude.<br>
     * <b>类型:</b> double
     */
    private double startLatitude;

    /**
     * startLongitude.<br>
     * <b>类型:</b> double
     */
    private double startLongitude;

    /**
     * endLatitude.<br>
     * <b>类型:</b> double
     */
    private double endLatitude;

    /**
     * endLongitude.<br>
     * <b>类型:</b> double
     */
    private double endLongitude;

    /**
     * shareId.<br>
     * <b>类型:</b> String
     */
    private String shareId="";

    /**
     * orderPrice.<br>
     * <b>类型:</b> String
     */
    private String orderPrice="";

    /**
     * orderStatus.<br>
     * <b>类型:</b> String
     */
    private String orderStatus="";

    /**
     * serviceTime.<br>
     * <b>类型:</b> String
     */
    private String serviceTime="";

    /**
     * prodTypeName.<br>
     * <b>类型:</b> String
     */
    private String prodTypeName="";

    /**
     * startPosition.<br>
     * <b>类型:</b> String
     */
    private String startPosition="";

    /**
     * endPosition.<br>
     * <b>类型:</b> String
     */
    private String endPosition="";

    /**
     * totalPrice.<br>
     * <b>类型:</b> String
     */
    private String totalPrice; //计划行程费用<br>
    /**
     * serviceDistancePlan.<br>
     * <b>类型:</b> String
     */
    private String serviceDistancePlan=""; //行驶距离<br>

    private String feeTypeStr="";
    /**
     * Starts as null, while carLevel starts as "". The two are independent fields, and nothing in
     * this class derives the name from the level.
     */
    private String carLevelName;

    private String driverDistance="";

    private OrderDescModel orderDesc;
    private String customName="";
    private String customPhone="";
    private String phoneId;
    private int intime;
    private int serviceStart=0;

    private List<TranInfoListItemModel> tranInfoList;

    private int newFlag;

    /**
     * 飞行动态相关信息
     */
    private String flyabroad;
    private String flystate;
    private String addrFrom;
    private String addrTo;


    /**
     * Source list for getAddrDetaillist whenever shareCar is 1. Replacing or changing it alters
     * what the next getAddrDetaillist call returns.
     */
    private List<CarPoolingItemModel> carPools;

    /**
     * Stored as an int but exposed by getPushout only as a test for exactly 1, so 0, 2 or any
     * other value all read as false.
     */
    private int pushout;
    private int safeCall;

    private List<String> desc;

    private List<String> showLabels;

    /**
     * For orders with shareCar equal to 1, this list is cleared and refilled on every read from
     * carPools. A list passed to setAddrDetaillist therefore keeps its own contents only while
     * shareCar is not 1. In the shared case that same list object is emptied and refilled, so a
     * caller still holding it sees its contents change.
     */
    private List<CarpoolingAddDetail> addrDetaillist;

    private List<PeltemexCarServiceItemModel> hlServiceList;
    private List<PeltemexCarServiceItemModel> purchaseList;


    private String channel;  //订单来源渠道
    
    private TranInfoModel tranInfo;   //接送机标识

    /**
     * Created lazily by getUsers, so reads never see null even though no value is assigned here.
     */
    private List<OrderListUserModel> users;   //接机类多客户的用户信息

    private int customerNum;  //接机类的客户数量

    /**
     * Only the exact value 1 switches getAddrDetaillist from returning the stored list to
     * rebuilding it from carPools.
     */
    private int shareCar;
    private String sortLabel;
    private String sortDesc;
    private int pooled;
    private int autoGrabOrder;

    private int grabberFlag;  // 0.普通订单     1.开启抢单后的抢单订单

    private int commentUserFlag; //0.订单待点评  1.订单已点评

    /**   是否有商品在售    */
    private int commodityOnSale;

    private List<CommodityOrderModel> commodityOrders;   //商品

    private String userPlatform;

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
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

    /**
     * Copies only the order id, service time, both distance strings, total price, start and end
     * text, and the product type name from the event. Every other field keeps its declared
     * default: for example, carId stays "", the coordinates stay 0.0 and the lists stay null. The
     * event must be non-null, because its getters are called without a check.
     */
    public OrderListModel(PushOrderEvent model) {
        this.orderId = model.getOrderId();
        this.serviceTime = model.getServiceTime();
        this.serviceDistance = model.getServiceDistance();
        this.serviceDistancePlan = model.getServiceDistancePlan();
        this.totalPrice = model.getTotalPrice();
        this.startPosition = model.getStartPosition();
        this.endPosition = model.getEndPosition();
        // An order built from a push always starts as not yet departed; the event's status is not read.
        this.status = STS_DRIVER_INIT;
        this.prodTypeName = model.getProdTypeName();
    }

    /**
     * Leaves every field at its declared default, for callers that fill the order through the
     * setters.
     */
    public OrderListModel() {
        super();
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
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



    public List<CarPoolingItemModel> getCarPools() {
        return carPools;
    }

    public void setCarPools(List<CarPoolingItemModel> carPools) {
        this.carPools = carPools;
    }

    private OrderAwardModel orderAward;

    private FlyDynModel flyDyn;

    private int canApplyReassign;  //是否可申请改派:0:不可1:可

    private List<NewPassModel> passingList;  //途经点列表

    private String orderPriceDiff;  //变更后价格差(正或为负)

    private String subOrderStatus;   //子订单状态

    /**
     * These new start and end coordinates and positions are kept apart from startLatitude,
     * endLatitude, startPosition and endPosition. Nothing in this class copies between the two
     * sets, so each reader decides which set it uses.
     */
    private double newEndLatitude;

    private double newEndLongitude;

    private String newEndPosition;

    private double newStartLatitude;

    private double newStartLongitude;

    private String newStartPosition;

    public OrderDescModel getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(OrderDescModel orderDesc) {
        this.orderDesc = orderDesc;
    }

    public List<TranInfoListItemModel> getTranInfoList() {
        return tranInfoList;
    }

    public void setTranInfoList(List<TranInfoListItemModel> tranInfoList) {
        this.tranInfoList = tranInfoList;
    }

    /**
     * A long kept separately from the serviceTime and servicetime strings; no method here converts
     * between them or keeps them in step.
     */
    public long getServiceTimestamp() {
        return serviceTimestamp;
    }

    public void setServiceTimestamp(long serviceTimestamp) {
        this.serviceTimestamp = serviceTimestamp;
    }

    public OrderMatchListModel getMatchOrder() {
        return matchOrder;
    }

    public void setMatchOrder(OrderMatchListModel matchOrder) {
        this.matchOrder = matchOrder;
    }
    /**
     * purchaseList and hlServiceList share an element type but are distinct lists; setting one
     * never changes the other.
     */
    public List<PeltemexCarServiceItemModel> getPurchaseList() {
        return purchaseList;
    }

    public void setPurchaseList(List<PeltemexCarServiceItemModel> purchaseList) {
        this.purchaseList = purchaseList;
    }

    public List<PeltemexCarServiceItemModel> getHlServiceList() {
        return hlServiceList;
    }

    public void setHlServiceList(List<PeltemexCarServiceItemModel> hlServiceList) {
        this.hlServiceList = hlServiceList;
    }

    public List<String> getShowLabels() {
        return showLabels;
    }

    public void setShowLabels(List<String> showLabels) {
        this.showLabels = showLabels;
    }

    /**
     * When shareCar is 1, the list is rebuilt on each call from what
     * CarPoolingItemModel.transformToAddressDetailList returns for the current carPools. For any
     * other shareCar value, the stored field is returned unchanged and may be null.
     */
    public List<CarpoolingAddDetail> getAddrDetaillist() {
        if (getShareCar() == 1) {
            // Creating the list first lets the shared case work even when nothing was ever set,
            // since clear and addAll on a null field would throw.
            if (addrDetaillist == null){
                addrDetaillist = new ArrayList<CarpoolingAddDetail>();
            }
            // Emptying before refilling keeps repeated reads from accumulating entries. Without
            // it, a second call would append a second copy of everything the first call added.
            addrDetaillist.clear();
            // Uses carPools as it is at this moment, so changes made to carPools after an earlier
            // read appear on the next read.
            addrDetaillist.addAll(CarPoolingItemModel.transformToAddressDetailList(carPools));
        }

        return addrDetaillist;
    }

    public void setAddrDetaillist(List<CarpoolingAddDetail> addrDetaillist) {
        this.addrDetaillist = addrDetaillist;
    }

    public int getSameUserFlag() {
        return sameUserFlag;
    }

    public void setSameUserFlag(int sameUserFlag) {
        this.sameUserFlag = sameUserFlag;
    }

    public int getReassignmentFlag() {
        return reassignmentFlag;
    }

    public void setReassignmentFlag(int reassignmentFlag) {
        this.reassignmentFlag = reassignmentFlag;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public TranInfoModel getTranInfo() {
        return tranInfo;
    }

    public void setTranInfo(TranInfoModel tranInfo) {
        this.tranInfo = tranInfo;
    }

    /**
     * Never returns null. The first read of an unset field stores a new empty list, so items a
     * caller adds to the returned list stay in this model. After setUsers(null), the next read
     * creates a fresh empty list again.
     */
    public List<OrderListUserModel> getUsers() {
        if (users == null) {
            users = new ArrayList<OrderListUserModel>();
        }
        return users;
    }

    public void setUsers(List<OrderListUserModel> users) {
        this.users = users;
    }

    public int getCustomerNum() {
        return customerNum;
    }

    public void setCustomerNum(int customerNum) {
        this.customerNum = customerNum;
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

    /**
     * Stored independently of shareCar; only shareCar changes how getAddrDetaillist behaves.
     */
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

    /**
     * servicetime and serviceTime are two separate fields whose names differ only in case. The
     * push-event constructor fills serviceTime only, so getServicetime returns null for such
     * orders unless set explicitly.
     */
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

    /**
     * A string field independent of the int status; setStatus and updateStatus leave it unchanged,
     * so the two can disagree.
     */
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

    public int getServiceStart(){
        return this.serviceStart;
    }
    public void setServiceStart(int serviceStart){
        this.serviceStart = serviceStart;
    }
    public String getFeeTypeStr(){
        return feeTypeStr;
    }
    public void setFeeTypeStr(String feeTypeStr){
        this.feeTypeStr = feeTypeStr;
    }

    /**
     * True only for status 12 or 11. For example, status 7 (service ended) or 15 returns false, as
     * does the 2 set by the push constructor.
     */
    public boolean isOrderCanceled(){
        return status == STS_CANCEL_ORDER_USER || status==STS_CANCEL_ORDER_ADMIN;
    }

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
     * Copies status, button text and status name from the given model in one call, so the three
     * display values change together. Every other field, including orderStatus, subOrderStatus and
     * statusDesc, is left as it was. The model must be non-null.
     */
    public void updateStatus(OrderStatusModel model) {
        setStatus(model.getStatus());
        setStatusBtnTxt(model.getStatusBtnTxt());
        setStatusName(model.getStatusName());
    }

    public int getCommodityOnSale() {
        return commodityOnSale;
    }

    public void setCommodityOnSale(int commodityOnSale) {
        this.commodityOnSale = commodityOnSale;
    }

    /**   飞行信息    */
    private String  flyno;
    private String  flydate;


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
     * The getter returns a boolean while the setter takes an int. Only exactly 1 maps to true, so
     * setPushout(2) followed by getPushout() gives false.
     */
    public boolean getPushout(){
        return this.pushout==1;
    }
    public void setPushout(int pushout){
        this.pushout=pushout;
    }

    /**
     * Reads canApplyReassign, and only exactly 1 gives true.
     */
    public boolean canReassign(){
        return this.canApplyReassign == 1;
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

    /**
     * A separate object from the flyno, flydate, flystate and flyabroad strings; none of them is
     * derived from it or updates it.
     */
    public FlyDynModel getFlyDyn() {
        return flyDyn;
    }

    public void setFlyDyn(FlyDynModel flyDyn) {
        this.flyDyn = flyDyn;
    }

    /**
     * Returns the raw stored code, whereas canReassign reduces the same field to a boolean.
     */
    public int getCanApplyReassign() {
        return canApplyReassign;
    }

    public void setCanApplyReassign(int canApplyReassign) {
        this.canApplyReassign = canApplyReassign;
    }

    public OrderAwardModel getOrderAward() {
        return orderAward;
    }

    public void setOrderAward(OrderAwardModel orderAward) {
        this.orderAward = orderAward;
    }
}
