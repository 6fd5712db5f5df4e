/*
 * Mutable profile of one driver, extending BaseModel: identity and contact details, last known
 * coordinates, licence and vehicle data, credit and comment scores, payment and balance settings,
 * automatic order-grabbing switches and time windows, notification preferences and certification
 * statuses. Nearly every member is a plain getter and setter pair with no checks, and the flags
 * are ints whose meaning is fixed only by the inline notes. Two helpers report whether the car and
 * car-grade lists hold anything, toString dumps most fields for logging, and the inner InitData
 * holds URL strings tied to an instance.
 */
package com.peltemex.driver.models;

import java.util.List;

public class UserInfoModel extends BaseModel {
    /**
     * Used by Java serialization, when BaseModel makes this class serializable, to match a stream
     * against the class; changing it makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = -8502483052483099992L;
    private String driverId;
    private String phone;
    private String name;
    private String authcode;     //车牌号
    /**
     * Latitude and longitude default to 0.0 until set, so an unset position reads as the point 0,0
     * and cannot be told apart by value from real coordinates there.
     */
    private double curLat;       //纬度
    private double curLon;       //经度
    /**
     * Timestamp of the last coordinate fix kept as an unparsed string; its format is whatever the
     * caller supplies.
     */
    private String curLocaTime; //最后一次经纬度坐标时间
    private String carId;
    private String createtime;  //注册时间
    private String idCard;      //司机证件
    private String driveType;   //准车型
    private int creditScore;       //司机信用度
    private String paymentAccount;//代收款账户
    /**
     * The auto-grab switches are ints rather than booleans and start at 0 on a new instance; no
     * setter limits them to 0 or 1.
     */
    private int autoGrab;               //是否自动抢单
    private int autoNightGrab;          //是否在夜间代驾自动抢单
    /**
     * Daily start times are free-form strings, never parsed or checked here, so any format or null
     * passes through to readers.
     */
    private String autoGrabHour;        //每日自动抢单开启时间
    private String autoNightGrabHour;   //每日夜间代驾自动抢单开启时间
    private int autoSpanGrab;           //是否跨时间段自动抢单
    /**
     * The two ends of the cross-period window are independent strings; nothing here checks that
     * both are set, their order, or that autoSpanGrab is on when they are.
     */
    private String autoSpana;           //跨时间段a
    private String autoSpanb;           //跨时间段b
    private String companyPhone;

    public int getGroupOrderSet() {
        return groupOrderSet;
    }

    public void setGroupOrderSet(int groupOrderSet) {
        this.groupOrderSet = groupOrderSet;
    }

    /**
     * Declared below its accessors, which Java permits; like several fields in this class it sits
     * among the methods, so find fields by name rather than by position.
     */
    private int groupOrderSet; //专车单是否允许抢单

    public String getPaymentAccount() {
        return paymentAccount;
    }

    public void setPaymentAccount(String paymentAccount) {
        this.paymentAccount = paymentAccount;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    /**
     * Separate from paymentAccount; the two are stored and read independently and neither setter
     * touches the other.
     */
    private String bankAccount;//银行卡号

    public int getBalanceType() {
        return balanceType;
    }

    public void setBalanceType(int balanceType) {
        this.balanceType = balanceType;
    }

    /**
     * balanceType and the near-identically named banlanceType further down are two distinct fields
     * with their own accessors, so a value set through one is not seen through the other.
     */
    private int balanceType;



    public int getAutoGrab() {
        return autoGrab;
    }

    public void setAutoGrab(int autoGrab) {
        this.autoGrab = autoGrab;
    }

    /**
     * Further grab options held as int flags with no coded meaning in this class; both start at 0.
     */
    private int autoGrabWithLine;
    private int autoCarPool;

    public int getNetworkCredStatus() {
        return networkCredStatus;
    }

    public void setNetworkCredStatus(int networkCredStatus) {
        this.networkCredStatus = networkCredStatus;
    }

    public int getNetworkDriverCredStatus() {
        return networkDriverCredStatus;
    }

    public void setNetworkDriverCredStatus(int networkDriverCredStatus) {
        this.networkDriverCredStatus = networkDriverCredStatus;
    }

    public int getNetworkTransportCredStatus() {
        return networkTransportCredStatus;
    }

    public void setNetworkTransportCredStatus(int networkTransportCredStatus) {
        this.networkTransportCredStatus = networkTransportCredStatus;
    }

    /**
     * The three certification statuses follow the 0 or 1 convention in their notes only by
     * agreement; the setters accept any int.
     */
    private int networkCredStatus;  // 网约车认证信息，0：未认证，1：认证完成
    private int networkDriverCredStatus;    // 司机端网约车认证信息，0：未认证，1：认证完成
    private int networkTransportCredStatus;  // 运输端网约车认证信息，0：未认证，1：认证完成

    public int getAvatarStatus() {
        return avatarStatus;
    }

    public void setAvatarStatus(int avatarStatus) {
        this.avatarStatus = avatarStatus;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * A new instance holds 0, which is none of the listed codes 1, 3, 4 or 10, so code testing for
     * one of those codes finds no match until a value is set.
     */
    private int avatarStatus;  // 司机头像认证, 1：通过，3：等待认证，4：不通过，10：待上传或已废弃
    private String avatar;  // 司机头像

    public String getCompanyPhone() {
        return companyPhone;
    }

    public int getAutoCarPool() {
        return autoCarPool;
    }

    public void setAutoCarPool(int autoCarPool) {
        this.autoCarPool = autoCarPool;
    }

    public int getAutoGrabWithLine() {
        return autoGrabWithLine;
    }

    public void setAutoGrabWithLine(int autoGrabWithLine) {
        this.autoGrabWithLine = autoGrabWithLine;
    }

    public void setCompanyPhone(String companyPhone) {
       this.companyPhone = companyPhone;
    }

    public int getAutoSpanGrab() {
        return autoSpanGrab;
    }

    public void setAutoSpanGrab(int autoSpanGrab) {
        this.autoSpanGrab = autoSpanGrab;
    }

    public String getAutoSpana() {
        return autoSpana;
    }

    public void setAutoSpana(String autoSpana) {
        this.autoSpana = autoSpana;
    }

    public String getAutoSpanb() {
        return autoSpanb;
    }

    public void setAutoSpanb(String autoSpanb) {
        this.autoSpanb = autoSpanb;
    }

    public String getAutoGrabHour() {
        return autoGrabHour;
    }

    public void setAutoGrabHour(String autoGrabHour) {
        this.autoGrabHour = autoGrabHour;
    }

    public String getAutoNightGrabHour() {
        return autoNightGrabHour;
    }

    public void setAutoNightGrabHour(String autoNightGrabHour) {
        this.autoNightGrabHour = autoNightGrabHour;
    }

    public int getAutoNightGrab() {
        return autoNightGrab;
    }

    public void setAutoNightGrab(int autoNightGrab) {
        this.autoNightGrab = autoNightGrab;
    }

    public int getWechatSet() {
        return wechatSet;
    }

    public void setWechatSet(int wechatSet) {
        this.wechatSet = wechatSet;
    }

    public int getSmsSet() {
        return smsSet;
    }

    public void setSmsSet(int smsSet) {
        this.smsSet = smsSet;
    }

    //是否有金融认证
    private int balanceStatus;
    /**
     * Like balanceStatus, an int flag that starts at 0, which the note reads as not bound, until a
     * setter runs.
     */
    private int balanceBindStatus;// 司机绑定状态,0没有,1,有

    public int getBalanceStatus() {
        return balanceStatus;
    }

    public void setBalanceStatus(int balanceStatus) {
        this.balanceStatus = balanceStatus;
    }

    public int getBalanceBindStatus() {
        return balanceBindStatus;
    }

    public void setBalanceBindStatus(int balanceBindStatus) {
        this.balanceBindStatus = balanceBindStatus;
    }

    public int getCarpoolType() {
        return carpoolType;
    }

    public void setCarpoolType(int carpoolType) {
        this.carpoolType = carpoolType;
    }

    /**
     * No values are defined for this flag in this class; it starts at 0.
     */
    private int carpoolType;

    public String getApplyNewPhone() {
        return applyNewPhone;
    }

    public void setApplyNewPhone(String applyNewPhone) {
        this.applyNewPhone = applyNewPhone;
    }

    /**
     * Only the 0 and 1 meanings in the note are defined; wechatSet below has no documented values,
     * and both start at 0.
     */
    private int smsSet;           // 0:不接受, 1:接收
    private int wechatSet;

    public int getTrainOrderSet() {
        return trainOrderSet;
    }

    public void setTrainOrderSet(int trainOrderSet) {
        this.trainOrderSet = trainOrderSet;
    }

    public int getAirportOrderSet() {
        return airportOrderSet;
    }

    public void setAirportOrderSet(int airportOrderSet) {
        this.airportOrderSet = airportOrderSet;
    }

    /**
     * The explicit zero matches the int default, so removing the initializer would not change a
     * new instance.
     */
    private int trainOrderSet = 0;
    private int airportOrderSet = 0;
    private String applyNewPhone;

    public String getDriverId() {
        return driverId;
    }

    /**
     * Reads banlanceType, which is distinct from the balanceType returned by getBalanceType.
     */
    public int getBanlanceType() {
        return banlanceType;
    }

    public void setBanlanceType(int banlanceType) {
        this.banlanceType = banlanceType;
    }

    private int banlanceType;    //0无 1个推 2为0+支付宝  3为0+微信 4为0+银行卡

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public double getCurLat() {
        return curLat;
    }

    public void setCurLat(double curLat) {
        this.curLat = curLat;
    }

    public double getCurLon() {
        return curLon;
    }

    public void setCurLon(double curLon) {
        this.curLon = curLon;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCurLocaTime() {
        return curLocaTime;
    }

    public void setCurLocaTime(String curLocaTime) {
        this.curLocaTime = curLocaTime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getDriveType() {
        return driveType;
    }

    public void setDriveType(String driveType) {
        this.driveType = driveType;
    }

    public int getCreditScore() {
        return creditScore;
    }

    public void setCreditScore(int creditScore) {
        this.creditScore = creditScore;
    }

    private int pushServing;
    private int pushWeekday;
    private int allowLowerOrder;// 是否允许量车抢单，0不允许，1允许

    {
        // Instance initializer that runs before any constructor body, in source order with the
        // field initializers; setting 0 repeats the int default, so a new instance reads 0 for all
        // three either way.
        pushServing = 0;
        pushWeekday = 0;
        allowLowerOrder = 0;
    }

    public int getPushServing() {
        return pushServing;
    }

    public void setPushServing(int pushServing) {
        this.pushServing = pushServing;
    }

    public int getPushWeekday() {
        return pushWeekday;
    }

    public void setPushWeekday(int pushWeekday) {
        this.pushWeekday = pushWeekday;
    }

    /**
     * Int lock flag starting at 0; its values are not defined in this class.
     */
    private int locked;

    public int getLocked() {
        return locked;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    //司机上班状态
    private int online;
    {
        // Second initializer block, run in textual order after the one above; like it, it only
        // restates the default 0 for online.
        online = 0;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    private String driveLicence;
    /**
     * Because the field is itself called getDriveTime, its accessors become getGetDriveTime and
     * setGetDriveTime, and JavaBeans introspection reports the property as getDriveTime.
     */
    private String getDriveTime;

    public String getDriveLicence() {
        return driveLicence;
    }

    public void setDriveLicence(String driveLicence) {
        this.driveLicence = driveLicence;
    }

    public String getGetDriveTime() {
        return getDriveTime;
    }

    public void setGetDriveTime(String getDriveTime) {
        this.getDriveTime = getDriveTime;
    }

    private String number;      // 从业资格证号
    private String carName;     // 车辆品牌
    private String carType;     // 车牌颜色
    private String belongCompany;// 公司
    /**
     * Numeric grade id paired with the display name in carGradeName; the two are set separately
     * and nothing keeps them consistent.
     */
    private int carGrade;       // 车型级别ID
    private String carGradeName;// 车辆级别
    private int binding;        // 是否绑定
    /**
     * Both lists and initData stay null until a setter runs; the has-many helpers below check for
     * that null before reading the size.
     */
    private List<Car> cars;
    private List<CarGrade> carGrades;
    private InitData initData;

    public int getAllowLowerOrder() {
        return allowLowerOrder;
    }

    public void setAllowLowerOrder(int allowLowerOrder) {
        this.allowLowerOrder = allowLowerOrder;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getBelongCompany() {
        return belongCompany;
    }

    public void setBelongCompany(String belongCompany) {
        this.belongCompany = belongCompany;
    }

    public int getCarGrade() {
        return carGrade;
    }

    public void setCarGrade(int carGrade) {
        this.carGrade = carGrade;
    }

    public String getCarGradeName() {
        return carGradeName;
    }

    public void setCarGradeName(String carGradeName) {
        this.carGradeName = carGradeName;
    }

    public int getBinding() {
        return binding;
    }

    public void setBinding(int binding) {
        this.binding = binding;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * model.
     */
    public List<Car> getCars() {
        return cars;
    }

    /**
     * True for any non-null list with at least one car, so a one-car list already gives true; null
     * and an empty list both give false.
     */
    public boolean hasManyCars() {
        return (cars != null && cars.size() > 0);
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are seen
     * here.
     */
    public void setCars(List<Car> cars) {
        this.cars = cars;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthcode() {
        return authcode;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public List<CarGrade> getCarGrades() {
        return carGrades;
    }

    public void setCarGrades(List<CarGrade> carGrades) {
        this.carGrades = carGrades;
    }

    /**
     * Same test as hasManyCars, applied to carGrades: a single grade gives true, while null or
     * empty gives false.
     */
    public boolean hasManyGrades() {
        return (carGrades != null && carGrades.size() > 0);
    }

    public InitData getInitData() {
        return initData;
    }

    public void setInitData(InitData initData) {
        this.initData = initData;
    }

    /**
     * Float rather than int like creditScore, so fractional ratings keep their decimals; starts at
     * 0.0.
     */
    private float commentScore;

    public float getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(float commentScore) {
        this.commentScore = commentScore;
    }

    @Override
    public String toString() {
        // Dumps most fields for logging but leaves out groupOrderSet, bankAccount, balanceType,
        // banlanceType, balanceStatus, balanceBindStatus, smsSet and wechatSet. String fields
        // appear in quotes, a null one as 'null', and the lists and initData print through their
        // own toString.
        return "UserInfoModel{" +
                ", driverId='" + driverId + '\'' +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", authcode='" + authcode + '\'' +
                ", curLat=" + curLat +
                ", curLon=" + curLon +
                ", curLocaTime='" + curLocaTime + '\'' +
                ", carId='" + carId + '\'' +
                ", createtime='" + createtime + '\'' +
                ", idCard='" + idCard + '\'' +
                ", driveType='" + driveType + '\'' +
                ", creditScore=" + creditScore +
                ", paymentAccount='" + paymentAccount + '\'' +
                ", autoGrab=" + autoGrab +
                ", autoNightGrab=" + autoNightGrab +
                ", autoGrabHour='" + autoGrabHour + '\'' +
                ", autoNightGrabHour='" + autoNightGrabHour + '\'' +
                ", autoSpanGrab=" + autoSpanGrab +
                ", autoSpana='" + autoSpana + '\'' +
                ", autoSpanb='" + autoSpanb + '\'' +
                ", companyPhone='" + companyPhone + '\'' +
                ", avatarStatus=" + avatarStatus +
                ", autoGrabWithLine=" + autoGrabWithLine +
                ", autoCarPool=" + autoCarPool +
                ", networkCredStatus=" + networkCredStatus +
                ", networkDriverCredStatus=" + networkDriverCredStatus +
                ", networkTransportCredStatus=" + networkTransportCredStatus +
                ", avatar='" + avatar + '\'' +
                ", commentScore=" + commentScore +
                ", pushServing=" + pushServing +
                ", pushWeekday=" + pushWeekday +
                ", allowLowerOrder=" + allowLowerOrder +
                ", locked=" + locked +
                ", online=" + online +
                ", driveLicence='" + driveLicence + '\'' +
                ", getDriveTime='" + getDriveTime + '\'' +
                ", number='" + number + '\'' +
                ", carName='" + carName + '\'' +
                ", carType='" + carType + '\'' +
                ", belongCompany='" + belongCompany + '\'' +
                ", carGrade=" + carGrade +
                ", carGradeName='" + carGradeName + '\'' +
                ", binding=" + binding +
                ", cars=" + cars +
                ", carGrades=" + carGrades +
                ", initData=" + initData +
                ", trainOrderSet=" + trainOrderSet +
                ", airportOrderSet=" + airportOrderSet +
                ", applyNewPhone='" + applyNewPhone + '\'' +
                ", carpoolType=" + carpoolType +
                '}';
    }

    /**
     * Non-static inner class, so each instance keeps a hidden reference to the UserInfoModel that
     * created it, and outside code must build one as outer.new InitData(); it holds five URL
     * strings with plain accessors.
     */
    public class InitData {
        private String tripsUrl;
        private String incomesUrl;
        private String promoteDriverUrl;
        private String promoteUserUrl;
        private String closingUrl;

        public String getTripsUrl() {
            return tripsUrl;
        }

        public void setTripsUrl(String tripsUrl) {
            this.tripsUrl = tripsUrl;
        }

        public String getIncomesUrl() {
            return incomesUrl;
        }

        public void setIncomesUrl(String incomesUrl) {
            this.incomesUrl = incomesUrl;
        }

        public String getPromoteDriverUrl() {
            return promoteDriverUrl;
        }

        public void setPromoteDriverUrl(String promoteDriverUrl) {
            this.promoteDriverUrl = promoteDriverUrl;
        }

        public String getPromoteUserUrl() {
            return promoteUserUrl;
        }

        public void setPromoteUserUrl(String promoteUserUrl) {
            this.promoteUserUrl = promoteUserUrl;
        }

        public String getClosingUrl() {
            return closingUrl;
        }

        public void setClosingUrl(String closingUrl) {
            this.closingUrl = closingUrl;
        }

        @Override
        public String toString() {
            // Prints the five URLs in the reverse of their declaration order, starting with
            // closingUrl.
            return "InitData{" +
                    "closingUrl='" + closingUrl + '\'' +
                    ", promoteDriverUrl='" + promoteDriverUrl + '\'' +
                    ", promoteUserUrl='" + promoteUserUrl + '\'' +
                    ", incomesUrl='" + incomesUrl + '\'' +
                    ", tripsUrl='" + tripsUrl + '\'' +
                    '}';
        }
    }
}
