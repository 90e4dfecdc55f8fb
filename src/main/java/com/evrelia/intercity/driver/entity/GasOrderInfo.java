/*
 * Holds one gas refuelling record, with every field kept as a String that starts as an empty
 * string, so a new record has no null fields until a setter stores one. Setters store whatever
 * they receive, including null, without checking it. Most getters return the stored value
 * unchanged. The getters for the gas amount, the quantity, the pay amount and the gas time replace
 * a null or empty value with a default, so callers get "0" or a fixed label instead of blank text.
 * The class is Serializable, so a whole record can be passed through Java serialization.
 */
package com.evrelia.intercity.driver.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 加气记录实体
 */
public class GasOrderInfo implements Serializable {

    private String CancleRemark = "";
    private String ComplainImg = "";
    private String ComplainRemark = "";
    private String DriverID = "";
    private String DriverName = "";
    private String GasMoney = "";
    private String GasName = "";
    private String GasNumber = "";
    private String GasStatus = "";
    private String GasStatusName = "";
    private String GasTime = "";
    private String ListID = "";
    private String PayMode = "";
    private String PayModeName = "";
    private String PayMoney = "";
    private String PayStatus = "";
    private String PayStatusName = "";
    private String PayTime = "";
    private String Phone = "";
    private String Vname = "";

    public String getCancleRemark() {
        return CancleRemark;
    }

    public void setCancleRemark(String prmCancleRemark) {
        CancleRemark = prmCancleRemark;
    }

    public String getComplainImg() {
        return ComplainImg;
    }

    public void setComplainImg(String prmComplainImg) {
        ComplainImg = prmComplainImg;
    }

    public String getComplainRemark() {
        return ComplainRemark;
    }

    public void setComplainRemark(String prmComplainRemark) {
        ComplainRemark = prmComplainRemark;
    }

    public String getDriverID() {
        return DriverID;
    }

    public void setDriverID(String prmDriverID) {
        DriverID = prmDriverID;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String prmDriverName) {
        DriverName = prmDriverName;
    }

    public String getGasMoney() {
        // TextUtils.isEmpty is true for both null and "", so a gas amount set to null or "" reads
        // as "0". For example, setGasMoney(null) followed by getGasMoney() gives "0". A
        // whitespace-only value such as " " is not empty and is returned as it is.
        return TextUtils.isEmpty(GasMoney) ? "0" : GasMoney;
    }

    public void setGasMoney(String prmGasMoney) {
        GasMoney = prmGasMoney;
    }

    public String getGasName() {
        return GasName;
    }

    public void setGasName(String prmGasName) {
        GasName = prmGasName;
    }

    public String getGasNumber() {
        // The quantity follows the same rule as the gas amount, so a null or empty value reads as
        // "0". Nothing else is checked, so a non-numeric string passes through to the caller.
        return TextUtils.isEmpty(GasNumber) ? "0" : GasNumber;
    }

    public void setGasNumber(String prmGasNumber) {
        GasNumber = prmGasNumber;
    }

    public String getGasStatus() {
        return GasStatus;
    }

    public void setGasStatus(String prmGasStatus) {
        GasStatus = prmGasStatus;
    }

    public String getGasStatusName() {
        return GasStatusName;
    }

    public void setGasStatusName(String prmGasStatusName) {
        GasStatusName = prmGasStatusName;
    }

    public String getGasTime() {
        // A null or empty time is replaced by a fixed placeholder label instead of a timestamp.
        // The record offers no other way to read the raw value, so callers cannot tell an empty
        // time from that label except by comparing against it.
        return TextUtils.isEmpty(GasTime) ? "未加气" : GasTime;
    }

    public void setGasTime(String prmGasTime) {
        GasTime = prmGasTime;
    }

    public String getListID() {
        return ListID;
    }

    public void setListID(String prmListID) {
        ListID = prmListID;
    }

    public String getPayMode() {
        return PayMode;
    }

    public void setPayMode(String prmPayMode) {
        PayMode = prmPayMode;
    }

    public String getPayModeName() {
        return PayModeName;
    }

    public void setPayModeName(String prmPayModeName) {
        PayModeName = prmPayModeName;
    }

    public String getPayMoney() {
        // The pay amount uses the same rule as the gas amount: null or empty reads as "0".
        return TextUtils.isEmpty(PayMoney) ? "0" : PayMoney;
    }

    public void setPayMoney(String prmPayMoney) {
        PayMoney = prmPayMoney;
    }

    public String getPayStatus() {
        return PayStatus;
    }

    public void setPayStatus(String prmPayStatus) {
        PayStatus = prmPayStatus;
    }

    public String getPayStatusName() {
        return PayStatusName;
    }

    public void setPayStatusName(String prmPayStatusName) {
        PayStatusName = prmPayStatusName;
    }

    public String getPayTime() {
        // Unlike the gas time, an empty pay time gets no default, so callers receive "" or null as
        // stored.
        return PayTime;
    }

    public void setPayTime(String prmPayTime) {
        PayTime = prmPayTime;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String prmPhone) {
        Phone = prmPhone;
    }

    public String getVname() {
        return Vname;
    }

    public void setVname(String prmVname) {
        Vname = prmVname;
    }
}
