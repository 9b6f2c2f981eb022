/*
 * Serializable company data with read-only accessors.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * 登录用户所属企业
 */
public class CompanyInfo implements Serializable {

    /**
     * Starts as an empty string, so it can be compared without a null check.
     */
    private String companyType = "";
    // 是否无车承运平台，未知时为 null
    private Boolean isNoCarCarrierPlatform;

    public String getCompanyType() {
        return companyType;
    }

    /**
     * Returns the boxed value, so unboxing it to boolean throws while it is still null.
     */
    public Boolean isNoCarCarrierPlatform() {
        return isNoCarCarrierPlatform;
    }
}
