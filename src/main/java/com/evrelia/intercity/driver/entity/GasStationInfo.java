/*
 * Describes one gas station, with Gson's @SerializedName mapping the first seven fields from keys
 * that start with "Gas"; the last three fields are read under their own names. Latitude and
 * longitude are kept as strings and parsed to double on every read. getLatlng converts the stored
 * GPS point to the map SDK's coordinate system through a CoordinateConverter built on the app-wide
 * context. getNaviLatlng wraps that converted point for navigation.
 */
package com.evrelia.intercity.driver.entity;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.google.gson.annotations.SerializedName;
import com.evrelia.intercity.driver.app.AppContext;

import java.io.Serializable;

/**
 * 加气站信息
 */
public class GasStationInfo implements Serializable {
    @SerializedName("GasID")
    private String id = "";
    /**
     * The "0.000000" defaults keep getLat and getLon parseable when the key is absent from the
     * JSON. A null value makes Double.valueOf throw NullPointerException, and an empty or
     * non-numeric value makes it throw NumberFormatException.
     */
    @SerializedName("GasLat")
    private String Lat = "0.000000";
    @SerializedName("GasLon")
    private String Lon = "0.000000";
    @SerializedName("GasName")
    private String Name = "";
    @SerializedName("GasAddress")
    private String Address = "";
    @SerializedName("GasContact")
    private String Contact = "";
    @SerializedName("GasPhone")
    private String Phone = "";
    private String Price = "";
    private String Sale = "";
    private String Distance = "";

    public double getLat() {
        return Double.valueOf(Lat);
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public double getLon() {
        return Double.valueOf(Lon);
    }

    public void setLon(String lon) {
        Lon = lon;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String prmPrice) {
        Price = prmPrice;
    }

    public String getSale() {
        return Sale;
    }

    public void setSale(String prmSale) {
        Sale = prmSale;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String prmDistance) {
        Distance = prmDistance;
    }

    /**
     * Each call builds a new converter, parses both coordinates and runs the conversion again.
     * Callers that need the point repeatedly should keep the returned value.
     */
    public LatLng getLatlng(){
        CoordinateConverter converter  = new CoordinateConverter(AppContext.getContext());
// CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
// sourceLatLng待转换坐标点
        LatLng sourceLatLng = new LatLng(getLat(),getLon());
        converter.coord(sourceLatLng);
// 执行转换操作
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }
    /**
     * Builds the point from the converted coordinates rather than the raw GPS values, so it always
     * matches what getLatlng returns.
     */
    public NaviLatLng getNaviLatlng(){
        LatLng _latlng = getLatlng();
        NaviLatLng _naviLatLng = new NaviLatLng(_latlng.latitude,_latlng.longitude);
        return _naviLatLng;
    }
}
