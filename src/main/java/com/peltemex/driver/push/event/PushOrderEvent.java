/*
 * Holds one pushed order: route, price, timing, carpool and service-item details set through
 * setters, plus local countdown state. An elapsed-time counter, advanced by incrementLocalTime, is
 * compared with expireSeconds. The grab stage in mGrabType decides which of isExpired, isRequest
 * or isTimeOut can turn true. When shareCar is 1, getAddrDetail rebuilds the address list from
 * carPools on each call. It inherits Serializable from PushBaseEvent.
 */
package com.peltemex.driver.push.event;

import com.peltemex.driver.models.CarPoolingItemModel;
import com.peltemex.driver.models.CarpoolingAddDetail;
import com.peltemex.driver.models.GrapNewOrderDetail;
import com.peltemex.driver.models.PeltemexCarServiceItemModel;
import com.peltemex.driver.models.NewOrderModel;
import com.peltemex.driver.models.OrderAwardModel;
import com.peltemex.driver.models.OrderDescModel;

import java.util.ArrayList;
import java.util.List;

public class PushOrderEvent extends PushBaseEvent implements NewOrderModel {

	/**
	 * A fixed value keeps Java deserialization from rejecting data written before compatible field
	 * changes.
	 */
	private static final long serialVersionUID = -8115355092122175636L;
	
	/**
	 * Grab stages held in mGrabType; the countdown checks use INIT (0), GRABED (2) and
	 * GRAB_RESULT_TIMEOUT (6), and a new event starts at INIT.
	 */
	public static final int TYPE_GRAB_INIT = 0;
	public static final int TYPE_REQUEST_RESULT = 1;
	public static final int TYPE_GRABED = 2;
	public static final int TYPE_GRAB_RESULT_SUCCESS = 4;
	public static final int TYPE_GRAB_RESULT_FAILED = 5;
	public static final int TYPE_GRAB_RESULT_TIMEOUT = 6;
	
	private String startPosition;
	private String endPosition;
	private String orderId;
	private String nextOrderId;
	private String prevOrderId;
	private String serviceTime;
	/**
	 * Total wait allowed, in the same units as localTotalTime, which getWaitExpiredTime treats as
	 * seconds.
	 */
	private int expireSeconds;
	//拼车服务距离
	public String getServiceDistance() {
		// Returns the same serviceDistancePlan value as getServiceDistancePlan.
		return serviceDistancePlan;
	}
	/**
	 * When shareCar is 1, getAddrDetail clears and refills this list, so contents given to
	 * setAddrDetail or setAddrs are replaced in that case.
	 */
	private List<CarpoolingAddDetail> addrs;
	private List<OrderAwardModel> orderAwardList;
	/**
	 * A value of 1 selects the carpool path in getAddrDetail; any other value returns addrs
	 * unchanged.
	 */
	private int shareCar;
	//车服服务项
	private List<PeltemexCarServiceItemModel> purchaseList;
	private OrderDescModel orderDesc;
	private String totalPrice;
	private GrapNewOrderDetail orderDetail;
	private GrapNewOrderDetail matchOrderDetail;
	private String newOrderVoice;


	private String matchOrderId;
	private String reward;
	private String channel;

	private String failsMsg;
	private int status;
	private String statusName;



	private String pushId;
	private int autoGrab;
	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getFailsMsg() {
		return failsMsg;
	}

	public void setFailsMsg(String failsMsg) {
		this.failsMsg = failsMsg;
	}

	public int getProdType() {
		return prodType;
	}

	public void setProdType(int prodType) {
		this.prodType = prodType;
	}

	public int getPurchaseGoods() {
		return purchaseGoods;
	}

	public void setPurchaseGoods(int purchaseGoods) {
		this.purchaseGoods = purchaseGoods;
	}

	private int prodType;
	private int purchaseGoods;
	private int purchaseGoodsColour;

	public int getPurchaseGoodsColour() {
		return purchaseGoodsColour;
	}

	public void setPurchaseGoodsColour(int purchaseGoodsColour) {
		this.purchaseGoodsColour = purchaseGoodsColour;
	}


	/**
	 * With shareCar 1 it creates addrs if null, clears it and appends
	 * CarPoolingItemModel.transformToAddressDetailList(carPools), so each call reflects the
	 * current carPools; otherwise it returns addrs as last set, possibly null. The same list
	 * object is reused, so a caller holding an earlier result sees it change.
	 */
	public List<CarpoolingAddDetail> getAddrDetail() {
		if(shareCar==1) {
			if (addrs==null){
				addrs=new ArrayList<>();
			}
			addrs.clear();
			addrs.addAll(CarPoolingItemModel.transformToAddressDetailList(carPools));
		}
		return addrs;
	}

	public void setAddrDetail(List<CarpoolingAddDetail> addrDetail) {
		this.addrs = addrDetail;
	}
	
	/**
	 * Source for the carpool addresses built in getAddrDetail; setting it leaves addrs as it is
	 * until that getter runs.
	 */
	private List<CarPoolingItemModel> carPools;

	public List<CarPoolingItemModel> getCarPools() {
		return carPools;
	}

	public void setCarPools(List<CarPoolingItemModel> carPools) {
		this.carPools = carPools;
	}

	public GrapNewOrderDetail getOrderDetail() {
		return orderDetail;
	}

	public void setOrderDetail(GrapNewOrderDetail orderDetail) {
		this.orderDetail = orderDetail;
	}

	public GrapNewOrderDetail getMatchOrderDetail() {
		return matchOrderDetail;
	}

	public void setMatchOrderDetail(GrapNewOrderDetail matchOrderDetail) {
		this.matchOrderDetail = matchOrderDetail;
	}

	public List<OrderAwardModel> getOrderAwardList() {
		return orderAwardList;
	}
	
	public List<PeltemexCarServiceItemModel> getPurchaseList() {
		return purchaseList;
	}

	public void setOrderAwardList(List<OrderAwardModel> orderAwardList) {
		this.orderAwardList = orderAwardList;
	}

	public void setPurchaseList(List<PeltemexCarServiceItemModel> purchaseList) {
		this.purchaseList = purchaseList;
	}

	public OrderDescModel getOrderDesc() {
		return orderDesc;
	}

	public void setOrderDesc(OrderDescModel orderDesc) {
		this.orderDesc = orderDesc;
	}

	/**
	 * Returns the raw field without the shareCar rebuild done by getAddrDetail.
	 */
	public List<CarpoolingAddDetail> getAddrs() {
		return addrs;
	}

	public void setAddrs(List<CarpoolingAddDetail> addrs) {
		this.addrs = addrs;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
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

	public int getShareCar() {
		return shareCar;
	}

	public void setShareCar(int shareCar) {
		this.shareCar = shareCar;
	}

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public int getAutoGrab() {
		return autoGrab;
	}

	public void setAutoGrab(int autoGrab) {
		this.autoGrab = autoGrab;
	}

	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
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
	public String getServiceTime() {
		return serviceTime;
	}
	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}
	public int  getExpireSeconds() {
		return expireSeconds;
	}
	public void setExpireSeconds(int expireSeconds) {
		this.expireSeconds = expireSeconds;
	}
	public String getServiceDistancePlan() {
		return serviceDistancePlan;
	}
	public void setServiceDistancePlan(String serviceDistancePlan) {
		this.serviceDistancePlan = serviceDistancePlan;
	}
	public String getMatchOrderId() {
		return matchOrderId;
	}
	public void setMatchOrderId(String matchOrderId) {
		this.matchOrderId = matchOrderId;
	}

	private String prodTypeName;
	private int prodTypeColor = 0;
	private String serviceDistancePlan;	//服务距离
	/**
	 * Local flag, false until setPlaying; within this class it is read only by isPlaying and
	 * toString.
	 */
	private boolean playing = false;
	/**
	 * A String kind here, unlike the final int kind of OrderBaseEvent.
	 */
	private String mType;
	private String feeTypeStr;
	
	private String flyno;
	private String flydate;
	private String addrFrom;
	private String addrTo;
	private String carLevelName;
	private int intime;
	private List<PeltemexCarServiceItemModel> hlServiceList;
	
	/**
	 * Elapsed-time counter kept locally: it starts at 0, moves up by one per incrementLocalTime
	 * and returns to 0 on resetLocalTime.
	 */
	private int localTotalTime;
	/**
	 * Current grab stage, one of the TYPE_ constants above; it starts at TYPE_GRAB_INIT, so a
	 * fresh event can be grabbed and can expire.
	 */
	private int mGrabType = TYPE_GRAB_INIT;
	
	
	public void resetLocalTime() {
		this.localTotalTime = 0;
	}
	
	public void incrementLocalTime() {
		// No upper bound: the counter keeps growing past expireSeconds, so the expiry checks use
		// >= rather than ==.
		localTotalTime++;
	}

	public int getLocalTotalTime() {
		return localTotalTime;
	}

	public void setLocalTotalTime(int localTotalTime) {
		this.localTotalTime = localTotalTime;
	}

	//剩余等待秒数
	public int getWaitExpiredTime() {
		// Not clamped: expireSeconds 30 with localTotalTime 12 gives 18, and with localTotalTime
		// 35 gives -5.
		return expireSeconds - localTotalTime;
	}
	
	/**
	 * True only while still in TYPE_GRAB_INIT once the counter has reached the limit; e.g.
	 * expireSeconds 15 and localTotalTime 15 give true, but the same counter after
	 * setGrabType(TYPE_GRABED) gives false here and true from isRequest.
	 */
	public boolean isExpired() {
		return (mGrabType == TYPE_GRAB_INIT && localTotalTime >= expireSeconds);
	}

	public boolean isRequest() {
		// Same limit test as isExpired, but for the TYPE_GRABED stage.
		return (mGrabType == TYPE_GRABED && localTotalTime >= expireSeconds);
	}
	
	public boolean isTimeOut() {
		// Same limit test, for the TYPE_GRAB_RESULT_TIMEOUT stage.
		return (mGrabType == TYPE_GRAB_RESULT_TIMEOUT && localTotalTime >= expireSeconds);
	}
	
	public boolean canGrabType() {
		// Depends only on the stage, not on the counter, so an INIT event past its limit still
		// returns true here while isExpired is also true.
		return mGrabType == TYPE_GRAB_INIT;
	}

	public int getGrabType() {
		return mGrabType;
	}

	public void setGrabType(int grabType) {
		this.mGrabType = grabType;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}
	public String getType() {
		return mType;
	}

	public void setType(String type) {
		this.mType = type;
	}

	public String getFeeTypeStr() {
		return feeTypeStr;
	}
	public void setFeeTypeStr(String feeTypeStr) {
		this.feeTypeStr = feeTypeStr;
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

	public int getProdTypeColor() {
		return prodTypeColor;
	}

	public void setProdTypeColor(int prodTypeColor) {
		this.prodTypeColor = prodTypeColor;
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

	public List<PeltemexCarServiceItemModel> getHlServiceList() {
		return hlServiceList;
	}

	public void setHlServiceList(List<PeltemexCarServiceItemModel> hlServiceList) {
		this.hlServiceList = hlServiceList;
	}

	public String getNewOrderVoice() {
		return newOrderVoice;
	}

	public void setNewOrderVoice(String newOrderVoice) {
		this.newOrderVoice = newOrderVoice;
	}

	@Override
	public String toString() {
		// Lists scalar fields only; the lists, nested details, linked order ids and push fields
		// are left out.
		return "PushOrderEvent [mType=" + mType + ", serviceTime="
				+ serviceTime + ", prodTypeName=" + prodTypeName
				+ ", prodTypeColor=" + prodTypeColor + ", startPosition="
				+ startPosition + ", endPosition=" + endPosition
				+ ", totalPrice=" + totalPrice + ", orderId=" + orderId
				+ ", serviceDistancePlan=" + serviceDistancePlan
				+ ", feeTypeStr=" + feeTypeStr + ", status=" + status
				+ ", statusName=" + statusName + ", flyno=" + flyno
				+ ", flydate=" + flydate + ", playing=" + playing
				+ ", addrFrom=" + addrFrom + ", addrTo=" + addrTo
				+ ", expireSeconds=" + expireSeconds + ", localTotalTime="
				+ localTotalTime + ", mGrabType=" + mGrabType +
				 ", carLevelName=" + carLevelName + "]";
	}

}
