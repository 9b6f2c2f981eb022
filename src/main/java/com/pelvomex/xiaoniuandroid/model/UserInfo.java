/*
 * Serializable user whose company starts as an empty, non-null CompanyInfo.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * 登录用户
 */
public class UserInfo implements Serializable {

    private CompanyInfo companyInfo = new CompanyInfo();

    public CompanyInfo getCompanyInfo() {
        return companyInfo;
    }
}
