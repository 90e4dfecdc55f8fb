/*
 * Holds one driver's profile as Gson fills it from JSON, with each field bound to a server key by
 * @SerializedName. Most values are kept as strings. suid and isCity are ints, so each reads as 0
 * when its key is missing. getHeadUrl is the one getter that changes its value, swapping an empty
 * URL for a fixed marker string; every other accessor passes values through unchanged.
 */
package com.evrelia.intercity.driver.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息数据
 */
public class UserInfo {
    /**
     * The keys mix capital and lower-case spellings, for example Suid, cartype and merid. Gson
     * matches keys by exact spelling, so each one must stay exactly as the server sends it, or its
     * field is left null.
     */
    @SerializedName("DriverId")
    private String driverId;
    @SerializedName("Points")
    private String points;
    /**
     * A suid sent as a number, or as a numeric string, parses into the int. A non-numeric value
     * makes Gson fail the whole parse, not just this field.
     */
    @SerializedName("Suid")
    private int suid;
    @SerializedName("Name")
    private String name;
    @SerializedName("Age")
    private String age;
    @SerializedName("URL")
    private String headUrl;
    @SerializedName("UserState")
    private String userState;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("Ver")
    private String ver;
    @SerializedName("VerState")
    private String verState;
    @SerializedName("MQTT")
    private String mqtt;
    @SerializedName("Vname")
    private String vName;
    @SerializedName("Company")
    private String company;
    @SerializedName("cartype")
    private String carType;
    @SerializedName("Remark")
    private String remark;
    /**
     * 1 is a city line, 2 a passenger line and 0 a charter. A missing
     * key also gives 0, which reads as charter.
     */
    @SerializedName("Iscity")
    private int isCity;//(1:市内 2:客运) 1城市班线 2客运班线 0 包车
    @SerializedName("Line")
    private String line;
    /**
     * The three payment-related ids are stored as received. Nothing in this class checks that they
     * are present, so each is null when its key is missing.
     */
    @SerializedName("merid")
    private String merId;
    @SerializedName("aliid")
    private String aliPayId;
    @SerializedName("Accountid")
    private String accountid; // 支付汇付参数

    public String getHeadUrl() {
        // A null or empty URL becomes the literal "noUrl", so callers never get an empty string.
        // Callers must treat "noUrl" as "no image" rather than as a real address.
        return TextUtils.isEmpty(headUrl) ? "noUrl" : headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSuid() {
        return suid;
    }

    public void setSuid(int suid) {
        this.suid = suid;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getVerState() {
        return verState;
    }

    public void setVerState(String verState) {
        this.verState = verState;
    }

    public String getMqtt() {
        return mqtt;
    }

    public void setMqtt(String mqtt) {
        this.mqtt = mqtt;
    }

    public String getvName() {
        return vName;
    }

    public void setvName(String prmVName) {
        vName = prmVName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String prmCompany) {
        company = prmCompany;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String prmCarType) {
        carType = prmCarType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String prmRemark) {
        remark = prmRemark;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String pLine) {
        line = pLine;
    }

    /**
     * Returns the raw code, so callers compare it against 0, 1 and 2 themselves. Any other value
     * the server sends is kept as it is and is not mapped to a known kind.
     */
    public int getIsCity() {
        return isCity;
    }

    public void setIsCity(int pIsCity) {
        isCity = pIsCity;
    }

    public String getMerId() {
        return merId;
    }

    public void setMerId(String pMerId) {
        merId = pMerId;
    }

    public String getAliPayId() {
        return aliPayId;
    }

    public void setAliPayId(String pAliPayId) {
        aliPayId = pAliPayId;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }
}
