/*
 * Represents one ride order as Gson parses it, with each field mapped from an upper-case JSON key
 * and kept as a raw string, plus one client-side charter flag. Getters and setters pass values
 * through unchanged, except getPeople, which turns a missing count into "0". equals and hashCode
 * depend only on the business number, so two copies of the same order match in collections
 * whatever their other fields hold. The class is Serializable, so a whole order can be passed
 * through Java serialization.
 */
package com.evrelia.intercity.driver.entity;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 订单实体
 */
public class OrderInfo implements Serializable {
    @SerializedName("USERID")
    private String userId;//用户Id
    @SerializedName("USERNAME")
    private String userName;//用户姓名
    @SerializedName("USERIMAGE")
    private String userImage;// 用户头像

    @SerializedName("DRIVERID")
    private String driverId;//司机Id
    @SerializedName("BUSINESSID")
    private String businessId;//业务Id
    @SerializedName("BUSINESSNO")
    private String businessNo;//业务NO
    @SerializedName("FROMADDRESS")
    private String fromAddress;//起点
    @SerializedName("TOADDRESS")
    private String toAddress;//终点
    @SerializedName("CALLTIME")
    private String callTime;//时间
    @SerializedName("CALLTYPE")
    private String callType;//约车类型
    @SerializedName("PRICE")
    private String price;//价格
    @SerializedName("DRIVERREMARK")
    private String driverRemark;//司机备注
    @SerializedName("DRIVERASSESS")
    private String driverAssess;//司机评价
    @SerializedName("USERREMARK")
    private String userRemark;//用户备注
    @SerializedName("USERASSESS")
    private String userAssess;//用户评价
    @SerializedName("BUSINESSSTATE")
    private String businessState;// 订单状态

    /**
     * Coordinates are kept as the server's strings and are never parsed or converted here, unlike
     * GasStationInfo.getLatlng, so callers must do both themselves.
     */
    @SerializedName("FROMLON")
    private String fromLon;//起点经度
    @SerializedName("FROMLAT")
    private String fromLat;//起点纬度
    @SerializedName("TOLON")
    private String toLon;//终点经度
    @SerializedName("TOLAT")
    private String toLat;//终点纬度

    /**
     * businessPrice and price come from separate keys and are not linked in this class; setting
     * one leaves the other unchanged.
     */
    @SerializedName("BUSINESSPRICE")
    private String businessPrice;//业务金额
    @SerializedName("PAYMODE")
    private String payMode;//支付方式
    @SerializedName("PAYSTATE")
    private String payState;//支付状态
    @SerializedName("BUSINESSTYPE")
    private String businessType;//业务类型

    /**
     * The field names say "time", but the keys are STARTDATE and ENDDATE. The strings are stored
     * unparsed.
     */
    @SerializedName("STARTDATE")
    private String startTime;//包车开始时间
    @SerializedName("ENDDATE")
    private String endTime;//包车结束时间
    @SerializedName("PEOPLE")
    private String people;//乘车人数
    @SerializedName("USERPHONE")
    private String userPhone;//乘客电话
    @SerializedName("LINEID")
    private String lineId;// 班线ID

    /**
     * Each of these four name fields gives the display text for a code field above. Both the code
     * and its text are stored as sent, and this class never checks them against each other.
     */
    @SerializedName("CALLTYPENAME")
    private String callTypeName; // 约车类型名称
    @SerializedName("BUSINESSSTATENAME")
    private String businessStateName; // 状态名称
    @SerializedName("PAYMODENAME")
    private String payModeName; // 支付方式名称
    @SerializedName("PAYSTATENAME")
    private String payStateName; // 支付状态名称

    @SerializedName("DRIVERNAME")
    private String driverName; // 接单司机名称

    @Expose
    private boolean isCharter = false;// 是否是包车(默认为否)

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String pUserName) {
        userName = pUserName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String pUserImage) {
        userImage = pUserImage;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessNo() {
        return businessNo;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDriverRemark() {
        return driverRemark;
    }

    public void setDriverRemark(String driverRemark) {
        this.driverRemark = driverRemark;
    }

    public String getDriverAssess() {
        return driverAssess;
    }

    public void setDriverAssess(String driverAssess) {
        this.driverAssess = driverAssess;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public String getUserAssess() {
        return userAssess;
    }

    public void setUserAssess(String userAssess) {
        this.userAssess = userAssess;
    }

    public String getBusinessState() {
        return businessState;
    }

    public void setBusinessState(String businessState) {
        this.businessState = businessState;
    }

    public String getFromLon() {
        return fromLon;
    }

    public void setFromLon(String fromLon) {
        this.fromLon = fromLon;
    }

    public String getFromLat() {
        return fromLat;
    }

    public void setFromLat(String fromLat) {
        this.fromLat = fromLat;
    }

    public String getToLon() {
        return toLon;
    }

    public void setToLon(String toLon) {
        this.toLon = toLon;
    }

    public String getToLat() {
        return toLat;
    }

    public void setToLat(String toLat) {
        this.toLat = toLat;
    }

    public String getBusinessPrice() {
        return businessPrice;
    }

    public void setBusinessPrice(String businessPrice) {
        this.businessPrice = businessPrice;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPeople() {
        // The passenger count defaults to "0" when it is null or empty, for example when an order
        // is parsed without a PEOPLE key. Every other getter returns null in that case.
        return TextUtils.isEmpty(people) ? "0" : people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getCallTypeName() {
        return callTypeName;
    }

    public void setCallTypeName(String callTypeName) {
        this.callTypeName = callTypeName;
    }

    public String getBusinessStateName() {
        return businessStateName;
    }

    public void setBusinessStateName(String businessStateName) {
        this.businessStateName = businessStateName;
    }

    public String getPayModeName() {
        return payModeName;
    }

    public void setPayModeName(String payModeName) {
        this.payModeName = payModeName;
    }

    public String getPayStateName() {
        return payStateName;
    }

    public void setPayStateName(String payStateName) {
        this.payStateName = payStateName;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public boolean getIsCharter() {
        return this.isCharter;
    }

    public void setIsCharter(boolean pIsCharter) {
        this.isCharter = pIsCharter;
    }

    /**
     * Only businessNo decides equality; state, price and all other fields are ignored. As a
     * result, two copies of one order taken at different states compare equal, for example in
     * List.contains or List.remove.
     */
    @Override
    public boolean equals(Object _pO) {
        if (this == _pO) return true;
        // Using getClass rather than instanceof means a subclass instance never equals a plain
        // OrderInfo, which keeps equals symmetric.
        if (_pO == null || getClass() != _pO.getClass()) return false;

        OrderInfo _that = (OrderInfo) _pO;

        // An order without a business number (a walk-in passenger) equals only itself.
        return businessNo != null && businessNo.equals(_that.businessNo);
    }

    /**
     * Orders with equal business numbers land in the same bucket of a HashSet or HashMap. Orders
     * with a null number all hash to 0, yet each still stays distinct from the others through
     * equals.
     */
    @Override
    public int hashCode() {
        // Must stay consistent with equals, since both use only the business number. A walk-in
        // passenger has none; Hawk's put logs the value, so toString reaches here.
        return businessNo == null ? 0 : businessNo.hashCode();
    }
}
