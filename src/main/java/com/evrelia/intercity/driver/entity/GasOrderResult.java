/*
 * Wraps the list of gas refuelling records from one response. The list starts empty, but the
 * setter may replace it with null.
 */
package com.evrelia.intercity.driver.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 加气记录返回结果实体
 */
public class GasOrderResult {
    private List<GasOrderInfo> DriverGasListResult = new ArrayList<>();

    public List<GasOrderInfo> getDriverGasListResult() {
        return DriverGasListResult;
    }

    public void setDriverGasListResult(List<GasOrderInfo> prmDriverGasListResult) {
        DriverGasListResult = prmDriverGasListResult;
    }
}
