/*
 * Serializable, read-only city code, city name and count; count stays 0 unless it is filled in.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * 按城市分组的调度数量
 */
public class DispatchCityGroupInfo implements Serializable {

    private String cityCode;
    private String city;
    private int count;

    public String getCityCode() {
        return cityCode;
    }

    public String getCity() {
        return city;
    }

    public int getCount() {
        return count;
    }
}
