/*
 * Serializable trailer id and plate with setters only, so the values can be filled in and passed
 * on as one object but cannot be read here.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * 新增/修改挂车后回传给调用方的挂车
 */
public class TrailerModeInfo implements Serializable {

    private String vehicleID;
    private String vehicleCode;

    public void setVehicleID(String vehicleID) {
        this.vehicleID = vehicleID;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }
}
