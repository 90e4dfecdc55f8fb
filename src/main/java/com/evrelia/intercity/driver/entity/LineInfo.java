/*
 * Plain holder for one scheduled line. The time, run number and destination are set through the
 * constructor, while the passenger count and state start at 0 and change only through their
 * setters.
 */
package com.evrelia.intercity.driver.entity;

/**
 * 班线实体
 */
public class LineInfo {
    private String lineTime;//时间
    private String lineNo;//车次
    private String lineName;//目的地
    private int people;//人数
    /**
     * The state is a bare int whose meaning is decided by the code that sets and reads it. Its
     * value is 0 until setLineState is called.
     */
    private int lineState;//状态

    public LineInfo(String pLineTime, String pLineNo, String pLineName) {
        lineTime = pLineTime;
        lineNo = pLineNo;
        lineName = pLineName;
    }

    public String getLineTime() {
        return lineTime;
    }

    public void setLineTime(String pLineTime) {
        lineTime = pLineTime;
    }

    public String getLineNo() {
        return lineNo;
    }

    public void setLineNo(String pLineNo) {
        lineNo = pLineNo;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String pLineName) {
        lineName = pLineName;
    }

    public int getPeople() {
        return people;
    }

    public void setPeople(int pPeople) {
        people = pPeople;
    }

    public int getLineState() {
        return lineState;
    }

    public void setLineState(int pLineState) {
        lineState = pLineState;
    }
}
