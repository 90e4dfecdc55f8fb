/*
 * Stores one message as a LitePal row: extending DataSupport gives the object its own persistence
 * methods, and the fields become table columns. driverId has no getter or setter and is assigned
 * only in the constructor, which ties each stored message to a driver id.
 */
package com.evrelia.intercity.driver.entity;

import org.litepal.crud.DataSupport;

/**
 * 消息实体
 */
public class MessageInfo extends DataSupport {

    /**
     * Unlike the other string fields, driverId has no default value, so it stays null if the
     * constructor receives null.
     */
    private String driverId;//司机ID
    private String title = "";//标题
    private String content = "";//内容
    private String date = "";//日期
    private String time = "";//时间
    private int utc;

    public MessageInfo(String pDriverId, String pTitle, String pContent, String pDate, String pTime, int pUtc) {
        driverId = pDriverId;
        title = pTitle;
        content = pContent;
        date = pDate;
        time = pTime;
        utc = pUtc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String pTitle) {
        title = pTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String pContent) {
        content = pContent;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String pDate) {
        date = pDate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String pTime) {
        time = pTime;
    }

    public int getUtc() {
        return utc;
    }

    public void setUtc(int pUtc) {
        utc = pUtc;
    }
}
