package com.evrelia.intercity.driver.network;

import java.util.List;
import java.util.Map;

/**
 * 服务器返回数据 {"Code":1|0,"Message":...,"Data":[...]}: code 0 is a failure; data holds the
 * parsed entries, firstEntity only the first entry as a map (getFirst mode).
 */
public class ResponseInfo<T> {
    /**
     * Check code before reading data, since the class treats 0 as a failure.
     */
    private int code;
    private String message;
    private List<T> data;
    /**
     * Filled in getFirst mode in place of data. It holds the first entry's fields by name.
     */
    private Map<String, Object> firstEntity;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public Map<String, Object> getFirstEntity() {
        return firstEntity;
    }

    public void setFirstEntity(Map<String, Object> firstEntity) {
        this.firstEntity = firstEntity;
    }
}
