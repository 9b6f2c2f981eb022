/*
 * Serializable record of a vehicle's plate, plate colour, type and tonnage, all kept as strings.
 * Some fields have only a getter and others only a setter; the plate and the tonnage are the only
 * fields with both.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * 车辆基本信息，吨位以吨为单位
 */
public class CarInfo implements Serializable {

    private String vehicleCode;
    private String vehicleCodeColor;
    private String vehicleCodeColorDesc;
    private String type;
    private String typeID;
    /**
     * Kept as a string, so no number parsing or unit check happens here.
     */
    private String tonnage;

    public String getVehicleCode() {
        return vehicleCode;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVehicleCodeColor(String vehicleCodeColor) {
        this.vehicleCodeColor = vehicleCodeColor;
    }

    public String getVehicleCodeColorDesc() {
        return vehicleCodeColorDesc;
    }

    public String getType() {
        return type;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getTonnage() {
        return tonnage;
    }

    public void setTonnage(String tonnage) {
        this.tonnage = tonnage;
    }
}
