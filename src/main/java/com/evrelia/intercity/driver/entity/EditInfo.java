/*
 * Immutable pair of an edit type code and its new text, set once in the constructor and only read
 * afterwards.
 */
package com.evrelia.intercity.driver.entity;

/**
 * 用户信息修改事件(TAG_UPDATE_USERINFO): type 1 姓名, 3 公司, 4 车型, 5 银行卡号
 */
public class EditInfo {
    private int type;
    private String value;

    public EditInfo(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
